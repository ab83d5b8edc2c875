/*
 * Interface for hooks around request handling. beforeMapping returns a boolean, afterMapping
 * receives the ModelAndView, and completeMapping receives an exception parameter.
 */
package com.seldetia.support.requestmapping;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public interface SeldetiaRequestMapping {

	public boolean beforeMapping(HttpServletRequest request,
			HttpServletResponse response);

	public void afterMapping(HttpServletRequest request,
			HttpServletResponse response, ModelAndView modelAndView);

	public void completeMapping(HttpServletRequest request,
			HttpServletResponse response, Exception ex);
}
