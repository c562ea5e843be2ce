/*
 * Loads images asynchronously, with an in-memory cache in front of local files and the network.
 * Each load method returns a cache hit keyed by getFileNameFromUrl at once. Otherwise it returns
 * null and submits a task to a five-thread pool; the task tries FileUtils first, then
 * BasicImageLoadUtils, caches the result and posts it through a Handler to the ImageCallback.
 * Handlers are built on the calling thread, so the load methods need a thread with a Looper,
 * normally the UI thread. stopThreads and resumeTheards hold and release queued tasks through the
 * paused flag and the executorService monitor used by waitIfPaused.
 */
package com.britenor.mobile.lib.filedownload.photo;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;

import com.android.mobile.lib.common.FileUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.britenor.mobile.activity.common.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BasicImageLoader {
	/**
	 * Strong reference to the cache map; bitmapCache wraps this same map object, and clear
	 * replaces both together.
	 */
	public LinkedHashMap<String, Bitmap> imageCache;
	public SoftReference<LinkedHashMap<String, Bitmap>> bitmapCache;

	private ExecutorService executorService;
	private volatile boolean paused = false;
	/**
	 * Upper bound on memory-cache entries, also passed to FileUtils.getBitmapFile.
	 */
	private static final int MAX_IMAGE = 80;// 图片最大上限
	/**
	 * Requested thumbnail size; the default 125x125 also decides whether loadBitmap applies
	 * getFixedHeightBitmap.
	 */
	private int imageScaleX = 125;
	private int imageScaleY = 125;

	public BasicImageLoader() {
		imageCache = new LinkedHashMap<String, Bitmap>();
		bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(
				imageCache);
		start();
	}
	
	public void setImageScaleX(int imageScaleX) {
		this.imageScaleX = imageScaleX;
	}
	
	public void setImageScaleY(int imageScaleY) {
		this.imageScaleY = imageScaleY;
	}

	public Bitmap loadBitmap(final String imageUrl, final ImageCallback imageCallback) {
		
		if (existsBitmap(imageUrl)) {
			Bitmap cacheImage = getBitmapFromCache(imageUrl);
			if (cacheImage != null) {
				return cacheImage;
			}
		}

		// Bound to the caller's Looper, so imageLoaded runs on that thread, with null when neither
		// file nor network gives a bitmap.
		final android.os.Handler handler = new android.os.Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		// The Thread object serves only as a Runnable: the pool calls its run method on a pool
		// thread and never starts it.
		executorService.submit(new Thread(new Runnable() {
			public void run() {
				try {
					// Blocks here while paused, before any file or network work.
					waitIfPaused();

					Bitmap bitmap = FileUtils.getFixedWidthBitmapFile(imageUrl, imageScaleX, imageScaleY);
					if (bitmap == null) {
						bitmap = BasicImageLoadUtils.getBitmapFromUrl(imageUrl, imageScaleX, imageScaleY);
					}

					if (bitmap != null) {
						// Only the default 125x125 size goes through
						// FileUtils.getFixedHeightBitmap; sizes set through the setters are cached
						// as returned.
						if (imageScaleX == 125 && imageScaleY == 125) {
							bitmap = FileUtils.getFixedHeightBitmap(bitmap);
						}
						cacheBitmap(imageUrl, bitmap);
					}

					Message message = handler.obtainMessage(0, bitmap);
					handler.sendMessage(message);

					System.gc();
				} catch (Exception e) {
				}
			}
		}));
		return null;
	}
	
	public Bitmap loadNewsDetailBitmap(final String imageUrl,
			final ImageCallback imageCallback) {
		if (existsBitmap(imageUrl)) {
			Bitmap cacheImage = getBitmapFromCache(imageUrl);
			if (cacheImage != null) {
				return cacheImage;
			}
		}

		final android.os.Handler handler = new android.os.Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		executorService.submit(new Thread(new Runnable() {
			public void run() {
				try {
					waitIfPaused();

					// Full-size load: the URL is fetched as given, without the thumbnail rewriting
					// that loadBitmap uses.
					Bitmap bitmap = FileUtils.getBitmapFile(imageUrl, MAX_IMAGE);
					if (bitmap == null) {
						bitmap = BasicImageLoadUtils.getImageFromUrl
								(imageUrl);
					}

					if (bitmap != null) {
						cacheBitmap(imageUrl, bitmap);
						// Relative path under the package name. Files are written only when
						// external storage reports MEDIA_MOUNTED, and the write itself runs on a
						// separate thread in storeBitmapToSdcard.
						String path = "mnt/sdcard/"
								+ ResourceManagerUtils.getPackageName()
								;
						String state = Environment.getExternalStorageState();
						if (Environment.MEDIA_MOUNTED.equals(state)) {
							File saveImage = new File(path);
							if (!saveImage.exists()) {
								saveImage.mkdirs();
							}

							storeBitmapToSdcard(bitmap, saveImage, imageUrl);

						} else {
							LogUtils.e(this.toString(),
									"==sd card state is remove,can't create image path dir");
						}
					}
					Message message = handler.obtainMessage(0, bitmap);
					handler.sendMessage(message);

					System.gc();
				} catch (Exception e) {
				}
			}
		}));
		return null;
	}

	public Bitmap loadUrlBitmap(final String imageUrl,
			final String saveImagePath, final ImageCallback imageCallback) {
		

		// The message carries a map rather than a bitmap, so the callback receives the saved local
		// path instead of imageUrl.
		final android.os.Handler handler = new android.os.Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message message) {
				Bitmap cacheBmp = (Bitmap) ((HashMap) message.obj).get("bmp");
				String saveLocalUrl = (String) ((HashMap) message.obj)
						.get("url");
				imageCallback.imageLoaded(cacheBmp, saveLocalUrl);
			}
		};
		executorService.submit(new Thread(new Runnable() {
			public void run() {
				try {
					waitIfPaused();
					String sdPath = "";
					// Unlike the other loaders, this one neither consults nor fills the memory
					// cache.
					Bitmap bitmap = FileUtils.getBitmapFile(imageUrl, MAX_IMAGE);
					if (bitmap == null) {
						bitmap = BasicImageLoadUtils.getImageFromUrl
								(imageUrl);
					}

					if (bitmap != null) {
						sdPath = "mnt/sdcard/"
								+ ResourceManagerUtils.getPackageName() + "/"
								+ saveImagePath;
						String state = Environment.getExternalStorageState();
						if (Environment.MEDIA_MOUNTED.equals(state)) {
							File saveImage = new File(sdPath);
							if (!saveImage.exists()) {
								saveImage.mkdirs();
							} else {
								// An existing directory is handed to FileUtils.delSDFile;
								// storeBitmapToSdcardWithOriginalName calls mkdir if it is then
								// missing.
								FileUtils.delSDFile(saveImage);
							}

							storeBitmapToSdcardWithOriginalName(bitmap, saveImage, imageUrl);

						} else {
							LogUtils.e(this.toString(),
									"==sd card state is remove,can't create image path dir");
						}
					}
					HashMap map = new HashMap();
					map.put("bmp", bitmap);
					// When no bitmap was loaded, sdPath stays empty, so the reported path is just
					// "/" plus the URL's content name.
					map.put("url", sdPath + "/" + Util.getUrlContentName(imageUrl));
					Message message = handler.obtainMessage(0, map);
					handler.sendMessage(message);

					System.gc();
				} catch (Exception e) {
				}
			}
		}));
		return null;
	}

	/**
	 * 写入sd卡，文件名截去第一个_之后的部分并以.jpg结尾
	 * 
	 * @param bitmap
	 * @param saveImage
	 * @param url
	 */
	public void storeBitmapToSdcard(final Bitmap bitmap, final File saveImage,
			final String url) {

		if (bitmap != null) {
			if (!saveImage.exists()) {
				saveImage.mkdir();
			}
			// The write runs on a new thread outside the pool, so this method returns before the
			// file exists, and pausing does not hold it back.
			new Thread() {
				@Override
				public void run() {
					BufferedOutputStream bos = null;
					Bitmap bitmaptemp = bitmap;
					try {
						String fileName = getFileNameFromUrl(url);
						if (fileName != null && fileName.contains("_")) {
							// Keeps the name up to the first '_' and forces a .jpg extension, for
							// example "abc_120x90.jpg" becomes "abc.jpg".
							fileName = fileName.substring(0, fileName.indexOf("_")) + ".jpg";
						}
						File myCaptureFile = new File(saveImage, fileName);
						bos = new BufferedOutputStream(new FileOutputStream(
								myCaptureFile));
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					try {
						// Always JPEG at quality 80, whatever the source format was.
						if (bitmaptemp.compress(Bitmap.CompressFormat.JPEG, 80,
								bos)) {
							bos.flush();
							bos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	public void storeBitmapToSdcardWithOriginalName(final Bitmap bitmap,
			final File saveImage, final String url) {
		if (bitmap != null) {
			if (!saveImage.exists()) {
				saveImage.mkdir();
			}
			new Thread() {
				@Override
				public void run() {
					BufferedOutputStream bos = null;
					Bitmap bitmaptemp = bitmap;
					try {
						// Uses the name from getFileNameFromUrl unchanged, unlike
						// storeBitmapToSdcard.
						String fileName = getFileNameFromUrl(url);
						File myCaptureFile = new File(saveImage, fileName);
						bos = new BufferedOutputStream(new FileOutputStream(
								myCaptureFile));
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					try {
						if (bitmaptemp.compress(Bitmap.CompressFormat.JPEG, 80,
								bos)) {
							bos.flush();
							bos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	public Bitmap loadSpecialNewsListBitmap(final String imageUrl,
			final ImageCallback imageCallback) {
		if (existsBitmap(imageUrl)) {
			Bitmap cacheImage = getBitmapFromCache(imageUrl);
			if (cacheImage != null) {
				return cacheImage;
			}
		}

		final android.os.Handler handler = new android.os.Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		executorService.submit(new Thread(new Runnable() {
			public void run() {
				try {
					waitIfPaused();
					Bitmap bitmap = FileUtils.getBitmapFile(imageUrl, MAX_IMAGE);
					if (bitmap == null) {
						bitmap = BasicImageLoadUtils.getImageFromUrl
								(imageUrl);
					}
					if (bitmap != null) {
						cacheBitmap(imageUrl, bitmap);
					}

					Message message = handler.obtainMessage(0, bitmap);
					handler.sendMessage(message);
					System.gc();
				} catch (Exception e) {
				}
			}
		}));
		return null;
	}

	public synchronized void clear() {
		if (imageCache != null) {
			int i = 0;
			// Every cached bitmap is recycled before the maps are dropped, so a view still holding
			// one of them must not draw it afterwards.
			for (Bitmap bitamp : imageCache.values()) {
				if (bitamp != null && !bitamp.isRecycled()) {
					LogUtils.d("clearb", "bitmap" + i);
					i++;
					bitamp.recycle();
				}
			}
			imageCache.clear();
			imageCache = null;
			bitmapCache.clear();
			bitmapCache = null;
			// New maps are created so the loader keeps caching after clear.
			imageCache = new LinkedHashMap<String, Bitmap>();
			bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(
					imageCache);
			if (isStop()) {
				stop();
			}
			System.gc();
		}
	}

	private void stop() {
		executorService.shutdown();
	}

	private void start() {
		executorService = Executors.newFixedThreadPool(5);
	}

	private boolean isStop() {
		return executorService.isShutdown();
	}

	public interface ImageCallback {
		void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	private LinkedHashMap<String, Bitmap> getMemoCache() {
		LinkedHashMap<String, Bitmap> local;
		// Recreates the soft reference around imageCache if it was nulled, and otherwise returns
		// its referent; callers treat a null result as no cache.
		if (bitmapCache == null) {
			bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(
					this.imageCache);
			local = this.imageCache;
		} else {
			local = bitmapCache.get();
		}
		return local;
	}

	/**
	 * 判断内存缓存中是否存在该图片
	 * 
	 * @param imageUrl
	 * @return
	 */
	public synchronized boolean existsBitmap(String imageUrl) {
		HashMap<String, Bitmap> localHashMap = getMemoCache();
		// Keys are derived file names, so two URLs that map to the same name share one entry.
		return localHashMap != null && localHashMap.containsKey(getFileNameFromUrl(imageUrl));
	}

	public synchronized void cacheBitmap(String imageUrl, Bitmap bmp) {
		if (bmp == null) {
			return;
		}
		HashMap<String, Bitmap> localHashMap = getMemoCache();
		if (localHashMap == null) {
			return;
		}
		String path = getFileNameFromUrl(imageUrl);
		// LinkedHashMap keeps insertion order, so the first key is the oldest entry. With 80
		// entries, adding a new key evicts the oldest and the size stays at 80. Replacing an
		// existing key at that size still evicts the oldest first.
		if (localHashMap.size() < MAX_IMAGE) {
			localHashMap.put(path, bmp);
		} else {
			// 缓存已满时移除最早加入的一张
			Iterator<String> localIterator = localHashMap.keySet().iterator();
			if (localIterator.hasNext()) {
				String str = localIterator.next();
				localHashMap.remove(str);
				localHashMap.put(path, bmp);
			}
		}
	}

	public synchronized Bitmap getBitmapFromCache(String imageUrl) {
		String imageFileName = getFileNameFromUrl(imageUrl);
		HashMap<String, Bitmap> cache = getMemoCache();
		Bitmap bitmap = cache == null ? null : cache.get(imageFileName);
		return bitmap;
	}

	public String getFileNameFromUrl(String url) {
		String fileName = FileUtils.getOfflinefileNameFromUrl(url);
		return fileName;
	}

	public boolean stopThreads() throws InterruptedException {
		// Only sets the flag: tasks already past waitIfPaused keep running, and later ones block
		// until resumeTheards.
		paused = true;
		return true;
	}

	public boolean resumeTheards() {
		synchronized (executorService) {
			// The flag is cleared under the same monitor that waitIfPaused checks and waits on, so
			// a task cannot miss this notifyAll between its check and its wait.
			paused = false;
			executorService.notifyAll();
		}
		return true;
	}

	private void waitIfPaused() throws InterruptedException {
		synchronized (executorService) {
			// Rechecking in a loop keeps a spurious wake-up from releasing a task while still
			// paused.
			while (paused) {
				executorService.wait();
			}
		}
	}
}
