/*
 * The test runs main in a child JVM with the same classpath. It passes only if that process ends
 * within 60 seconds with exit code 0, which shows free stopped every thread.
 */
package com.seldetia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldetia.support.property.SeldetiaPropertiesUtil;
import com.seldetia.support.test.TestContextUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** free()关闭容器并结束JVM(配置文件刷新线程不是守护线程，不调用free时JVM不会退出) */
public class TestContextFreeTest {

	public static void main(String[] args) throws Exception {
		TestContextUtil.initTestContext();
		// 等待刷新线程读入配置文件，此后该线程一直运行
		while (SeldetiaPropertiesUtil.getPropertyAsString("db.driver") == null) {
			Thread.sleep(50);
		}
		TestContextUtil.free();
	}

	@Test
	public void freeEndsTheJvm() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				TestContextFreeTest.class.getName()).inheritIO().start();
		// waitFor returns false on timeout, which is how a JVM kept alive by a remaining thread
		// shows up.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}
}
