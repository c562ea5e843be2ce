/*
 * Static device helpers: conversions between dp, sp and pixels from the context's display metrics,
 * screen metrics, a persistent device id, clipboard writes, storage and background checks, and a
 * device-info payload. getDeviceId joins the telephony id, the CPU serial from getCPUSerial and
 * the Wi-Fi MAC from getWIFIMACID, passes the result through EncryptUtil.getMD5 and stores it with
 * PreferenceUtil, so later calls reuse the stored value. getDeviceInfo builds a JSON string around
 * that id and returns the result of RSAUtil.encryptByPublicKey. The class keeps no state beyond a
 * log tag and a preference key.
 */
package com.britenor.mobile.activity.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.android.mobile.lib.common.LogUtils;
import com.britenor.mobile.activity.common.Utility;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * 设备相关的工具类
 */
public class DeviceTool {
	private static String TAG = "DeviceTool";
	/**
	 * Preference key for the stored device id; renaming it makes every install compute and store a
	 * new id.
	 */
	private static final String BriteNorDevice="BriteNorDevice";
    /**
	 * 根据手机分辨率从 DP 转成 PX
	 */
	public static int dp_to_px(int dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to nearest: 3 dp at density 1.5
		// is 4.5 + 0.5 = 5.0, giving 5. A negative input only shifts before truncating toward
		// zero: -3 dp gives -4.0, so -4.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 PX(像素) 转成 DP(设备独立像素)
	 */
	public static int px_to_dp(int px, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Same rounding the other way: 100 px at density 3.0 is 33.33 + 0.5, giving 33.
		return (int) (px / density + 0.5f);
	}

	/**
	 * 根据手机分辨率从 SP(缩放比例) 转成 PX(像素)
	 */
	public static int sp_to_px(int sp, Context context) {
		// scaledDensity also carries the user's font scale, so this differs from dp_to_px when
		// that scale is not 1: 14 sp at scaledDensity 2.0 gives 28.
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scaledDensity + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 PX(像素) 转成 SP(缩放比例)
	 */
	public static int px_to_sp(int px, Context context) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		// NetErrorView uses this to turn a pixel dimension into the sp value setTextSize expects.
		return (int) (px / scaledDensity + 0.5f);
	}

	/**
	 * 获取手机分辨率
	 * @return
	 */
	public static DisplayMetrics getScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Needs an Activity, not any Context, because the display comes from its window manager;
		// UITool casts a view's context to Activity to call this.
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		return dm;
	}

	/**
	 * 得到设备唯一标识串，首次计算后保存在 SharedPreferences 中
	 */
	public static String getDeviceId(Context context) {
		// The id is cached in the default SharedPreferences under BriteNorDevice. A blank stored
		// value triggers recomputation, and a stored one is returned unchanged.
		PreferenceUtil pt = new PreferenceUtil(context);
		String did = pt.getString(BriteNorDevice, "");
		if (StringUtils.isBlank(did)) {
			StringBuffer sBuffer = new StringBuffer();

			// If the telephony id is null, StringBuffer.append writes the text null, so the joined
			// string still has three parts.
			String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			String cupId = getCPUSerial();
			// An empty serial, or the same fallback getCPUSerial returns when none is found, is
			// replaced by a random UUID; the id then stays stable only because it is stored.
			if (TextUtils.isEmpty(cupId) || cupId.equals("0000000000000000")) {
				cupId = String.valueOf(UUID.randomUUID());
			}
			String wifiID = getWIFIMACID(context);

			// The parts are joined in the order telephony id, serial, MAC with & between them;
			// changing order or separator changes every newly computed id but not stored ones.
			sBuffer.append(deviceId).append("&").append(cupId).append("&").append(wifiID);
			did = EncryptUtil.getMD5(sBuffer.toString());

			pt.putString(BriteNorDevice, did);
			LogUtils.d(TAG, "did(from calculation)=" + did);
		}
		return did;
	}

