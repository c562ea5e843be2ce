package com.solbevex.exception;

/**
 * The login server or the connection server refused the login, or did not answer in time.
 */
public class AuthFailedException extends Exception {

	private static final long serialVersionUID = 5224397314629563823L;

	public AuthFailedException(String msg) {
		super(msg);
	}
}
