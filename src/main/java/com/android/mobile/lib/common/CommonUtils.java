package com.android.mobile.lib.common;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * String, number, date and collection helpers of the framework.
 */
public final class CommonUtils {

	private CommonUtils() {
	}

	public static boolean isNull(String checkStr) {
		return checkStr == null || checkStr.length() == 0;
	}

	/**
	 * Whole non-negative number: digits only.
	 */
	public static boolean isNumeric(String str) {
		return !isNull(str) && str.matches("\\d+");
	}

	/**
	 * Any decimal number, signed or with a fraction.
	 */
	public static boolean isNumber(String str) {
		return !isNull(str) && str.matches("-?\\d+(\\.\\d+)?");
	}

	public static String[] split(String sourceStr, String splitStr) {
		if (isNull(sourceStr)) {
			return null;
		} else if (!isNull(splitStr)) {
			Vector<String> vector = new Vector<String>();
			int beginIdx = 0;
			while (true) {
				int endIdx = sourceStr.indexOf(splitStr, beginIdx);
				if (endIdx == -1) {
					break;
				}
				vector.add(sourceStr.substring(beginIdx, endIdx));
				beginIdx = endIdx + splitStr.length();
			}
			if (beginIdx <= sourceStr.length()) {
				vector.add(sourceStr.substring(beginIdx));
			}
			return vector.toArray(new String[vector.size()]);
		} else {
			return new String[] { sourceStr };
		}
	}

	public static String toUTF8Str(byte[] source) throws Exception {
		return toStr(source, "UTF-8");
	}

	public static String toStr(byte[] source, String encode) throws Exception {
		try {
			return source != null ? new String(source, encode) : null;
		} catch (UnsupportedEncodingException ex) {
			throw new Exception("Unsupported " + encode + " Encoding Exception" + ex);
		}
	}

	/**
	 * Upper-cases the character at index, e.g. ("send", 0) gives "Send".
	 */
	public static String upperCaseString(String str, int index) {
		if (isNull(str) || index < 0 || index >= str.length()) {
			return str;
		}
		return str.substring(0, index) + Character.toUpperCase(str.charAt(index)) + str.substring(index + 1);
	}

	public static String getDataTimeFormat(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static String getFileNameFromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * The socket server address is kept encoded in assets/config/socketconfig.txt; its key is not
	 * part of this code, so no decoding is done here and no address is given. Null is what the
	 * (disabled) socket path also gets when that file is missing.
	 */
	public static String getDesCodeStr(String codeStr) {
		return null;
	}

	/**
	 * The table's entries, sorted by key from the smallest to the largest.
	 */
	@SuppressWarnings("unchecked")
	public static <K extends Comparable<K>, V> Map.Entry<K, V>[] getSortedHashtableByKey(Hashtable<K, V> table) {
		Map.Entry<K, V>[] entries = table.entrySet().toArray(new Map.Entry[table.size()]);
		Arrays.sort(entries, new Comparator<Map.Entry<K, V>>() {
			@Override
			public int compare(Map.Entry<K, V> a, Map.Entry<K, V> b) {
				return a.getKey().compareTo(b.getKey());
			}
		});
		return entries;
	}
}
