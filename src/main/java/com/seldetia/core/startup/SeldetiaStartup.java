/*
 * Runs each method found by the annotation scan for com.seldetia.support.startup.SeldetiaStartup.
 * doStartup first sets the static hasRun guard, so a second call throws. It then copies the
 * scanned entries and rejects repeated class#method pairs marked checkSingle. Next it sorts the
 * entries with the comparator and invokes each method on the bean fetched by name from the
 * ApplicationContext. An exception thrown by one invoked method is logged, and the loop goes on
 * with the next.
 */
package com.seldetia.core.startup;

import com.seldetia.support.annotation.SeldetiaAnnotationInfoDTO;
import com.seldetia.support.annotation.SeldetiaAnnotationScaner;
import com.seldetia.support.log.SeldetiaLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class SeldetiaStartup {
	
	/**
	 * Static, so every instance shares the guard. It is set before the scan, so calling doStartup
	 * again after a failed startup throws instead of retrying.
	 */
	protected static Boolean hasRun = new Boolean(false);
	
	@Autowired
	protected ApplicationContext seldetiaContext = null;
	
	@Autowired
	protected SeldetiaAnnotationScaner seldetiaAnnotationScaner = null;
	
	@Autowired
	protected SeldetiaLog seldetiaLog = null;
	
	/**
	 * Only compared, case-insensitively, with "dev" in doStartup.
	 */
	@Value("${seldetia.instance.environment}")
	String env = null;
	
	/**
	 * Orders startup entries: classes under com.seldetia.core. run first, then by ascending value().
	 * Collections.sort is stable, so equal values keep their scan order.
	 */
	protected class SeldetiaAnnotationInfoDTOComparator implements Comparator<SeldetiaAnnotationInfoDTO> {
		
		@Override
		public int compare(SeldetiaAnnotationInfoDTO dto1, SeldetiaAnnotationInfoDTO dto2) {
			boolean isSeldetiaCore1 = dto1.getBeanClass().getName().startsWith("com.seldetia.core.");
			boolean isSeldetiaCore2 = dto2.getBeanClass().getName().startsWith("com.seldetia.core.");
			if (isSeldetiaCore1 && !isSeldetiaCore2) {
				return -1;
			}
			if (!isSeldetiaCore1 && isSeldetiaCore2) {
				return 1;
			}
			
			com.seldetia.support.startup.SeldetiaStartup an1 = 
				(com.seldetia.support.startup.SeldetiaStartup) dto1.getAnnotation();
			com.seldetia.support.startup.SeldetiaStartup an2 = 
					(com.seldetia.support.startup.SeldetiaStartup) dto2.getAnnotation();
			// Within the same group the lower value() goes first. Core values 5 and 2 sort as 2,
			// 5, and a core entry with value 9 still comes before a non-core entry with value 0.
			if (an1.value() == an2.value()) {
				return 0;
			}
			if (an1.value() < an2.value()) {
				return -1;
			}
			return 1;
		}
	}
	
	/**
	 * Keys each entry as class name plus "#" plus method name. Only entries whose checkSingle() is
	 * true are recorded and checked, so the first repeat among them throws before any method has
	 * run.
	 */
	protected void checkSingle(List<SeldetiaAnnotationInfoDTO> startupList) {
		List<String> tmp = new ArrayList<String>();
		for (SeldetiaAnnotationInfoDTO info : startupList) {
			com.seldetia.support.startup.SeldetiaStartup startup = 
					(com.seldetia.support.startup.SeldetiaStartup) info.getAnnotation();
			if (startup.checkSingle()) {
				String m = info.getBeanClass().getName() + "#" + info.getMethod().getName();
				if (tmp.contains(m)) {
					throw 
						new RuntimeException(info.getBeanClass().getName() + "#" + info.getMethod().getName() 
														+ " try to start up twice!");
				} else {
					tmp.add(m);
				}
			}
		}
	}
	
	protected void checkSingle() {
		synchronized (hasRun) {
			if(hasRun) {
				throw new RuntimeException("startup组件被启动两次，"
						+ "请关闭系统并联系开发！");
			}
			hasRun = new Boolean(true);
		}
	}

	public void doStartup() {
		checkSingle();
		List<SeldetiaAnnotationInfoDTO> startupList = 
				seldetiaAnnotationScaner.scanSeldetiaAnnotationInfo
					("com.seldetia.support.startup.SeldetiaStartup");
		// The scanner returns null when no entry list exists for the annotation name, and then
		// nothing runs.
		if (startupList != null) {
			checkSingle(startupList);
			Collections.sort(startupList, new SeldetiaAnnotationInfoDTOComparator());
			doStartup(startupList);
		}
	}
	
	protected void doStartup(List<SeldetiaAnnotationInfoDTO> startupAnnotationInfoList) {
		// In the dev environment, the system property _DASHU_NO_STARTUP=Y skips every method
		// outside com.seldetia.core.
		boolean noRunCustom = "dev".equalsIgnoreCase(env) && "Y".equals(System.getProperty("_DASHU_NO_STARTUP"));
		for (SeldetiaAnnotationInfoDTO info : startupAnnotationInfoList) {
			Method method = info.getMethod();
			String beanName = info.getBeanName();
			Object bean = this.seldetiaContext.getBean(beanName);
			if(noRunCustom && !info.getBeanClass().getName().startsWith("com.seldetia.core.")) {
				continue;
			} else {
				this.postStartupMethod(bean, method);
			}
		}
	}
	
	/**
	 * The method is invoked with no arguments, so a startup method that takes parameters fails
	 * here and the failure is only logged.
	 */
	protected void postStartupMethod(Object bean, Method method) {
		try {  
			method.invoke(bean);  
	    } catch (Exception e) {  
			this.seldetiaLog.error("postStartupMethod.exception", e);  
	    }
	}
}
