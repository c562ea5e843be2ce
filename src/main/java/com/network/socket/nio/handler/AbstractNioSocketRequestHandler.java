/*
 * Base for outgoing-message filters: onSendMsg passes each message to the subclass's
 * onSendReqeustMessage and returns its result. The order set at construction is returned by
 * getOrder and prefixed to toString, which init and destroy log.
 */
package com.network.socket.nio.handler;

import com.android.mobile.lib.common.LogUtils;
import com.network.common.ComException;
import com.network.socket.nio.filter.OutputFilter;

public abstract class AbstractNioSocketRequestHandler implements OutputFilter {
    private static String TAG = "AbstractNioSocketRequestHandler";
    private int mOrder;

    public AbstractNioSocketRequestHandler(int order) {
        mOrder = order;
    }

    public void destroy() throws ComException {
        LogUtils.i(TAG, toString() + "destroy");
    }

    public int getOrder() {
        return mOrder;
    }

    /**
     * For order 3 this yields "3-outputFilter:", so init logs "3-outputFilter:init".
     */
    public String toString() {
        return mOrder + "-outputFilter:";
    }

    public void init() throws ComException {
        LogUtils.i(TAG, toString() + "init");
    }

    public Object onSendMsg(Object msg) {
        return onSendReqeustMessage(msg);
    }

    /**
     * @param msg
     * @return out data to onSendMsg next handler
     */
    public abstract Object onSendReqeustMessage(Object msg);
}
