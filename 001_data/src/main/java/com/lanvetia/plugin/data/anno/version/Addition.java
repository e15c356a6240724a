package com.lanvetia.plugin.data.anno.version;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Add the new version, marked by this comment property
 */
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface Addition {

	/**
	 * specify version number.
	 * 
	 * @return
	 */
	String version() default "1.0";

	/**
	 * Add the version descriptions and remarks.
	 * 
	 * @return
	 */
	String description() default "";
}
