/*
 * Holds the chat server's host and port, a 30000 ms connect timeout that has no setter, and a 5000
 * ms reply timeout for synchronous requests that can be changed.
 */
package com.britenor.mobile.chat.config;

/**
 * 聊天连接的配置：服务器地址、端口、连接超时和响应超时
 */
public class ProtobufTCPConnectionConfiguration {

	/**
	 * Host and port stay null and 0 until set; nothing here checks them.
	 */
	private String serverHost;
	private int serverPort;
	/**
	 * 连接超时（毫秒）
	 */
	private int connectionTimeout = 30000;
	/**
	 * 同步请求的响应超时（毫秒）
	 */
	private long packetReplyTimeout = 5000;

	public String getServerHost() {
		return serverHost;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public long getPacketReplyTimeout() {
		return packetReplyTimeout;
	}

	public void setPacketReplyTimeout(long packetReplyTimeout) {
		this.packetReplyTimeout = packetReplyTimeout;
	}

}
