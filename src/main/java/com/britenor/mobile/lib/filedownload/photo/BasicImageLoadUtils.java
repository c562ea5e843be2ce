/*
 * Fetches images over HTTP and decodes them into Bitmaps, returning null instead of throwing when
 * anything goes wrong. The sized overload first rewrites the URL through getFormatBitmapUrl into a
 * thumbnail address. Both overloads then go through getImageFromUrl, which reads the whole
 * response body with getByteFromStream and decodes it from a byte array. The class holds no state.
 */
package com.britenor.mobile.lib.filedownload.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;

/**
 * 通过URL加载网络图片
 *
 */
public class BasicImageLoadUtils {
	/**
	 * 从URL取图片实体
	 * 
	 * @param bitmapUrl
	 * @return
	 */
	public static Bitmap getBitmapFromUrl(String bitmapUrl) {
		Bitmap bitmap = null;
		bitmap = getImageFromUrl(bitmapUrl);
		return bitmap;
	}

	/**
	 * 从URL取图片实体
	 * 
	 * @param bitmapUrl
	 * @param width 图片宽
	 * @param height 图片高
	 * @return
	 */
	public static Bitmap getBitmapFromUrl(String bitmapUrl, int width, int height) {

		Bitmap bitmap = null;
		String newUrl = getFormatBitmapUrl(bitmapUrl, width, height);
		bitmap = getImageFromUrl(newUrl);
		return bitmap;
	}

	private static String getFormatBitmapUrl(String bitmapUrl, int width,
			int height) {
		if (CommonUtils.isNull(bitmapUrl)) {
			return null;
		}
		
		String[] temp = bitmapUrl.split("\\|");
		String newUrl = temp[0].replace("http://", "http://minimg.images.example/");
		String imgUrl = newUrl.substring(0, newUrl.lastIndexOf(".")) + "_"
				+ width + "x" + height
				+ newUrl.substring(newUrl.lastIndexOf("."));
		return imgUrl;
	}

	/**
	 * 从URL请求图片实体
	 * 
	 * @param imageUrl
	 * @return
	 */
	public static Bitmap getImageFromUrl(String imageUrl) {
		if (CommonUtils.isNull(imageUrl)) {
			return null;
		}
		
		Bitmap bitmap = null;
		LogUtils.d("newslist", "列表图片 REAL URL:" + imageUrl);
		try {
			InputStream bis = null;
			URL url = new URL(imageUrl);
			URLConnection urlConn = url.openConnection();
			// Only the connect phase is bounded, to 8000 ms; no read timeout is set here.
			urlConn.setConnectTimeout(8000);
			// A URL whose connection is not HTTP fails this cast, and the catch-all below turns
			// that into a null result.
			HttpURLConnection httpUrlConn = (HttpURLConnection) urlConn;
			try {
				// Any status other than 200 skips decoding, and the method returns null.
				if (httpUrlConn.getResponseCode() == 200) {
					bis = httpUrlConn.getInputStream();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inPurgeable = true;

					byte[] array = getByteFromStream(bis);
					bitmap = BitmapFactory.decodeByteArray(array, 0,
							array.length, opts);
				}
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
					}
				}
				httpUrlConn.disconnect();
			}
		} catch (ClientProtocolException e) {
			bitmap = null;
		}catch (UnknownHostException e) {
			bitmap = null;
		} catch (SocketTimeoutException e) {
			bitmap = null;
		} catch (IOException e) {
			bitmap = null;
		} catch (Exception e) {

			bitmap = null;
		} catch (OutOfMemoryError oo) {
			// An out-of-memory error during download or decode is caught as well, so a very large
			// image yields null rather than ending the caller's thread.
			bitmap = null;
			System.gc();
		}
		return bitmap;
	}

	/**
	 * 从二进制流转换为字节数组
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	private static byte[] getByteFromStream(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		// Reads in 1 KB chunks until end of stream, so the full body is held in memory before
		// decoding.
		while ((len = is.read(buf)) != -1) {
			baos.write(buf, 0, len);
		}
		return baos.toByteArray();
	}
}
