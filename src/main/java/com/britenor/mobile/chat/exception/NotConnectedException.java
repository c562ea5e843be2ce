/*
 * Checked exception declared by connection calls such as login, getMUCService and sendPacket,
 * carrying an optional message.
 */
package com.britenor.mobile.chat.exception;

public class NotConnectedException extends Exception {

	private static final long serialVersionUID = 7323836558986510163L;

	public NotConnectedException() {
	}

	public NotConnectedException(String msg) {
		super(msg);
	}

	/**
	 * The cause parameter is typed as ProtobufException, so only that exception can be chained
	 * here.
	 */
	public NotConnectedException(String msg, ProtobufException e) {
		super(msg, e);
	}

}
