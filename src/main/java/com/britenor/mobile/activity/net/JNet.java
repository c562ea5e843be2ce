/*
 * Abstract transport for JRequest objects: send fires a request with an optional result listener
 * and progress listener, and cancel takes an id or a request.
 */
package com.britenor.mobile.activity.net;

/**
 * 网络请求抽象类
 * 负责网络请求的具体执行，数据处理回调函数：onSuccess、onFailed
 */

public abstract class JNet {
    public abstract void send(JRequest request);

    public abstract <T> void send(JRequest request, JResponse.Listener<T> listener);

    public abstract <T> void send(JRequest request, JResponse.Listener<T> listener, JResponse.LoadingListener loadingListener);

    public abstract boolean cancel(int id);

    public abstract boolean cancel(JRequest request);
}
