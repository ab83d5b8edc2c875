package com.seldetia.support.job;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定时任务注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SeldetiaJob {
	/**
	 * 业务描述
	 */
	public String value() default "";
	
	/**
	 * 开关key
	 */
	public String switchKey() default "";
	
	/**
	 * 没有完成的任务是否会补偿执行
	 */
	public boolean invokeWhenUnfinished() default true;
	
	/**
	 * 启动时候检查名称是否重复
	 */
	public boolean checkSingle() default true;
}
