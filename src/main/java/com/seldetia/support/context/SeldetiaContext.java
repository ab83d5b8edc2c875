/*
 * Bean lookup interface: check a name, or fetch a bean by type, by name and type, or by name
 * alone; each getBean declares Spring's BeansException.
 */
package com.seldetia.support.context;

import org.springframework.beans.BeansException;

/**
 * 通用的DashufContext
 */
public interface SeldetiaContext {

	public boolean containsBean(String name);

	public <T> T getBean(Class<T> tClass) throws BeansException;

	public <T> T getBean(String name, Class<T> tClass) throws BeansException;

	public Object getBean(String name) throws BeansException;
}
