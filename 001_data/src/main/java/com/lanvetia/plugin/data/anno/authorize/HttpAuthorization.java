package com.lanvetia.plugin.data.anno.authorize;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * authorization access HTTP meta-data
 */
@Target({ ElementType.METHOD, ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface HttpAuthorization {

	/**
	 * appId name.
	 * 
	 * @return
	 */
	String appId() default "";

	/**
	 * appSecret name.
	 * 
	 * @return
	 */
	String appSecret() default "";

}
