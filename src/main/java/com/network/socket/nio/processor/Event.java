/*
 * Holds one queued processor event: its kind, and an untyped data array whose layout depends on
 * that kind.
 */
package com.network.socket.nio.processor;

/**
 * An event queued to the processor thread.
 */
public class Event {

	private EventEnum eventEnum;

	private Object[] data;

	public EventEnum getEventEnum() {
		return eventEnum;
	}

	public void setEventEnum(EventEnum eventEnum) {
		this.eventEnum = eventEnum;
	}

	public Object[] getData() {
		return data;
	}

	public void setData(Object[] data) {
		this.data = data;
	}
}
