/*
 * Gives static access to a SeldetiaLog for code that is not injected, such as
 * SeldetiaSingleBankgroundThread, given either the calling object or a class.
 */
package com.seldetia.support.log;

import com.seldetia.core.log.SeldetiaLogImpl;

public class SeldetiaLogUtil {

	/**
	 * Both overloads hand the caller to SeldetiaLogImpl.getInstance.
	 */
	public static SeldetiaLog getSeldetiaLog(Object callObject){
		return SeldetiaLogImpl.getInstance(callObject);
	}
	
	public static SeldetiaLog getSeldetiaLog(Class<?> callClass){
		return SeldetiaLogImpl.getInstance(callClass);
	}
}
