package com.android.mobile.lib.network;

import com.network.socket.nio.handler.IoHandler;
import com.network.socket.nio.handler.NioSocketIoHandler;

/**************************************************
 * socket remote address: host and port of the socket server, the session key of its connection
 * and the IoHandler that frames its replies.
 ***************************************************/
public class SokectRemoteIPAddress {
	private String socketHost;
	private Integer socketPort;
	private IoHandler sockectIoHandler = new NioSocketIoHandler();

	public String getSocketHost() {
		return socketHost;
	}

	public void setSocketHost(String socketHost) {
		this.socketHost = socketHost;
	}

	public Integer getSocketPort() {
		return socketPort;
	}

	public void setSocketPort(Integer socketPort) {
		this.socketPort = socketPort;
	}

	public IoHandler getSockectIoHandler() {
		return sockectIoHandler;
	}

	/**
	 * One session per server: the key is host:port.
	 */
	public String getSocketSessionKey() {
		return socketHost + ":" + socketPort;
	}
}
