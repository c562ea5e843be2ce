package com.android.mobile.lib.common;

import android.util.Log;

public class LogUtils {
	/**
	 * Log levels rise from DEBUG 3 to ERROR 6. With logMode at ERROR only e passes, so w, i and d
	 * write nothing even in debug.
	 */
	private static int logMode = Log.ERROR;
    
    /**
     * Writes Log.e when SystemCommonInfoUtils.isDebug is set
     * @param TAG
     * @param Msg
     */
    public static void e(String TAG, String Msg) {
        if (SystemCommonInfoUtils.isDebug) {
            if (Log.ERROR >= logMode) {
                Log.e(TAG, Msg);
            }
        }
    }
    
    /**
     * Writes Log.w when SystemCommonInfoUtils.isDebug is set
     * @param TAG
     * @param Msg
     */
    public static void w(String TAG, String Msg) {
        if (SystemCommonInfoUtils.isDebug) {
            if (Log.WARN >= logMode) {
                Log.w(TAG, Msg);
            }
        }
    }
    
    /**
     * Writes Log.i when SystemCommonInfoUtils.isDebug is set
     * @param TAG
     * @param Msg
     */
    public static void i(String TAG, String Msg) {
        if (SystemCommonInfoUtils.isDebug) {
            if (Log.INFO >= logMode) {
                Log.i(TAG, Msg);
            }
        }
    }

    
    public static void d(String TAG, String Msg) {
        if (SystemCommonInfoUtils.isDebug) {
            if (Log.DEBUG >= logMode) {
                // Log.d rejects a null message, so null is replaced first.
                Log.d(TAG, (Msg == null) ? "" : Msg);
            }
        }
    }
    
}
