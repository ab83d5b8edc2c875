/*
 * Tests SeldetiaSingleBankgroundThread. While one instance of a subclass is still processing, a
 * second start does not run process again. Once the first run finishes, or throws, a new start
 * runs normally.
 */
package com.seldetia.core.thread;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SeldetiaSingleBankgroundThreadTest {

	static AtomicInteger runs = new AtomicInteger();
	static CountDownLatch release = new CountDownLatch(1);
	static CountDownLatch finished = new CountDownLatch(1);
	static AtomicInteger failedRuns = new AtomicInteger();

	static class BlockingThread extends SeldetiaSingleBankgroundThread {
		@Override
		public void process() {
			runs.incrementAndGet();
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		protected void free() {
			// Calls the parent's free first and then opens the latch, so the test knows the slot
			// was released before it starts again.
			super.free();
			finished.countDown();
		}
	}

	@Test
	public void secondStartWhileRunningOnlyLogs() throws Exception {
		new BlockingThread().start();
		new BlockingThread().start();
		Thread.sleep(300);
		assertEquals(1, runs.get());
		release.countDown();
		finished.await();
		new BlockingThread().start();
		Thread.sleep(300);
		assertEquals(2, runs.get());
	}

	static class FailingThread extends SeldetiaSingleBankgroundThread {
		@Override
		public void process() {
			failedRuns.incrementAndGet();
			throw new RuntimeException("process failed");
		}
	}

	@Test
	public void failedProcessFreesTheId() throws Exception {
		new FailingThread().start();
		// The sleep lets the first failing run end. A count of 2 shows that the exception still
		// freed the slot for the second start.
		Thread.sleep(300);
		new FailingThread().start();
		Thread.sleep(300);
		assertEquals(2, failedRuns.get());
	}
}
