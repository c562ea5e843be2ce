package com.android.mobile.lib.common;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CacheManager {
	/** Used to store drawables */
	private LinkedHashMap<String, Bitmap> mDrawableMaps = new LinkedHashMap<String, Bitmap>();
	private WeakReference<LinkedHashMap<String, Bitmap>> mDrawableCache = 
		new WeakReference<LinkedHashMap<String, Bitmap>>(mDrawableMaps);
	private static String TAG = "CacheManager";	
	private static CacheManager mInstance;
	private ArrayList<String> mNewIcons;
	private static final int MAX_IMAGE_IN_SDCARD = 25;
	
	private CacheManager() {
		mNewIcons = new ArrayList<String>();
	}

	/**
	 * Get the instance of the manager
	 * @return
	 */
	public static CacheManager getInstance() {
		if (mInstance == null)
			mInstance = new CacheManager();
		return mInstance;
	}
	
	/**
	 * Gets the memory cache
	 * @return the cache
	 */
	public HashMap<String, Bitmap> getMemoCache() {
		HashMap<String, Bitmap> cache;
		// This is null only after clearFromMemory, which also nulls mDrawableMaps.
		if (null == mDrawableCache) {
			mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(
					mDrawableMaps);
			cache = mDrawableMaps;
		} else {
			cache = mDrawableCache.get();
		}
		return cache;
	}

	/**
	 * Indicates if a drawable can be retrieved from the cache.
	 * 
	 * @param url the image url
	 * @return true if it exists, false otherwise
	 */
	@SuppressWarnings("unchecked") 
	public boolean existsDrawable(String url) {
		// The WeakReference may have been cleared, so the map can be null here.
		LinkedHashMap<String, Bitmap> drawableMaps = (LinkedHashMap<String, Bitmap>) getMemoCache();
		return drawableMaps != null && drawableMaps.containsKey(CommonUtils.getFileNameFromUrl(url));
	}
	
	/**
	 * Add a drawable to the cache, evicting the oldest entry when full
	 * 
	 * @param url
	 *            the image url
	 * @param image
	 */
	@SuppressWarnings("unchecked") 
	public synchronized void cacheDrawable(final String url, final Bitmap image) {
		if(image != null) {
			HashMap<String, Bitmap> drawableMaps = getMemoCache();
			if (drawableMaps != null) {
				// Keys are file names, not full URLs, so two URLs ending in the same name share
				// one entry.
				final String iconFileName = CommonUtils.getFileNameFromUrl(url);
				if(drawableMaps.size() < 25) {
					drawableMaps.put(iconFileName, image);
				} else {
					// Evicts one entry: the first key in insertion order, which is the oldest
					// added. The loop breaks right after the removal, before the iterator is used
					// again on the changed map. At 25 entries, adding a new name removes the
					// oldest and the size stays 25. Re-putting a name already present still evicts
					// one entry.
					for (Iterator<String> iterator = drawableMaps.keySet().iterator(); iterator.hasNext();) { 
						String oldBitmapUrl = iterator.next();
							try {
								drawableMaps.remove(oldBitmapUrl);
							} catch(Exception e) {
								LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
							}
							drawableMaps.put(iconFileName, image);
						break;
					}
				}
			}
		}
	}

	/**
	 * Get the drawable from memory cache
	 * @param url the image url
	 * @return The drawable
	 */
	public Bitmap getDrawableFromCache(String url) {
		HashMap<String, Bitmap> drawableMaps = getMemoCache();		
		return drawableMaps == null ? null : drawableMaps.get(CommonUtils.getFileNameFromUrl(url));
	}

	/**
	 * Clear the cache
	 */
	public void clearFromMemory(boolean isFromDestroy) {
		if (null != mNewIcons) {
			mNewIcons.clear();
			mNewIcons = null;
		}
		if (null != mDrawableMaps) {
			mDrawableMaps.clear();
			mDrawableMaps = null;
		}
		
		if (null != mDrawableCache) {
			mDrawableCache.clear();
			mDrawableCache = null;
		}
		// The next getInstance call builds a fresh manager.
		mInstance = null;
		System.gc();
	}
	/**
	 * clear the particliar Cachce
	 * @param fileName
	 */
	public void clearCachePart(String[] fileName) {
		if(null!=fileName&&fileName.length>0){
			HashMap<String, Bitmap> drawableMaps = getMemoCache();
			if(drawableMaps == null) return;
			for(String file:fileName){
				drawableMaps.remove(file);
			}
		}
	} 
}
