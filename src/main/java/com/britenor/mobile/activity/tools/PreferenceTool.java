package com.britenor.mobile.activity.tools;

import android.content.Context;

/**
 * PreferenceUtil on the default SharedPreferences, with getInt defaulting to 0.
 */
public class PreferenceTool extends PreferenceUtil {

	public PreferenceTool(Context context) {
		super(context);
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}
}
