/*
 * Type-level annotation kept at runtime, carrying an int value that defaults to 0.
 */
package com.seldetia.support.requestmapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SeldetiaMappingHandler {
	
	public int value() default 0;
}
