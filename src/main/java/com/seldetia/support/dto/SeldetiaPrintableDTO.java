/*
 * Serializable base whose toString lists the properties returned by BeanUtils.describe, skipping
 * the "class" entry.
 */
package com.seldetia.support.dto;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class SeldetiaPrintableDTO implements Serializable {
	
	private static final long serialVersionUID = 8311522620832612104L;

	public SeldetiaPrintableDTO() {}

	@Override
	public String toString() {
		try {
			Map<String, String> map = BeanUtils.describe(this);

			Iterator<String> iter = map.keySet().iterator();

			StringBuffer result = new StringBuffer("{");

			String key;
			String val;
			while (iter.hasNext()) {
				key = iter.next();
				if (!"class".equals(key)) {
					val = map.get(key);
					result.append(key + "=" + val + ", ");
				}
			}

			int len = result.length();
			// A length above 1 means at least one pair was appended, so the trailing ", " is cut:
			// "{a=1, " becomes "{a=1" and then "{a=1}". With no pairs the result is "{}".
			if (len > 1) {
				result.delete(len - 2, len);
			}

			return result.append("}").toString();
		} catch (Exception e) {
			e.printStackTrace();
			return super.toString();
		}
	}
}
