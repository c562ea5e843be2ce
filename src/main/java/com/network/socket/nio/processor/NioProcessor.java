/*
 * Runs one daemon thread that multiplexes every registered session's socket on a single Selector.
 * Other threads queue an Event, through addSession or the inherited addEventQueue, and that wakes
 * the selector. The loop in run drains the queue before it handles readable keys, so channel
 * registration and writes are done on the processor thread. sessionChannels is the shared map from
 * each session to its channel and IoHandler. Removing a session's entry is what marks it closed,
 * and every handler checks for the entry first. A failed read or write goes through onError, which
 * notifies the input filters and closes the session.
 */
package com.network.socket.nio.processor;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.network.common.ComException;
import com.network.common.ErrorCode;
import com.network.socket.nio.filter.InputFilter;
import com.network.socket.nio.filter.OutputFilter;
import com.network.socket.nio.handler.IoHandler;
import com.network.socket.nio.session.NioSession;
import com.network.socket.nio.session.Session;

import java.io.IOException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One selector thread for all sessions of a connector: it registers new channels, sends queued
 * messages through the output filters and the session's IoHandler, and passes each message the
 * IoHandler reads to the input filters in order.
 */
public class NioProcessor extends AbstractProcessor implements Runnable {

	private static String TAG = "NioProcessor";

	private Selector selector;

	private List<InputFilter> inputFilters;

	private List<OutputFilter> outputFilters;

	/**
	 * A ConcurrentHashMap, because public methods such as addSession, closeSession and
	 * isSocketChannelOpen can run on other threads while run reads the map.
	 */
	private Map<Session, SessionChannel> sessionChannels = new ConcurrentHashMap<Session, SessionChannel>();

	/**
	 * Volatile, so that close() on another thread is seen by the loop. The loop also ends on
	 * ClosedSelectorException once the selector is closed.
	 */
	private volatile boolean running = false;

	public NioProcessor(List<InputFilter> inputFilters, List<OutputFilter> outputFilters) throws ComException {
		this.inputFilters = inputFilters;
		this.outputFilters = outputFilters;
		try {
			selector = Selector.open();
		} catch (IOException e) {
			throw new ComException(ErrorCode.NIO0000, e);
		}
	}

