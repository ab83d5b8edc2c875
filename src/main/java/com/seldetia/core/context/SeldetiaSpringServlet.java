package com.seldetia.core.context;

import com.seldetia.core.startup.SeldetiaStartup;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.springframework.context.ApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * <pre>
 * 本类用于Dashuf-Springmvc项目中对项目启动的Spring-Servlet配置加载；
 * 使用本类的方式是，将本类配置到项目的web.xml中作为Spring的DispatchServlet;
 * 配置方式如下：
 * &lt;servlet&gt;
 *     &lt;servlet-name&gt;myServletName&lt;/servlet-name&gt;
 *     &lt;servlet-class&gt;com.seldetia.core.context.SeldetiaSpringServlet&lt;/servlet-class&gt;
 *     &lt;init-param&gt;
 *         &lt;param-name&gt;contextConfigLocation&lt;/param-name&gt;
 *         &lt;param-value&gt;/WEB-INF/spring.xml&lt;/param-value&gt;
 *     &lt;/init-param&gt;
 *     &lt;load-on-startup&gt;1&lt;/load-on-startup&gt;
 * &lt;/servlet&gt;
 * &lt;servlet-mapping&gt;
 *     &lt;servlet-name&gt;myServletName&lt;/servlet-name&gt;
 *     &lt;url-pattern&gt;/&lt;/url-pattern&gt;
 * &lt;/servlet-mapping&gt;
 * <pre/>
 * 
 *
 */
public class SeldetiaSpringServlet extends DispatcherServlet {
	
	private static final long serialVersionUID = -7744337719799910363L;

	/* (non-Javadoc)
	 * @see org.springframework.web.servlet.FrameworkServlet#init(javax.servlet.ServletConfig)
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		// This must run first, because super.init creates the WebApplicationContext used on the
		// next line.
		super.init(config);
		doSeldetiaFunction(config,this.getWebApplicationContext());
	}
	
	
	
	/**
	 * <pre>
	 * 本方法在Spring容器初始化完成后,取得名为dashufStartup的bean并执行其启动方法;
	 * <pre/>
	 * @param config
	 * @param context
	 */
	protected void doSeldetiaFunction(ServletConfig config,ApplicationContext context){
		// The context must define a bean named seldetiaStartup. Otherwise getBean throws and servlet
		// init fails.
		SeldetiaStartup startup = (SeldetiaStartup) context.getBean("seldetiaStartup");
		startup.doStartup();
	}
}
