package com.solbevex.net;

import com.solbevex.config.Configuration;
import com.solbevex.config.ConnectionConfiguration;
import com.solbevex.exception.AuthFailedException;
import com.solbevex.exception.ConnectionException;
import com.solbevex.filter.PacketFilter;
import com.solbevex.filter.PacketIDFilter;
import com.solbevex.listener.ConnectionListener;
import com.solbevex.message.MessageManager;
import com.solbevex.packet.CFSPacket;
import com.solbevex.service.SystemService;
import com.solbevex.util.DeviceTypeHelper;
import com.solbevex.util.PacketDataUtil;
import com.solbevex.util.PacketIDCreater;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connection to the in-app push server, over Apache MINA with length-prefixed CFSPacket.Data
 * ({@link ProtoBufEncoder}, {@link ProtoBufDecoder}).<br>
 * connect() reaches the login server. login(appToken, deviceToken) asks the login server for the
 * connection server and the device token to use, then logs in to that connection server. After
 * that the system service answers heartbeats and the message manager hands MESSAGE packets to its
 * listeners. A lost connection is made again when the configuration allows reconnection.
 */
public class ProtobufConnection {

	private static final Logger logger = LoggerFactory.getLogger(ProtobufConnection.class);

	/**
	 * seconds waited before each reconnection attempt
	 */
	private static final int RECONNECTION_DELAY = 10;

	private ConnectionConfiguration config;

	private NioSocketConnector connector;

	private IoSession session;

	/**
	 * device token given by the login server
	 */
	private volatile String token;

	private volatile boolean authenticated = false;

	/**
	 * set by disconnect(), stops the reconnection
	 */
	private volatile boolean done = false;

	private SystemService systemService;

	private MessageManager messageManager;

	private final Collection<PacketCollector> collectors = new ConcurrentLinkedQueue<PacketCollector>();

	private final Set<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<ConnectionListener>();

	public ProtobufConnection(ConnectionConfiguration config) {
		this.config = config;
	}

	/**
	 * connect to the login server, not logged in yet
	 */
	public void connect() throws ConnectionException {
		done = false;
		connect(config.getLoginServerHost(), config.getLoginServerPort());
	}

	/**
	 * Closes the current session, if any, and opens one to the given server.
	 */
	private void connect(String host, int port) throws ConnectionException {
		IoSession oldSession = takeSession();
		if (oldSession != null) {
			oldSession.closeNow();
		}
		if (connector == null) {
			connector = new NioSocketConnector();
			connector.setConnectTimeoutMillis(config.getConnectTimeOut());
			connector.getFilterChain().addLast("codec",
					new ProtocolCodecFilter(new ProtoBufEncoder(), new ProtoBufDecoder(CFSPacket.Data.getDefaultInstance())));
			connector.setHandler(new ProtobufIoHandler());
		}
		ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
		future.awaitUninterruptibly();
		if (!future.isConnected()) {
			throw new ConnectionException("can not connect to " + host + ":" + port, future.getException());
		}
		synchronized (this) {
			if (done) {
				future.getSession().closeNow();
				throw new ConnectionException("connection closed");
			}
			session = future.getSession();
		}
	}

	/**
	 * Two stages, each a SYSTEM packet of namespace "login" answered with the same ID and result 0:<br>
	 * 1. login server: {ID, namespace, appToken, deviceToken, deviceType, version} answered with
	 * {ID, result, ip, port, token}; token is the device token to use from now on (a new one when
	 * deviceToken is empty).<br>
	 * 2. connection server ip:port: {ID, namespace, token, version} answered with {ID, result}.
	 */
	public void login(String appToken, String deviceToken) throws ConnectionException, AuthFailedException {
		if (authenticated) {
			logger.warn("already logged in");
			return;
		}
		config.setLoginInfo(appToken, deviceToken);

		CFSPacket.Data loginResponse = sendLoginPacket(
				PacketDataUtil.createDataWithSingleStringValue("appToken", appToken),
				PacketDataUtil.createDataWithSingleStringValue("deviceToken", deviceToken),
				PacketDataUtil.createDataWithSingleIntValue("deviceType", DeviceTypeHelper.getDeviceCode(DeviceTypeHelper.ANDROID)));
		config.setConnectionServerHost(PacketDataUtil.getSingleChildDataValue(loginResponse, "ip"));
		config.setConnectionServerPort(PacketDataUtil.getSingleChildDataIntValue(loginResponse, "port"));
		token = PacketDataUtil.getSingleChildDataValue(loginResponse, "token");
		logger.info("connection server " + config.getConnectionServerHost() + ":" + config.getConnectionServerPort());

		connect(config.getConnectionServerHost(), config.getConnectionServerPort());
		sendLoginPacket(PacketDataUtil.createDataWithSingleStringValue("token", token));

		synchronized (this) {
			if (done) {
				throw new ConnectionException("connection closed");
			}
			authenticated = true;
			if (systemService == null) {
				systemService = new SystemService(this);
				systemService.start();
			}
			if (messageManager == null) {
				messageManager = new MessageManager(this);
				messageManager.start();
			}
		}
		for (ConnectionListener connectionListener : connectionListeners) {
			connectionListener.authenticated();
		}
	}

