package com.android.mobile.lib.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each call opens the named preference file in MODE_PRIVATE; one file can hold many keys.
 */
public class SharedPrerencesUtils {

	/**
	 * 将Int值写入到SharedPrerences(Int value is written to the SharedPrerences)
	 * 
	 * @param sharedPreference
	 *            [保存的SharedPreference,多个SharedPreference共用]
	 * @param sharedPreferenceKey
	 *            ["键"]
	 * @param sharedPreferenceKeyValue
	 *            ["保存的值"]
	 */
	public static void writeIntValueOfSharedPreferences(Context context,
			String sharedPreference, String sharedPreferenceKey,
			int sharedPreferenceKeyValue) {
		SharedPreferences user = context.getSharedPreferences(sharedPreference, Context.MODE_PRIVATE);       
		SharedPreferences.Editor editor = user.edit();
		editor.putInt(sharedPreferenceKey, sharedPreferenceKeyValue);
		// commit writes synchronously on the calling thread; its success result is dropped.
		editor.commit();
	}

	/**
	 * 将Int值从SharedPrerences读取出来(Int value from the SharedPrerences read out)
	 * 
	 * @param sharedPreference
	 *            [保存的SharedPreference,多个SharedPreference共用]
	 * @param sharedPreferenceKey
	 *            ["键"]
	 * @param defaultValue
	 *            ["找不到值的默认"]
	 */
	public static int readIntValueOfSharedPreferences(Context context,
			String sharedPreference, String sharedPreferenceKey, int defaultValue) {
		SharedPreferences user = context.getSharedPreferences(sharedPreference, Context.MODE_PRIVATE);       
		// getInt throws ClassCastException if the key already holds a non-int value.
		return user.getInt(sharedPreferenceKey, defaultValue);
	}
	
	/**
	 * 将String值写入到SharedPrerences(String Value is written to the SharedPrerences)
	 * 
	 * @param sharedPreference
	 *            [保存的SharedPreference,多个SharedPreference共用]
	 * @param sharedPreferenceKey
	 *            ["键"]
	 * @param sharedPreferenceKeyValue
	 *            ["保存的值"]
	 */
	public static void writeStringValueOfSharedPreferences(Context context,
			String sharedPreference, String sharedPreferenceKey,
			String sharedPreferenceKeyValue) {
		SharedPreferences user = context.getSharedPreferences(sharedPreference, Context.MODE_PRIVATE);       
		SharedPreferences.Editor editor = user.edit();
		editor.putString(sharedPreferenceKey, sharedPreferenceKeyValue);
		editor.commit();
	}

	/**
	 * 将String值从SharedPrerences读取出来(String Value read out from the SharedPrerences)
	 * 
	 * @param sharedPreference
	 *            [保存的SharedPreference,多个SharedPreference共用]
	 * @param sharedPreferenceKey
	 *            ["键"]
	 * @param defaultValue
	 *            ["找不到值的默认"]
	 */
	public static String readStringValueOfSharedPreferences(Context context,
			String sharedPreference, String sharedPreferenceKey, String defaultValue) {
		SharedPreferences user = context.getSharedPreferences(sharedPreference, Context.MODE_PRIVATE);       
		// defaultValue is returned only when the key is absent.
		return user.getString(sharedPreferenceKey, defaultValue);
	}

}
