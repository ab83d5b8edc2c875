/*
 * Reads a properties resource through this class's class loader and returns it. A missing resource
 * or a read error becomes an unchecked RuntimeException, so callers need no checked-exception
 * handling.
 */
package com.seldetia.core.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SeldetiaFileUtil {

	/**
	 * 从classpath中读取Properties文件，文件不存在或读取失败时抛出RuntimeException。
	 */
	public static Properties loadPropertiesFromClassPathFile(String fileName) {
		InputStream in = SeldetiaFileUtil.class.getClassLoader().getResourceAsStream(fileName);
		if (in == null) {
			throw new RuntimeException("classpath中不存在文件'" + fileName + "'");
		}
		try {
			Properties prop = new Properties();
			prop.load(in);
			return prop;
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			// The stream is closed on every path. A failure while closing is only printed, so a
			// successfully loaded result is still returned.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
