/*
 * Static helpers for cache locations and one-shot cache operations. The path helpers build and
 * create subfolders under the app's external cache directory or under external storage. The save,
 * load and append helpers each create a FileCache, open it, do a single operation and close it
 * again. They work either in the default external cache directory or in a given path.
 */
package com.britenor.mobile.activity.filecache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.tools.FileTool;

import java.io.File;

public class FileCacheTool {
    /**
     * 从缓存文件夹path上拼接生成子路径、
     *
     * @param path 缓存路径
     * @param name 子路径名字， 如img
     * @return 返回获取的路径值
     */
    public static String getCacheDirectory(final String path, final String name) {

        String fullPath = null;
        // An empty path or name returns null without touching the disk. Otherwise, for example,
        // path "/x/cache" and name "img" gives "/x/cache/img".
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(name)) {
            File file = new File(path, name);

            if (file != null) {
                // mkdirs also creates any missing parent folders.
                if (!file.exists()) {
                    file.mkdirs();
                }

                fullPath = file.getPath();
            }
        }

        return fullPath;
    }

    //在外部cache目录下创建子目录
    public static String getCacheSubpath(final String name) {
        String path = null;

        if (!TextUtils.isEmpty(name)) {
            Context context = WebMobileApplication.getContext();
            // A null context or a null external cache directory yields null.
            if (context != null) {
                File file = context.getExternalCacheDir();
                if (file != null) {
                    path = getCacheDirectory(file.getPath(), name);
                }
            }

        }

        return path;
    }

    /**
     * Resolves to the img subfolder of the external cache directory and creates it if needed.
     */
    public static String getImgPath() {
        return getCacheSubpath("img");
    }

    public static String getVideoPath() {
        return getCacheSubpath("video");
    }

    //获取外部存储上的caifuzhinan/forbidden/ns目录，未挂载时返回null
    public static String getForbiddenCachePath() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return getCacheDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/caifuzhinan/forbidden", "ns");
        }

        return null;
    }

    //创建新的cache对象，不需要指定目录，内部默认使用外部存储上的cache目录
    public static FileCache newInstance() {
        FileCache fileCache = new FileCache();
        fileCache.open();//必须先open，否则put不到文件里
        return fileCache;
    }

    //指定文件cache文件到某一个路径下面
    public static FileCache newInstance(File cachePathFile) {
        FileCache fileCache = new FileCache(cachePathFile);
        fileCache.open();

        return fileCache;
    }

    public static FileCache newInstance(CacheConfig cacheConfig) {
        FileCache fileCache = new FileCache(cacheConfig);
        fileCache.open();

        return fileCache;
    }

    /**
     * Works in the default external cache directory, so the value is found only through the
     * one-argument load.
     */
    public static void save(String key, String value) {
        FileCache fileCache = newInstance();
        fileCache.save(key, value);
        fileCache.close();
    }

    //创建对应文件目录
    private static File createDirectory(String path) {
        // Returns null only for an empty path; otherwise a File is returned, with its folders
        // created first if absent.
        File cachePathFile = null;

        if (!TextUtils.isEmpty(path)) {
            cachePathFile = new File(path);
            if (!cachePathFile.exists()) {
                cachePathFile.mkdirs();
            }
        }

        return cachePathFile;
    }

    public static void save(String cachePath, String key, String value) {

        File cacheFile = createDirectory(cachePath);
        if (cacheFile != null) {
            // The cache is opened and closed again for each call, so nothing is held between
            // calls.
            FileCache fileCache = newInstance(cacheFile);
            fileCache.save(key, value);

            fileCache.close();
        }
    }

    public static String load(final String key) {
        FileCache fileCache = newInstance();
        String value = fileCache.load(key);
        fileCache.close();

        return value;
    }

    /**
     * The directory is created if needed, so a load from a new path makes an empty folder and
     * returns null.
     */
    public static String load(final String path, final String key) {

        String value = null;
        File cacheFile = createDirectory(path);
        if (cacheFile != null) {
            FileCache fileCache = newInstance(cacheFile);
            value = fileCache.load(key);

            fileCache.close();
        }

        return value;
    }

    /**
     * Uses the default external cache directory, like the two-argument save.
     */
    public static void append(String key, String value) {
        FileCache fileCache = newInstance();
        fileCache.append(key, value);
        fileCache.close();
    }

    public static void append(String cachePath, String key, String value) {
        File cacheFile = createDirectory(cachePath);
        if (cacheFile != null) {
            FileCache fileCache = newInstance(cacheFile);
            fileCache.append(key, value);
            fileCache.close();
        }
    }

    /**
     * Hands the external cache directory to FileTool.delete. That directory is the root of the
     * default cache and of the img and video subfolders.
     */
    public static void clearAll() {
        File cacheFile = WebMobileApplication.getApp().getExternalCacheDir();

        FileTool.delete(cacheFile);
    }
}
