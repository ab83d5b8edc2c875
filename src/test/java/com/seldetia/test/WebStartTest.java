/*
 * Boots SeldetiaSpringServlet once with a mock servlet context rooted at src/main/webapp, then
 * sends mock GET requests through service. It checks the mapping call order, the effect of the
 * stop and throw parameters, the forwarded view and the audit line written for each request.
 */
package com.seldetia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seldetia.core.context.SeldetiaSpringServlet;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/** 按web.xml的配置初始化SeldetiaSpringServlet(src/main/webapp/WEB-INF/spring.xml)并发送请求 */
public class WebStartTest {

	/**
	 * Full order for a normal request: the core check, then the before callbacks ascending by
	 * handler value, then after and complete in reverse.
	 */
	private static final List<String> ALL = Arrays.asList("core", "first.before", "second.before",
			"second.after", "first.after", "second.complete", "first.complete");

	private static SeldetiaSpringServlet servlet = null;

	@BeforeClass
	public static void init() throws Exception {
		MockServletConfig config = new MockServletConfig(
				new MockServletContext("src/main/webapp", new FileSystemResourceLoader()), "seldetia");
		config.addInitParameter("contextConfigLocation", "/WEB-INF/spring.xml");
		servlet = new SeldetiaSpringServlet();
		servlet.init(config);
	}

	@Before
	public void clear() {
		Mappings.calls.clear();
	}

	private MockHttpServletResponse get(String uri, String param) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		// The value does not matter, because First and Second only check whether the parameter
		// exists.
		if (param != null) {
			request.addParameter(param, "Y");
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	@Test
	public void initRunsStartupMethods() {
		assertEquals(Arrays.asList("-1 after core", "1"), StartupBean.calls);
	}

	@Test
	public void mappingsRunInOrderAroundTheRequest() throws Exception {
		assertEquals("default", get("/anything", null).getForwardedUrl());
		assertEquals(ALL, Mappings.calls);
	}

	@Test
	public void falseStopsTheRequest() throws Exception {
		// With no forwarded URL, the handler never ran once second returned false.
		assertNull(get("/anything", "stop").getForwardedUrl());
		assertEquals(Arrays.asList("core", "first.before", "second.before"), Mappings.calls);
	}

	@Test
	public void throwingMappingDoesNotStopTheChain() throws Exception {
		// The exception from first.before does not stop the request: all callbacks run and it
		// still forwards to default.
		assertEquals("default", get("/anything", "throw").getForwardedUrl());
		assertEquals(ALL, Mappings.calls);
	}

	@Test
	public void requestTimeIsAudited() throws Exception {
		String uri = "/audit" + System.nanoTime();
		get(uri, null);
		String audit = new String(Files.readAllBytes(new File("logs/seldetia-audit.log").toPath()), "UTF-8");
		// The uri is unique, and exactly one line with it and a number, ending in a newline, must
		// appear, so the request was audited once.
		Matcher m = Pattern.compile("time_cost_audit:'" + uri + "':\\d+\\n").matcher(audit);
		assertEquals(true, m.find());
		assertEquals(false, m.find());
	}
}
