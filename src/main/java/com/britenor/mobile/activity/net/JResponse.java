/*
 * Wraps a raw reply from the network or the file cache, together with the request's configuration
 * map. onReceived parses it into a ResultInfo, whose filtered code chooses between the listener's
 * onSuccess and a JError carrying the server message and code.
 */
package com.britenor.mobile.activity.net;

import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.parse.JsonTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求返回处理类
 * 具体网络请求的返回处理工作：主要包括返回被转化为 ResultInfo 对象，及成功和失败的判定
 */

public class JResponse<T> {
    public T result;
    public ResultInfo resultInfo;
    private Map<String,Object> configureParams;

    public JResponse(T result, Map<String, Object> configureParams){
        this.result = result;
        this.configureParams = configureParams;
    }

    public interface Listener<T>{
        void onSuccess(JResponse<T> response);

        void onFailed(JError error);
    }

    public interface LoadingListener{
        void onLoading(long total, long current, boolean isUploading);
    }

    /**
     * A code of 0 from resultInfo.filter(hintable) calls onSuccess with this response. Any other
     * code builds a JError carrying it, which then hints and calls onFailed. Parsing and filtering
     * run even when the listener is null.
     */
    public void onReceived(Listener listener, boolean hintable){
        resultInfo = JsonTool.parseResult(result);
        if (APPGlobal.DEBUG) {
            System.out.println(result);
        }
        int errorCode = resultInfo.filter(hintable);

        if( errorCode == 0 ) {
            if (listener != null) {
                listener.onSuccess(this);
            }
        }else{
            if(listener != null ){
                JError error = new JError(resultInfo.getMsg());
                error.setErrorCode(errorCode);
                error.onReceived(listener, hintable);
            }
        }
    }

    /**
     * 存储并获取临时配置参数
     * @param key
     * @param param
     */
    public void setConfigureParam(String key, Object param) {
        // A new map is created only when none exists; otherwise this writes into the map given to
        // the constructor, which in JHttpNet is the request's own.
        if(configureParams == null)
            configureParams = new HashMap<String, Object>();

        configureParams.put(key, param);
    }

    public Object getConfigureParam(String key, Object defaultValue) {
        return configureParams != null && configureParams.containsKey(key) ? configureParams.get(key) : defaultValue;
    }

    public Map<String, Object> getConfigureParams() {
        return configureParams;
    }

    public void setConfigureParams(Map<String, Object> configureParams) {
        this.configureParams = configureParams;
    }
}
