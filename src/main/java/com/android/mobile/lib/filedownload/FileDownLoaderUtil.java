/*
 * fileDownLoad starts a thread that runs download, which streams the url into tempFile and posts
 * each step through sendMessage. After message 2 the caller runs changeTempName or
 * installUpdateApk, which moves the temporary file onto saveFile. Both files sit in the public
 * Downloads directory and are named after the url's last path segment. fileSize is written on the
 * worker thread and read through getFileSize.
 */
package com.android.mobile.lib.filedownload;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Downloads a file (the update apk) on a worker thread into a temporary file beside its final name,
 * and reports to the handler: what 10 with "fileSize" (total bytes), what 1 with "size" (bytes so
 * far), what 2 when done, what -1 with "Error" (-2 file size, -3 url, -4 time out, -1 network).
 */
public class FileDownLoaderUtil {
	/**
	 * Milliseconds, used both for connecting and for each read; a wait longer than this ends as
	 * error -4.
	 */
	private static final int TIME_OUT = 10000;
	private Handler handler;
	private String url;
	private String fileName;
	private int fileSize = 0;
	private File saveFile;
	private File tempFile;

	public FileDownLoaderUtil(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
		fileName = CommonUtils.getFileNameFromUrl(url);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		saveFile = new File(dir, fileName);
		tempFile = new File(dir, fileName + ".tmp");
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public File getSaveFile() {
		return saveFile;
	}

	public void fileDownLoad() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			// getContentLength gives -1 when the server sends no length, and that is reported as
			// -2 before any file is written.
			fileSize = conn.getContentLength();
			if (fileSize <= 0) {
				sendError(-2);
				return;
			}
			sendMessage(10, "fileSize", fileSize);
			// The result is not checked; if the file then can't be opened, the exception ends as
			// error -1.
			tempFile.getParentFile().mkdirs();
			in = conn.getInputStream();
			out = new FileOutputStream(tempFile);
			byte[] buffer = new byte[8192];
			int size = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				size += len;
				// One message per read, so a 1 MB file in 8192-byte reads posts at least 128
				// progress messages, each with the running total.
				sendMessage(1, "size", size);
			}
			// The streams are closed before message 2 so the temporary file is complete when the
			// receiver renames it; closing them again in finally does nothing more.
			out.close();
			in.close();
			handler.sendEmptyMessage(2);
		} catch (MalformedURLException e) {
			sendError(-3);
		} catch (SocketTimeoutException e) {
			sendError(-4);
		} catch (Exception e) {
			sendError(-1);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void sendError(int error) {
		sendMessage(-1, "Error", error);
	}

	private void sendMessage(int what, String key, int value) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt(key, value);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * Gives the downloaded temporary file its final name.
	 */
	public boolean changeTempName() {
		// An older file of the final name is deleted so the new download takes its place; a false
		// result stops installUpdateApk from installing.
		if (saveFile.exists()) {
			saveFile.delete();
		}
		return tempFile.renameTo(saveFile);
	}

	public void installUpdateApk(Activity activity) {
		if (changeTempName()) {
			FileUtils.installAPK(activity, saveFile);
		}
	}
}
