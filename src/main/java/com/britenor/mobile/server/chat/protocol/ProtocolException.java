/*
 * Checked exception with a message and, in the second constructor, the exception that caused it.
 */
package com.britenor.mobile.server.chat.protocol;

/**
 * 数据包编码/解码出现的异常
 */
public class ProtocolException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(String message, Exception cause) {
        super(message, cause);
    }

}
