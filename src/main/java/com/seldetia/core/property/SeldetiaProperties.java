/*
 * Keeps a process-wide key/value view merged from several properties files and reloads a file only
 * when its modification time moves forward. refresh takes the file list, reloads changed files
 * under one lock, and then swaps in a freshly merged map. Readers use the static getters without
 * locking, because they only read the volatile reference to a map that is never changed after
 * publication. Nothing can be read until refresh has run at least once.
 */
package com.seldetia.core.property;

import com.seldetia.support.log.SeldetiaLogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SeldetiaProperties {
	/** 所有配置属性 */
	protected static volatile Map<String, String> propertiesMap = new HashMap<String, String>();

	/**
	 * Serializes refresh calls, so the two per-file maps below are only touched by one thread at a
	 * time.
	 */
	private static Object lock = new Object();

	/**
	 * Holds the file path and the lastModified value seen at its last load, which is used to skip
	 * unchanged files.
	 */
	private static Map<String, Long> fileLastModifyTime = new HashMap<String, Long>();

	/**
	 * Holds the file path and the parsed content from its last load; the value is null when that
	 * load failed.
	 */
	private static Map<String, Map<String, String>> fileProperties = new HashMap<String, Map<String, String>>();

	/** 从文件中加载Property */
	@SuppressWarnings("resource")
	private static Map<String, String> loadPropertyMapFromFile(File f) {
		// Any failure, including a missing file, returns null rather than throwing, and the stream
		// is closed in every case.
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(f));
			Properties prop = new Properties();
			prop.load(in);
			Map<String, String> map = new HashMap<String, String>();
			Set<String> keySet = prop.stringPropertyNames();
			for (String key : keySet) {
				map.put(key, prop.getProperty(key));
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 将当前所有配置文件中的Property加入到一个Map中 */
	private static Map<String, String> getAllMap() {
		// Merges the files in HashMap iteration order, so when two files define the same key,
		// which value wins is unspecified.
		Map<String, String> allMap = new HashMap<String, String>();
		Collection<Map<String, String>> values = fileProperties.values();
		for (Map<String, String> value : values) {
			if (value != null) {
				allMap.putAll(value);
			}
		}
		return allMap;
	}

	/** 刷新所有的配置文件的修改及重新加载 */
	static void refresh(List<String> fs) {
		synchronized (lock) {
			boolean hasChanged = false;
			for (String fString : fs) {
				File file = new File(fString);
				// A missing file is only logged; the loop continues, and lastModified() reports 0
				// for it.
				if (!file.exists()) {
					SeldetiaLogUtil
							.getSeldetiaLog(SeldetiaProperties.class)
							.error("DSCS_SYSTEM_ERROR:配置文件'" + fString + "'不存在，请联系开发。");
				}
				Long lastModifyTimeLong = fileLastModifyTime.get(fString);
				// Example: a first call stores a missing file with time 0 and a null map; later
				// calls compare 0 < 0 and skip it until the file appears.
				if (lastModifyTimeLong == null
						|| lastModifyTimeLong < file.lastModified()) {
					Map<String, String> newMap = loadPropertyMapFromFile(file);
					if (newMap == null || newMap.size() == 0) {
						SeldetiaLogUtil.getSeldetiaLog(SeldetiaProperties.class)
								.error("DSCS_SYSTEM_ERROR:读取配置文件'" + fString
										+ "'失败，请联系开发。");
					}
					// The time is recorded even on a failed or empty load, so that file is not
					// retried until it changes again; its keys drop out of the merged map.
					fileLastModifyTime.put(fString, file.lastModified());
					fileProperties.put(fString, newMap);
					hasChanged = true;
				}
			}
			if (hasChanged) {
				// The whole map is replaced in one assignment, so readers see either the old merge
				// or the new one, never a partial one.
				propertiesMap = getAllMap();
			}
		}
	}

	public static String getPropertyAsString(String key) {
		return propertiesMap.get(key);
	}

	public static long getPropertyAsLong(String key) {
		String s = propertiesMap.get(key);
		// A missing key passes null to parseLong, which throws NumberFormatException;
		// getPropertyAsInt behaves the same way.
		return Long.parseLong(s);
	}

	public static int getPropertyAsInt(String key) {
		String s = propertiesMap.get(key);
		return Integer.parseInt(s);
	}

	public static boolean getPropertyAsBool(String key) {
		String s = propertiesMap.get(key);
		// A missing key or any text other than "true" (ignoring case) yields false.
		return Boolean.parseBoolean(s);
	}

	public static Date getPropertyAsDate(String key, String formatString) {
		String s = propertiesMap.get(key);
		SimpleDateFormat format = new SimpleDateFormat(formatString);
		try {
			return format.parse(s);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Date getPropertyAsDate(String key) {
		// The stored value has the form text&pattern; a value with no '&', or a missing key, fails
		// outside the try and is not wrapped, while parse errors are wrapped in RuntimeException.
		String s = propertiesMap.get(key);
		String[] ss = s.split("&");
		SimpleDateFormat format = new SimpleDateFormat(ss[1]);
		try {
			return format.parse(ss[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Map<String, String> getPropertyMap() {
		// Returns a copy, so callers may modify it without touching the shared map.
		Map<String, String> map = new HashMap<String, String>();
		map.putAll(propertiesMap);
		return map;
	}

}
