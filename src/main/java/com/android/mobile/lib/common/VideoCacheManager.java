/*
 * Keeps up to 25 Bitmaps in memory, each keyed by the file name that
 * CommonUtils.getFileNameFromUrl takes from its URL, and shares them through a lazily created
 * single instance. The map is held both strongly and through a WeakReference, and getMemoCache
 * hands out the weak view. clearFromMemory drops both references and the instance, so the next
 * getInstance starts with an empty cache, while a reference already held returns null from
 * getMemoCache.
 */
package com.android.mobile.lib.common;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class VideoCacheManager {
	/**
	 * Counts entries in the in-memory map; the 26th image forces one eviction.
	 */
	private static final int MAX_IMAGE_IN_SDCARD = 25;
	private static String TAG=VideoCacheManager.class.getSimpleName();
	private HashMap<String, Bitmap> mDrawableMaps = new HashMap<String, Bitmap>();
	/**
	 * The strong reference in mDrawableMaps keeps this weakly referenced map alive, so get()
	 * returns it until clearFromMemory.
	 */
	private WeakReference<HashMap<String, Bitmap>> mDrawableCache =
			new WeakReference<HashMap<String,Bitmap>>(mDrawableMaps);
	private static VideoCacheManager mInstance;
	private ArrayList<String> mNewIcons = new ArrayList<String>();

	private VideoCacheManager() {
	}

	public static VideoCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new VideoCacheManager();
		}
		return mInstance;
	}

	public HashMap<String, Bitmap> getMemoCache() {
		if (null == mDrawableCache) {
			mDrawableCache = new WeakReference<HashMap<String,Bitmap>>(mDrawableMaps);
			return mDrawableMaps;
		}
		return mDrawableCache.get();
	}

	public boolean existsDrawable(String urlKey) {
		HashMap<String, Bitmap> memoMaps = getMemoCache();
		// Both lookup and storage reduce the URL to a file name, so two URLs with the same file
		// name share one entry.
		return memoMaps != null && memoMaps.containsKey(CommonUtils.getFileNameFromUrl(urlKey));
	}

	public synchronized void cacheDrawable(String urlKey, Bitmap image) {
		if (image == null)
			return;

		HashMap<String, Bitmap> memoCache = getMemoCache();
		if (memoCache != null) {
			urlKey = CommonUtils.getFileNameFromUrl(urlKey);
			if (memoCache.size() < MAX_IMAGE_IN_SDCARD) {
				memoCache.put(urlKey, image);
			} else {
				// cache full: evict one entry before adding the new one
				Iterator<String> it = memoCache.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					try {
						memoCache.remove(key);
					} catch (Exception e) {
						LogUtils.e(TAG,ApplicationException.getExceptionStack(e));
					}
					break;
				}
				memoCache.put(urlKey, image);
			}
		}
	}

	public Bitmap getDrawableFromCache(String urlKey) {
		HashMap<String, Bitmap> memoCache = getMemoCache();
		return memoCache != null ? memoCache.get(CommonUtils.getFileNameFromUrl(urlKey)) : null;
	}

	public void clearFromMemory(boolean isFromDestroy) {
		if (mNewIcons != null) {
			mNewIcons.clear();
			mNewIcons = null;
		}
		if (mDrawableMaps != null) {
			mDrawableMaps.clear();
			mDrawableMaps = null;
		}

		if (mDrawableCache != null) {
			mDrawableCache.clear();
			mDrawableCache = null;
		}
		mInstance = null;
		System.gc();
	}

	public void clearCachePart(String[] icons) {		
		// Icons are removed as given, without getFileNameFromUrl, so callers must pass the stored
		// file-name keys rather than URLs.
		if (null != icons && icons.length > 0) {
			HashMap<String, Bitmap> memoCache = getMemoCache();
			if (memoCache == null) {
				return;
			}
			for (String icon : icons) {
				memoCache.remove(icon);
			}
		}
	}

}
