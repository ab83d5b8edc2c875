/*
 * Checks that starting the container with startups enabled runs core startups first and then
 * custom ones by ascending value.
 */
package com.seldetia.test;

import static org.junit.Assert.assertEquals;

import com.seldetia.support.test.TestContextUtil;

import java.util.Arrays;

import org.junit.Test;

public class StartupOrderTest {

	@Test
	public void coreFirstThenAscendingValue() {
		TestContextUtil.initTestContextWithStartup();
		assertEquals(Arrays.asList("-1 after core", "1"), StartupBean.calls);
	}
}
