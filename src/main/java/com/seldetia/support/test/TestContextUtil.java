/*
 * Builds one shared Spring context from spring-context.xml for tests and returns the context
 * object from SeldetiaContextUtil. The static lock makes concurrent callers create it at most
 * once. The flags only matter on the first call, because later calls return the existing context
 * without rebuilding it. free closes the context and then ends the JVM.
 */
package com.seldetia.support.test;

import com.seldetia.core.startup.SeldetiaStartup;
import com.seldetia.support.context.SeldetiaContext;
import com.seldetia.support.context.SeldetiaContextUtil;

import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class TestContextUtil {

	private static AbstractApplicationContext aContext = null;
	private static Object lock = new Object();

	protected static SeldetiaContext initTestContext(boolean runJob, boolean runStartup) {
		synchronized (lock) {
			if (aContext == null) {
				// The properties are set before the context is built so they already exist while
				// it loads, and they stay set for the rest of the JVM.
				if (runJob == false) {
					System.setProperty("_DASHU_NO_JOB", "Y");
				}
				if (runStartup == false) {
					System.setProperty("_DASHU_NO_STARTUP", "Y");
				}
				aContext = new ClassPathXmlApplicationContext("spring-context.xml");
				SeldetiaStartup s = (SeldetiaStartup) aContext.getBean("seldetiaStartup");
				s.doStartup();
			}
			return SeldetiaContextUtil.getSeldetiaContext();
		}

	}

	public static SeldetiaContext initTestContext() {
		return initTestContext(false, false);
	}

	public static SeldetiaContext initTestContextWithStartup() {
		return initTestContext(false, true);
	}

	public static void free() {
		synchronized (lock) {
			if (aContext != null) {
				aContext.close();
				aContext = null;
			}
			System.exit(0);
		}
	}

}
