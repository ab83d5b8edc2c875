package com.seldetia.core.handlerInterceptor;

import com.seldetia.support.annotation.SeldetiaAnnotationInfoDTO;
import com.seldetia.support.annotation.SeldetiaAnnotationScaner;
import com.seldetia.support.context.SeldetiaContext;
import com.seldetia.support.context.SeldetiaContextUtil;
import com.seldetia.support.log.SeldetiaLogUtil;
import com.seldetia.support.requestmapping.SeldetiaMappingHandler;
import com.seldetia.support.requestmapping.SeldetiaRequestMapping;
import com.seldetia.support.startup.SeldetiaStartup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * 本类用于对带有com.seldetia.support.requestmapping.SeldetiaMappingHandler注解的bean按照排序规则排序后
 * 进行保存，为DashufHandlerInterceptor所调用,以实现在每个请求响应的过程中,按顺序执行实现了
 * SeldetiaRequestMapping接口的bean中的beforeMapping方法;
 * <pre/>
 * 
 *
 */
@Component
public class SeldetiaHandlerInterceptorStartup {
	
	
	@Autowired
	SeldetiaAnnotationScaner seldetiaAnnotationScaner = null;
	
	
	
	/**
	 * com.seldetia.core beans come first, then ascending value(). Example: a core bean with value 5
	 * precedes a non-core bean with value 1. Ties return 0, and Collections.sort is stable, so
	 * tied entries keep scan order.
	 */
	protected class SeldetiaAnnotationInfoDTOComparator implements Comparator<SeldetiaAnnotationInfoDTO> {
		
		/**
		 * <pre>
		 * 对于DashufMappingHandler注解作为比较,com.seldetia.core包下的bean排在前面,其次基于value()的值从小到大排序;
		 * <pre/>
		 */
		@Override
		public int compare(SeldetiaAnnotationInfoDTO info1, SeldetiaAnnotationInfoDTO info2) {
			boolean isSeldetiaCore1 = info1.getBeanClass().getName().startsWith("com.seldetia.core.");
			boolean isSeldetiaCore2 = info2.getBeanClass().getName().startsWith("com.seldetia.core.");
			
			/**
			 * <pre>
			 * 第一位,两个类是否为com.seldetia.core类的bean,
			 * 如果相同则继续比较value,否则com.seldetia.core类的bean排在前面;
			 * <pre/>
			 */
			if(isSeldetiaCore1 && !isSeldetiaCore2){
				return -1;
			}
			if(!isSeldetiaCore1 && isSeldetiaCore2){
				return 1;
			}
			/**
			 * <pre>
			 * 第二位,两个类是DashufMappingHandler注解的bean,在com.seldetia.core相同的前提下,value相同则不分顺序,不相同则值小的排前;
			 * <pre/>
			 */
			SeldetiaMappingHandler an1 = (SeldetiaMappingHandler)info1.getAnnotation();
			SeldetiaMappingHandler an2 = (SeldetiaMappingHandler)info2.getAnnotation();
			
			int value1 = an1.value();
			int value2 = an2.value();
			if(value1 == value2){
				return 0;
			}else{
				// Compares instead of subtracting, so extreme values cannot overflow.
				return value1 < value2 ? -1 : 1;
			}
		}
	}
	
	/**
	 * Returns null for a null or empty input. Beans that cannot be fetched as SeldetiaRequestMapping
	 * are logged and left out, so the result may be shorter than the input, or empty.
	 */
	private ArrayList<SeldetiaRequestMapping> generateBeanList(List<SeldetiaAnnotationInfoDTO> seldetiaAnnotationInfoDTOList){
		if(seldetiaAnnotationInfoDTOList != null && seldetiaAnnotationInfoDTOList.size() > 0){
			SeldetiaContext ct = SeldetiaContextUtil.getSeldetiaContext();
			ArrayList<SeldetiaRequestMapping> beanList = new ArrayList<SeldetiaRequestMapping>();
			for(SeldetiaAnnotationInfoDTO an:seldetiaAnnotationInfoDTOList){
				try{
					// Fetched by name and type, so an annotated bean that does not implement
					// SeldetiaRequestMapping fails here.
					SeldetiaRequestMapping bean = ct.getBean(an.getBeanName(),SeldetiaRequestMapping.class);
					beanList.add(bean);
				}catch(Exception e){
					SeldetiaLogUtil.getSeldetiaLog(this).error("SeldetiaHandlerInterceptor.generateBeanList",e);
				}
			}
			return beanList;
		}else{
			return null;
		}
	}
	
	
	
	/**
	 * 启动时扫描DashufMappingHandler注解的bean,排序后交给DashufHandlerInterceptor使用;
	 */
	@SeldetiaStartup
	public void startup() {
		List<SeldetiaAnnotationInfoDTO> list = seldetiaAnnotationScaner.scanSeldetiaAnnotationInfo("com.seldetia.support.requestmapping.SeldetiaMappingHandler");
		// If nothing is found, beanList keeps its current value and the interceptor does nothing.
		if(list != null && list.size() > 0){
			Collections.sort(list, this.new SeldetiaAnnotationInfoDTOComparator());
			SeldetiaHandlerInterceptor.beanList = this.generateBeanList(list);
		}
	}
}
