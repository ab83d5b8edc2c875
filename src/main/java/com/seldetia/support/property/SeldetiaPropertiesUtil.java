/*
 * Static access to configuration values as String, long, int, boolean or Date, plus the whole
 * key-to-value map.
 */
package com.seldetia.support.property;

import com.seldetia.core.property.SeldetiaProperties;

import java.util.Date;
import java.util.Map;

/**
 * Every getter delegates unchanged to SeldetiaProperties. Parsing, default date format and
 * missing-key behaviour are all defined there.
 */
public class SeldetiaPropertiesUtil {
	
	public static String getPropertyAsString(String key) {
		return SeldetiaProperties.getPropertyAsString(key);
	}
	
	/**
	 * The long, int and boolean getters return primitives, so a missing key can never come back as
	 * null here; SeldetiaProperties must return a value or throw.
	 */
	public static long getPropertyAsLong(String key) {
		return SeldetiaProperties.getPropertyAsLong(key);
	}
	
	public static int getPropertyAsInt(String key) {
		return SeldetiaProperties.getPropertyAsInt(key);
	}
	
	public static boolean getPropertyAsBool(String key) {
		return SeldetiaProperties.getPropertyAsBool(key);
	}
	
	/**
	 * This overload passes formatString through, while the one-argument form leaves the format to
	 * SeldetiaProperties.
	 */
	public static Date getPropertyAsDate(String key, String formatString) {
		return SeldetiaProperties.getPropertyAsDate(key, formatString);
	}
	
	public static Date getPropertyAsDate(String key) {
		return SeldetiaProperties.getPropertyAsDate(key);
	}
	
	public static Map<String, String> getPropertyMap() {
		return SeldetiaProperties.getPropertyMap();
	}
}
