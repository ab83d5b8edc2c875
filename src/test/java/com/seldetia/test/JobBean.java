/*
 * Test bean with three every-second jobs. One always counts ticks, one counts only while its
 * switch property is on, and one records the highest number of overlapping runs.
 */
package com.seldetia.test;

import com.seldetia.support.job.SeldetiaJob;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Component;

/** 非core的定时任务，每秒一次 */
@Component
public class JobBean {

	public static AtomicInteger ticks = new AtomicInteger();
	public static AtomicInteger switchedTicks = new AtomicInteger();
	public static AtomicInteger running = new AtomicInteger();
	public static AtomicInteger maxRunning = new AtomicInteger();

	@SeldetiaJob("* * * * * ?")
	public void tick() {
		ticks.incrementAndGet();
	}

	@SeldetiaJob(value = "* * * * * ?", switchKey = "test.job.switch")
	public void switched() {
		switchedTicks.incrementAndGet();
	}

	/** 运行时间超过触发间隔，不允许重叠运行 */
	@SeldetiaJob(value = "* * * * * ?", invokeWhenUnfinished = false)
	public void slow() throws InterruptedException {
		// Increments running before the maximum is taken, so an overlapping start would raise
		// maxRunning to 2.
		maxRunning.set(Math.max(maxRunning.get(), running.incrementAndGet()));
		Thread.sleep(1500);
		running.decrementAndGet();
	}
}
