/*
 * Runs the property refresh on a single background thread that starts during system startup. It
 * re-reads the list of files named by the Spring bean "seldetia.properties.fullFileName" about
 * once a minute, for as long as the thread lives.
 */
package com.seldetia.core.property;

import com.seldetia.core.thread.SeldetiaSingleBankgroundThread;
import com.seldetia.support.startup.SeldetiaStartup;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class SeldetiaPropertiesAutoRefreshThread extends
		SeldetiaSingleBankgroundThread {

	/** spring的Context */
	@Autowired
	ApplicationContext seldetiaContext = null;

	@Override
	public void process() {
		// Without that bean, process returns at once and properties are never loaded.
		if (seldetiaContext.containsBean("seldetia.properties.fullFileName")) {
			@SuppressWarnings("unchecked")
			List<String> fileList = (List<String>) seldetiaContext
					.getBean("seldetia.properties.fullFileName");
			// The first refresh happens immediately on start, and every later one follows a sleep
			// of 60,000 ms.
			while (true) {
				SeldetiaProperties.refresh(fileList);
				sleepWithoutException(1L * 60L * 1000L);
			}
		}
	}

	/**
	 * Uses the lowest possible startup order value.
	 */
	@SeldetiaStartup(value = Integer.MIN_VALUE)
	public void startupOnSystemLoad() {
		start();
	}
}
