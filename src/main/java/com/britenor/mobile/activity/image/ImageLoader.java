package com.britenor.mobile.activity.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载器 of the app: loads network images into ImageViews through volley, with a memory cache
 * of decoded bitmaps and a disk cache of the downloads in the "image" folder of
 * FileManager.getSaveFilePath(). displayImage must be called on the main thread.
 */
public class ImageLoader {

	private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> memoryCache;
	private final RequestQueue queue;
	private final com.android.volley.toolbox.ImageLoader loader;
	/**
	 * The load running for each view, cancelled when the view gets another url (list rows are
	 * reused).
	 */
	private final Map<ImageView, ImageContainer> loads = new WeakHashMap<ImageView, ImageContainer>();

	public static synchronized ImageLoader get() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	private ImageLoader() {
		// An eighth of the heap for decoded bitmaps, counted in bytes.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		File diskDir = new File(FileManager.getSaveFilePath(), "image");
		queue = new RequestQueue(new DiskBasedCache(diskDir, DISK_CACHE_SIZE), new BasicNetwork(new HurlStack()));
		queue.start();
		loader = new com.android.volley.toolbox.ImageLoader(queue, new ImageCache() {
			@Override
			public Bitmap getBitmap(String key) {
				return memoryCache.get(key);
			}

			@Override
			public void putBitmap(String key, Bitmap bitmap) {
				memoryCache.put(key, bitmap);
			}
		});
	}

	public void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, 0, 0, 0);
	}

	public void displayImage(String url, ImageView imageView, int defaultResId) {
		displayImage(url, imageView, 0, 0, defaultResId);
	}

	/**
	 * Shows defaultResId (0 = none, the view keeps what it shows) and then the image of url, scaled
	 * down to fit width x height (0 = full size). An empty url only shows defaultResId.
	 */
	public void displayImage(String url, final ImageView imageView, int width, int height, int defaultResId) {
		ImageContainer previous = loads.remove(imageView);
		if (previous != null) {
			previous.cancelRequest();
		}
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageContainer container = loader.get(url, new ImageListener() {
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					imageView.setImageBitmap(response.getBitmap());
					if (loads.get(imageView) == response) {
						loads.remove(imageView);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				loads.remove(imageView);
			}
		}, width, height);
		if (container.getBitmap() == null) {
			loads.put(imageView, container);
		}
	}

	/**
	 * Empties the memory and the disk cache. May be called on any thread.
	 */
	public void clearCache() {
		memoryCache.evictAll();
		queue.getCache().clear();
	}
}
