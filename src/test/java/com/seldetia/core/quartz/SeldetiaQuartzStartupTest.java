/*
 * Tests Quartz job startup. With jobs enabled, SeldetiaJob methods run on their cron, and a job
 * with a switch key stays idle until its property is set. Duplicate job entries and an unparsable
 * cron are both refused.
 */
package com.seldetia.core.quartz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.seldetia.core.property.SeldetiaProperties;
import com.seldetia.support.annotation.SeldetiaAnnotationInfoDTO;
import com.seldetia.support.annotation.SeldetiaAnnotationScaner;
import com.seldetia.support.property.SeldetiaPropertiesUtil;
import com.seldetia.support.test.TestContextUtil;
import com.seldetia.test.JobBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** 运行定时任务(非core的启动方法不运行) */
public class SeldetiaQuartzStartupTest extends TestContextUtil {

	/**
	 * Exists only to reach the protected members of SeldetiaProperties. put takes the map from
	 * getPropertyMap, adds the entry and assigns it back to propertiesMap, which turns a job
	 * switch on without writing a file.
	 */
	static class Properties extends SeldetiaProperties {
		static void put(String key, String value) {
			Map<String, String> map = getPropertyMap();
			map.put(key, value);
			propertiesMap = map;
		}
	}

	@Test
	public void jobsRunOnTheirCron() throws Exception {
		initTestContext(true, false);
		// Waits for the properties refresh to load db.driver before the job timing starts.
		while (SeldetiaPropertiesUtil.getPropertyAsString("db.driver") == null) {
			Thread.sleep(50);
		}
		// With an every-second cron, 3.5 seconds gives at least two ticks. The switched job must
		// not have run yet. slow sleeps 1.5 seconds but forbids overlap, so it must never exceed
		// one concurrent run.
		Thread.sleep(3500);
		assertTrue(JobBean.ticks.get() >= 2);
		assertEquals(0, JobBean.switchedTicks.get());
		assertEquals(1, JobBean.maxRunning.get());

		Properties.put("test.job.switch", "Y");
		Thread.sleep(2500);
		assertTrue(JobBean.switchedTicks.get() >= 1);
	}

	@Test
	public void duplicateJobIsRefused() {
		List<SeldetiaAnnotationInfoDTO> jobs = initTestContext(true, false).getBean(SeldetiaAnnotationScaner.class)
				.scanSeldetiaAnnotationInfo("com.seldetia.support.job.SeldetiaJob");
		List<SeldetiaAnnotationInfoDTO> twice = new ArrayList<SeldetiaAnnotationInfoDTO>(jobs);
		// Appending the first entry again makes one bean method appear twice in the list.
		twice.add(jobs.get(0));
		assertTrue(assertThrows(RuntimeException.class, () -> new SeldetiaQuartzStartup().checkSingle(twice))
				.getMessage().endsWith("try to start up twice!"));
	}

	@Test
	public void invalidCronIsRefused() {
		SeldetiaJobInfoDTO info = new SeldetiaJobInfoDTO();
		info.setCron("every minute");
		assertThrows(RuntimeException.class, () -> new SeldetiaQuartzStartup().registJob(null, "group", 0, info));
	}
}
