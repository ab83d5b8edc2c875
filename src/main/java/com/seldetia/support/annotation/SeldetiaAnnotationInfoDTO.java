/*
 * Holds one result of an annotation scan: the name and class of the bean that carries the
 * annotation, the annotation instance, and the method or field it sits on. ContextTest shows that
 * a class-level match leaves method null, a method match sets method, and a field match sets
 * field.
 */
package com.seldetia.support.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 扫描得到的一条注解信息：所在bean的名称和类，注解本身，以及注解所在的方法或属性(类上的注解两者都为空)。
 */
public class SeldetiaAnnotationInfoDTO {

	private String beanName = null;

	private Class<?> beanClass = null;

	private Method method = null;

	private Field field = null;

	private Annotation annotation = null;

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public Class<?> getBeanClass() {
		return beanClass;
	}

	public void setBeanClass(Class<?> beanClass) {
		this.beanClass = beanClass;
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}

	public Annotation getAnnotation() {
		return annotation;
	}

	public void setAnnotation(Annotation annotation) {
		this.annotation = annotation;
	}
}
