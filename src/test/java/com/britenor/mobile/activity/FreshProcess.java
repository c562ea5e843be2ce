package com.britenor.mobile.activity;

import android.database.sqlite.SQLiteDatabase;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentActivity;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.android.mobile.lib.network.HttpRequestClient;
import com.britenor.mobile.activity.db.DBManager;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.lidroid.xutils.DbUtils;

import java.lang.reflect.Field;

/**
 * Android starts the app in a new process; Robolectric keeps one class loader for every test, so the app's
 * process-wide statics (token, open database, activity stack, HTTP client bound to an earlier Application) would
 * carry over from the test before. This puts them back to what a new process has.
 */
final class FreshProcess {

	private FreshProcess() {
	}

	static void reset() throws Exception {
		set(APPGlobal.class, null, "TOKEN", "appConfigure", "appParam", "subject");
		// The process's end closes its database (left open, its finalizer is a leak, which the app's StrictMode
		// policy answers by ending the JVM).
		Object dbUtils = get(DBManager.class, null, "dbUtils");
		if (dbUtils != null) {
			((SQLiteDatabase) get(DbUtils.class, dbUtils, "database")).close();
		}
		set(DBManager.class, null, "dbUtils");
		set(Account.class, null, "currUser");
		set(ActivityStack.class, null, "activityStack", "instance");
		set(HttpRequestClient.class, null, "httpRequestClientIns", "httpAsyncHttpclient", "systemCookieStore", "applicationContext");
		set(ResourceManagerUtils.class, null, "localService", "downloadForApkService");
		set(ResourceManagerUtils.class, false, "mIsInitMainActivity");
		set(SystemBasicFragmentActivity.class, false, "isExit", "hasTask");
		JNetTool.invalidateUrlSuffix();
	}

	private static Object get(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void set(Class<?> type, Object value, String... names) throws Exception {
		for (String name : names) {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		}
	}
}
