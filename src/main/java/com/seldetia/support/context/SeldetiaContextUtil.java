package com.seldetia.support.context;

import com.seldetia.core.context.SeldetiaContextAndAware;

public class SeldetiaContextUtil {

	/**
	 * Returns the context held by SeldetiaContextAndAware, without needing injection.
	 */
	public static SeldetiaContext getSeldetiaContext() {
		return SeldetiaContextAndAware.getSeldetiaContextAndAware();
	}
}
