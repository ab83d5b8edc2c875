/*
 * Measures how long each request takes and writes that time to the audit log. beforeMapping stores
 * the current millisecond clock as a request attribute. afterMapping does nothing. completeMapping
 * reads the attribute back, subtracts it from the current time, and logs the request URI with the
 * difference. The request attribute is the only state shared between the calls, so a line is
 * logged only when beforeMapping ran earlier for the same request.
 */
package com.seldetia.core.audit;

import com.seldetia.support.log.SeldetiaLog;
import com.seldetia.support.requestmapping.SeldetiaMappingHandler;
import com.seldetia.support.requestmapping.SeldetiaRequestMapping;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.ModelAndView;

/**
 * 根据请求URI进行方法执行耗时统计的审计,使用<code>SeldetiaLog.audit</code>方法进行日志输出,输出格式：<br/>
 * <code>time_cost_audit:'URI':耗时 </code>
 * <ul>
 * <li>其中URI就是 <code>request.getRequestURI()</code>;</li>
 * <li>耗时指请求开始到请求结束之间的总时间，单位：毫秒;</li>
 * </ul>
 *
 */
@Component
@SeldetiaMappingHandler
public class RequestDoTimeAudit implements SeldetiaRequestMapping {

	/**
	 * 用于审计相关日志的输出;
	 */
	@Autowired
	protected SeldetiaLog seldetiaLog = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.seldetia.support.requestmapping.SeldetiaRequestMapping#beforeMapping(javax
	 * .servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public boolean beforeMapping(HttpServletRequest request,
			HttpServletResponse response) {
		// The start time is kept on the request rather than on this shared component, so
		// concurrent requests do not overwrite each other. The long is autoboxed to Long, which is
		// the type completeMapping casts it back to.
		request.setAttribute("_SELDETIA_DOTIME_AUDIT_BEGIN_TIME",
				System.currentTimeMillis());
		// Returning true lets the interceptor go on to the remaining mappings and the handler.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.seldetia.support.requestmapping.SeldetiaRequestMapping#afterMapping(javax
	 * .servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse,
	 * org.springframework.web.servlet.ModelAndView)
	 */
	@Override
	public void afterMapping(HttpServletRequest request,
			HttpServletResponse response, ModelAndView modelAndView) {
		return;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.seldetia.support.requestmapping.SeldetiaRequestMapping#completeMapping(
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse, java.lang.Exception)
	 */
	@Override
	public void completeMapping(HttpServletRequest request,
			HttpServletResponse response, Exception ex) {
		// This is null when beforeMapping did not run for this request, and in that case nothing
		// is logged.
		Long datetime = (Long) request.getAttribute("_SELDETIA_DOTIME_AUDIT_BEGIN_TIME");
		if (datetime != null) {
			StringBuilder sb = new StringBuilder();
			// For example, a start of 1000 and a current time of 1250 for URI /a gives
			// time_cost_audit:'/a':250. The line is written whether or not ex is set.
			sb.append("time_cost_audit:'").append(request.getRequestURI())
					.append("':").append(System.currentTimeMillis() - datetime);
			seldetiaLog.audit(sb.toString());
		}
	}
}
