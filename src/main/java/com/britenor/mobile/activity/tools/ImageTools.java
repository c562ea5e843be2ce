package com.britenor.mobile.activity.tools;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.britenor.mobile.activity.filecache.FileCacheTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageTools {

	/**
	 * Saves bitmap as the JPEG file name + ".jpg" in the image cache directory
	 * (FileCacheTool.getImgPath()) and returns the file's path.
	 * 
	 * @throws IOException
	 *             when there is no image directory or the file cannot be written
	 */
	public static String saveFile(Bitmap bitmap, String name) throws IOException {
		String dir = FileCacheTool.getImgPath();
		if (TextUtils.isEmpty(dir)) {
			throw new IOException("no image directory");
		}
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
