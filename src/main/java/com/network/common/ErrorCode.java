/*
 * Holds string error codes for NIO socket failures, each equal to its own name, covering selector
 * setup, socket creation, connect, send, receive, close and processor errors.
 */
package com.network.common;

public class ErrorCode {
	/**
	 * selector初始化错误
	 */
	public static final String NIO0000="NIO0000";
	
	/**
	 * socket创建错误
	 */
	public static final String NIO0001="NIO0001";
	
	/**
	 * socket连接错误
	 */
	public static final String NIO0002="NIO0002";
	
	/**
	 * socket发送消息错误
	 */
	public static final String NIO0003="NIO0003";
	
	/**
	 * socket接收消息错误
	 */
	public static final String NIO0004="NIO0004";
	/**
	 * socket close错误
	 */
	public static final String NIO0005="NIO0005";
	
	/**
	 * socket processor错误
	 */
	public static final String NIO0006="NIO0006";
}
