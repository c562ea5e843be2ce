/*
 * Carries out a JRequest over HTTP with the xUtils HttpUtils client and routes the outcome to a
 * JResponse.Listener. For a JCacheRequest it may first answer from FileCacheTool and then either
 * stop or continue to the network. After a network reply it may save the body, or on failure fall
 * back to the cache. Replies go through JResponse.onReceived, which parses them and chooses
 * onSuccess or onFailed, and failures go through JError.onReceived; the shorter send overloads
 * delegate here with null listeners.
 */
package com.britenor.mobile.activity.net;

import android.text.TextUtils;

import com.britenor.mobile.activity.filecache.FileCacheTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class JHttpNet extends JNet {
    /**
     * One client instance per JHttpNet, shared by every send call on it.
     */
    HttpUtils httpUtils;

    public JHttpNet() {
        httpUtils = new HttpUtils();
    }

    @Override
    public void send(JRequest request) {
        send(request, null);
    }

    @Override
    public <T> void send(final JRequest request, final JResponse.Listener<T> listener) {
        send(request, listener, null);
    }

    @Override
    public <T> void send(final JRequest request, final JResponse.Listener<T> listener, final JResponse.LoadingListener loadingListener) {
        //参数检查
        if (request == null || TextUtils.isEmpty(request.getUrl())) {
            // Thrown to the caller synchronously, before any cache or network work.
            throw new IllegalArgumentException("请求对象或者请求地址不能为空！");
        }

        //是否需要提示
        final boolean hintable = (boolean) request.getConfigureParam(JRequest.CONFIG_HINTABLE, true);

        // The read policy is applied before any network call; the hint flag comes from the request
        // configuration and defaults to true. getCacheObtainState must not be null, since a switch
        // on a null enum throws NullPointerException.
        if (request instanceof JCacheRequest) {
            final JCacheRequest cacheRequest = (JCacheRequest) request;
            switch (cacheRequest.getCacheObtainState()) {
                // Cache only: a hit is delivered and a miss is reported as a failure; with no
                // listener nothing is read, and the network is never used.
                case ONLY_LOCAL:
                    if (listener != null) {
                        String data = FileCacheTool.load(cacheRequest.getCacheKey());
                        if (!TextUtils.isEmpty(data)) {
                            JResponse response = new JResponse<String>(data, request.getConfigureParams());
                            response.onReceived(listener, hintable);
                            return;
                        }
                            new JError(new Exception("obtain local failed")).onReceived(listener, hintable);
                    }
                    return;
                // Cache first: a hit ends the call, while a miss or a null listener falls through
                // to the network.
                case LOCAL_IF_FAILED_THEN_NET:
                    if (listener != null) {
                        String data = FileCacheTool.load(cacheRequest.getCacheKey());
                        if (!TextUtils.isEmpty(data)) {
                            JResponse response = new JResponse<String>(data, request.getConfigureParams());
                            response.onReceived(listener, hintable);
                            return;
                        }
                    }
                    break;
                // A hit is delivered now and the network request still runs, so the listener can
                // receive two results, the cached one first.
                case LOCAL_THEN_NET:
                    if (listener != null) {
                        String data = FileCacheTool.load(cacheRequest.getCacheKey());
                        if (!TextUtils.isEmpty(data)) {
                            JResponse response = new JResponse<String>(data, request.getConfigureParams());
                            response.onReceived(listener, hintable);
                        }
                    }
            }
        }

        // 配置提交参数
        RequestParams requestParams = null;

        // Upload string parameters go in the query string and files go in the body; getParams here
        // returns the upload class's own map.
        if( request instanceof JUploadRequest ){
            requestParams = new RequestParams();
            // 添加参数
            Map<String,String> params = ((JUploadRequest)request).getParams();
            for (String key: params.keySet()){
                requestParams.addQueryStringParameter(key, params.get(key));
            }
            // 文件处理
            Map<String,File> fileParams = ((JUploadRequest)request).getFileParams();
            for (String key: fileParams.keySet()){
                requestParams.addBodyParameter(key, fileParams.get(key));
            }
        }else{
            // Other requests put every parameter in the body. JRequest always holds a params map,
            // so with these classes requestParams is set and the request goes out as POST; GET is
            // used only when getParams returns null.
            if (request.getParams() != null) {
                Map<String, String> params = request.getParams();
                Iterator<String> keys = params.keySet().iterator();
                if (requestParams == null)
                    requestParams = new RequestParams();
                while (keys.hasNext()) {
                    String key = keys.next();
                    requestParams.addBodyParameter(key, params.get(key));
                }
            }
        }

        // 发起连接
        httpUtils.send(requestParams==null? HttpRequest.HttpMethod.GET : HttpRequest.HttpMethod.POST,
                request.getUrl(), requestParams, new RequestCallBack<T>() {
                    // A status-200 cache reply is checked for cancellation, then saved via
                    // result.toString() when saving is on and the key is non-empty. Other requests
                    // and other status codes go straight to parsing.
                    @Override
                    public void onSuccess(ResponseInfo<T> responseInfo) {
                        //网络请求缓存模式
                        if (request instanceof JCacheRequest && responseInfo.statusCode == 200) {
                            // A cancelled cache request is reported as a failure with hints off,
                            // and nothing is cached; a plain JRequest is not checked for
                            // cancellation on success.
                            if (request.isCancelable() == true) {
                                new JError(new Exception(" request canceled")).onReceived(listener, false);
                                return;
                            }
                            if (((JCacheRequest) request).getCacheSaveState() != JCacheRequest.CACHE_SAVE.NONE &&
                                    !TextUtils.isEmpty(((JCacheRequest) request).getCacheKey())) {
                                FileCacheTool.save(((JCacheRequest) request).getCacheKey(), responseInfo.result.toString());
                            }
                        }

                        JResponse response = new JResponse<T>(responseInfo.result, request.getConfigureParams());
                        response.onReceived(listener, hintable);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Cancellation is checked before the cache fallback, so a cancelled
                        // request never reads the cache and shows no hint.
                        if (request.isCancelable() == true) {
                            new JError(new Exception(" request canceled")).onReceived(listener, false);
                            return;
                        }
                        // The reported failure keeps the HTTP error text, so JError's substring
                        // checks for timeouts and unknown hosts still apply.
                        if (listener != null && request instanceof JCacheRequest &&
                                ((JCacheRequest) request).getCacheObtainState() == JCacheRequest.CACHE_OBTAIN.NET_IF_FAILED_THEN_LOCAL) {
                            String data = FileCacheTool.load(((JCacheRequest) request).getCacheKey());
                            if (!TextUtils.isEmpty(data)) {
                                JResponse response = new JResponse<String>(data, request.getConfigureParams());
                                response.onReceived(listener, hintable);
                                return;
                            }else {
                                new JError(new Exception(error.getMessage() +  " obtain local failed")).onReceived(listener, hintable);
                            }
                        } else {
                            new JError(error).onReceived(listener, hintable);
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Progress goes to the client's default handling and then, if one was
                        // given, to the loading listener.
                        super.onLoading(total, current, isUploading);
                        if (loadingListener != null)
                            loadingListener.onLoading(total, current, isUploading);
                    }
                }
        );
    }

    @Override
    public boolean cancel(int id) {
        return false;
    }

    @Override
    public boolean cancel(JRequest request) {
        return false;
    }
}
