package com.britenor.mobile.activity.image;

import android.os.Environment;

import com.britenor.mobile.activity.tools.DeviceTool;

/**
 * 存储路径工具 for FileManager.
 */
public class CommonUtil {

	public static boolean hasSDCard() {
		return DeviceTool.hasSDCard();
	}

	/**
	 * The root for app files, ending with "/": the external storage directory when an SD card is
	 * mounted (e.g. "/sdcard/"), else the data directory's "data/" folder (e.g. "/data/data/").
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