	/**
	 * Sends a login packet with the given fields and waits for its answer.
	 */
	private CFSPacket.Data sendLoginPacket(CFSPacket.Data... fields) throws AuthFailedException {
		String id = PacketIDCreater.nextID();
		CFSPacket.Data.Builder builder = PacketDataUtil.createBasicData(PacketDataUtil.PacketType.SYSTEM);
		builder.addChildData(PacketDataUtil.createIDData(id));
		builder.addChildData(PacketDataUtil.createDataWithSingleStringValue("namespace", "login"));
		builder.addChildData(PacketDataUtil.createDataWithSingleStringValue("version", Configuration.VERSION));
		CFSPacket.Data packet = PacketDataUtil.buildPacket(builder, fields);

		PacketCollector collector = createPacketCollector(new PacketIDFilter(id));
		sendPacket(packet);
		CFSPacket.Data response = collector.nextResult(Configuration.getPacketTimeOut());
		collector.cancel();
		if (response == null) {
			throw new AuthFailedException("login response timeout");
		}
		int result = PacketDataUtil.getResponseResult(response);
		if (result != PacketDataUtil.SUCCESS) {
			throw new AuthFailedException("login failed, result code:" + result);
		}
		return response;
	}

	/**
	 * @return the device token given by the login server, null before login
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @return the manager of MESSAGE packets, null before login
	 */
	public MessageManager getMessageManager() {
		return messageManager;
	}

	public void addConnectionListener(ConnectionListener connectionListener) {
		connectionListeners.add(connectionListener);
	}

	/**
	 * Every received packet is offered to the collector until it is cancelled.
	 */
	public PacketCollector createPacketCollector(PacketFilter packetFilter) {
		PacketCollector collector = new PacketCollector(this, packetFilter);
		collectors.add(collector);
		return collector;
	}

	public void removePacketCollector(PacketCollector collector) {
		collectors.remove(collector);
	}

	/**
	 * Written asynchronously; dropped when there is no connection.
	 */
	public void sendPacket(CFSPacket.Data packet) {
		IoSession currentSession;
		synchronized (this) {
			currentSession = session;
		}
		if (currentSession == null || !currentSession.isConnected()) {
			logger.warn("not connected, packet not sent");
			return;
		}
		currentSession.write(packet);
	}

	/**
	 * Closes the connection without reconnecting.
	 * 
	 * @param instant true closes at once (as when the server closes); false first sends the
	 *            server a close packet
	 */
	public void disconnect(boolean instant) {
		done = true;
		IoSession closingSession = takeSession();
		authenticated = false;
		if (systemService != null) {
			systemService.stop();
			systemService = null;
		}
		if (messageManager != null) {
			messageManager.stop();
			messageManager = null;
		}
		if (closingSession != null) {
			if (instant) {
				closingSession.closeNow();
			} else {
				closingSession.write(PacketDataUtil.createCloseConnectionPacket("client close"));
				closingSession.closeOnFlush().awaitUninterruptibly(config.getConnectTimeOut());
			}
		}
		if (connector != null) {
			connector.dispose();
			connector = null;
		}
		for (ConnectionListener connectionListener : connectionListeners) {
			connectionListener.connectionClosed();
		}
	}

	/**
	 * The session is cleared before it is closed, so its close is not taken for a lost connection.
	 */
	private synchronized IoSession takeSession() {
		IoSession currentSession = session;
		session = null;
		return currentSession;
	}

	private void connectionLost(IoSession lostSession, Throwable e) {
		boolean wasAuthenticated;
		synchronized (this) {
			if (lostSession != session) {
				return;
			}
			session = null;
			wasAuthenticated = authenticated;
			authenticated = false;
		}
		logger.warn("connection lost", e);
		lostSession.closeNow();
		for (ConnectionListener connectionListener : connectionListeners) {
			connectionListener.connectionClosedOnError(e);
		}
		if (wasAuthenticated && config.isReconnectionAllowed()) {
			startReconnection();
		}
	}

	/**
	 * Logs in again with the token already given, every RECONNECTION_DELAY seconds until it succeeds
	 * or disconnect() is called.
	 */
	private void startReconnection() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (!done && !authenticated) {
					for (int seconds = RECONNECTION_DELAY; seconds > 0 && !done; seconds--) {
						for (ConnectionListener connectionListener : connectionListeners) {
							connectionListener.reconnectingIn(seconds);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							return;
						}
					}
					if (done) {
						return;
					}
					try {
						connect(config.getLoginServerHost(), config.getLoginServerPort());
						login(config.getAppToken(), token);
						for (ConnectionListener connectionListener : connectionListeners) {
							connectionListener.reconnectionSuccessful();
						}
					} catch (Exception e) {
						for (ConnectionListener connectionListener : connectionListeners) {
							connectionListener.reconnectionFailed(e);
						}
					}
				}
			}
		}, "Push Reconnection Thread");
		thread.setDaemon(true);
		thread.start();
	}

	private class ProtobufIoHandler extends IoHandlerAdapter {

		@Override
		public void sessionCreated(IoSession ioSession) {
			// ProtoBufDecoder reads each session's own parser from this attribute.
			ioSession.setAttribute(ProtoBufDecoder.PASER, new ProtobufBufferParser());
		}

		@Override
		public void messageReceived(IoSession ioSession, Object message) {
			CFSPacket.Data packet = (CFSPacket.Data) message;
			for (PacketCollector collector : collectors) {
				collector.processPacket(packet);
			}
		}

		@Override
		public void sessionClosed(IoSession ioSession) {
			connectionLost(ioSession, new ConnectionException("connection closed by the server"));
		}

		@Override
		public void exceptionCaught(IoSession ioSession, Throwable cause) {
			connectionLost(ioSession, cause);
		}
	}
}
