/*
 * Looks up, by annotation class name, the entry lists in the annotation map of
 * SeldetiaAnnotationScanBeanFactoryPostProcessor.
 */
package com.seldetia.support.annotation;

import com.seldetia.core.context.SeldetiaAnnotationScanBeanFactoryPostProcessor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 扫描注解
 */
@Component
public class SeldetiaAnnotationScaner {
	
	@Autowired
	private SeldetiaAnnotationScanBeanFactoryPostProcessor seldetiaAnnotationScanBeanFactoryPostProcessor = null;
	
	public List<SeldetiaAnnotationInfoDTO> scanSeldetiaAnnotationInfo(String annotationClassName) {
		List<SeldetiaAnnotationInfoDTO> tmp = this.seldetiaAnnotationScanBeanFactoryPostProcessor.
										getAnnotationMap().get(annotationClassName);
		// An unknown name yields null rather than an empty list.
		if(tmp != null) {
			// Each caller gets its own list, so sorting it, as SeldetiaStartup does, leaves the
			// stored order untouched; the entries themselves are still shared.
			return new ArrayList<SeldetiaAnnotationInfoDTO>(tmp);
		} else {
			return null;
		}
	}
}
