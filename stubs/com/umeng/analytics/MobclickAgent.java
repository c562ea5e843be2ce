// Plain stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (not served): nothing is
// collected or sent anywhere; each page and event call is kept in memory in the order it came (REPORTS), so
// what the app tracks can be seen. It only lets the code run.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

	/** The calls that reached the SDK, oldest first: "resume <screen class>", "pageStart <page>", "event <id>", ... */
	public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

	public static void openActivityDurationTrack(boolean enable) {
	}

	public static void onResume(Context context) {
		REPORTS.add("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		REPORTS.add("pause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String pageName) {
		REPORTS.add("pageStart " + pageName);
	}

	public static void onPageEnd(String pageName) {
		REPORTS.add("pageEnd " + pageName);
	}

	public static void onEvent(Context context, String eventId) {
		REPORTS.add("event " + eventId);
	}
}
