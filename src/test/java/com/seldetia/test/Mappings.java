/*
 * Two request mappings that append to a shared call list, so web tests can check their order.
 * First (handler value -5) runs before Second (5) on the way in, and their after and complete
 * callbacks run in reverse order.
 */
package com.seldetia.test;

import com.seldetia.support.requestmapping.SeldetiaMappingHandler;
import com.seldetia.support.requestmapping.SeldetiaRequestMapping;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.ModelAndView;

/** 记录调用顺序的请求映射：参数throw让first抛出异常，参数stop让second返回false */
public class Mappings {

	/**
	 * Static and shared across requests; WebStartTest clears it before each test.
	 */
	public static List<String> calls = new ArrayList<String>();

	static abstract class Recording implements SeldetiaRequestMapping {

		abstract String name();

		@Override
		public boolean beforeMapping(HttpServletRequest request, HttpServletResponse response) {
			calls.add(name() + ".before");
			return true;
		}

		@Override
		public void afterMapping(HttpServletRequest request, HttpServletResponse response, ModelAndView modelAndView) {
			calls.add(name() + ".after");
		}

		@Override
		public void completeMapping(HttpServletRequest request, HttpServletResponse response, Exception ex) {
			calls.add(name() + ".complete");
		}
	}

	@Component
	@SeldetiaMappingHandler(-5)
	public static class First extends Recording {
		String name() {
			return "first";
		}

		@Override
		public boolean beforeMapping(HttpServletRequest request, HttpServletResponse response) {
			// core的RequestDoTimeAudit应已运行
			calls.add(request.getAttribute("_SELDETIA_DOTIME_AUDIT_BEGIN_TIME") != null ? "core" : "no core");
			super.beforeMapping(request, response);
			// Throws only after recording its before call, so first.before is still in the list
			// when the exception leaves.
			if (request.getParameter("throw") != null) {
				throw new IllegalStateException("test");
			}
			return true;
		}
	}

	@Component
	@SeldetiaMappingHandler(5)
	public static class Second extends Recording {
		String name() {
			return "second";
		}

		@Override
		public boolean beforeMapping(HttpServletRequest request, HttpServletResponse response) {
			super.beforeMapping(request, response);
			// Returning false for stop halts the request after second.before, and no after or
			// complete calls are recorded.
			return request.getParameter("stop") == null;
		}
	}
}
