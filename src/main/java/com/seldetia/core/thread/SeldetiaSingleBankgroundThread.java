/*
 * Base for background jobs that must not run twice at once. start() registers getSingleId() in a
 * static list and only then spawns a thread that runs process() and finally free(), which drops
 * the id. While an id is registered, start() logs an error and spawns nothing. The default id is
 * the class name, so instances of one subclass exclude each other.
 */
package com.seldetia.core.thread;

import com.seldetia.support.log.SeldetiaLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单机单例后台线程基础类
 */
public abstract class SeldetiaSingleBankgroundThread {
	
	private static List<String> runThread = new ArrayList<String>();
	
	private static Object lock = new Object();
	
	/**
	 * 是否已经在线程中运行，未运行时登记为运行中
	 */
	private static boolean isRun(String singleId){
		boolean isRun;
		// The check and the add share one lock, so two concurrent start() calls cannot both find
		// the id absent.
		synchronized (lock) {
			isRun = runThread.contains(singleId);
			if (!isRun) {
				runThread.add(singleId);
			}
		}
		return isRun;
	}
	
	/**
	 * 移除线程
	 */
	private static void removeRun(String singleId){
		synchronized (lock){
			runThread.remove(singleId);
		}
	}
	private class MyThread extends Thread{

		private SeldetiaSingleBankgroundThread t = null;
		MyThread(SeldetiaSingleBankgroundThread t){
			this.t = t;
		}
		
		/**
		 * free() runs after process() returns or throws, so a later start() can run the job again.
		 */
		@Override
		public void run() {
			try {
				t.process();
			} finally {
				t.free();
			}
		}
	}
	
	public void start(){
		if (!isRun(this.getSingleId())) {
			new MyThread(this).start();
		}else {
			SeldetiaLogUtil.getSeldetiaLog(this).error(this.getSingleId() + "偿试启动两个线程!");
		}
	}
	
	/**
	 * 业务处理入口
	 */
	public abstract void process();
	
	/**
	 * 获取单例的Id,Id相同的都是视为相同的线程
	 */
	protected String getSingleId(){
		return this.getClass().getName();
	}
	
	/**
	 * 默认释放单例
	 */
	protected void free() {
		removeRun(this.getSingleId());
	}
	
	/**
	 * 无受检异常睡眠
	 * @param sleepMillis 毫秒
	 */
	public void sleepWithoutException(long sleepMillis) {
		try {
			Thread.sleep(sleepMillis);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Unless process() catches it, this ends process(), and free() still runs.
			throw new RuntimeException(e);
		}
	}
}
