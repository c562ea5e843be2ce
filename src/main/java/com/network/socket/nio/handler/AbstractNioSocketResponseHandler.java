/*
 * Base for incoming-message filters: onReceiveMessage casts the session's received message to a
 * byte array and passes it to onSuccess, and onErrorMessage forwards a throwable to onFailure.
 * onCreateSession stores the session for getSession, which returns null until then. onCloseSession
 * sets the given session's id to 0 but keeps the stored reference.
 */
package com.network.socket.nio.handler;

import com.android.mobile.lib.common.LogUtils;
import com.network.common.ComException;
import com.network.socket.nio.filter.InputFilter;
import com.network.socket.nio.session.Session;

public abstract class AbstractNioSocketResponseHandler implements InputFilter {
    private static String TAG = "AbstractNioSocketResponseHandler";
    private int mOrder;
    private Session mSession;

    public AbstractNioSocketResponseHandler(int order) {
        mOrder = order;
    }

    public void init() throws ComException {
        LogUtils.i(TAG, TAG + " to do init ");
    }

    public void destroy() throws ComException {
        LogUtils.i(TAG, TAG + " to do destroy ");
    }

    public int getOrder() {
        return mOrder;
    }

    public void onCreateSession(Session session) throws ComException {
        LogUtils.i(TAG, TAG + " to do createSession ");
        mSession = session;
    }

    public void onCloseSession(Session session) throws ComException {
        LogUtils.i(TAG, TAG + " to do closeSession ");
        session.setId(0L);
    }

    public void onReceiveMessage(Session session) throws ComException {
        // A received message that is not a byte array, such as one set by an earlier handler,
        // makes this cast throw ClassCastException; null passes through to onSuccess.
        onSuccess((byte[]) session.getReceiveMessage());
    }

    public void onErrorMessage(Throwable tb) {
        onFailure(tb);
    }

    public String toString() {
        return mOrder + "-inputFilter:";
    }

    /**
     * @param msg support getSession.setReceiveMessage(X) for next handler
     */
    public abstract void onSuccess(byte[] msg);

    /**
     * @param tb error
     */
    public abstract void onFailure(Throwable tb);

    public Session getSession() {
        return mSession;
    }
}
