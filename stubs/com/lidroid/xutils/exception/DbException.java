// Stand-in for xUtils 2.x com.lidroid.xutils.exception.DbException (library not served): thrown by DbUtils
// when a database call fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
