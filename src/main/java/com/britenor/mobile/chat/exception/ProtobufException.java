/*
 * Chat protocol error with a message and an optional numeric code.
 */
package com.britenor.mobile.chat.exception;

/**
 * 聊天协议错误，例如登录失败（带服务器响应代码）或响应超时
 */
public class ProtobufException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when the one-argument constructor is used.
	 */
	private int code;

	public ProtobufException(String msg) {
		super(msg);
	}

	public ProtobufException(String msg, int code) {
		super(msg);
		this.code = code;
	}

}
