/*
 * Rejects events whose numeric level equals SeldetiaLevel.SELDETIA_AUDIT, and accepts every other
 * event at once, skipping later filters.
 */
package com.seldetia.core.log;

import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

public class SeldetiaAuditFilter extends Filter {

	/** 审计级别的日志被拒绝，其余全部接受 */
	@Override
	public int decide(LoggingEvent event) {
		if (event.getLevel().toInt() == SeldetiaLevel.SELDETIA_AUDIT.toInt()) {
			return DENY;
		}
		return ACCEPT;
	}

}
