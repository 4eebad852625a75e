/*
 * Stateless string checks; each one accepts null.
 */
package com.bradano.broker_cs.utils;

/**
 * String checks used by the forms.
 */
public class AbStrUtil {

	/** null、空串或只有空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 11位大陆手机号，以1开头 */
	public static boolean isMobileNo(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	/** 长度，中文(及全角)字符计2，其余计1 */
	public static int strLength(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			// Any char above 0xFF counts 2, not only Chinese ones; for example, "ab中" gives 1 + 1
			// + 2 = 4. A character outside the BMP counts 4, because it is two surrogate chars.
			len += str.charAt(i) > 0xff ? 2 : 1;
		}
		return len;
	}
}
