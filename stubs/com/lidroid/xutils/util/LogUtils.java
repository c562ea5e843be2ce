// Stand-in for xUtils 2.x com.lidroid.xutils.util.LogUtils (library not served): e(String) logs an error
// tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String msg) {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String tag = caller.getClassName();
		Log.e(tag.substring(tag.lastIndexOf('.') + 1), msg);
	}
}
