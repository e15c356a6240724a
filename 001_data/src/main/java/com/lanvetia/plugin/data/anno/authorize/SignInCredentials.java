package com.lanvetia.plugin.data.anno.authorize;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * authorize to logged credentials
 */
@Target({ ElementType.METHOD, ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface SignInCredentials {

	/**
	 * header token name.
	 * 
	 * @return
	 */
	String token() default "";

	/**
	 * cookie name.
	 * 
	 * @return
	 */
	String cookie() default "";

}