	/**
	 * CPU序列号:
	 * @return serial
	 */
	public static String getCPUSerial() {
		// cpuAddress is the fallback returned when output ends or reading throws before a Serial
		// line appears.
		String str = "", strCPU = "", cpuAddress = "0000000000000000";
		Process pp = null;
		LineNumberReader input = null;
		try {
			pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			input = new LineNumberReader(ir);

			// Reads at most 99 lines; if none of them holds Serial, the loop ends and the fallback
			// is returned.
			for (int i = 1; i < 100; i++) {

				str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") > -1) {
						// Takes the text after the first colon, so "Serial : ab12" gives "ab12";
						// with no colon indexOf is -1 and the whole line is returned trimmed.
						strCPU = str.substring(str.indexOf(":") + 1, str.length());
						return strCPU.trim();
					}
				}
				else {
					return cpuAddress;
				}
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		finally {
			// The finally block runs even for the returns inside the loop, so the reader is closed
			// and the process destroyed on every path.
			if (input != null) {
				try {
					input.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (pp != null) {
				pp.destroy();
			}
		}

		return cpuAddress;
	}

	/**
	 * 使用 WIFI 的 MAC 地址
	 * @param ctx
	 * @return 返回 WIFI 的 MAC 地址
	 */
	public static String getWIFIMACID(Context ctx) {
		WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 复制文字到剪切板
	 * @param context
	 * @param text
	 * @return true 操作成功，false 操作失败
	 */
	public static boolean clipboardSet(Context context, String text) {
		if (context != null && !TextUtils.isEmpty(text)) {
			// Below API 11 the android.text clipboard takes plain text; later versions set a
			// ClipData with a null label. False comes back for a null context, empty text or a
			// missing service.
			if (Build.VERSION.SDK_INT < 11) {
				ClipboardManager tClipboardManager = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (tClipboardManager != null) {
					tClipboardManager.setText(text);
					return true;
				}
			}
			else {
				android.content.ClipboardManager cClipboardManager = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (cClipboardManager != null) {
					cClipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断SD卡是否存在
	 * @return 存在返回true，不存在返回false
	 */
	public static boolean hasSDCard() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断应用是否处于后台
	 * 
	 * @param context
	 * @return 如果处于后台则返回true，否则返回false
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// Finds this app's process by package name; true only when importance is exactly
		// IMPORTANCE_BACKGROUND, so other non-foreground levels and a missing entry all return
		// false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					return true;
				}
				else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 *获取 deviceInfo内容(公钥加密)。
	 */
	public static String getDeviceInfo(Context context) {
		String machineId=getDeviceId(context);
		String os="os_android " + android.os.Build.VERSION.RELEASE;
		String clientVersion="britenorTV" + Utility.VERSIONNAME;
		if (context != null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			tm.getDeviceId();
		}

		StringBuffer sb = new StringBuffer();

		// Produces {"machineID":id,"memo":model,"os":os,"clientVersion":version} with values
		// quoted as they are.
		sb.append("{");
		sb.append("\"").append("machineID").append("\"").append(":").append("\"").append(machineId)
				.append("\"");
		sb.append(",");
		sb.append("\"").append("memo").append("\"").append(":").append("\"")
				.append(android.os.Build.MODEL).append("\"");
		sb.append(",");
		sb.append("\"").append("os").append("\"").append(":").append("\"").append(os).append("\"");
		sb.append(",");
		sb.append("\"").append("clientVersion").append("\"").append(":").append("\"")
				.append(clientVersion).append("\"");
		sb.append("}");

		// If encryptByPublicKey throws, the empty string is returned; the finally block logs and
		// returns on every path.
		String deviceInfo = "";
		try {
			deviceInfo = RSAUtil.encryptByPublicKey(sb.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			LogUtils.d(TAG, "deviceInfo=" + deviceInfo);
			return deviceInfo;
		}
	}
	/**
	 * 获取 SDK 版本
	 */
	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			// VERSION.SDK is the string form of the API level; text that does not parse leaves 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);// SDK版本
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	
}
