/*
 * Gathers device and app facts into static fields and answers network-state queries.
 * initSystemInfo takes an Activity. It fills the screen size, the two debug flags from manifest
 * meta-data and the package name, then reads version and device info, and until it has run those
 * fields and getters keep their defaults of 0 or null. The network methods query
 * ConnectivityManager or WifiManager afresh on each call and store nothing. getAPNType maps a
 * mobile APN name to a SystemCommonConstants code, and getAPNTypeStr maps such a code, or
 * TYPE_WIFI, to a display label.
 */
package com.android.mobile.lib.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

/** 平台 CommonInfo **/
public class SystemCommonInfoUtils {


	public static String TAG = SystemCommonInfoUtils.class.getSimpleName();

	/**
	 * 调试(Debug)
	 */
	public static boolean isDebug = false;
	/**
	 * 调试在线数据(Real Data)
	 */
	public static boolean isDebug_OnlineInterface = false;
	/**
	 * 分辨率 宽度()
	 */
	public static int System_Width = 0;
	/**
	 * 分辨率 高度()
	 */
	public static int System_Height = 0;
	/**
	 * 分辨率 ()
	 */
	public static String System_Screen_Size;
	/**
	 * 分辨率 宽度
	 */
	public static int Screen_Width = 0;
	/**
	 * 分辨率 高度(减去拖动)
	 */
	public static int Screen_Height = 0;
	/**
	 * 应用程序在Manifest.xml上的文件的包名称(Application Package Name)
	 */
	public static String System_Root_Package_Name;

	/**
	 * Manifest meta-data values compared in getSystemDebug; only these two values change isDebug.
	 */
	private static int System_Log_Level_Debug = 1;
	private static int System_Log_Level_Realse = 0;


	/**
	 * Manifest meta-data values compared in getSystemOnlineInterfaceDebug, in the same way as the
	 * log levels above.
	 */
	private static int System_Online_Interface_Level_Debug = 1;
	private static int System_Online_Interface_Level_Realse = 0;

	/**
	 * 版本名称 == VersionName
	 */
	private static String Version_Name = null;
	/**
	 * 版本编码 == VersionCode
	 */
	private static int Version_Code = 0;
	/**
	 * Sdk的版本号
	 */
	private static String Sdk_Version = null;
	/**
	 * Device 设备
	 */
	private static String Device = null;
	/**
	 * Device 设备的版本号
	 */
	private static String Device_Version = null;

