package com.britenor.mobile.activity.tools;

import com.britenor.mobile.activity.common.Util;

/**
 * 字符串检查工具 for the account forms.
 */
public class StringTool {

	/**
	 * 手机号: the rule of Util.isMobileNO.
	 */
	public static boolean isMobile(String text) {
		return Util.isMobileNO(text);
	}

	/**
	 * True when text is one or more digits 0-9 only.
	 */
	public static boolean isNumber(String text) {
		return text.matches("[0-9]+");
	}

	/**
	 * 字符长度: a character above U+00FF (e.g. Chinese) counts 2, any other 1, so "ab中文" gives 6.
	 */
	public static int length(String text) {
		int len = 0;
		for (int i = 0; i < text.length(); i++) {
			len += text.charAt(i) > 0xff ? 2 : 1;
		}
		return len;
	}
}
