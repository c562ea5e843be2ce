/*
 * Holds the state of one connection: its local and remote addresses, creation time, an id, the
 * last received message and a map of attributes. Sending does not write to the socket here;
 * sendRequestMessage wraps the session and message in an ON_SEND_MSG event and queues it on the
 * processor given at construction. Closing and the open check also go to that processor, so it
 * must not be null.
 */
package com.network.socket.nio.session;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.network.socket.nio.processor.AbstractProcessor;
import com.network.socket.nio.processor.Event;
import com.network.socket.nio.processor.EventEnum;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NioSession implements Session {

	private static String TAG = "NioSession";

	private String localIp;
	private int localPort;
	private String remoteIp;
	private int remotePort;
	private Date createDate;
	private long id;
	/**
	 * Keeps only the latest value passed to setReceiveMessage, since each call replaces the one
	 * before.
	 */
	private Object receivedMessage;
	private AbstractProcessor processor;

	/**
	 * A ConcurrentHashMap rejects null keys and null values, so getAttribute or setAttribute with
	 * null throws NullPointerException.
	 */
	private Map<Object, Object> attributeMap = new ConcurrentHashMap<Object, Object>();

	public NioSession(String localIp, int localPort, String remoteIp,
			int remotePort, AbstractProcessor processor) {
		this.localIp = localIp;
		this.localPort = localPort;
		this.remoteIp = remoteIp;
		this.remotePort = remotePort;
		this.createDate = new Date();
		this.processor = processor;
		// The low 64 bits of a random UUID can be negative; setId may replace this value later.
		id = UUID.randomUUID().getLeastSignificantBits();

		LogUtils.i(TAG, "NioSession is init");
	}

	@Override
	public Object getAttribute(Object key) {
		return attributeMap.get(key);
	}

	@Override
	public Date getCreateDate() {
		return createDate;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public String getLocalIp() {
		return localIp;
	}

	@Override
	public int getLocalPort() {
		return localPort;
	}

	@Override
	public Object getReceiveMessage() {
		return receivedMessage;
	}

	@Override
	public String getRemoteIp() {
		return remoteIp;
	}

	@Override
	public int getRemotePort() {
		return remotePort;
	}

	@Override
	public void setAttribute(Object key, Object value) {
		attributeMap.put(key, value);
	}

	@Override
	public void sendRequestMessage(Object message) {
		LogUtils.e(TAG, " send request message...");
		Event event = new Event();
		event.setEventEnum(EventEnum.ON_SEND_MSG);
		// The processor gets the session at index 0 and the message at index 1.
		Object[] obj = { this, message };
		event.setData(obj);
		processor.addEventQueue(event);
	}

	@Override
	public void setReceiveMessage(Object message) {
		this.receivedMessage = message;
	}

	@Override
	public void close() {
		// Failures while closing are logged and never reach the caller.
		try {
			processor.closeSession(this);
		} catch (Exception e) {
			LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
		}
	}

	@Override
	public AbstractProcessor getProcessor() {
		return processor;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public boolean isSocketChannelOpen() {
		return processor.isSocketChannelOpen(this);
	}

}
