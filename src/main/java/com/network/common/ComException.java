package com.network.common;

/**
 * Error of the NIO socket framework; the message starts with one of the {@link ErrorCode} values.
 */
public class ComException extends Exception {

	private static final long serialVersionUID = -2958346519520839751L;

	public ComException(String errorCode, String message) {
		super(errorCode + ":" + message);
	}

	public ComException(String errorCode, Throwable cause) {
		super(errorCode + ":" + cause, cause);
	}
}
