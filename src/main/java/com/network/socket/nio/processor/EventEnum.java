package com.network.socket.nio.processor;

/**
 * Kinds of events handled by the processor thread.
 */
public enum EventEnum {
	/**
	 * register a new session's channel with the selector, data {session}
	 */
	ON_CREATE_SESSION,
	/**
	 * send a message, data {session, message}
	 */
	ON_SEND_MSG
}
