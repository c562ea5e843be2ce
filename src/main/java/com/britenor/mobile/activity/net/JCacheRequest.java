/*
 * A JRequest that also carries a cache key, a save policy and a read policy. JHttpNet consults
 * them to decide whether to answer from FileCacheTool, from the network or from both, and whether
 * to store a successful network reply under the key.
 */
package com.britenor.mobile.activity.net;

import java.util.Map;

/**
 * 带文件缓存的请求
 * 数据缓存与网络数据
 */

public class JCacheRequest extends JRequest {
    private CACHE_SAVE cacheSaveState;
    private CACHE_OBTAIN cacheObtainState;
    private String cacheKey;

    public JCacheRequest(String url, String cacheKey) {
        // Defaults to reading the cache first and going to the network only on a miss.
        this(url, cacheKey, CACHE_OBTAIN.LOCAL_IF_FAILED_THEN_NET);
    }

    public JCacheRequest(String url, String cacheKey, CACHE_OBTAIN obtain) {
        // Defaults to saving replies; with null params the superclass creates its own map.
        this(url, cacheKey, CACHE_SAVE.FOREVER, obtain, null);
    }

    public JCacheRequest(String url, String cacheKey, CACHE_OBTAIN obtain, Map<String, String> params) {
        this(url, cacheKey, CACHE_SAVE.FOREVER, obtain, params);
    }

    public JCacheRequest(String url, String cacheKey, CACHE_SAVE save, CACHE_OBTAIN obtain, Map<String, String> params) {
        super(url, params);
        this.cacheKey = cacheKey;
        this.cacheSaveState = save;
        this.cacheObtainState = obtain;
    }

    /**
     * 缓存更新设置
     *
     * @return
     */
    public CACHE_SAVE getCacheSAVEState() {
        // Reads the same field as getCacheSaveState.
        return cacheSaveState;
    }

    public void setCacheSAVEState(CACHE_SAVE CACHE_SAVENetState) {
        cacheSaveState = CACHE_SAVENetState;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public CACHE_SAVE getCacheSaveState() {
        return cacheSaveState;
    }

    public void setCacheSaveState(CACHE_SAVE cacheSaveState) {
        this.cacheSaveState = cacheSaveState;
    }

    public CACHE_OBTAIN getCacheObtainState() {
        return cacheObtainState;
    }

    public void setCacheObtainState(CACHE_OBTAIN cacheObtainState) {
        this.cacheObtainState = cacheObtainState;
    }

    /**
     * Any value other than NONE makes JHttpNet save a status-200 reply when the cache key is
     * non-empty.
     */
    public enum CACHE_SAVE {
        NONE, FOREVER
    }

    /**
     * JHttpNet has no case for NET or NET_IF_FAILED_THEN_LOCAL before the network call; the latter
     * reads the cache only after a network failure.
     */
    public enum CACHE_OBTAIN {
        NET,
        ONLY_LOCAL,
        LOCAL_IF_FAILED_THEN_NET,
        LOCAL_THEN_NET,
        NET_IF_FAILED_THEN_LOCAL,
    }
}
