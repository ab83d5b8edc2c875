/*
 * Adapts Spring's ApplicationContext to the SeldetiaContext interface. Spring calls
 * setApplicationContext when it creates this bean; that call stores the context and publishes the
 * bean in a static field. The static getter then lets code outside the container reach the bean,
 * and each lookup method delegates straight to the stored context.
 */
package com.seldetia.core.context;

import com.seldetia.support.context.SeldetiaContext;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 容器启动时由Spring注入ApplicationContext，并将本bean保存为静态实例，
 * 供SeldetiaContextUtil在无法注入的地方取得SeldetiaContext。
 */
@Component
public class SeldetiaContextAndAware implements SeldetiaContext, ApplicationContextAware {

	/**
	 * Stays null until Spring has injected the context, so calling the static getter before the
	 * container starts returns null.
	 */
	private static SeldetiaContextAndAware seldetiaContextAndAware = null;

	private ApplicationContext applicationContext = null;

	public static SeldetiaContextAndAware getSeldetiaContextAndAware() {
		return seldetiaContextAndAware;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
		seldetiaContextAndAware = this;
	}

	@Override
	public boolean containsBean(String name) {
		return applicationContext.containsBean(name);
	}

	@Override
	public <T> T getBean(Class<T> tClass) throws BeansException {
		return applicationContext.getBean(tClass);
	}

	@Override
	public <T> T getBean(String name, Class<T> tClass) throws BeansException {
		return applicationContext.getBean(name, tClass);
	}

	@Override
	public Object getBean(String name) throws BeansException {
		return applicationContext.getBean(name);
	}
}
