/*
 * Checked exception for chat room failures, built from either a text message or a wrapped cause.
 */
package com.britenor.mobile.chat.service.muc;

public class MUCRoomException extends Exception {
	private static final long serialVersionUID = 8274699762777856346L;
	public MUCRoomException(Exception cause){
		super(cause);
	}

	public MUCRoomException(String message) {
		super(message);
	}
}
