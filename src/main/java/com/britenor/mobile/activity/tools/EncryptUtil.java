package com.britenor.mobile.activity.tools;

/**
 * 加密工具: the MD5 digest is MD5Tool's.
 */
public class EncryptUtil {

	public static String getMD5(String text) {
		return MD5Tool.getMD5(text);
	}
}
