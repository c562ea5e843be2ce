/*
 * Persists the app's settings and session data in Android SharedPreferences, with one named file
 * per concern and a synchronous commit after every write. Most members are static helpers: each
 * takes a Context, opens its file in private mode, and either reads a value with a fallback
 * default or writes one. Login data works differently. An instance holds the username, password,
 * token and cookies in fields. readSharedPreferences loads them, the setters change them, and
 * writeSharedPreferences or initUserInfo saves them, so an instance must be loaded before its
 * getters show stored values. Several readers also copy what they read into static fields of
 * Utility or Util, and several writers save the current value of such a static field instead of a
 * parameter.
 */
package com.britenor.mobile.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SharedPreferencesManager {

	/**
	 * Log tag used when isRead logs the stored id list.
	 */
	private static String TAG = "SharedPreferencesManager";

	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	/**
	 * In-memory copies of the login record: readSharedPreferences fills them, the setters change
	 * them, and the writeSharedPreferences overloads and initUserInfo save them. Until one of the
	 * readers runs, they hold these empty, false or zero defaults.
	 */
	private String userName = "";
	private String password = "";
	private boolean autoLogin = false;
	private long userID = 0l;
	private String userToken = "";
	private String snapCookie = "";
	private String stateCookie = "";
	/**
	 * Only the single-argument reader fills this, from the user_info file, and no writer in this
	 * class stores it.
	 */
	private String loginStateCookie = "";

	/**
	 * Each static reader must use the same file name and key as its matching writer, or it
	 * silently returns its default.
	 */
	private static String preferencesFileVersionCode = "hexun_news_version";
	private static String preferenceDayNightFile = "day_night_file";
	private static String preferencesFileNameSC = "hexun_sc";

	/** 更新完毕成功之后的标记 */
	private static String preferencesFileUpdateSC = "hexun_update_sc";
	/**
	 * Opened by the static readSharedPreferences(Context) and writeSharedPreferences(Context)
	 * pair, which keep a version code under key sc.
	 */
	private static String preferencesFileUpdateSCV2 = "hexun_update_sc_v2";

	/** 用户信息 */
	private static String preferencesUserId = "userId";
	/**
	 * Holds the date strings written by writeSharedPreferencesUserDate and
	 * writeSharedPreferencesUserDate2, while isTrace and isSecondTrace read
	 * preferencesFileTraceDate instead.
	 */
	private static String preferencesUserDate = "userDate";

	/** 第一次进入的标记 */
	private static String preferencesFirstUse = "firstUse";
	/** 数据第一次使用标记 */
	private static String initPreferencesFile = "hexun_initPreferencesFile0";
	/** 用户的标记 */
	private static String preferencesFileName = "hexun_sc2";
	/**
	 * Holds the id saved by writeUserId under key id.
	 */
	private static String preferencesFileUserId = "info_id";
	/**
	 * Holds the date and date1 strings compared by isTrace and isSecondTrace.
	 */
	private static String preferencesFileTraceDate = "info_date";
	/**
	 * Holds the comma-separated list of read item ids under key ids.
	 */
	private static String preferencesFileReadIds = "read_id";
	/** 新闻上次离线的时间判断 */
	private static String preferencesFileOfflineTime = "offline_mill";
	/**
	 * readOfflineTime sets this to false when it finds no stored offline time, and nothing in this
	 * class sets it back to true.
	 */
	public static boolean isHaveMill = true;

	/**
	 * Security string that the single-argument read and write methods load from and save to its
	 * own file.
	 */
	private String mySecurity = "";
	
	// 自适应app Start Ads
	private static final String Constant_Preferences_App_Start_Ads_Key = "Constant_Preferences_App_Start_Ads_Key";
	/**
	 * The image URL, the show time and the link URL are kept as separate keys of one start-ad
	 * file, so writing one leaves the others intact.
	 */
	private static final String Constant_Preferences_App_Start_Ads_Show_Time_Key = 
		"Constant_Preferences_App_Start_Ads_Show_Time_Key";
	private static final String Constant_Preferences_App_Start_Ads_Link_Key = "Constant_Preferences_App_Start_Ads_Link_Key";
	private static final String Constant_Preferences_App_Start_Ads = "Constant_Preferences_App_Start_Ads";

	/**
	 * Reads the user_info file. The name is trimmed first, so " user_info " also matches, and a
	 * null name throws NullPointerException. Token and cookies go into Utility statics before
	 * being mirrored into the fields. A name matching neither branch does nothing.
	 */
	public void readSharedPreferences(String preferencesFileName) {
		if ("user_info".equals(preferencesFileName.trim())) {
			SharedPreferences user = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			userName = user.getString("USERNAME", "");
			// The password is stored encrypted, and decrypt yields an empty string for a missing
			// or undecodable value.
			password = decrypt(user.getString("PASSWORD", ""));
			autoLogin = user.getBoolean("AUTOLOGIN", false);
			Utility.USER_TOKEN = user.getString("USERTOKEN", "");
			Utility.SNAPCOOKIE = user.getString("SNAPCOOKIE", "");
			Utility.LOGINSTATECOOKIE = user.getString("LOGINSTATECOOKIE", "");
			// Whatever CommonUtils.isNull reports as null is replaced by an empty string, so later
			// readers of Utility.SNAPCOOKIE and Utility.LOGINSTATECOOKIE see "" instead.
			if (CommonUtils.isNull(Utility.SNAPCOOKIE)) {
				Utility.SNAPCOOKIE = "";
			}
			if (CommonUtils.isNull(Utility.LOGINSTATECOOKIE)) {
				Utility.LOGINSTATECOOKIE = "";
			}
			// The fields take the normalized values, so the instance and Utility hold the same
			// strings.
			userToken = Utility.USER_TOKEN;
			snapCookie = Utility.SNAPCOOKIE;
			loginStateCookie = Utility.LOGINSTATECOOKIE;
		} else if ("mysecurity_info".equals(preferencesFileName.trim())) {
			SharedPreferences mysecurity = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("mysecurity_info",
							Context.MODE_PRIVATE);
			this.mySecurity = mysecurity.getString("MYSECURITY", "");
		}

	}

	/**
	 * Reads user_infohunt, the file that both writeSharedPreferences overloads write, so this is
	 * the reader that round-trips with them. Unlike the other reader, autoLogin defaults to true
	 * here, USERID and STATECOOKIE are loaded, and Utility statics are left untouched.
	 */
	public void readSharedPreferences(Context mContext, String preferencesFileName) {
		if ("user_infohunt".equals(preferencesFileName.trim())) {
			SharedPreferences user = mContext.getSharedPreferences(
					"user_infohunt", Context.MODE_PRIVATE);
			userName = user.getString("USERNAME", "");
			password = decrypt(user.getString("PASSWORD", ""));
			userID = user.getLong("USERID", 0l);
			autoLogin = user.getBoolean("AUTOLOGIN", true);
			userToken = user.getString("USERTOKEN", "");
			snapCookie = user.getString("SNAPCOOKIE", "");
			stateCookie = user.getString("STATECOOKIE", "");
		}
	}

	/** 获取更新标记 */
	public static int readSharedPreferences(Context mContext) {
		// Returns the code saved by the static writeSharedPreferences, or -1 if it was never
		// written, so any stored non-negative version compares as different.
		SharedPreferences user = mContext.getSharedPreferences(
				preferencesFileUpdateSCV2, Context.MODE_PRIVATE);
		int version = user.getInt("sc", -1);
		return version;
	}

	/** 写更新标记 */
	public static void writeSharedPreferences(Context mContext) {
		SharedPreferences user = mContext.getSharedPreferences(
				preferencesFileUpdateSCV2, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		// Saves the current Utility.VERSIONCODE rather than an argument, so that field must be set
		// before this call.
		editor.putInt("sc", Utility.VERSIONCODE);
		editor.commit();
	}

	/** 获取已存的版本号或者-1 */
	public static int readVersionCodeFromSharedPreferences(Context mContext) {
		SharedPreferences versioncode = mContext.getSharedPreferences(
				preferencesFileVersionCode, Context.MODE_PRIVATE);
		// Yields -1 when no version has been saved, for example on a fresh install, so a
		// comparison with the current code shows a change.
		int version = versioncode.getInt("version", -1);
		return version;
	}

	/** 保存当前版本的版本号 */
	public static void writeVersionCodeFromSharedPreferences(Context mContext) {
		SharedPreferences versioncode = mContext.getSharedPreferences(
				preferencesFileVersionCode, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = versioncode.edit();
		editor.putInt("version", Utility.VERSIONCODE);
		editor.commit();
	}

	/** 获取数据初始化标记 */
	public static int readInitPreferencesFile(Context mContext) {
		SharedPreferences user = mContext.getSharedPreferences(
				initPreferencesFile, Context.MODE_PRIVATE);
		// Yields 0 until writeInitPreferencesFile has run.
		int version = user.getInt("init", 0);
		return version;
	}

	/** 写数据初始化标记 */
	public static void writeInitPreferencesFile(Context mContext) {
		SharedPreferences user = mContext.getSharedPreferences(
				initPreferencesFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		// The flag is the version code rather than 1, so callers can tell which version last ran
		// the initialization.
		editor.putInt("init", Utility.VERSIONCODE);
		editor.commit();
	}

	/** 获取第一次使用标记 */
	public static int readPreferencesFirstUse(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				preferencesFirstUse, Context.MODE_PRIVATE);
		// Yields 0 until writePreferencesFirstUse stores 1. The key string must match the writer's
		// exactly, spelling included.
		int flag = sp.getInt("fisrtUse_Two", 0);
		return flag;
	}

	/** 保存第一次使用标记 */
	public static void writePreferencesFirstUse(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				preferencesFirstUse, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("fisrtUse_Two", 1);
		editor.commit();
	}

	/**
	 * Saves the login fields through the application context from ResourceManagerUtils, using the
	 * same keys as the Context overload below. The mysecurity_info branch saves mySecurity
	 * instead. Any other name does nothing.
	 */
	public void writeSharedPreferences(String preferencesFileName) {
		if ("user_infohunt".equals(preferencesFileName.trim())) {
			SharedPreferences user = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("user_infohunt",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user.edit();
			editor.putString("USERNAME", userName);
			// If encryption fails, an empty string is stored, which the readers turn back into an
			// empty password.
			editor.putString("PASSWORD", encrypt(password));
			editor.putBoolean("AUTOLOGIN", autoLogin);
			editor.putLong("USERID", userID);
			editor.putString("USERTOKEN", userToken);
			editor.putString("SNAPCOOKIE", snapCookie);
			editor.putString("STATECOOKIE", stateCookie);
			editor.commit();

		} else if ("mysecurity_info".equals(preferencesFileName.trim())) {
			SharedPreferences mysecurity = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("mysecurity_info",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mysecurity.edit();
			editor.putString("MYSECURITY", this.mySecurity);
			editor.commit();
		}
	}

	/** 存储自适应启动广告的URL */
	public static void writePreferencesAppStartAdsImageUrl(Context mContext, String imageUrl) {
		// Overwrites any earlier URL. The show time and link keys in the same file are not
		// touched.
		SharedPreferences sp = mContext.getSharedPreferences(
				Constant_Preferences_App_Start_Ads, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Constant_Preferences_App_Start_Ads_Key, imageUrl);
		editor.commit();
	}

	/** 获取 自适应启动广告的URL */
	public static String readPreferencesAppStartAdsImageUrl(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				Constant_Preferences_App_Start_Ads, Context.MODE_PRIVATE);
		String url = sp.getString(Constant_Preferences_App_Start_Ads_Key, "");
		return url;
	}

	/** 存储自适应启动广告的Show Time */
	public static void writePreferencesAppStartAdsShowTime(Context mContext, int showTime) {
		SharedPreferences sp = mContext.getSharedPreferences(
				Constant_Preferences_App_Start_Ads, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(Constant_Preferences_App_Start_Ads_Show_Time_Key, showTime);
		editor.commit();
	}

	/** 获取 自适应启动广告的Show Time */
	public static int readPreferencesAppStartAdsShowTime(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				Constant_Preferences_App_Start_Ads, Context.MODE_PRIVATE);
		// Falls back to the default in SystemDefaultInfoContantsUtils when no show time has been
		// saved.
		int showTime = sp.getInt(Constant_Preferences_App_Start_Ads_Show_Time_Key, 
				SystemDefaultInfoContantsUtils.Default_App_Start_Ads_Show_Time);
		return showTime;
	}

	/** 存储自适应启动广告的 Link Url */
	public static void writePreferencesAppStartAdsLinkUrl(Context mContext, String imageUrl) {
		// Stores the given string under the link key, separate from the image URL key, whatever
		// the parameter is called.
		SharedPreferences sp = mContext.getSharedPreferences(
				Constant_Preferences_App_Start_Ads, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Constant_Preferences_App_Start_Ads_Link_Key, imageUrl);
		editor.commit();
	}

	/** 获取自适应启动广告的 Link Url */
	public static String readPreferencesAppStartAdsLinkUrl(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				Constant_Preferences_App_Start_Ads, Context.MODE_PRIVATE);
		String url = sp.getString(Constant_Preferences_App_Start_Ads_Link_Key, "");
		return url;
	}

	/** 获取第一次使用跟踪推送的标记 */
	public static int readPreferencesFirstUseForTrackPush(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				preferencesFirstUse, Context.MODE_PRIVATE);
		// Shares the firstUse file with readPreferencesFirstUse but uses its own key, so the two
		// flags are set independently.
		int flag = sp.getInt("fisrtUseForTrackPush", 0);
		return flag;
	}

	/** 保存第一次使用跟踪推送的标记 */
	public static void writePreferencesFirstUseForTrackPush(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				preferencesFirstUse, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("fisrtUseForTrackPush", 1);
		editor.commit();
	}

	/** 存储日期 */
	public static void writeSharedPreferencesUserDate(Context mContext) {
		// Stores today's string from getCurrentDate under date in the userDate file.
		SharedPreferences user = mContext.getSharedPreferences(
				preferencesUserDate, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("date", getCurrentDate());
		editor.commit();
	}

	/** 存储日期 */
	public static void writeSharedPreferencesUserDate2(Context mContext) {
		// Same as writeSharedPreferencesUserDate, but under key date1, so the two dates are kept
		// apart.
		SharedPreferences user = mContext.getSharedPreferences(
				preferencesUserDate, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("date1", getCurrentDate());
		editor.commit();
	}

	private String encrypt(String password) {
		// Any exception from SimpleCrypto is swallowed and an empty string returned, so callers
		// never see an encryption failure.
		String encryptingCode = "";
		try {
			encryptingCode = SimpleCrypto.encrypt("a", password);
		} catch (Exception e) {
		}
		return encryptingCode;
	}

	private String decrypt(String password) {
		String decryptingCode = "";
		// An empty input skips SimpleCrypto entirely, so a never-saved password reads back as "".
		// A decrypt failure also yields "".
		if (!"".equals(password)) {
			try {
				decryptingCode = SimpleCrypto.decrypt("a", password);
			} catch (Exception e) {
			}
		}
		return decryptingCode;
	}

	/**
	 * Percent-encodes only # and +, leaving every other character as is. For example, "a#b+c"
	 * becomes "a%23b%2Bc". A null argument throws NullPointerException.
	 */
	public static String passwordFormat(String password) {
		String formatPassword = password;
		if (formatPassword.contains("#")) {
			formatPassword = formatPassword.replaceAll("#", "%23");
		}
		if (formatPassword.contains("+")) {
			// + is a regex quantifier, so it is wrapped in a character class. # has no regex
			// meaning and is used as is.
			formatPassword = formatPassword.replaceAll("[+]", "%2B");
		}
		return formatPassword;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getSnapCookie() {
		return snapCookie;
	}

	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}

	public String getLoginStateCookie() {
		return loginStateCookie;
	}

	public void setLoginStateCookie(String loginStateCookie) {
		this.loginStateCookie = loginStateCookie;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	/** 获得日期 */
	private static String getCurrentDate() {
		// Builds a date key from the year, the zero-based Calendar month and the day of month,
		// joined with no separator or padding. The result is only ever compared for equality with
		// strings from this same method, so the format must stay identical between writes and
		// reads.
		StringBuffer date = new StringBuffer();
		Calendar c = Calendar.getInstance();

		String year = Integer.toString(c.get(Calendar.YEAR));
		String month = Integer.toString(c.get(Calendar.MONTH));
		String day = Integer.toString(c.get(Calendar.DATE));

		date.append(year).append(month).append(day);
		return date.toString().trim();
	}

	/** 获得ID */
	public static String readPreferencesUserId(Context context) {
		// Thin public wrapper over readUserId.
		return readUserId(context);
	}

	/** 保存ID */
	public static void writePreferencesUserId(Context context) {
		// Saves the value of Utility.USERKEY, not an argument.
		writeUserId(context, Utility.USERKEY);
	}

	/** 获得ID */
	private static String readUserId(Context mContext) {
		SharedPreferences user = mContext.getSharedPreferences(
				preferencesFileUserId, Context.MODE_PRIVATE);
		// Yields an empty string when no id has been saved.
		String id = user.getString("id", "");
		return id;
	}

	/** 保存ID */
	private static void writeUserId(Context mContext,
			String id) {
		SharedPreferences user = mContext.getSharedPreferences(
				preferencesFileUserId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("id", id);
		editor.commit();
	}

	/** 获得Date */
	public static boolean isTrace(Context mContext) {
		// True only when the date saved by writeTraceDate equals today's string, meaning it
		// already ran today. It is false when nothing was saved, because "" never equals a built
		// date.
		SharedPreferences user = mContext.getSharedPreferences(
				preferencesFileTraceDate, Context.MODE_PRIVATE);
		String tempId = user.getString("date", "");
		return tempId.equals(getCurrentDate());

	}

	/** 保存Date */
	public static void writeTraceDate(Context mContext) {
		SharedPreferences user = mContext.getSharedPreferences(
				preferencesFileTraceDate, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("date", getCurrentDate());
		editor.commit();
	}

	/** 获得Date*/
	public static boolean isSecondTrace(Context mContext) {
		SharedPreferences user = mContext.getSharedPreferences(
				preferencesFileTraceDate, Context.MODE_PRIVATE);
		// Same check as isTrace, but on key date1, which writeSecondTraceDate writes.
		String tempId = user.getString("date1", "");
		return tempId.equals(getCurrentDate());

	}

	/** 保存Date */
	public static void writeSecondTraceDate(Context mContext) {
		SharedPreferences user = mContext.getSharedPreferences(
				preferencesFileTraceDate, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("date1", getCurrentDate());
		editor.commit();
	}

	/** 保存ids 只保存最近的两百条咨询数据*/
	public static void writeSharedPreferencesWithReaded(Context mContext, String infoId) {
		// A null or empty id is ignored. Wrapping both the list and the id in commas matches whole
		// ids only: "12" is found in ",12,5," but not in ",112,5,". An id already in the list
		// leaves the file unchanged.
		if (infoId != null && infoId.length() > 0) {
			SharedPreferences read = mContext.getSharedPreferences(
					preferencesFileReadIds, Context.MODE_PRIVATE);
			String oldId = read.getString("ids", "");
			if (!("," + oldId + ",").contains("," + infoId + ",")) {
				String ids = infoId + ",";
				// Reads the same value as oldId, since nothing writes between the two reads.
				String nowIDS = read.getString("ids", "");
				// The new id is put in front, and the old list is trimmed by subString with a
				// limit of 200. For example, stored "3,2,1" plus "4" gives "4,3,2,1". The first id
				// ever saved is stored as "4," with a trailing comma, which the comma wrapping
				// still matches.
				ids = ids + subString(nowIDS, 200);
				SharedPreferences.Editor editor = read.edit();
				editor.putString("ids", ids);
				editor.commit();

			}
		}
	}

	/** 重置 ids */
	public static void resetReadIds(Context mContext) {
		// Overwrites the list with an empty string, after which isRead returns false for every id.
		SharedPreferences read = mContext.getSharedPreferences(
				preferencesFileReadIds, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = read.edit();
		editor.putString("ids", "");
		editor.commit();
	}

	/** 判断是否读过咨询*/
	public static boolean isRead(Context mContext, String id) {
		boolean flag = false;
		if (id != null && id.length() > 0) {
			SharedPreferences read = mContext.getSharedPreferences(
					preferencesFileReadIds, Context.MODE_PRIVATE);
			// This local holds the stored id string, not a Context.
			String context = read.getString("ids", "");
			LogUtils.w(TAG, " readed context is: " + context);
			// Uses the same comma wrapping as the writer, so only whole ids match and a trailing
			// comma in the stored list does no harm.
			if (("," + context + ",").contains("," + id + ",")) {
				flag = true;
			}
		}
		return flag;
	}

	/** 截取字符串 */
	public static String subString(String readId, int checkIndex) {
		// Returns "" for a value CommonUtils.isNull treats as null. Otherwise it cuts the string
		// before the position that Util.getCharacterPosition reports for the comma and checkIndex,
		// and keeps the whole string when that call returns -1.
		String str = "";
		if (CommonUtils.isNull(readId)) {
			str = "";
		} else {
			int position = Util.getCharacterPosition(readId, ",", checkIndex);
			if (position == -1) {
				str = readId;
			} else {
				str = readId.substring(0, position);
			}
		}
		return str;
	}

	/** 保存上次离线过新闻的时间 */
	public static void writeOfflineTime(Context mContext) {
		SharedPreferences read = mContext.getSharedPreferences(
				preferencesFileOfflineTime, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = read.edit();
		// Stored as epoch milliseconds.
		long time = System.currentTimeMillis();
		editor.putLong("mill", time);
		editor.commit();
	}

	/** 读取上次离线的时间 */
	public static long readOfflineTime(Context mContext) {
		SharedPreferences read = mContext.getSharedPreferences(
				preferencesFileOfflineTime, Context.MODE_PRIVATE);
		// The current time serves as the default, so equality shows that nothing was stored. In
		// that case the returned time is now and the elapsed time is zero. A stored value equal to
		// the current millisecond would be treated the same way.
		long milltemp = System.currentTimeMillis();
		long mill = read.getLong("mill", milltemp);
		if(mill == milltemp){
			isHaveMill = false;
		}
		return mill;
	}

	/** 退出重置UserInfo初始化数据 */
	public void initUserInfo(Context mcontext) {
		// Clears the in-memory login on sign-out and sets autoLogin to true, the same default the
		// Context reader uses. loginStateCookie and mySecurity are not reset here.
		userToken = "";
		snapCookie = "";
		stateCookie = "";
		userName = "";
		password = "";
		autoLogin = true;
		userID = 0l;
		userToken = "";

		// Saves the cleared fields, so the next load of user_infohunt sees an empty login.
		writeSharedPreferences(mcontext, "user_infohunt");
	}

	/**
	 * Context-based overload with the same keys as the String overload, but it handles only
	 * user_infohunt and ignores other names.
	 */
	public void writeSharedPreferences(Context mContext, String preferencesFileName) {
		if ("user_infohunt".equals(preferencesFileName.trim())) {
			SharedPreferences user = mContext.getSharedPreferences(
					"user_infohunt", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user.edit();
			editor.putString("USERNAME", userName);
			editor.putString("PASSWORD", encrypt(password));
			editor.putBoolean("AUTOLOGIN", autoLogin);
			editor.putLong("USERID", userID);
			editor.putString("USERTOKEN", userToken);
			editor.putString("SNAPCOOKIE", snapCookie);
			editor.putString("STATECOOKIE", stateCookie);
			editor.commit();
		}
	}

	public static void writeTitlePreference(Context mContext, List<String> titles,
			List<String> ids) {
		// Each list is joined with commas, and a null or empty list passes null to putString. For
		// the lists to read back correctly, their items must not contain commas.
		SharedPreferences newsTitle = mContext.getSharedPreferences(NEWS_TITLE_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = newsTitle.edit();
		editor.putString("titles", changeListToString(titles));
		editor.putString("ids", changeListToString(ids));
		editor.commit();
	}

	/** 把字符串转换成ArrayList */
	private static ArrayList<String> changeStringToList(String data) {
		// Returns null, not an empty list, for null or empty input. String.split drops trailing
		// empty pieces, so "a,b," gives two items.
		ArrayList<String> list = null;
		if (data == null || data.length() == 0) {
			return list;
		}
		String[] datas = data.split(",");
		if (datas == null || datas.length == 0) {
			return list;
		}
		list = new ArrayList<String>(datas.length);
		for (String temp : datas) {
			list.add(temp);
		}
		return list;
	}

	private static String changeListToString(List<String> data) {
		if (data == null || data.size() == 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (String str : data) {
			sb.append(str).append(",");
		}
		// Removes the comma after the last item. The list is known to be non-empty here, so the
		// buffer has at least one character.
		return sb.deleteCharAt(sb.length() - 1).toString();
	}

	/** 存储字体信息 */
	public static void writeFontSize(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				FONT_SIZE, Context.MODE_PRIVATE);
		// The size is stored as text from Util.fontSize, and readFontSize parses it back.
		preferences.edit().putString(FONT_SIZE, String.valueOf(Util.fontSize))
				.commit();
	}

	/** 获取字体信息 */
	public static int readFontSize(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				FONT_SIZE, Context.MODE_PRIVATE);
		// The default is the current Util.fontSize, so with no saved value the field is left as it
		// is. parseInt throws NumberFormatException if the stored text is not a number.
		String size = preferences.getString(FONT_SIZE,
				String.valueOf(Util.fontSize));
		Util.fontSize = Integer.parseInt(size);
		return Util.fontSize;
	}

	/** 存储推送信息 */
	public static void writeNewsPushFlag(Context mContext) {
		SharedPreferences pushSf = mContext.getSharedPreferences(PUSH_ON, Context.MODE_PRIVATE);
		// Saves the current Util.isOpenPush rather than an argument.
		pushSf.edit().putBoolean("push_on", Util.isOpenPush).commit();
	}

	/** 获取推送信息 */
	public static boolean readNewsPushFlag(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(PUSH_ON, Context.MODE_PRIVATE);
		// Defaults to true when never saved, and the result is also written into Util.isOpenPush.
		Util.isOpenPush = sp.getBoolean("push_on", true);
		return Util.isOpenPush;
	}

	/**
	 * 获取WIFI状态下离线是否超过4小时
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean readWiFiOfflineTimeLimit(Context mContext) {
		SharedPreferences infos = mContext.getSharedPreferences(
				WIFIOFFLINE_TIME, Context.MODE_PRIVATE);
		// A stored 0 means offline mode was turned off or never set, so the check returns false.
		long lasttime = infos.getLong("wifiofflinetime", 0);
		if (lasttime == 0) {
			return false;
		} else {
			long currenttime = System.currentTimeMillis();
			// 14400000 ms is 4 × 60 × 60 × 1000, four hours. A gap of exactly four hours already
			// counts as over the limit.
			if (currenttime - lasttime >= (14400000)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/** 写WIFI状态下离线的时间 */
	public static void writeWiFiOfflineTimeLimit(Context mContext, boolean flag) {
		SharedPreferences pushSf = mContext.getSharedPreferences(WIFIOFFLINE_TIME,
				Context.MODE_PRIVATE);
		// true records the current time as the start, and false stores 0, which the reader treats
		// as off.
		if (flag) {
			pushSf.edit().putLong("wifiofflinetime", System.currentTimeMillis())
					.commit();
		} else {
			pushSf.edit().putLong("wifiofflinetime", 0).commit();// 设置为0,表示取消WIFI离线
		}

	}

	/** 获取是否无图 */
	public static boolean readNoPhotoFlag(Context mContext) {
		SharedPreferences pushSf = mContext.getSharedPreferences(NoPhoto, Context.MODE_PRIVATE);
		// Defaults to false, and the result is also written into Util.isOpenNoPhoto.
		Util.isOpenNoPhoto = pushSf.getBoolean("nophoto", false);
		return Util.isOpenNoPhoto;
	}

	/** 写入无图模式下修改结果 */
	public static void writeNoPhotoFlag(Context mContext) {
		SharedPreferences nophotoSf = mContext.getSharedPreferences(NoPhoto,
				Context.MODE_PRIVATE);
		nophotoSf.edit().putBoolean("nophoto", Util.isOpenNoPhoto).commit();
	}

	/** 写入push IDS */
	public static void writeNewsPushIDS(Context mContext, String value) {
		SharedPreferences push = mContext.getSharedPreferences(preferencesFileNewsPush,
				Context.MODE_PRIVATE);
		// Replaces the whole stored ids string with the given value.
		push.edit().putString("ids", value).commit();
	}

	/** 读取push IDS */
	public static String readNewsPushIDS(Context mContext) {
		SharedPreferences push = mContext.getSharedPreferences(preferencesFileNewsPush,
				Context.MODE_PRIVATE);
		return push.getString("ids", "");
	}

	/** 写反馈邮箱 */
	public static void writeFeedbackEmail(Context mContext, String value) {
		SharedPreferences manager = mContext.getSharedPreferences(
				preferencesFeedbackEmail, Context.MODE_PRIVATE);
		manager.edit().putString("email", value).commit();
	}

	/** 读反馈邮箱 */
	public static String readFeedbackEmail(Context mContext) {
		SharedPreferences manager = mContext.getSharedPreferences(
				preferencesFeedbackEmail, Context.MODE_PRIVATE);
		return manager.getString("email", "");
	}

	/** 读音量 */
	public static int readVideoVolume(Context mContext) {
		SharedPreferences manager = mContext.getSharedPreferences(video_volume,
				Context.MODE_PRIVATE);
		// The same constant serves as both file name and key. Returns -1 when no volume has been
		// saved.
		return manager.getInt(video_volume, -1);

	}

	/** 存音量 */
	public static void writeVideoVolume(Context mContext, int volume) {
		SharedPreferences manager = mContext.getSharedPreferences(video_volume,
				Context.MODE_PRIVATE);
		manager.edit().putInt(video_volume, volume).commit();
	}

	/** 读取mode存储信息 */
	public static void readDayNightMode(Context mContext) {
		SharedPreferences write = mContext.getSharedPreferences(preferenceDayNightFile,
				Context.MODE_PRIVATE);
		// The mode is stored as text with a default of "1", and Integer.valueOf throws
		// NumberFormatException on non-numeric text. The result goes into Utility.DAYNIGHT_MODE
		// instead of being returned.
		String result = write.getString("daynightmode", "1");
		Utility.DAYNIGHT_MODE = Integer.valueOf(result);
	}

	/** 保存mode标记 */
	public static void writeDayNightMode(Context mContext, int modeFlag) {
		SharedPreferences write = mContext.getSharedPreferences(preferenceDayNightFile,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = write.edit();
		editor.putString("daynightmode", String.valueOf(modeFlag));
		editor.commit();
	}

	/** 读取小控件标记 */
	public static Boolean readWidgetTag(Context mContext, String preferencesFileName) {
		// The caller's string is the key inside the single widgetTag file, not a file name.
		SharedPreferences sp = mContext.getSharedPreferences(WIDGETTAG, Context.MODE_PRIVATE);
		Boolean flag = sp.getBoolean(preferencesFileName, false);
		return flag;
	}

	/** 设置值 */
	public static void writeWidgetTag(Context mContext, boolean widgetTag,
			String preferencesFileName) {
		SharedPreferences sp = mContext.getSharedPreferences(WIDGETTAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(preferencesFileName, widgetTag);
		editor.commit();
	}

	/** 是否有用的标记 */
	public static void writeHaveWidgetTag(Context mContext, boolean widgetTag,
			String preferencesFileName) {
		// Uses a separate havewidgetTag file, so these flags never collide with writeWidgetTag's,
		// even under equal keys.
		SharedPreferences sp = mContext.getSharedPreferences(HAVEWIDGETTAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(preferencesFileName, widgetTag);
		editor.commit();
	}

	/** 是否有用的标记 */
	public static Boolean readHaveWidgetTag(Context mContext, String preferencesFileName) {
		SharedPreferences sp = mContext.getSharedPreferences(HAVEWIDGETTAG, Context.MODE_PRIVATE);
		Boolean flag = sp.getBoolean(preferencesFileName, false);
		return flag;
	}

	/** 保存当前弹出的标记 */
	public static void writeWidgetPopInfo(Context mContext, int tag, String widgetType) {
		// widgetType must be exactly one of 4x1, 4x2, 4x3 or 4x4 to select a file. With any other
		// value, editor stays null and the commit below throws NullPointerException.
		SharedPreferences infos = null;
		SharedPreferences.Editor editor = null;
		if ("4x1".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x1, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("pop_tag", tag);
		} else if ("4x2".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x2, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("pop_tag", tag);
		} else if ("4x3".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x3, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("pop_tag", tag);
		} else if ("4x4".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x4, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("pop_tag", tag);
		}
		editor.commit();
	}

	/** 保存当前所指向的位置 */
	public static void writeWidgetTagIndexInfo(Context mContext, int index, String widgetType) {
		// Same file selection and null rule as writeWidgetPopInfo, but for the key index_tag.
		SharedPreferences infos = null;
		SharedPreferences.Editor editor = null;
		if ("4x1".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x1, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("index_tag", index);
		} else if ("4x2".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x2, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("index_tag", index);
		} else if ("4x3".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x3, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("index_tag", index);
		} else if ("4x4".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x4, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("index_tag", index);
		}
		editor.commit();
	}

	/** 重置 */
	public static void resetWidgetInfo(Context mContext, String widgetType) {
		// Resets pop_tag to -1 and index_tag to 0 in the file chosen by widgetType, under the same
		// null rule.
		SharedPreferences infos = null;
		SharedPreferences.Editor editor = null;
		if ("4x1".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x1, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("pop_tag", -1);
			editor.putInt("index_tag", 0);
		} else if ("4x2".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x2, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("pop_tag", -1);
			editor.putInt("index_tag", 0);
		} else if ("4x3".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x3, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("pop_tag", -1);
			editor.putInt("index_tag", 0);
		} else if ("4x4".equals(widgetType)) {
			infos = mContext.getSharedPreferences(widget_info_4x4, Context.MODE_PRIVATE);
			editor = infos.edit();
			editor.putInt("pop_tag", -1);
			editor.putInt("index_tag", 0);
		}
		editor.commit();
	}

	/**小控件信息的标记*/
	private static final String widget_info_4x1 = "hexun_news_widget_info_4x1";
	/**
	 * One file per widget size, chosen by the widgetType string in the three widget methods above.
	 */
	private static final String widget_info_4x2 = "hexun_news_widget_info_4x2";
	private static final String widget_info_4x3 = "hexun_news_widget_info_4x3";
	private static final String widget_info_4x4 = "hexun_news_widget_info_4x4";

	/**新闻推送的标记*/
	private static final String preferencesFileNewsPush = "hexun_newspush";

	/**新闻离线超过4小时*/
	private static final String WIFIOFFLINE_TIME = "wifi_offline_Time";
	private static final String PUSH_ON = "news_push";
	private static final String NoPhoto = "news_nophoto";

	private static final String preferencesFeedbackEmail = "feedback_email";
	private static final String video_volume = "videoVolume";
	private static final String NEWS_TITLE_FILE = "newsTitles";

	/**小控件的标记*/
	private static final String WIDGETTAG = "widgetTag";

	private static final String HAVEWIDGETTAG = "havewidgetTag";
	private static final String FONT_SIZE = "font_size";

	/**wifi,拉取完整页面*/
	private final static String WIFIOFFLINE = "wifi_offline";

	/**软件更新标记*/
	private final static String preferencesSoftUpdate = "hexun_softupdate";

	private final static String preferencesSoftUpdateKey = "softupdate";
	/**
	 * Kept in the same soft-update file as preferencesSoftUpdateKey, as a separate integer entry.
	 */
	private final static String preferencesSoftUpdateVersionKey = "newVersion"; // Marked the new software version

	public String getStateCookie() {
		return stateCookie;
	}

	public void setStateCookie(String stateCookie) {
		this.stateCookie = stateCookie;
	}

	/** 保存Update 标记*/
	public static void saveSoftUpdateData(Context mContext, String version) {
		SharedPreferences sp = mContext.getSharedPreferences(preferencesSoftUpdate,
				Context.MODE_PRIVATE);
		// Overwrites any earlier saved version string.
		sp.edit().putString(preferencesSoftUpdateKey, version).commit();
	}

	/** 获取Update 标记*/
	public static String getSoftUpdateData(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(preferencesSoftUpdate,
				Context.MODE_PRIVATE);
		// result is null only if sp is null. A missing key returns the four-character text "null",
		// so callers must compare against that string, not against null.
		String result = null;
		if (sp != null) {
			result = sp.getString(preferencesSoftUpdateKey, "null");
		}
		return result;
	}

	/** 保存新版本号 */
	public static void saveSoftNewVersionData(Context mContext, int value) {
		SharedPreferences sp = mContext.getSharedPreferences(preferencesSoftUpdate,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(preferencesSoftUpdateVersionKey, value);
		editor.commit();
	}

	/** 获取新版本号 */
	public static int getNewVersionData(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(preferencesSoftUpdate,
				Context.MODE_PRIVATE);
		// Returns -1 when no new version number has been saved.
		int result = sp.getInt(preferencesSoftUpdateVersionKey, -1);
		return result;
	}

}
