/*
 * Startup values -1 and 1 make first run before second, which gives the list order that
 * StartupOrderTest expects. The text that first records shows whether the core startups had
 * already set SeldetiaHandlerInterceptor.beanList.
 */
package com.seldetia.test;

import com.seldetia.core.handlerInterceptor.SeldetiaHandlerInterceptor;
import com.seldetia.support.startup.SeldetiaStartup;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/** 非core的启动方法，记录运行顺序；类、方法、属性上的Marker供注解扫描测试使用 */
@Marker
@Component
public class StartupBean {

	public static List<String> calls = new ArrayList<String>();

	@Marker
	private String marked = null;

	@SeldetiaStartup(1)
	public void second() {
		calls.add("1");
	}

	@Marker
	@SeldetiaStartup(-1)
	public void first() {
		// core的启动方法(包括value为0的SeldetiaHandlerInterceptorStartup)应已运行
		calls.add(SeldetiaHandlerInterceptor.beanList != null ? "-1 after core" : "-1 before core");
	}
}
