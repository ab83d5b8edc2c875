/*
 * Runs once while the Spring container starts, before any bean is created. It walks every bean
 * definition whose class name starts with com.seldetia. and loads that class. It then records each
 * com.seldetia. annotation found on the class, on its declared methods and on its declared fields.
 * Each hit becomes a SeldetiaAnnotationInfoDTO holding the bean name, the class, the annotation,
 * and the method or field where one applies. These DTOs are appended to lists in annotationMap,
 * keyed by the annotation's fully qualified class name. The map is only filled after
 * postProcessBeanFactory has run.
 */
package com.seldetia.core.context;

import com.seldetia.support.annotation.SeldetiaAnnotationInfoDTO;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/**
 * 
 * 本类用于容器启动时,扫描所有com.dashuf包下的bean类及其注解信息，作用是将命名包下的类、方法、属性上的注解
 * 信息进行快速的缓存.<br/>
 * 注册方式：
 * 
 * <pre>
 * &lt;bean class=
 * &quot;com.seldetia.core.context.SeldetiaAnnotationScanBeanFactoryPostProcessor&quot; /&gt;
 * </pre>
 * 
 *
 */
public class SeldetiaAnnotationScanBeanFactoryPostProcessor implements
		BeanFactoryPostProcessor {

	/**
	 * Within each key's list, entries follow bean definition order, and within one bean they run
	 * class, then methods, then fields.
	 */
	private Map<String, List<SeldetiaAnnotationInfoDTO>> annotationMap = new HashMap<String, List<SeldetiaAnnotationInfoDTO>>();

	/**
	 * 返回Dashuf注解信息缓存Map,key为注解的全限定类名;
	 */
	public Map<String, List<SeldetiaAnnotationInfoDTO>> getAnnotationMap() {
		// Returns the live map itself, so callers see the scanned data directly and any change
		// they make affects every other reader.
		return this.annotationMap;
	}

	/**
	 * The list for a key is created on its first hit. Entries are never de-duplicated, so a class
	 * registered under two bean names yields two DTOs.
	 */
	protected void addDashuAnnotationInfoDTO(String annotationClassName,
			SeldetiaAnnotationInfoDTO dto) {
		List<SeldetiaAnnotationInfoDTO> list = this.annotationMap
				.get(annotationClassName);
		if (list == null) {
			list = new ArrayList<SeldetiaAnnotationInfoDTO>();
			this.annotationMap.put(annotationClassName, list);
		}
		list.add(dto);
	}

	protected void findClassAnnotation(String beanName, Class<?> beanClass) {
		// 查看类
		Annotation[] annotations = beanClass.getAnnotations();
		for (Annotation an : annotations) {
			// Only annotations whose type lives under com.seldetia. are recorded; Spring and JDK
			// annotations are skipped.
			String annotationClassName = an.annotationType().getName();
			// 只需要扫描来自于com.dashuf包下的所有注解类信息
			if (annotationClassName.startsWith("com.seldetia.")) {
				SeldetiaAnnotationInfoDTO dto = new SeldetiaAnnotationInfoDTO();
				dto.setBeanName(beanName);
				dto.setBeanClass(beanClass);
				dto.setAnnotation(an);
				addDashuAnnotationInfoDTO(annotationClassName, dto);
			}
		}
	}

	protected void findMethodAnnotation(String beanName, Class<?> beanClass) {
		// getDeclaredMethods covers every visibility but not inherited methods, so annotations on
		// superclass methods are not recorded. Fields are scanned the same way.
		Method[] methods = beanClass.getDeclaredMethods();
		for (Method method : methods) {
			// 查看方法
			Annotation[] annotations = method.getAnnotations();
			for (Annotation an : annotations) {
				String annotationClassName = an.annotationType().getName();
				// 只需要扫描来自于com.dashuf包下的所有注解类信息
				if (annotationClassName.startsWith("com.seldetia.")) {
					SeldetiaAnnotationInfoDTO dto = new SeldetiaAnnotationInfoDTO();
					dto.setBeanName(beanName);
					dto.setBeanClass(beanClass);
					dto.setMethod(method);
					dto.setAnnotation(an);
					addDashuAnnotationInfoDTO(annotationClassName, dto);
				}
			}
		}
	}

	protected void findFiledAnnotation(String beanName, Class<?> beanClass) {
		// 查看属性
		Field[] fields = beanClass.getDeclaredFields();
		for (Field field : fields) {
			Annotation[] annotations = field.getAnnotations();
			for (Annotation an : annotations) {
				String annotationClassName = an.annotationType().getName();
				// 只需要扫描来自于com.dashuf包下的所有注解类信息
				if (annotationClassName.startsWith("com.seldetia.")) {
					SeldetiaAnnotationInfoDTO dto = new SeldetiaAnnotationInfoDTO();
					dto.setBeanName(beanName);
					dto.setBeanClass(beanClass);
					dto.setField(field);
					dto.setAnnotation(an);
					addDashuAnnotationInfoDTO(annotationClassName, dto);
				}
			}
		}
	}

	/**
	 * This call order fixes the order of entries that the same bean adds to a key's list.
	 */
	protected void findSeldetiaAnnotation(String beanName, Class<?> beanClass) {
		this.findClassAnnotation(beanName, beanClass);
		this.findMethodAnnotation(beanName, beanClass);
		this.findFiledAnnotation(beanName, beanClass);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.springframework.beans.factory.config.BeanFactoryPostProcessor#
	 * postProcessBeanFactory
	 * (org.springframework.beans.factory.config.ConfigurableListableBeanFactory)
	 */
	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory factory)
			throws BeansException {
		String[] beanNames = factory.getBeanDefinitionNames();
		for (String beanName : beanNames) {
			BeanDefinition definition = factory
					.getBeanDefinition(beanName);
			try {
				// 可能为空;比如通过工厂方法定义的bean;
				String className = definition.getBeanClassName();
				// 只对com.dashuf包下的所有类进行注解扫描和包装，其他包下的全部忽略，不需要扫描;
				if (className != null && className.startsWith("com.seldetia.")) {
					// Class.forName also runs the class's static initializers at this point,
					// before the container creates any bean.
					Class<?> clazz = Class.forName(className);
					this.findSeldetiaAnnotation(beanName, clazz);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				// Rethrowing unchecked aborts the whole container startup when a class cannot be
				// loaded, instead of skipping that bean.
				throw new RuntimeException(e);
			}
		}
	}
}
