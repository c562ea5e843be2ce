package com.britenor.mobile.activity.db;

import com.britenor.mobile.activity.common.WebMobileApplication;
import com.lidroid.xutils.DbUtils;

/**
 * Holds the app's one database (xUtils DbUtils over SQLite), opened on first use with the
 * application context.
 */
public class DBManager {

	private static final String DB_NAME = "britenor.db";

	private static DbUtils dbUtils;

	public static synchronized DbUtils get() {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(WebMobileApplication.getContext(), DB_NAME);
		}
		return dbUtils;
	}
}
