/*
 * Bundles a cache directory with a size limit taken from free space on external storage, for
 * FileCache to pass to DiskLruCache.open. The no-argument constructor uses the application's
 * external cache directory.
 */
package com.britenor.mobile.activity.filecache;

import android.os.Environment;
import android.os.StatFs;

import com.britenor.mobile.activity.common.WebMobileApplication;

import java.io.File;

public class CacheConfig {
    private long mCacheTime;//缓存有效时长
    private long cacheSize;//缓存目录的大小
    private File cacheDir;//缓存目录

    public CacheConfig(File cachePathFile) {
        mCacheTime = 0;
        cacheSize = 0;
        cacheDir = cachePathFile;

        File sdcardFilePath = Environment.getExternalStorageDirectory();
        if (sdcardFilePath != null) {
            StatFs statfs = new StatFs(sdcardFilePath.getPath());
            System.out.println("statFs.getBlockSize() " + statfs.getBlockSize() + "---statFs.getAvailableBlocks() " + statfs.getAvailableBlocks());
            // Free bytes are available blocks times block size. The cast to long keeps the product
            // from overflowing int: 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
            cacheSize = statfs.getAvailableBlocks() * (long)statfs.getBlockSize();
            System.out.println("cache size is " + cacheSize + "---MB " + cacheSize / (1024 * 1024));
        }


        //防止获取的路径大小值是负数
        if (cacheSize < 0) {
            cacheSize = 0;
        }
    }

    public CacheConfig() {
        // getExternalCacheDir can return null. In that case cacheDir is null and FileCache.open
        // leaves the cache unopened.
        this(WebMobileApplication.getContext().getExternalCacheDir());
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public long getmCacheTime() {
        return mCacheTime;
    }

    public void setmCacheTime(long mCacheTime) {
        this.mCacheTime = mCacheTime;
    }
}
