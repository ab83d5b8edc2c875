/*
 * Adds a custom log4j level object and a toLevel hook, so that configuration text naming the level
 * resolves to the shared constant.
 */
package com.seldetia.core.log;

import org.apache.log4j.Level;

/**
 * 在log4j的级别之外增加审计级别AUDIT(40100，介于ERROR与FATAL之间)。<br/>
 * log4j配置中以 <code>AUDIT#com.seldetia.core.log.SeldetiaLevel</code> 引用该级别。
 */
public class SeldetiaLevel extends Level {

	private static final long serialVersionUID = 2178411528624361207L;

	public static final SeldetiaLevel SELDETIA_AUDIT = new SeldetiaLevel(40100, "AUDIT", 5);

	protected SeldetiaLevel(int level, String levelStr, int syslogEquivalent) {
		super(level, levelStr, syslogEquivalent);
	}

	/** log4j配置文件解析"名称#类名"形式的级别时调用 */
	public static Level toLevel(String sArg, Level defaultLevel) {
		// The name match ignores case, so "audit" also resolves here. Any other text falls through
		// to log4j's standard parsing with the given default.
		if (SELDETIA_AUDIT.toString().equalsIgnoreCase(sArg)) {
			return SELDETIA_AUDIT;
		}
		return Level.toLevel(sArg, defaultLevel);
	}
}
