/*
 * Shows Toast messages with the context held by ResourceManagerUtils, so that context must be set
 * first. Each send method accepts only LENGTH_SHORT or LENGTH_LONG and falls back to LENGTH_SHORT
 * otherwise. The debug variants show nothing unless SystemCommonInfoUtils.isDebug was turned on by
 * initSystemInfo. toastCancel uses the SDK version cached by that same class.
 */
package com.android.mobile.lib.common;

import android.widget.Toast;

public class ToastCommonUtils {

	/**
	 * 发出通知
	 * @param toastString
	 * @param showTimeType
	 */
	public static void sendToastMessage(String toastString, int showTimeType) {
		// Any other duration, such as 5000, falls back to LENGTH_SHORT.
		if (showTimeType == Toast.LENGTH_SHORT
				|| showTimeType == Toast.LENGTH_LONG) {
			Toast.makeText(ResourceManagerUtils.getAppContext(), toastString,
					showTimeType).show();
		} else {
			Toast.makeText(ResourceManagerUtils.getAppContext(), toastString,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 发出通知
	 * @param stringResName
	 * @param showTimeType
	 */
	public static void sendToastMessage(int stringResName, int showTimeType) {
		// Any failure here, such as an unknown resource id, is swallowed, so nothing is shown and
		// the caller gets no signal.
		try {
			if (showTimeType == Toast.LENGTH_SHORT
					|| showTimeType == Toast.LENGTH_LONG) {
				Toast.makeText(ResourceManagerUtils.getAppContext(),
						stringResName, showTimeType).show();
			} else {
				Toast.makeText(ResourceManagerUtils.getAppContext(),
						stringResName, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 发出DebugToast通知
	 * @param toastString
	 * @param showTimeType
	 */
	public static void sendDebugToastMessage(String toastString,
			int showTimeType) {
		// isDebug stays false until initSystemInfo reads a debug level of 1 from the manifest.
		if (SystemCommonInfoUtils.isDebug) {
			if (showTimeType == Toast.LENGTH_SHORT
					|| showTimeType == Toast.LENGTH_LONG) {
				Toast.makeText(ResourceManagerUtils.getAppContext(),
						toastString, showTimeType).show();
			} else {
				Toast.makeText(ResourceManagerUtils.getAppContext(),
						toastString, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 发出DebugToast通知
	 * @param stringResName
	 * @param showTimeType
	 */
	public static void sendDebugToastMessage(int stringResName, int showTimeType) {
		boolean isDebug = SystemCommonInfoUtils.isDebug;
		try {
			if (isDebug) {
				if (showTimeType == Toast.LENGTH_SHORT
						|| showTimeType == Toast.LENGTH_LONG) {
					Toast.makeText(ResourceManagerUtils.getAppContext(),
							stringResName, showTimeType).show();
				} else {
					Toast.makeText(ResourceManagerUtils.getAppContext(),
							stringResName, Toast.LENGTH_SHORT).show();
				}
			}

		} catch (Exception e) {

		}
	}
    
	/**
	 * 关闭通知Toast(兼容性API),仅在SDK版本 <14 或未知时关闭
	 * @param toast
	 */
	public static void toastCancel(Toast toast){
		// Cancels when the SDK version is unknown, cannot be parsed, or is below 14. For example
		// "10" cancels, while "19" leaves the toast alone.
		if(SystemCommonInfoUtils.getSdkVersion()!=null){
			try{
				if(Integer.valueOf(SystemCommonInfoUtils.getSdkVersion().trim())<14){
					toast.cancel();
				}
			}catch(Exception e){
				toast.cancel();
			}
		}else{
			toast.cancel();
		}

	}
}
