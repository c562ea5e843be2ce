/*
 * Default response handler that only logs outcomes.
 */
package com.network.socket.nio;

import com.android.mobile.lib.common.LogUtils;
import com.network.socket.nio.handler.AbstractNioSocketResponseHandler;

public class NioSocketResponseHandler extends AbstractNioSocketResponseHandler {
	private static String TAG = "NioSocketResponseHandler";

	public NioSocketResponseHandler(int order) {
		super(order);
	}

	/**
	 * Decodes the response bytes with the platform default charset, only to build the log line.
	 */
	@Override
	public void onSuccess(byte[] responseBytes) {
		LogUtils.i(TAG, TAG + " onSuccess " + new String(responseBytes));
	}

	/**
	 * Logs a fixed message and prints the error's stack trace to standard error.
	 */
	@Override
	public void onFailure(Throwable error) {
		LogUtils.i(TAG, TAG + " onFailure ");
		error.printStackTrace();
	}

}
