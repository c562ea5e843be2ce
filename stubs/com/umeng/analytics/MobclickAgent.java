// Plain stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (not served): the page and
// event calls are dropped; nothing is collected or sent. It only lets the code run.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void openActivityDurationTrack(boolean enable) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
