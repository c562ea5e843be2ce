/*
 * Default request handler that passes each outgoing message through unchanged.
 */
package com.network.socket.nio;

import com.network.socket.nio.handler.AbstractNioSocketRequestHandler;

public class NioSocketRequestHandler extends AbstractNioSocketRequestHandler{

	public NioSocketRequestHandler( int order) {
		super( order);
	}

	/**
	 * The returned object is exactly the one given.
	 */
	@Override
	public Object onSendReqeustMessage(Object requestBytes) {
		return requestBytes;
	}

}
