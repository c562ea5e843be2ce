/*
 * Opens or creates the named SQLite database at version 1. Both callbacks are empty, so creating
 * the file adds no tables.
 */
package com.android.mobile.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the named database; its tables are made by DataBaseManager.createTable.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this runs onUpgrade, which does nothing here.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
