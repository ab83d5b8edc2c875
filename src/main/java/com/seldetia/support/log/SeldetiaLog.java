/*
 * Logging interface with four levels, debug, error, info and audit, each taking a message object
 * with or without an exception.
 */
package com.seldetia.support.log;

public interface SeldetiaLog {
	
	public void debug(Object message, Exception e);

	public void debug(Object message);

	public void error(Object message, Exception e);

	public void error(Object message);

	public void info(Object message, Exception e);

	public void info(Object message);

	public void audit(Object message, Exception e);

	public void audit(Object message);
}
