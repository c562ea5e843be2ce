/*
 * Static helpers and process-wide state shared by the app's screens: time formatting and relative
 * "last refresh" labels, literal string splitting and validation, removal of non-text chars,
 * device and network queries, and dp/px conversion. The public static fields act as mutable global
 * settings. For example, setFontSize writes fontSize and getFontSizeChinese reads it back, and
 * setMill/setVideoPhotoMill store timestamps that getMill/getVideoPhotoMill later turn into
 * elapsed-time text through getTime. initDeviceInfo stores its results in fields on Utility, not
 * on this class.
 */
package com.britenor.mobile.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.mobile.lib.common.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Suppresses lint's warning for SimpleDateFormat instances built without an explicit Locale, which
 * several formatters below are.
 */
@SuppressLint("SimpleDateFormat")
public class Util {
	/**
	 * 新闻分类列表请求每页条目个数
	 */
	public static final int NEWS_LIST_LIMIT = 20;

	/**
	 * Epoch-millisecond time of the last list refresh, written by setMill and read by getMill.
	 * While it is still 0, getMill measures from the epoch and so reports a large day count.
	 */
	public static long MILL = 0;
	/**
	 * Epoch-millisecond time of the last video/photo refresh, written by setVideoPhotoMill and
	 * read by getVideoPhotoMill. It starts at 0 like MILL.
	 */
	public static long VIDEOPHOTOMILL = 0;
	public static boolean isNetWork = false;
	public static boolean isDebug = true;
	public static boolean isLive = true;
	public static String DeviceId = "";
	/**
	 * 是否收盘
	 */
	public static String isStockClose;

	/**
	 * 是否显示广告
	 */
	private static final int ADMode = 0;

