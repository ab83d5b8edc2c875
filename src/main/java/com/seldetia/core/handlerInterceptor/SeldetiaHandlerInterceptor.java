package com.seldetia.core.handlerInterceptor;

import com.seldetia.support.log.SeldetiaLogUtil;
import com.seldetia.support.requestmapping.SeldetiaRequestMapping;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * <pre>
 * spring mvc框架中DispatchServlet所拦截的,实现了HandlerInterceptor接口,控制请求在
 * 本项目中的流程约束和处理,本类的配置方式：请在应用程序的spring.xml文件中，
 * 加入以下配置。
 * &lt;mvc:interceptors&gt;
 *     &lt;mvc:interceptor&gt;
 *         &lt;mvc:mapping path="/**" /&gt;
 *         &lt;!--
 *             配置DashufHandlerInterceptor的bean,注入到Spring用于执行Web请求的过程中,
 *             请求处理前进入beforeMapping方法,请求处理后执行afterMapping方法,
 *             请求完成后执行completeMapping方法,实现在真正的请求处理前或后加
 *             入业务代码;
 *         --&gt;
 *         &lt;bean class="com.seldetia.core.handlerInterceptor.SeldetiaHandlerInterceptor" /&gt;
 *     &lt;/mvc:interceptor&gt;
 * &lt;/mvc:interceptors&gt;
 * <pre/>
 * 注意:在需要扩展的时候可以将上述配置中的类替换为该类的子类;
 * 
 *
 */
public class SeldetiaHandlerInterceptor implements HandlerInterceptor {
	
	/**
	 * Static and shared by every interceptor instance. It stays null until
	 * SeldetiaHandlerInterceptorStartup assigns the sorted list, and while it is null all three
	 * hooks do nothing.
	 */
	public static ArrayList<SeldetiaRequestMapping> beanList = null;
	
	
	
	/*
	 * (non-Javadoc)
	 * @see org.springframework.web.servlet.HandlerInterceptor#preHandle(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.Object)
	 */
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if(beanList != null){
			for(SeldetiaRequestMapping mapping : beanList){
				try{
					// The first false stops the chain, so later beforeMapping calls and the
					// handler are skipped. Spring then skips this interceptor's afterCompletion,
					// so completeMapping is not called either.
					if(!mapping.beforeMapping(request, response)) {
						return false;
					}
				}catch(Exception e){
					// A throwing mapping is logged and treated as if it allowed the request, so it
					// never blocks the chain.
					SeldetiaLogUtil.getSeldetiaLog(this).error("SeldetiaHandlerInterceptor.preHandle",e);
				}
			}
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.web.servlet.HandlerInterceptor#postHandle(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.Object, org.springframework.web.servlet.ModelAndView)
	 */
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
		if(beanList != null){
			// Runs in reverse order, so the mapping that ran first before the handler runs last
			// after it.
			for(int i=beanList.size()-1;i>=0;i--){
				try{
					SeldetiaRequestMapping mapping = beanList.get(i);
					mapping.afterMapping(request, response, modelAndView);
				}catch(Exception e){
					SeldetiaLogUtil.getSeldetiaLog(this).error("SeldetiaHandlerInterceptor.postHandle",e);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.web.servlet.HandlerInterceptor#afterCompletion(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.Object, java.lang.Exception)
	 */
	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
		if(beanList != null){
			// Also reverse order. It runs even if the handler threw; ex is that exception, or
			// null.
			for(int i=beanList.size()-1;i>=0;i--){
				try{
					SeldetiaRequestMapping mapping = beanList.get(i);
					mapping.completeMapping(request, response, ex);
				}catch(Exception e){
					SeldetiaLogUtil.getSeldetiaLog(this).error("SeldetiaHandlerInterceptor.afterCompletion",e);
				}
			}
		}
	}
}
