/*
 * Supplies framing values to its AbstractIoHandler base: a header length of 4, hasContainHead
 * false, and a body length decoded from the header's first two bytes.
 */
package com.network.socket.nio.handler;

import com.android.mobile.lib.common.LogUtils;
import com.network.common.ComException;
import com.network.socket.nio.buffer.NumBytesUtils;

public class NioSocketIoHandler extends AbstractIoHandler {
    private static String TAG = "NioSocketIoHandler";

    protected int getBodyLength(byte[] lenth) {
        int bodyLength = parseResponseDataLength(lenth);
        LogUtils.i(TAG, "NioSocketIoHandler parse response data length: " + String.valueOf(bodyLength));
        // Adds 2 to the parsed value, so a length field of 10 returns 12.
        return bodyLength + 2;
    }

    private int parseResponseDataLength(byte[] lenth) {
        byte[] shortbuffer = new byte[2];
        // Only the first two bytes are decoded; an array shorter than two bytes makes arraycopy
        // throw.
        System.arraycopy(lenth, 0, shortbuffer, 0, shortbuffer.length);
        return NumBytesUtils.getShort(shortbuffer, 0);
    }

    protected int getHeaderLength() {
        return 4;
    }

    public void destroy() throws ComException {
        LogUtils.i(TAG, "NioSocketIoHandler:destroy");
    }

    public void init() throws ComException {
        LogUtils.i(TAG, "NioSocketIoHandler:init");
    }

    @Override
    protected boolean hasContainHead() {
        return false;
    }

}
