/*
 * Serializable holder for one scheduled job: which bean and method to invoke, its cron expression,
 * an optional switch property key, and whether a new run may start while an earlier run is still
 * going.
 */
package com.seldetia.core.quartz;

import java.io.Serializable;

/**
 * 一个定时任务的信息，保存在Quartz的JobDataMap中(JDBC存储时序列化)。
 */
public class SeldetiaJobInfoDTO implements Serializable {

	private static final long serialVersionUID = -3530587306378419212L;

	private String beanName = null;

	private String methodName = null;

	private String cron = null;

	/** 开关key */
	private String switchKey = null;

	/**
	 * Defaults to true, so overlapping runs are allowed unless this is set to false.
	 */
	private boolean invokeWhenUnfinished = true;

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getCron() {
		return cron;
	}

	public void setCron(String cron) {
		this.cron = cron;
	}

	public String getSwitchKey() {
		return switchKey;
	}

	public void setSwitchKey(String switchKey) {
		this.switchKey = switchKey;
	}

	public boolean isInvokeWhenUnfinished() {
		return invokeWhenUnfinished;
	}

	public void setInvokeWhenUnfinished(boolean invokeWhenUnfinished) {
		this.invokeWhenUnfinished = invokeWhenUnfinished;
	}
}
