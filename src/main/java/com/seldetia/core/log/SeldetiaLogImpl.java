/*
 * Adapts the SeldetiaLog interface onto a log4j Logger: each method forwards its message, and the
 * exception when given, to the wrapped logger. Debug and audit calls go through Logger.log with a
 * SeldetiaLevel value, while error and info use log4j's own level shortcuts. Instances come from
 * the static factories, from the Logger constructor, or from Spring through the no-argument
 * constructor.
 */
package com.seldetia.core.log;

import com.seldetia.support.log.SeldetiaLog;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * The no-argument constructor gives this bean a logger named after SeldetiaLogImpl itself.
 */
@Component("SeldetiaLog")
public class SeldetiaLogImpl implements SeldetiaLog {

	private Logger logger = null;

	@Override
	public void debug(Object message, Exception e) {
		// Passes SeldetiaLevel.DEBUG explicitly rather than calling logger.debug.
		logger.log(SeldetiaLevel.DEBUG, message, e);
	}

	@Override
	public void debug(Object message) {
		logger.log(SeldetiaLevel.DEBUG, message);
	}

	@Override
	public void error(Object message, Exception e) {
		logger.error(message, e);
	}

	@Override
	public void error(Object message) {
		logger.error(message);
	}

	@Override
	public void info(Object message, Exception e) {
		logger.info(message, e);
	}

	@Override
	public void info(Object message) {
		logger.info(message);
	}

	@Override
	public void audit(Object message, Exception e) {
		// Audit records carry the custom level, so a SeldetiaAuditFilter rejects them wherever
		// that filter is installed.
		logger.log(SeldetiaLevel.SELDETIA_AUDIT, message, e);
	}

	@Override
	public void audit(Object message) {
		logger.log(SeldetiaLevel.SELDETIA_AUDIT, message);
	}

	public static SeldetiaLog getInstance(Object callObject) {
		// Uses the runtime class of callObject, so a subclass instance gets the subclass's logger;
		// a null callObject throws NullPointerException.
		return new SeldetiaLogImpl(Logger.getLogger(callObject.getClass()));
	}

	public static SeldetiaLog getInstance(Class<?> callClass) {
		return new SeldetiaLogImpl(Logger.getLogger(callClass));
	}

	public SeldetiaLogImpl(Logger logger) {
		this.logger = logger;
	}

	public SeldetiaLogImpl() {
		logger = Logger.getLogger(this.getClass());
	}
}
