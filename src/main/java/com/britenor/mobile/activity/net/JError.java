/*
 * An exception that carries an integer code and turns network and server failures into user hints
 * and failure callbacks. onReceived optionally shows a toast through deal, then passes itself to
 * the listener's onFailed.
 */
package com.britenor.mobile.activity.net;

import android.util.Log;
import android.widget.Toast;

import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.myapp.APPGlobal;

/**
 * 错误统一处理类
 */

public class JError extends Exception {
    /**
     * Stays zero unless set; JResponse sets it from the server result, and Integer.MIN_VALUE
     * selects the cannot-connect toast in deal.
     */
    private int errorCode = 0;

    public JError() {

    }

    public JError(String detailMessage) {
        super(detailMessage);
    }

    public JError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public JError(Throwable throwable) {
        super(throwable);
    }

    public void onReceived(JResponse.Listener listener, boolean hintable) {
        // The hint runs before the callback, so a toast still appears when listener is null.
        if (hintable)
            deal();
        if (listener != null)
            listener.onFailed(this);
    }

    /**
     * 网络异常判断
     */
    public boolean isNetError() {
        // Matches substrings of the message text; a null message never counts as a network error.
        return this.getMessage() != null && (this.getMessage().contains("SocketTimeout") || this.getMessage().contains("ConnectTimeout")
                || this.getMessage().contains("UnknownHost") || this.getMessage().contains("refused"));
    }

    public boolean isNoData() {
        return this.errorCode == ResultInfo.CODE_NO_DATA;
    }

    /**
     * 提示异常
     */
    public void deal() {
        // The code is tested first, so a MIN_VALUE error shows only the cannot-connect toast.
        // Otherwise refused and the two timeouts share the timeout toast, UnknownHost gets the
        // connection-failed toast, and any other message shows nothing.
        if (this.errorCode == Integer.MIN_VALUE) {
            Toast.makeText(WebMobileApplication.getContext(), "无法连接服务器", Toast.LENGTH_SHORT).show();
        } else if (this.getMessage() != null) {
            if(APPGlobal.DEBUG)
                Log.e("Message:", this.getMessage());
            if (this.getMessage().contains("SocketTimeout") || this.getMessage().contains("ConnectTimeout")
                    || this.getMessage().contains("refused")) {
                Toast.makeText(WebMobileApplication.getContext(), "连接超时", Toast.LENGTH_SHORT).show();
            } else if (this.getMessage().contains("UnknownHost")) {
                Toast.makeText(WebMobileApplication.getContext(), "连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 判断是否无更多数据
     *
     * @return
     */
    public boolean nodata() {
        // Same test as isNoData.
        return errorCode == ResultInfo.CODE_NO_DATA;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
