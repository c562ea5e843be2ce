/*
 * Describes a request: URL, string parameters, a configuration map and a cancel flag. The
 * constructor pre-fills common API parameters, and JHttpNet reads these fields when it sends.
 */
package com.britenor.mobile.activity.net;

import com.britenor.mobile.activity.myapp.APPGlobal;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求处理类
 */

public class JRequest {
    /**
     * Configuration key that JHttpNet reads to decide on toasts; when the key is absent, toasts
     * are shown.
     */
    public static final String CONFIG_HINTABLE = "hintable";

    enum METHOD {
        HTTP_POST,
        HPPT_GET,
        SOCKET
    }

    private Map<String, String> params;
    private Map<String, Object> configureParams;
    private String url;
    private METHOD method;
    private boolean cancelable;

    public JRequest() {
        this(null, null);
    }

    public JRequest(String url) {
        this(url, null);
    }

    public JRequest(String url, Map<String, String> params) {
        method = METHOD.HTTP_POST;
        cancelable = false;
        this.url = url;
        // A null argument becomes a new HashMap, so params is never null afterwards.
        this.params = params != null ? params : new HashMap<String, String>();
        // Runs last, so the common values overwrite any same keys in the caller's map, which is
        // changed in place.
        addCommParams();
    }

    /**
     * 添加调用API都需要的公共参数
     */
    public void addCommParams() {
        // Values are captured at call time, e.g. WIDTH 320 and VERSION "1.2" give screenW "320"
        // and ver "V1.2"; a later token change reaches the request only if this is called again.
        if(params != null) {
            params.put("token", APPGlobal.getToken());
            params.put("p", "a");
            params.put("ver", "V"+APPGlobal.VERSION);
            params.put("screenW", String.valueOf(APPGlobal.WIDTH));
            params.put("screenH", String.valueOf(APPGlobal.HEIGHT));
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getParam(String key) {
        return params != null ? params.get(key) : null;
    }


    /**
     * Merges rather than replaces, so the common parameters are kept; a null argument makes putAll
     * throw NullPointerException.
     */
    public void setParams(Map<String, String> params) {
        if( this.params != null )
            this.params.putAll(params);
    }

    public void setParam(String key, String param) {
        if( params != null )
            params.put(key, param);
    }

    public void addAllParams(Map<String, String> params) {
        if( this.params != null )
            this.params.putAll(params);
    }

    public void setConfigureParam(String key, Object param) {
        if(configureParams == null)
            configureParams = new HashMap<String, Object>();

        configureParams.put(key, param);
    }

    public Object getConfigureParam(String key, Object defaultValue) {
        // A key stored with a null value returns null, not the default, because containsKey is
        // tested.
        return configureParams != null && configureParams.containsKey(key) ? configureParams.get(key) : defaultValue;
    }

    public Map<String, Object> getConfigureParams() {
        return configureParams;
    }

    public void setConfigureParams(Map<String, Object> configureParams) {
        this.configureParams = configureParams;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public METHOD getMethod() {
        return method;
    }

    public void setMethod(METHOD method) {
        this.method = method;
    }

    public void cancel() {
        // Only sets the flag; JHttpNet checks it in its callbacks, and the HTTP call still runs.
        this.cancelable = true;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }
}
