package com.seldetia.support.startup;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 系统启动时调用的方法，通过给方法添加注解。<br>
 * 本注解可以添加到任何Bean的任意非static方法。<br>
 * 如果不在Spring容器中加入了DashufStartup相关的类，<br>
 * 本注解将不会被使用。<br>
 * 一个方法上只需要添加一个本注解。<br>
 * <pre>
 * 	
    &#064;SeldetiaStartup
	public void doStartup() {
		SeldetiaLogger.info(T.class, "启动方法1");
	}

	&#064;SeldetiaStartup(1)
	public void doStartup2() {
		SeldetiaLogger.info(T.class, "启动方法2");
	}
 * </pre>
 * 相同的顺序位置，则没有顺序的要求，例如：所有不填写顺序位置的都是在一个顺序中。<br>
 * 顺序位置从小到大运行。<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD })
public @interface SeldetiaStartup {

	/**
	 * 顺序位置。<br>
	 */
	public int value() default 0;

	/**
	 * 是否只运行一次。<br>
	 */
	public boolean checkSingle() default true;

}
