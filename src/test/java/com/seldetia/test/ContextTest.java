/*
 * Starts one shared test container with default settings before all tests run. It then checks that
 * custom startup methods and jobs are skipped and that startup refuses a second run. It also
 * checks that the scan covers class, method and field, that bean lookups agree, that audit records
 * go only to the audit log, and that properties come from the listed file.
 */
package com.seldetia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.seldetia.core.log.SeldetiaLevel;
import com.seldetia.core.startup.SeldetiaStartup;
import com.seldetia.support.annotation.SeldetiaAnnotationInfoDTO;
import com.seldetia.support.annotation.SeldetiaAnnotationScaner;
import com.seldetia.support.context.SeldetiaContext;
import com.seldetia.support.log.SeldetiaLog;
import com.seldetia.support.log.SeldetiaLogUtil;
import com.seldetia.support.property.SeldetiaPropertiesUtil;
import com.seldetia.support.test.TestContextUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/** 以默认参数(env为dev，不运行非core的启动方法和定时任务)启动测试容器 */
public class ContextTest {

	private static SeldetiaContext context = null;

	@BeforeClass
	public static void init() {
		context = TestContextUtil.initTestContext();
	}

	@Test
	public void customStartupsAndJobsSkippedAndStartupRunsOnce() throws Exception {
		// Waits past a cron second, so an enabled job would have ticked at least once before zero
		// is asserted.
		Thread.sleep(1500);
		assertTrue(StartupBean.calls.isEmpty());
		assertEquals(0, JobBean.ticks.get());
		SeldetiaStartup startup = context.getBean("seldetiaStartup", SeldetiaStartup.class);
		// The container already ran startup, so calling doStartup again must throw with a message
		// that mentions startup.
		assertTrue(assertThrows(RuntimeException.class, startup::doStartup).getMessage().contains("startup"));
	}

	@Test
	public void scanFindsClassMethodAndFieldAnnotations() throws Exception {
		List<SeldetiaAnnotationInfoDTO> list = context.getBean(SeldetiaAnnotationScaner.class)
				.scanSeldetiaAnnotationInfo(Marker.class.getName());
		// Expects one entry each for the class, the method first and the field marked, in that
		// order.
		assertEquals(3, list.size());
		for (SeldetiaAnnotationInfoDTO dto : list) {
			assertEquals("startupBean", dto.getBeanName());
			assertSame(StartupBean.class, dto.getBeanClass());
		}
		assertNull(list.get(0).getMethod());
		assertEquals("first", list.get(1).getMethod().getName());
		assertEquals("marked", list.get(2).getField().getName());
		// No bean carries Deprecated, and the scanner reports this as null, not as an empty list.
		assertNull(context.getBean(SeldetiaAnnotationScaner.class).scanSeldetiaAnnotationInfo("java.lang.Deprecated"));
	}

	@Test
	public void lookups() {
		assertTrue(context.containsBean("seldetiaStartup"));
		assertFalse(context.containsBean("noSuchBean"));
		// Lookup by name, by type and by name with type all resolve to the same singleton
		// instance.
		assertSame(context.getBean("startupBean"), context.getBean(StartupBean.class));
		assertSame(context.getBean("startupBean"), context.getBean("startupBean", StartupBean.class));
	}

	@Test
	public void auditGoesToAuditAppenderOnly() throws Exception {
		// nanoTime makes the message unique, so text left in the audit log by earlier runs cannot
		// satisfy the checks.
		String id = "id" + System.nanoTime();
		SeldetiaLog log = context.getBean(SeldetiaLog.class);
		log.audit("audit-" + id);
		SeldetiaLogUtil.getSeldetiaLog(this).info("info-" + id);
		String audit = new String(Files.readAllBytes(new File("logs/seldetia-audit.log").toPath()), "UTF-8");
		assertTrue(audit.contains("audit-" + id));
		assertFalse(audit.contains("info-" + id));

		Logger logger = Logger.getLogger(ContextTest.class);
		// The CONSOLE appender's filter must deny the audit level but accept ordinary levels such
		// as INFO.
		Filter console = Logger.getRootLogger().getAppender("CONSOLE").getFilter();
		assertEquals(Filter.DENY, console.decide(new LoggingEvent("", logger, SeldetiaLevel.SELDETIA_AUDIT, "a", null)));
		assertEquals(Filter.ACCEPT, console.decide(new LoggingEvent("", logger, SeldetiaLevel.INFO, "i", null)));
	}

	@Test
	public void propertiesReadFromListedFile() throws Exception {
		// Properties are filled by a background refresh thread, so this polls up to 50 times at
		// 100 ms, about five seconds, for db.driver.
		for (int i = 0; i < 50 && SeldetiaPropertiesUtil.getPropertyAsString("db.driver") == null; i++) {
			Thread.sleep(100);
		}
		assertEquals("org.h2.Driver", SeldetiaPropertiesUtil.getPropertyAsString("db.driver"));
		assertEquals("dev", SeldetiaPropertiesUtil.getPropertyMap().get("seldetia.instance.environment"));
	}
}
