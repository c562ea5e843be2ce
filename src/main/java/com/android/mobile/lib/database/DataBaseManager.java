package com.android.mobile.lib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;

import java.util.ArrayList;

/*********************************************************
 * all of db operation should be here when deploy the project,should choose one
 * or more then for createDB ,should use "excSql" API
 ********************************************************/

public class DataBaseManager {
	private static String TAG = "DataBaseManager";

	private SQLiteDatabase DBConnection = null;
	private DBHelper helper = null;

	public DataBaseManager(Context context, String databaseName) {
		helper = new DBHelper(context, databaseName);
		// The connection is opened once here and kept until closeDB; every method below reuses it.
		DBConnection = helper.getReadableDatabase();
	}

	public void createTable(String sql) {
		execSql(sql);
	}

	/**
	 * All statements share one transaction, so either every table is created or none is.
	 */
	public void createTable(ArrayList<String> sql) {
		excSql(sql);
	}

	/**
	 * Errors are logged and not rethrown, so a caller cannot tell from this method whether the
	 * statement was applied.
	 */
	public void execSql(String sql) {

		if (DBConnection != null) {
			// begin bulk data operation
			DBConnection.beginTransaction();
			try {
				DBConnection.execSQL(sql);
				// set the transaction is success
				DBConnection.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
				LogUtils.e("DataBaseManager ", " exec sql : " + sql + " to error");
			} finally {
				// end transaction in the finally block
				DBConnection.endTransaction();
				LogUtils.d("DataBaseManager", "exec sql : " + sql + " to success");
			}
		}
	}

	/**
	 * If any statement throws, the whole batch is rolled back because setTransactionSuccessful is
	 * never reached. An empty list commits an empty transaction.
	 */
	public void excSql(ArrayList<String> sql) {

		if (DBConnection != null) {
			// begin bulk data operation
			DBConnection.beginTransaction();
			try {
				for (String mSql : sql) {
					DBConnection.execSQL(mSql);
				}

				// set the transaction is success
				DBConnection.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
				LogUtils.e("DataBaseManager", "exec sql to error");
			} finally {
				// end transaction in the finally block
				DBConnection.endTransaction();
				LogUtils.d("DataBaseManager", "exec sql to success");
			}
		}
	}

	/**
	 * Returns null when there is no connection. The caller owns the returned cursor and must close
	 * it.
	 */
	public Cursor querySql(String sql, String[] params) {
		Cursor cursor = null;
		if (DBConnection != null) {
			cursor = DBConnection.rawQuery(sql, params);
		}
		return cursor;
	}

	public void closeDB() {
		DBConnection.close();
	}

}
