package com.britenor.mobile.activity.tools;

import java.io.File;

/**
 * 文件工具
 */
public class FileTool {

	/**
	 * Deletes file, and a directory with everything in it. A null or missing file is ignored.
	 */
	public static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		file.delete();
	}
}
