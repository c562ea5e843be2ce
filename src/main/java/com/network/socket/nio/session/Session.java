package com.network.socket.nio.session;

import com.network.socket.nio.processor.AbstractProcessor;

import java.util.Date;

/**
 * Endpoints, id, attributes and last received message of one connection. In NioSession the
 * received message is a single field that each setReceiveMessage replaces, and sending, closing
 * and channel checks go through the bound processor.
 */
public interface Session {

	/**
	 * close connection
	 */
	public void close();

	/**
	 * return the relative properties
	 */
	public Object getAttribute(Object key);

	/**
	 * return create date
	 */
	public Date getCreateDate();

	/**
	 * return session id
	 */
	public long getId();

	/**
	 * return local IP
	 */
	public String getLocalIp();

	/**
	 * return local port
	 */
	public int getLocalPort();

	/**
	 * return receive msg
	 */
	public Object getReceiveMessage();

	/**
	 * return remote ip
	 */
	public String getRemoteIp();

	/**
	 * return remote port
	 */
	public int getRemotePort();

	/**
	 * set send request message
	 * 
	 * @param message
	 */
	public void sendRequestMessage(Object message);

	/**
	 * set session property
	 * 
	 * @param key
	 * @param value
	 */
	public void setAttribute(Object key, Object value);

	/**
	 * set session id
	 * 
	 * @param sessionId
	 */
	public void setId(long sessionId);

	/**
	 * set receive msg
	 * 
	 * @param message
	 */
	public void setReceiveMessage(Object message);

	/**
	 * return the processor bind on
	 */
	public AbstractProcessor getProcessor();

	/**
	 * check session socket channel
	 */
	public boolean isSocketChannelOpen();
}
