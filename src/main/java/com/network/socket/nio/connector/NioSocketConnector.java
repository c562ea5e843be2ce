package com.network.socket.nio.connector;

import com.network.common.ComException;
import com.network.common.ErrorCode;
import com.network.socket.nio.filter.FilterComparator;
import com.network.socket.nio.filter.InputFilter;
import com.network.socket.nio.filter.OutputFilter;
import com.network.socket.nio.handler.IoHandler;
import com.network.socket.nio.processor.AbstractProcessor;
import com.network.socket.nio.processor.NioProcessor;
import com.network.socket.nio.session.NioSession;
import com.network.socket.nio.session.Session;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Client side of the NIO framework: holds the filters, the processor, and opens the connections.
 * Filters are added before init(); init() sorts them by order and starts the processor.
 */
public class NioSocketConnector {

	private List<InputFilter> inputFilters = new ArrayList<InputFilter>();

	private List<OutputFilter> outputFilters = new ArrayList<OutputFilter>();

	private NioProcessor processor;

	private volatile boolean socketConneting = false;

	public void addFilter(InputFilter inputFilter) {
		inputFilters.add(inputFilter);
	}

	public void addFilter(OutputFilter outputFilter) {
		outputFilters.add(outputFilter);
	}

	public void init() throws ComException {
		Collections.sort(inputFilters, new FilterComparator());
		Collections.sort(outputFilters, new FilterComparator());
		for (InputFilter inputFilter : inputFilters) {
			inputFilter.init();
		}
		for (OutputFilter outputFilter : outputFilters) {
			outputFilter.init();
		}
		processor = new NioProcessor(inputFilters, outputFilters);
		processor.start();
	}

	/**
	 * Connects (blocking) and returns the new session; the input filters get onCreateSession
	 * before this returns.
	 */
	public Session connect(String host, int port, IoHandler ioHandler) throws ComException {
		socketConneting = true;
		try {
			SocketChannel socketChannel;
			try {
				socketChannel = SocketChannel.open();
			} catch (IOException e) {
				throw new ComException(ErrorCode.NIO0001, e);
			}
			try {
				socketChannel.connect(new InetSocketAddress(host, port));
				socketChannel.configureBlocking(false);
			} catch (Exception e) {
				try {
					socketChannel.close();
				} catch (IOException ignore) {
				}
				throw new ComException(ErrorCode.NIO0002, e);
			}
			Socket socket = socketChannel.socket();
			NioSession session = new NioSession(socket.getLocalAddress().getHostAddress(), socket.getLocalPort(),
					socket.getInetAddress().getHostAddress(), socket.getPort(), processor);
			ioHandler.init();
			// Before the processor has the session, so no message reaches a filter ahead of it.
			for (InputFilter inputFilter : inputFilters) {
				inputFilter.onCreateSession(session);
			}
			processor.addSession(session, socketChannel, ioHandler);
			return session;
		} finally {
			socketConneting = false;
		}
	}

	/**
	 * true while connect() is running
	 */
	public boolean isSocketConneting() {
		return socketConneting;
	}

	public AbstractProcessor getProcessor() {
		return processor;
	}

	public void close() throws ComException {
		if (processor != null) {
			processor.close();
		}
		for (InputFilter inputFilter : inputFilters) {
			inputFilter.destroy();
		}
		for (OutputFilter outputFilter : outputFilters) {
			outputFilter.destroy();
		}
	}
}
