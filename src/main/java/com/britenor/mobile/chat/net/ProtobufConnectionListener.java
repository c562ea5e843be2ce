package com.britenor.mobile.chat.net;

/**
 * Callbacks for connection lifecycle events: connection, authentication, reconnection, and normal
 * or error closure.
 */
public interface ProtobufConnectionListener {
	
	/**
	 * 已经建立连接（或者重连接成功）
	 */
	public void connected();
	
	/**
	 * 登录认证成功
	 */
	public void authenticated();
	
	/**
	 * 重连接成功
	 */
	public void reconnectionSuccessful();
	
	/**
	 * 连接正常关闭
	 */
	public void connectionClosed();
	
	/**
	 * 网络异常关闭
	 */
	public void connectionClosedOnError();

}
