/*
 * Runtime-retained, inherited class annotation carrying an optional table name (empty by default)
 * and an abolished flag (false by default); its @Component meta-annotation lets Spring component
 * scanning register annotated classes as beans.
 */
package com.lanvetia.plugin.data.anno.athena;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Target(ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
@Inherited
@Documented
@Component
public @interface AthenaTable {

	/**
	 * table name
	 * 
	 * @return
	 */
	String tableName() default "";

	/**
	 * abolished ，default:false
	 * 
	 * @return
	 */
	boolean abolished() default false;

}
