/*
 * A JNet whose send methods do nothing and whose cancel methods return false, so requests passed
 * to it never reach a listener.
 */
package com.britenor.mobile.activity.net;

/**
 * 通过socket方式发送请求
 */

public class JSocketNet extends JNet {
    @Override
    public void send(JRequest request) {

    }

    @Override
    public void send(JRequest request, JResponse.Listener listener) {

    }

    @Override
    public void send(JRequest request, JResponse.Listener listener, JResponse.LoadingListener loadingListener) {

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
