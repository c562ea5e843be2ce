/*
 * Wraps one SharedPreferences file, the default one or a named private one, with typed getters and
 * put methods. Outside a batch each put makes its own editor and commits synchronously; between
 * begin() and end() puts collect in one shared editor that end() commits. Getters read the file
 * directly, so batched values appear only after end().
 */
package com.britenor.mobile.activity.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * SharedPreferences 的工具类
 * 
 *
 */
@SuppressLint("CommitPrefEdits")
public class PreferenceUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * True between begin() and end(); selects whether puts commit at once or wait.
	 */
	private boolean batch = false;

	public PreferenceUtil(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public PreferenceUtil(Context context,String prefs_name) {
		sp = context.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
	}

	/**
	 * 开启批量插入
	 */
	public void begin() {
		batch = true;
		// A second begin() replaces the editor, so puts made since the first are lost.
		editor = sp.edit();
	}

	/**
	 * 结束批量插入
	 */
	public void end() {
		// Needs begin() first: on a new instance with no earlier put, editor is still null.
		editor.commit();
		batch = false;
	}

	public boolean contains(String key) {
		return sp.contains(key);
	}

	public Map<String, ?> getAll() {
		return sp.getAll();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean state) {
		// Outside a batch the editor field is overwritten, so calling this between begin() and
		// end() is not possible without dropping the batch.
		if (!batch) {
			editor = sp.edit();
			editor.putBoolean(key, state);
			editor.commit();
		}
		else {
			editor.putBoolean(key, state);
		}

	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		if (!batch) {
			editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
		else {
			editor.putString(key, value);
		}
	}

	public void putLong(String key, long value) {
		if (!batch) {
			editor = sp.edit();
			editor.putLong(key, value);
			editor.commit();
		}
		else {
			editor.putLong(key, value);
		}
	}

	public void putInt(String key, int value) {
		if (!batch) {
			editor = sp.edit();
			editor.putInt(key, value);
			editor.commit();
		}
		else {
			editor.putInt(key, value);
		}
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void remove(String key) {
		// remove commits immediately on its own editor, leaving any batch intact. clear commits
		// immediately and replaces the shared editor, so puts queued in a batch before it are
		// then never committed by end().
		SharedPreferences.Editor removeEditor = sp.edit();
		removeEditor.remove(key);
		removeEditor.commit();
	}

	public void clear() {
		// Overwrites the shared editor field as well as clearing the file.
		editor = sp.edit();
		editor.clear();
		editor.commit();
	}
}
