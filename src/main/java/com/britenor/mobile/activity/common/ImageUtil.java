package com.britenor.mobile.activity.common;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.britenor.mobile.lib.ui.component.BitmapCache;

/**
 * 网络图片加载 into volley NetworkImageViews, through one volley ImageLoader (with BitmapCache)
 * shared by all calls.
 */
public class ImageUtil {

	private static ImageLoader imageLoader;

	/**
	 * Loads url into view. Must be called on the main thread.
	 */
	public static void loadNetImage(String url, Context context, NetworkImageView view) {
		if (imageLoader == null) {
			RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
			imageLoader = new ImageLoader(queue, new BitmapCache());
		}
		view.setImageUrl(url, imageLoader);
	}
}