	/**
	 * Null or 0 gives "00:00:00". Formatted in GMT+8 (Beijing time).
	 */
	public static String formatMiliLongToString(Long mili) {
		String date = "00:00:00";
		if (mili != null && 0 != mili) {
			// java.sql.Date extends java.util.Date, so the formatter accepts it. Only the time of
			// day is printed, so 3600000 ms (01:00 UTC) prints 09:00:00 in GMT+8.
			Date curDate = new Date(mili);
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			date = format.format(curDate);
		}
		return date;
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string and keeps only its HH:mm part. A parse failure, or a
	 * null time (which fails at trim), is caught, printed and gives "".
	 */
	public static String formatPushTime(String time) {
		String date = "";
		try {
			SimpleDateFormat formatDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			java.util.Date datetime = formatDate.parse(time.trim());
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			date = format.format(datetime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Formats month-day and 24-hour time in the device's default time zone, unlike
	 * formatMiliLongToString, which fixes GMT+8. Null or 0 gives the placeholder.
	 */
	public static String formatMiliLongToStringDate(Long mili) {
		String date = "00-00 00:00";
		if (mili != null && 0 != mili) {
			Date curDate = new Date(mili);
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			date = format.format(curDate);
		}
		return date;
	}

	/**
	 * Prefixes the relative label for the time since MILL. With MILL set 150 seconds ago, getTime
	 * receives about 150000 and the text ends in "2分钟前".
	 */
	public static String getMill() {
		long lateMill = System.currentTimeMillis();
		lateMill = lateMill - MILL;
		return "上次刷新时间：" + getTime(lateMill);
	}

	/**
	 * Records the refresh time only when LiveStatus is false; a true status keeps the previous
	 * MILL. The Context argument is not read.
	 */
	public static void setMill(Context mContext, boolean LiveStatus) {

		if (!LiveStatus) {
			MILL = System.currentTimeMillis();
		}
	}

	public static String getVideoPhotoMill() {
		long lateMill = System.currentTimeMillis();
		lateMill = lateMill - VIDEOPHOTOMILL;
		return "上次刷新时间：" + getTime(lateMill);
	}

	/**
	 * Stores the timestamp unconditionally; the Context argument is not read.
	 */
	public static void setVideoPhotoMill(Context mContext) {
		VIDEOPHOTOMILL = System.currentTimeMillis();
	}

	/**
	 * Converts to whole seconds, then buckets with integer division: under 60 s is "刚刚", then
	 * minutes, hours and days. 7200000 ms is 7200 s and gives "2小时前"; 90000000 ms is 90000 s, past
	 * 86400, and gives "1天前". A negative duration is below 60 and reads "刚刚".
	 */
	public static String getTime(long time) {
		time = time / 1000;
		String text = "";
		if (time < 60) {
			text = "刚刚";
		} else if ((60 <= time) && (time < 60 * 60)) {
			text = time / 60 + "分钟前";
		} else if ((60 * 60 <= time) && (time < 60 * 60 * 24)) {
			text = time / 3600 + "小时前";
		} else {
			text = time / (3600 * 24) + "天前";
		}
		return text;
	}

	/**
	 * Writes under key "softupdate" in the same private (mode 0) preferences file that
	 * getSoftUpdateData reads. commit writes synchronously, so the call blocks until the write
	 * finishes.
	 */
	public static void saveSoftUpdateData(Context c, String data) {
		SharedPreferences p = c.getSharedPreferences("hexun_softupdate", 0);
		p.edit().putString("softupdate", data).commit();
	}

	/**
	 * When nothing has been saved, this returns the four-letter string "null", not a null
	 * reference.
	 */
	public static String getSoftUpdateData(Activity c) {
		String data = null;
		SharedPreferences p = c.getSharedPreferences("hexun_softupdate", 0);
		if (p != null) {
			data = p.getString("softupdate", "null");
		}
		return data;
	}

	/**
	 * Splits on a literal substring, not a regex, by scanning with indexOf. A null or empty source
	 * gives null; a null or empty separator gives a one-element array holding the source. Empty
	 * pieces are kept: "a,,b," split on "," yields "a", "", "b", "".
	 */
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
			// beginIdx never passes the length, so the final piece is always added; it is empty
			// when the source ends with the separator.
			if (beginIdx <= sourceStr.length()) {
				vector.add(sourceStr.substring(beginIdx));
			}
			return vector.toArray(new String[vector.size()]);
		} else {
			return new String[] { sourceStr };
		}
	}

	/**
	 * Returns the start index of the offset-th match of regStr, or -1 when split yields no more
	 * than offset pieces. The count check uses split, which reads regStr literally, while the
	 * search compiles it as a regex. Example: "a/b/c" with "/" and offset 2 gives 3 pieces, the
	 * matcher stops at the second "/", and the result is 3.
	 */
	public static int getCharacterPosition(String string, String regStr,
			int offset) {
		String[] array = split(string, regStr);
		int result = 0;
		if (array.length > offset) {
			Pattern slashPattern = Pattern.compile(regStr);
			Matcher slashMatcher = slashPattern.matcher(string);
			int mIdx = 0;
			while (slashMatcher.find()) {
				mIdx++;
				if (mIdx == offset) {
					break;
				}
			}
			result = slashMatcher.start();
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * Whitespace-only strings count as non-null here; only null or zero length return true.
	 */
	public static boolean isNull(String checkStr) {
		boolean result = false;
		if (checkStr == null) {
			result = true;
		} else if (checkStr.length() == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Decodes the bytes as UTF-8 and returns null for null input. An unsupported charset is
	 * rethrown as a plain Exception, with the cause's text appended to the message.
	 */
	public static String toUTF8Str(byte[] source) throws Exception {
		try {
			return source != null ? new String(source, "UTF-8") : null;
		} catch (UnsupportedEncodingException ex) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + ex);
		}
	}

	/**
	 * Same contract as toUTF8Str, but decodes with the GBK charset.
	 */
	public static String toGBKStr(byte[] source) throws Exception {
		try {
			return source != null ? new String(source, "GBK") : null;
		} catch (UnsupportedEncodingException ex) {
			throw new Exception("Unsupported GBK Encoding Exception" + ex);
		}
	}

	/**
	 * Accepts a local part of letters, digits, '_', '.' and '-', then '@', one or more
	 * dot-terminated labels, and a final alphanumeric group. A null argument throws
	 * NullPointerException.
	 */
	public static boolean isEmail(String str) {
		String reg = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		return str.matches(reg);
	}

	public static boolean isMobileNO(String mobiles) {
		// Eleven digits: a 13x, 14x, 15x (not 154), 17x or 18x prefix plus eight more. A null
		// argument throws NullPointerException.
		String reg = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
		return mobiles.matches(reg);
	}

	/**
	 * 取url最后一个"/"之后的部分，url为空时返回""
	 */
	public static String getFileNameFromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// With no "/", lastIndexOf returns -1, so the whole url comes back; a trailing "/" gives
		// "".
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * 取url最后一个"/"之后的部分，以"/"结尾时返回null
	 */
	public static String getUrlContentName(String url) {
		// A null url throws NullPointerException. With no "/", endPoint is -1 and the whole url is
		// returned, except for an empty url, where -1 < -1 fails and null is returned.
		int endPoint = url.lastIndexOf("/");
		if (endPoint < url.length() - 1) {
			return url.substring(endPoint + 1, url.length());
		}
		return null;
	}

	/** 字体分档大小 **/

	public static final int FONT_SIZE_SMALL = 14;
	public static final int FONT_SIZE_MIDDLE = 16;
	public static final int FONT_SIZE_BIG = 20;
	public static final int FONT_SIZE_SUPER_BIG = 22;

	public static int[] ids = new int[] { 100234721, 100000000, 100228599, 101767368, 100235854, -1 };
	/**
	 * 市场菜单数目
	 */
	public static final int MARKETS_MENU_NUM = 4;
	/**
	 * 要闻列表菜单数目
	 */
	public static final int NEWS_MENU_NUM = 17;
	/**
	 * 排行版菜单数目
	 */
	public static final int RANKS_MENU_NUM = 10;
	/**
	 * 插件按钮动作
	 */
	public static final String leftBtnAction = "com.hexun.news.widget.action.leftBtn";
	public static final String topicBtnAction_5x3 = "com.hexun.news.widget.topic.action_5x3";
	public static final String rightBtnAction = "com.hexun.news.widget.action.rightBtn";

	public static final String refreshNewsAction_5x3 = "com.hexun.news.widget.action.refresh_5x3";
	public static final String topicNewsAction_five = "com.hexun.news.widget.news.topic.action_five";
	public static final String topicNewsAction_one = "com.hexun.news.widget.news.topic.action_one";
	public static final String topicNewsAction_two = "com.hexun.news.widget.news.topic.action_two";
	public static final String topicNewsAction_three = "com.hexun.news.widget.news.topic.action_three";
	public static final String topicNewsAction_four = "com.hexun.news.widget.news.topic.action_four";

	public static final String topicBtnAction_4x4 = "com.hexun.news.widget.topic.action_4x4";
	public static final String refreshNewsAction_4x4 = "com.hexun.news.widget.action.refresh_4x4";

	public static final String topicBtnAction_4x3 = "com.hexun.news.widget.topic.action_4x3";
	public static final String refreshNewsAction_4x3 = "com.hexun.news.widget.action.refresh_4x3";

	public static final String topicBtnAction_4x2 = "com.hexun.news.widget.topic.action_4x2";
	public static final String refreshNewsAction_4x2 = "com.hexun.news.widget.action.refresh_4x2";

	public static final String topicBtnAction_4x1 = "com.hexun.news.widget.topic.action_4x1";
	public static final String refreshNewsAction_4x1 = "com.hexun.news.widget.action.refresh_4x1";

	public static final String fiveThreeWidgetName = "widget_5x3";
	public static final String fourFourWidgetName = "widget_4x4";
	public static final String fourThreeWidgetName = "widget_4x3";
	public static final String fourTwoWidgetName = "widget_4x2";
	public static final String fourOneWidgetName = "widget_4x1";

	/**
	 * 命令ACTION
	 */
	public static final String NEWS_TITLE_ACTION = "com.hexun.action.NEWS_TITLE_ACTION";
	// 推送命令ACTION
	public static final String NEWS_TITLE_PUSH_ACTION = "com.hexun.action.NEWS_PUSH_TITLE_ACTION";

	public static final String SPECIAL_NEWS_TITLE_ACTION = "com.hexun.action.SPECIAL_NEWS_TITLE_ACTION";

	public static final String MY_ACTION = "com.hexun.action.MY_ACTION";

	/**
	 * 闪屏时间
	 */
	public static final int SPLASH_DISPLAY_LENGHT = 3000;
	/**
	 * 版本名称
	 */
	public static String VERSIONNAME;
	public static String NewsListRankingType = "0";
	public static int PHONE_WIDTH = 480;
	public static int PHONE_HEIGHT = 800;
	public static int fontSize = FONT_SIZE_MIDDLE;

	/**
	 * Maps the current fontSize back to its Chinese label. Any value outside the four size
	 * constants reads as medium, matching setFontSize's fallback.
	 */
	public static String getFontSizeChinese() {
		String retFontSizeTitle = "";
		switch (fontSize) {
		case FONT_SIZE_SMALL:
			retFontSizeTitle = "小";
			break;
		case FONT_SIZE_MIDDLE:
			retFontSizeTitle = "中";
			break;
		case FONT_SIZE_BIG:
			retFontSizeTitle = "大";
			break;
		case FONT_SIZE_SUPER_BIG:
			retFontSizeTitle = "超大";
			break;
		default:
			retFontSizeTitle = "中";
			break;
		}
		return retFontSizeTitle;
	}

	/**
	 * Positions 0 to 3 pick small, middle, big and super big. Any other position falls back to
	 * FONT_SIZE_MIDDLE, so setFontSize(7) followed by getFontSizeChinese gives "中".
	 */
	public static void setFontSize(int position) {
		switch (position) {
		case 0:
			fontSize = FONT_SIZE_SMALL;
			break;
		case 1:
			fontSize = FONT_SIZE_MIDDLE;
			break;
		case 2:
			fontSize = FONT_SIZE_BIG;
			break;
		case 3:
			fontSize = FONT_SIZE_SUPER_BIG;
			break;
		default:
			fontSize = FONT_SIZE_MIDDLE;
			break;
		}
	}

	public static boolean isOpenPush = true;
	public static boolean isOpenNoPhoto = false;
	public static boolean isOpenHexunWeiBo = true;
	public static boolean isOpenSinaWeiBo = true;
	public static boolean isOpenQQWeiBo = true;
	public static boolean isOpenQQZone = true;
	public static boolean isWIFI = true;
	public static final int QUOTE_UPDATE_INTERVAL = 10 * 1000;

	public static List<String> widgetListIds;
	public static List<String> widgetListTitles;

	public static boolean isOverLayMenuShow = true;

	public static final String[] titles = new String[] { "头条", "新闻", "股票",
			"基金", "港股", "+订阅" };

	/**
	 * Formats the current time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
	 */
	public static String getFormatTime() {
		String date = "";
		Long mili = System.currentTimeMillis();
		if (0 != mili && mili != null) {
			Date curDate = new Date(mili);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = format.format(curDate);
		}
		return date;
	}

	/**
	 * get android sdk version
	 */
	public static int getAndroidSDKVersion() {
		// Parses the string form of the API level; if parsing fails, the stack trace is printed
		// and 0 is returned.
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 初始化系统数据
	 * 
	 * @param context
	 */
	public static void initDeviceInfo(Context context) {

		// Caches the TelephonyManager on Utility.phoneMgr once. The device fields are refilled
		// only while CommonUtils.isNull reports any of them empty, and DEVICE is Build.MODEL with
		// spaces removed. Without a TelephonyManager, DEVICE and DEVICEID become "" and
		// DEVICEVERSION is left as it was, so the block runs again on the next call. A device id
		// still reported empty falls back to Settings.Secure ANDROID_ID.
		if (Utility.phoneMgr == null) {
			Object objTemp = context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if ((objTemp != null) && objTemp instanceof TelephonyManager) {
				Utility.phoneMgr = (TelephonyManager) objTemp;
			}
		}
		if (CommonUtils.isNull(Utility.DEVICE)
				|| CommonUtils.isNull(Utility.DEVICEID)
				|| CommonUtils.isNull(Utility.DEVICEVERSION)) {
			if (Utility.phoneMgr != null) {
				Utility.DEVICEID = Utility.phoneMgr.getDeviceId();
				Utility.DEVICE = Build.MODEL;
				Utility.DEVICE = Utility.DEVICE.replace(" ", "");
				Utility.DEVICEVERSION = Build.VERSION.RELEASE;
			} else {
				Utility.DEVICEID = "";
				Utility.DEVICE = "";
			}
			if (CommonUtils.isNull(Utility.DEVICEID)) {
				Utility.DEVICEID = Settings.Secure.getString(
						context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
	}

	/**
	 * 获取登录cookie
	 * 
	 * @return cookie String
	 */
	public static String getLoginCookie(String userTokenString,
			String SnapCookie, String LoginStateCookie) {
		// Builds "userToken=<token>;SnapCookie=<snap>;LoginStateCookie=<state>" only when
		// CommonUtils.isNull is false for all three values; otherwise the result is "", never a
		// partial cookie. ("t1","s1","l1") gives "userToken=t1;SnapCookie=s1;LoginStateCookie=l1".
		final String userToken = "userToken";
		final String headSnapCookie = "SnapCookie";
		final String headLoginStateCookie = "LoginStateCookie";
		StringBuffer cookie = new StringBuffer();
		if (!CommonUtils.isNull(userTokenString) && !CommonUtils.isNull(SnapCookie) && !CommonUtils.isNull(LoginStateCookie)) {
			cookie.append(userToken).append("=").append(userTokenString).append(";").append(headSnapCookie).append("=").append(SnapCookie)
					.append(";").append(headLoginStateCookie).append("=").append(LoginStateCookie);
		}
		return cookie.toString();
	}

	/**
	 * 是否含有 isEmojiCharacter 判定为假的字符（Emoji 等非文字字符）
	 */
	public static boolean containsEmoji(String source) {
		// Scans one UTF-16 char at a time and stops at the first char that isEmojiCharacter
		// rejects. Surrogate halves, which encode emoji above the Basic Multilingual Plane, are
		// rejected, as are most control chars.
		if (CommonUtils.isNull(source)) {
			return false;
		}

		int len = source.length();

		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);

			if (!isEmojiCharacter(codePoint)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断是否是普通文字字符（非Emoji）
	 * 
	 * @param codePoint
	 *            比较的单个字符
	 * @return
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// Accepts NUL, tab, LF, CR, and chars in the ranges 0x20–0xD7FF and 0xE000–0xFFFD, so a
		// lone surrogate half such as 0xD83D returns false.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	/**
	 * 过滤emoji 或者 其他非文字类型的字符
	 * 
	 * @param source
	 * @return
	 */
	public static String filterEmoji(String source) {

		// containsEmoji is true as soon as one char fails isEmojiCharacter, so plain text comes
		// back unchanged here.
		if (!containsEmoji(source)) {
			return source;// 如果不包含，直接返回
		}
		// 到这里铁定包含
		StringBuilder buf = null;

		int len = source.length();

		// Keeps only the chars that pass isEmojiCharacter. The builder is created at the first
		// kept char, so a source with no kept chars never allocates one. For "a" followed by an
		// emoji's two surrogate halves, only "a" survives.
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);

			if (isEmojiCharacter(codePoint)) {
				if (buf == null) {
					buf = new StringBuilder(source.length());
				}

				buf.append(codePoint);
			}
		}

		if (buf == null) {
			return "";// 没有可保留的字符，全部是Emoji
		} else {
			if (buf.length() == len) {// 这里的意义在于尽可能少的toString，因为会重新生成字符串
				return source;
			} else {
				return buf.toString();
			}
		}
	}

	/**
	 * 返回当前网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetWorkType(Context context) {
		// Returns "wifi" for Wi-Fi, a radio-technology name for a listed mobile subtype, and "未知"
		// when there is no active network. Any other connection type, or a mobile subtype not
		// listed below, gives "".
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
		String netType = "";
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = "wifi";
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
					netType = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					netType = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					netType = "EDGE";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					netType = "UMTS";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					netType = "HSDPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					netType = "HSPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					netType = "HSUPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					netType = "HSPAP";
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					netType = "EHRPD";
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					netType = "IDEN";
					break;
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					netType = "UNKNOWN";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					netType = "EVDO_0";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					netType = "EVDO_A";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					netType = "EVDO_B";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = "LTE";
					break;
				}
			}
		} else {
			netType = "未知";
		}
		return netType;
	}

	/**
	 * 获取当前ip
	 */
	public static String getPhoneIp() {
		// Walks every interface and its addresses in enumeration order and returns the first
		// non-loopback IPv4 address, so with several active interfaces the result depends on that
		// order. Any exception, or no match, gives "".
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// which becomes 17.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		// Uses the same rounding in reverse: 25 px at density 2.0 is 12.5, plus 0.5 gives 13.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Drops fractional seconds and does not wrap hours at 24. For example, 3725000 ms is 3725 s,
	 * which prints 01:02:05; Locale.US keeps the digits ASCII.
	 */
	public static String generateTime(long position) {
		int totalSeconds = (int) (position / 1000);

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes,
				seconds).toString();
	}

	/**
	 * A time of 0 means no time and gives "". Any other value, including a negative one, is
	 * formatted in the device's default time zone.
	 */
	public static String generateTimeFormate(long time) {
		if (time == 0) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new java.util.Date(time));
	}
}
