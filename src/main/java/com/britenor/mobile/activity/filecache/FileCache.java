/*
 * Stores and retrieves string values on disk through a DiskLruCache keyed by url. A FileCache is
 * built from a CacheConfig; open must run before save, append or load, and close releases the
 * cache afterwards. FileCacheTool wraps this sequence. If open could not create the cache,
 * lruCache stays null, writes do nothing and load returns null. Disk errors are printed, not
 * thrown.
 */
package com.britenor.mobile.activity.filecache;

import android.text.TextUtils;

import com.britenor.mobile.activity.tools.MD5Tool;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Wraps DiskLruCache with one value per entry. Keys are the MD5 of the url; values pass through
 * MD5Tool.encodeBase64 on write and MD5Tool.decodeBase64 on read.
 */
public class FileCache {
    /**
     * Supplies the directory and byte limit for DiskLruCache.open; replacing it after open does
     * not change the cache already opened.
     */
    private CacheConfig cacheConfig;
    /**
     * Null until open succeeds; each read or write checks it before touching the disk.
     */
    private DiskLruCache lruCache;

    public FileCache() {
        cacheConfig = new CacheConfig();
    }

    public FileCache(File cachePathFile) {
        cacheConfig = new CacheConfig(cachePathFile);
    }

    public FileCache(CacheConfig config) {
        cacheConfig = config;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        // A null argument is ignored and the current config is kept.
        if (cacheConfig != null) {
            this.cacheConfig = cacheConfig;
        }
    }

    //初始化DiskLruCache，valueCount为1
    public void open() {
        try {
            // A missing directory or a size of 0, which CacheConfig keeps when storage is absent
            // or the size came out negative, leaves the cache unopened.
            if ((cacheConfig.getCacheDir() != null) && (cacheConfig.getCacheSize() > 0)) {
                // The arguments are the directory, app version 1, one value per entry and the byte
                // limit. DiskLruCache discards existing entries when the app version changes.
                lruCache = DiskLruCache.open(cacheConfig.getCacheDir(), 1, 1, cacheConfig.getCacheSize());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //将url对应的字符串保存到文件中，Url不能是null
    public void save(String url, String v) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(v) || lruCache == null) {
            return;
        }
        // The same url always maps to the same key, so a later save replaces the earlier value.
        String key = MD5Tool.getMD5(url);
        String value = MD5Tool.encodeBase64(v);

        DiskLruCache.Editor editor = null;
        OutputStream fout = null;
        try {
            editor = lruCache.edit(key);
            // Index 0 is the single value slot that open declared.
            fout = editor.newOutputStream(0);

            if (fout != null) {
                fout.write(value.getBytes());
            }

            // load can see the new value only after commit.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens an editor on the url's key like save, then writes the encoded text through a
     * BufferedWriter using the platform default charset. The text becomes the value stored for
     * that entry.
     */
    public void append(String url, String v) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(v)) {
            return;
        }

        String key = MD5Tool.getMD5(url);
        String value = MD5Tool.encodeBase64(v);

        if (lruCache == null) {
            return;
        }

        DiskLruCache.Editor editor = null;
        OutputStream fout = null;
        BufferedWriter bfout = null;

        try {
            editor = lruCache.edit(key);
            fout = editor.newOutputStream(0);
            bfout = new BufferedWriter(new OutputStreamWriter(fout));
            bfout.append(value);
            bfout.flush();
            // Flush and close run before commit, so the buffered text reaches the stream before
            // the entry is published.
            bfout.close();
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally  {
            try {
                if (fout != null) {
                    fout.close();
                }

                if (bfout != null) {
                    bfout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String load(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String key = MD5Tool.getMD5(url);
        if (lruCache == null) {
            return null;
        }

        DiskLruCache.Snapshot snapshot = null;

        String value = null;
        try {
            // get returns null when the key has no readable entry, and value then stays null.
            snapshot = lruCache.get(key);

            if (snapshot != null) {
                InputStream fout = snapshot.getInputStream(0);


                if (fout != null) {

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int i;
                    // Bytes are copied one at a time until read returns -1 at the end of the
                    // stream.
                    while ((i = fout.read()) != -1) {
                        baos.write(i);
                    }

                    // The bytes become text in the platform default charset before
                    // MD5Tool.decodeBase64 runs.
                    value = baos.toString();
                    value = MD5Tool.decodeBase64(value);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the snapshot in finally releases its stream even when reading threw.
            if (snapshot != null) {
                snapshot.close();
            }
        }

        return value;
    }

    /**
     * Does nothing if open never created the cache.
     */
    public void close() {
        if (lruCache != null) {
            try {
                lruCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
