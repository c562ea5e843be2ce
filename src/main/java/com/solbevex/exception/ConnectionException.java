package com.solbevex.exception;

/**
 * The connection to the login server or the connection server could not be made, or was lost.
 */
public class ConnectionException extends Exception {

	private static final long serialVersionUID = -3473468620930931284L;

	public ConnectionException(String msg) {
		super(msg);
	}

	public ConnectionException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
