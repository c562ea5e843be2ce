package com.network.socket.nio.processor;

import com.network.common.ComException;
import com.network.socket.nio.session.NioSession;
import com.network.socket.nio.session.Session;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Event loop of the NIO framework: sessions queue their events here and the processor thread
 * handles them in order.
 */
public abstract class AbstractProcessor {

	private final Queue<Event> eventQueue = new ConcurrentLinkedQueue<Event>();

	/**
	 * Queues the event and wakes the processor thread; the event is handled later on that thread.
	 */
	public void addEventQueue(Event event) {
		eventQueue.add(event);
		wakeup();
	}

	/**
	 * Drops the events not yet handled, such as messages not yet sent.
	 */
	public void clearEventQueue() {
		eventQueue.clear();
	}

	protected Event pollEventQueue() {
		return eventQueue.poll();
	}

	/**
	 * wake the processor thread so that it handles the queued events
	 */
	protected abstract void wakeup();

	public abstract void closeSession(Session session) throws ComException;

	public abstract boolean isSocketChannelOpen(NioSession session);
}