	public void start() {
		running = true;
		Thread thread = new Thread(this, "Nio Socket Processor");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The channel must be connected and non-blocking; it is registered for reading on the
	 * processor thread.
	 */
	public void addSession(NioSession session, SocketChannel socketChannel, IoHandler ioHandler) {
		// The entry is put before the event is queued, so handleEvent finds it. If closeSession
		// runs in between, the event finds no entry and is dropped.
		sessionChannels.put(session, new SessionChannel(socketChannel, ioHandler));
		Event event = new Event();
		event.setEventEnum(EventEnum.ON_CREATE_SESSION);
		event.setData(new Object[] { session });
		addEventQueue(event);
	}

	@Override
	public void run() {
		while (running) {
			try {
				// Blocks until a channel is readable or wakeup() is called by addEventQueue. After
				// it returns, the queued events are handled first, then the selected keys.
				selector.select();
				Event event;
				while ((event = pollEventQueue()) != null) {
					handleEvent(event);
				}
				Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
				while (iterator.hasNext()) {
					SelectionKey key = iterator.next();
					// The selector never clears its selected-key set itself. A key left in the set
					// would be handled again on the next pass.
					iterator.remove();
					if (key.isValid() && key.isReadable()) {
						onRead((NioSession) key.attachment());
					}
				}
			} catch (ClosedSelectorException e) {
				break;
			} catch (IOException e) {
				// Other I/O failures are only logged, and the loop goes on selecting.
				LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
			}
		}
	}

	private void handleEvent(Event event) {
		NioSession session = (NioSession) event.getData()[0];
		SessionChannel sessionChannel = sessionChannels.get(session);
		// The session was closed after the event was queued.
		if (sessionChannel == null) {
			return;
		}
		try {
			if (event.getEventEnum() == EventEnum.ON_CREATE_SESSION) {
				// The session becomes the key's attachment, which run casts back to NioSession for
				// onRead.
				sessionChannel.socketChannel.register(selector, SelectionKey.OP_READ, session);
			} else {
				Object message = event.getData()[1];
				// Each output filter receives the result of the one before it, in list order, and
				// the IoHandler writes the last result.
				for (OutputFilter outputFilter : outputFilters) {
					message = outputFilter.onSendMsg(message);
				}
				sessionChannel.ioHandler.write(sessionChannel.socketChannel, message);
			}
		} catch (ComException e) {
			onError(session, e);
		} catch (IOException e) {
			onError(session, new ComException(ErrorCode.NIO0006, e));
		}
	}

	private void onRead(NioSession session) {
		SessionChannel sessionChannel = sessionChannels.get(session);
		if (sessionChannel == null) {
			return;
		}
		try {
			// null until the IoHandler has read a whole message
			Object message = sessionChannel.ioHandler.read(sessionChannel.socketChannel);
			if (message != null) {
				// The message is set on the session before the filters run, because each input
				// filter is given only the session.
				session.setReceiveMessage(message);
				for (InputFilter inputFilter : inputFilters) {
					inputFilter.onReceiveMessage(session);
				}
			}
		} catch (ComException e) {
			onError(session, e);
		}
	}

	/**
	 * A failed read or write is reported to the input filters and closes the session.
	 */
	private void onError(NioSession session, ComException e) {
		LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
		for (InputFilter inputFilter : inputFilters) {
			inputFilter.onErrorMessage(e);
		}
		try {
			// Runs after the filters have seen the error, so they learn the cause before
			// onCloseSession.
			closeSession(session);
		} catch (ComException ce) {
			LogUtils.e(TAG, ApplicationException.getExceptionStack(ce));
		}
	}

	@Override
	protected void wakeup() {
		selector.wakeup();
	}

	@Override
	public void closeSession(Session session) throws ComException {
		// Removing the entry first makes closing idempotent: a second call, or a call for an
		// unknown session, returns without notifying the filters again.
		SessionChannel sessionChannel = sessionChannels.remove(session);
		if (sessionChannel == null) {
			return;
		}
		for (InputFilter inputFilter : inputFilters) {
			inputFilter.onCloseSession(session);
		}
		sessionChannel.ioHandler.destroy();
		try {
			// closing the channel also cancels its selection key
			sessionChannel.socketChannel.close();
		} catch (IOException e) {
			throw new ComException(ErrorCode.NIO0005, e);
		}
	}

	@Override
	public boolean isSocketChannelOpen(NioSession session) {
		SessionChannel sessionChannel = sessionChannels.get(session);
		// Open is not enough: the channel must also still be connected, and the session must not
		// have been closed here.
		return sessionChannel != null && sessionChannel.socketChannel.isOpen() && sessionChannel.socketChannel.isConnected();
	}

	/**
	 * Closes every session and stops the processor thread.
	 */
	public void close() throws ComException {
		// The loop stops either when it next sees running false or when the closed selector throws
		// ClosedSelectorException.
		running = false;
		// The ConcurrentHashMap key view tolerates closeSession removing entries during this
		// iteration.
		for (Session session : sessionChannels.keySet()) {
			closeSession(session);
		}
		try {
			selector.close();
		} catch (IOException e) {
			throw new ComException(ErrorCode.NIO0005, e);
		}
	}

	/**
	 * Pairs a session's channel with the IoHandler that reads whole messages from it and writes
	 * messages to it.
	 */
	private static class SessionChannel {

		private SocketChannel socketChannel;

		private IoHandler ioHandler;

		private SessionChannel(SocketChannel socketChannel, IoHandler ioHandler) {
			this.socketChannel = socketChannel;
			this.ioHandler = ioHandler;
		}
	}
}