	/**
	 * 检测网络是否可用
	 * @param mContext
	 * @return
	 */
	public static boolean isNetworkAvailable(Context mContext) {

		// A null context, or no active network at all, both give false.
		if (mContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}

		}
		return false;
	}

	/**
	 * 检测Wifi是否可用
	 * @param mContext
	 * @return
	 */
	public static boolean isWifiAvailable(Context mContext) {

		// Unlike isNetworkAvailable there is no null check here, so a null context throws instead
		// of returning false.
		WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		// A missing connection info counts as IP 0, so the result is true only when Wi-Fi is
		// switched on and the device also holds a nonzero address.
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
			System.out.println("**** WIFI is on");
			return true;
		} else {
			System.out.println("**** WIFI is off");
			return false;
		}
	}

	/**
	 * 检测移动数据是否可用
	 * @param context
	 * @return
	 */
	public boolean isMobileAvailable(Context context) {
		// This one is an instance method, so callers need an object of this class; it checks the
		// mobile network even when another network is active.
		if(context!=null){
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isAvailable();
			}
		}

		return false;
	}

	/**
	 * 获取当前网络的 ID
	 * 
	 * @param context
	 * @return -1 表示无网络
	 */
	public static int getConnectedType(Context context) {

		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			// A network that exists but is not available is treated the same as no network and
			// gives -1.
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				// Returns the ConnectivityManager type, not one of the SystemCommonConstants codes
				// that getAPNType produces.
				return mNetworkInfo.getType();
			}

		}
		return -1;
	}

	/**
	 * 获取APN类型
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getAPNType(Context context) {
		// -1 stays the result for an unknown mobile APN name, a null APN name, and any network
		// type other than mobile or Wi-Fi.
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return -1;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			LogUtils.e(TAG,"networkInfo.getExtraInfo() is "
					+ networkInfo.getExtraInfo());
			// The APN name is lowercased before each comparison, so "3GWAP" becomes "3gwap", maps
			// to NETWORK_TYPE_3GWAP (22), and getAPNTypeStr(22) then gives "3GWAP".
			if (networkInfo.getExtraInfo() == null) {
				netType = -1;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
				netType = SystemCommonConstants.NETWORK_TYPE_CMNET;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("cmwap")) {
				netType = SystemCommonConstants.NETWORK_TYPE_CMWAP;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("3gnet")) {
				netType = SystemCommonConstants.NETWORK_TYPE_3GNET;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("3gwap")) {
				netType = SystemCommonConstants.NETWORK_TYPE_3GWAP;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("uniwap")) {
				netType = SystemCommonConstants.NETWORK_TYPE_UNIWAP;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("uninet")) {
				netType = SystemCommonConstants.NETWORK_TYPE_UNINET;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("ctwap")) {
				netType = SystemCommonConstants.NETWORK_TYPE_CTWAP;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("ctnet")) {
				netType = SystemCommonConstants.NETWORK_TYPE_CTNET;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			// For Wi-Fi the ConnectivityManager constant itself is returned, which getAPNTypeStr
			// also recognizes.
			netType = ConnectivityManager.TYPE_WIFI;
		}
		return netType;
	}

	/**
	 * 通过网络类型Type 检测网络类型
	 * @param type
	 * @return
	 */
	public static String getAPNTypeStr(int type) {
		// The no-network label covers -1 and any code not listed below, including
		// ConnectivityManager.TYPE_MOBILE.
		String typeStr = "无可用网络";
		switch (type) {
		case SystemCommonConstants.NETWORK_TYPE_CMNET:
			typeStr = "CMNET";
			break;
		case SystemCommonConstants.NETWORK_TYPE_CMWAP:
			typeStr = "CMWAP";
			break;
		case SystemCommonConstants.NETWORK_TYPE_3GNET:
			typeStr = "3GNET";
			break;
		case SystemCommonConstants.NETWORK_TYPE_3GWAP:
			typeStr = "3GWAP";
			break;
		case SystemCommonConstants.NETWORK_TYPE_UNIWAP:
			typeStr = "UNIWAP";
			break;
		case SystemCommonConstants.NETWORK_TYPE_UNINET:
			typeStr = "UNINET";
			break;
		case SystemCommonConstants.NETWORK_TYPE_CTWAP:
			typeStr = "CTWAP";
			break;
		case SystemCommonConstants.NETWORK_TYPE_CTNET:
			typeStr = "CTNET";
			break;
		case ConnectivityManager.TYPE_WIFI:
			typeStr = "WIFI";
			break;
		}
		return typeStr;
	}

	/**
	 * 初始化APP系统配置信息
	 * @param mContextWrapper
	 */
	public static void initSystemInfo(Activity mContextWrapper) {
		// Screen, debug flags and package name are filled only while a screen dimension is still
		// 0, so later calls skip them once both are set.
		if (SystemCommonInfoUtils.System_Width == 0
				|| SystemCommonInfoUtils.System_Height == 0) {
			getSystemDebug(mContextWrapper);
			getSystemOnlineInterfaceDebug(mContextWrapper);
			getSystemScreen(mContextWrapper);
			getSystemPackageName(mContextWrapper);
		}

		// Runs on every call; getSystemVersionInfo has its own guard and returns early after one
		// successful read.
		getSystemVersionInfo(mContextWrapper);
		initSocketConfigInfo();
	}


	private static void getSystemScreen(Activity mActivity) {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SystemCommonInfoUtils.System_Width = dm.widthPixels;
		SystemCommonInfoUtils.System_Height = dm.heightPixels;
		// Stored as width*height, for example "1080*1920".
		SystemCommonInfoUtils.System_Screen_Size = SystemCommonInfoUtils.System_Width
				+ "*" + SystemCommonInfoUtils.System_Height;
		// The height of the system phone-call status icon stands in for the status bar. With a
		// 1920 pixel display and a 50 pixel icon, Screen_Height becomes 1870, while Screen_Width
		// equals the full width.
		Drawable phoneCallIcon = mActivity.getResources().getDrawable(
				android.R.drawable.stat_sys_phone_call);
		SystemCommonInfoUtils.Screen_Width = SystemCommonInfoUtils.System_Width;
		SystemCommonInfoUtils.Screen_Height = SystemCommonInfoUtils.System_Height
				- phoneCallIcon.getIntrinsicHeight();
		LogUtils.i(TAG,"System_Screen_Size is "
				+ SystemCommonInfoUtils.System_Screen_Size);
	}

	/**
	 * 初始化debug(Initialize Debug)
	 */
	private static void getSystemDebug(Activity mActivity) {
		try {
			ApplicationInfo info = mActivity.getPackageManager()
					.getApplicationInfo(mActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			// Bundle.getInt yields 0 for a missing key, so an absent entry counts as release. A
			// null metaData throws and the catch also sets false, while values other than 0 or 1
			// leave isDebug unchanged.
			int System_Log_Level = info.metaData.getInt("System_Log_Level");
			if (System_Log_Level == System_Log_Level_Realse) {
				isDebug = false;
			} else if (System_Log_Level == System_Log_Level_Debug) {
				isDebug = true;
			}
			LogUtils.i(TAG,"System_Log_Level is " + System_Log_Level);
		} catch (Exception e) {
			isDebug = false;
			LogUtils.e(TAG,ApplicationException.getExceptionStack(e));
		}
	}
	
	/**
	 * 初始化在线数据debug(Initialize Online Interface Debug)
	 */
	private static void getSystemOnlineInterfaceDebug(Activity mActivity) {
		try {
			ApplicationInfo info = mActivity.getPackageManager()
					.getApplicationInfo(mActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			// Same rules as the log level: a missing key reads as 0, an exception clears the flag,
			// and any other value leaves it as it was.
			int System_Online_Interface_Level = info.metaData
					.getInt("System_Online_Interface_Level");
			if (System_Online_Interface_Level == System_Online_Interface_Level_Realse) {
				isDebug_OnlineInterface = false;
			} else if (System_Online_Interface_Level == System_Online_Interface_Level_Debug) {
				isDebug_OnlineInterface = true;
			}
			LogUtils.i(TAG,"System_Log_Level is "
					+ System_Online_Interface_Level);
		} catch (Exception e) {
			isDebug_OnlineInterface = false;
			LogUtils.e(TAG,ApplicationException.getExceptionStack(e));
		}
	}
	
	/**
	 * 初始化系统的根包名
	 * @param mActivity
	 */
	private static void getSystemPackageName(Activity mActivity) {
		// Cached for callers reading the static field; getSystemRootPackageName below asks the
		// activity directly instead.
		SystemCommonInfoUtils.System_Root_Package_Name = mActivity
				.getPackageName();
		LogUtils.i(TAG,"getPackageName() is "
				+ SystemCommonInfoUtils.System_Root_Package_Name);
	}

	/**
	 * 获得系统的根包名
	 * @return
	 */
	public static String getSystemRootPackageName(Activity mActivity) {
		return mActivity.getPackageName();
	}

	/**
	 * 获取Sdk版本号
	 * @return
	 */
	public static String getSdkVersion() {
		// This and the getters below return null or 0 until initSystemInfo has read the package
		// info successfully.
		return Sdk_Version;
	}

	/**
	 * 获取应用的VersionCode
	 * @return
	 */
	public static int getVersionCode() {
		return Version_Code;
	}

	/**
	 * 获取应用的 VersionName
	 * @return
	 */
	public static String getVersionName() {
		return Version_Name;
	}

	/**
	 * 获取设备 Device 名称
	 * @return
	 */
	public static String getDevice() {
		return Device;
	}

	/**
	 * 获取设备 Device 版本
	 * @return
	 */
	public static String getDeviceVersion() {
		return Device_Version;
	}

	/**
	 * 到 Mainfest.xml 解析;版本的信息
	 * @param context
	 */
	private static void getSystemVersionInfo(Context context) {
		// Retries while either the version name or the device is still empty as judged by
		// CommonUtils.isNull, so a failed lookup is simply attempted again on the next
		// initSystemInfo.
		if (CommonUtils.isNull(Version_Name) || CommonUtils.isNull(Device)) {
			PackageManager manager = context.getPackageManager();
			PackageInfo info;
			try {
				info = manager
						.getPackageInfo(context.getPackageName(), 0);
				Version_Name = info.versionName;
				Version_Code = info.versionCode;
				// Build.VERSION.SDK is the API level as a string, which
				// ToastCommonUtils.toastCancel parses as an integer.
				Sdk_Version = Build.VERSION.SDK;
				Device = Build.MODEL;
				Device_Version = android.os.Build.VERSION.RELEASE;
			} catch (PackageManager.NameNotFoundException e) {

			}
		}

	}

	private static void initSocketConfigInfo(){
	}
}
