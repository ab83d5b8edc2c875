/*
 * Quartz job body shared by every scheduled task. It reads the job description stored under
 * "JOB_INFO", checks an optional on/off property, then looks up the Spring bean by name and calls
 * its public no-argument method through reflection.
 */
package com.seldetia.core.quartz;

import com.seldetia.support.context.SeldetiaContextUtil;
import com.seldetia.support.property.SeldetiaPropertiesUtil;

import java.lang.reflect.Method;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class SeldetiaQuartzJob implements Job {

	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			SeldetiaJobInfoDTO info = (SeldetiaJobInfoDTO) context.getJobDetail()
					.getJobDataMap().get("JOB_INFO");
			boolean canRun = true;
			// A non-empty switch key enables the run only when its property is "Y" or "true" in
			// any case; a missing property disables it.
			if (info.getSwitchKey() != null
					&& info.getSwitchKey().length() > 0) {
				String value = SeldetiaPropertiesUtil.getPropertyAsString(info.getSwitchKey());
				if (!"Y".equalsIgnoreCase(value) && !"true".equalsIgnoreCase(value)){
					canRun = false;
				}
			}
			if (canRun) {
				Object bean = SeldetiaContextUtil.getSeldetiaContext().getBean(info.getBeanName());
				// getMethod finds only public methods with no parameters.
				Method method = bean.getClass().getMethod(info.getMethodName());
				method.invoke(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
