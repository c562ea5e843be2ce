/*
 * Static onResume and onPause hooks that accept a Context and do nothing.
 */
package com.britenor.mobile.activity.common;

import android.content.Context;

public class HXMISLogAnalysisUtils {
	
	private static final String TAG = "HXMISLogAnalysisUtils";
	
	public static void onResume(Context context){
	}

	public static void onPause(Context context){
	}
}
