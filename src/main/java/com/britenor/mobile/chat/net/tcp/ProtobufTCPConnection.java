/*
 * Keeps a chat client connected to a server over one TCP socket and logs in over two hops. A token
 * or anonymous login request goes to the configured server, whose reply names a connection server
 * (host, port and CID); the socket is then replaced by one to that server, where the CID is
 * presented. Outgoing packets wait in a bounded queue for a writer thread that frames each one
 * with a 4-byte length. A reader thread feeds socket bytes to a parser and passes each decoded
 * packet, in order, to a single-threaded executor that routes it to handlers, collectors and
 * listeners. When connect() follows a shutdown of an authenticated session, it logs in again and
 * rejoins rooms.
 */
package com.britenor.mobile.chat.net.tcp;

import com.android.mobile.lib.common.LogUtils;
import com.britenor.mobile.chat.config.ProtobufTCPConnectionConfiguration;
import com.britenor.mobile.chat.exception.NotConnectedException;
import com.britenor.mobile.chat.exception.ProtobufException;
import com.britenor.mobile.chat.filter.PacketFilter;
import com.britenor.mobile.chat.filter.PacketIDFilter;
import com.britenor.mobile.chat.handler.CloseConnectionHandler;
import com.britenor.mobile.chat.handler.GiftHandler;
import com.britenor.mobile.chat.handler.HeartBreakHandler;
import com.britenor.mobile.chat.handler.SystemHandler;
import com.britenor.mobile.chat.net.PacketCollector;
import com.britenor.mobile.chat.net.PacketListener;
import com.britenor.mobile.chat.net.ProtobufConnection;
import com.britenor.mobile.chat.net.ProtobufConnectionListener;
import com.britenor.mobile.chat.net.packet.LoginPacket;
import com.britenor.mobile.chat.service.muc.MUCService;
import org.jivesoftware.smack.util.ArrayBlockingQueueWithShutdown;
import org.jivesoftware.smack.util.Async;
import org.jivesoftware.smack.util.BoundedThreadPoolExecutor;
import com.britenor.mobile.server.chat.protocol.CFZNPacket;
import com.britenor.mobile.server.chat.protocol.CID;
import com.britenor.mobile.server.chat.protocol.Packet;
import com.britenor.mobile.server.chat.protocol.PacketDecoderFormater;
import com.britenor.mobile.server.chat.protocol.PacketEncoderFormater;
import com.britenor.mobile.server.chat.protocol.ProtobufBufferParser;
import com.britenor.mobile.server.chat.protocol.ProtocolException;
import com.britenor.mobile.server.chat.protocol.SystemPacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于protobuf传输协议的连接对象
 */
public class ProtobufTCPConnection implements ProtobufConnection {

	private static final Logger logger = LoggerFactory
			.getLogger(ProtobufTCPConnection.class);
	/**
	 * Replaced on every connect; during login the login-server socket is closed and a new one is
	 * opened to the connection server.
	 */
	private Socket socket;
	/**
	 * Volatile because the writer thread reads it through isSocketClosed() when deciding how to
	 * treat a write error.
	 */
	private volatile boolean socketClosed = false;

	private boolean authenticated; // 是否通过认证
	private String nickname; // 登录昵称
	private String token; // 登录Token
	private String headImage; // 用户照片
	private String resource; // Android iPhone Windows等
	private CID cid; // 登录后分配到的信息在服务器上唯一标记的CID
	private String connectionServerHost; //分配给当前用户的连接服务器地址（不包括端口号）
	private int connectionServerPort; // 分配给当前用户的连接服务器端口
	private boolean isAnonymous;//是否为匿名登录
	/**
	 * True from sending a login-server request until its reply has been read; while set, shutdown
	 * keeps the executors and system handlers, and listeners get no connectionClosed, so the hop
	 * is not seen as a disconnect.
	 */
	private boolean isProcessLoginServer;
	/**
	 * Latched by shutdown from authenticated and consumed by connect, which clears it before
	 * logging in again.
	 */
	private boolean wasAuthenticated; //保存相关信息和已经认证标识 实现底层自动重连并登录
	private MUCService mucService;

	private ProtobufTCPConnectionConfiguration config;

	/**
	 * Each collector is offered every incoming packet and filters for itself; the concurrent queue
	 * lets collectors be added or removed while the processor thread iterates.
	 */
	private final Collection<PacketCollector> collectors = new ConcurrentLinkedQueue<PacketCollector>();
	/**
	 * One handler per namespace; a later registration for the same namespace replaces the earlier
	 * one.
	 */
	private final Map<String, SystemHandler> systemHandlers = new ConcurrentHashMap<String, SystemHandler>();
	/**
	 * A plain LinkedHashMap, so every access synchronizes on the map; insertion order fixes match
	 * order, and re-adding a listener replaces its filter.
	 */
	private final Map<PacketListener, ListenerWrapper> syncRecvListeners = new LinkedHashMap<PacketListener, ListenerWrapper>();
	protected final Set<ProtobufConnectionListener> connectionListeners = new CopyOnWriteArraySet<ProtobufConnectionListener>();
	// 读取线程
	private ProtobufPacketReader protobufReader;
	// 写入线程
	private ProtobufPacketWriter protobufWriter;
	private InputStream reader;
	private OutputStream writer;

	private boolean connected = false;
	/**
	 * Shared by every writer; set in ProtobufPacketWriter.shutdown and read by the writer thread
	 * to decide whether to drain its queue.
	 */
	private volatile boolean instantShutdown;

	/**
	 * One worker over a queue of 100 tasks, so packets are handled strictly in arrival order, and
	 * executeBlocking waits when the queue is full instead of dropping work.
	 */
	private BoundedThreadPoolExecutor executorService = new BoundedThreadPoolExecutor(
			1, 1, 0L, TimeUnit.SECONDS, 100, new ThreadFactory() {
				private int count = 0;

				public Thread newThread(final Runnable runnable) {
					Thread thread = new Thread(runnable);
					thread.setName("Incoming Processor-" + count++);
					// Daemon threads do not keep the JVM alive on their own.
					thread.setDaemon(true);
					return thread;
				}

			});

	/**
	 * Runs listener callbacks off the ordered processor thread, so a slow listener cannot stall
	 * packet handling.
	 */
	private ExecutorService cachedExecutorService = Executors
			.newCachedThreadPool(new ThreadFactory() {
				private int count = 0;

				@Override
				public Thread newThread(final Runnable r) {
					Thread thread = new Thread(r);
					thread.setName("Cached Executor-" + count++);
					thread.setDaemon(true);
					return thread;
				}
			});

	public ProtobufTCPConnection(ProtobufTCPConnectionConfiguration config) {
		this.config = config;
	}

	/**
	 * 连接到服务器 仅仅是创建连接到服务器 未登录
	 */
	public void connect() throws IOException, ProtobufException {
		connect(config.getServerHost(), config.getServerPort());
	}

	/**
	 * {@link #connect()}
	 * 
	 * @throws ProtobufException
	 */
	private void connect(String serverHost, int serverPort) throws IOException,
			ProtobufException {
		SocketFactory socketFactory = SocketFactory.getDefault();
		// A fresh socket each time lets connect() run again after shutdown closed the previous
		// one; the connect waits at most the configured timeout.
		socket = socketFactory.createSocket();
		socket.connect(new InetSocketAddress(serverHost, serverPort),
				config.getConnectionTimeout());

		// A disconnect or error shutdown stops both executors; they must be live before the new
		// reader thread hands packets to them.
		restartExecutorsIfShutdown();
		initConnection();

		connected = true;
		socketClosed = false;

		for (ProtobufConnectionListener connectionListener : connectionListeners) {
			connectionListener.connected();
		}

		// Only true after a shutdown that happened while authenticated, so a first connect stops
		// here; the re-login goes through the login server again and reaches the connection server
		// through a nested connect.
		if (wasAuthenticated) {
			// Cleared first, so the connect to the connection server inside this login does not log in again
			wasAuthenticated = false;
			try {
				if (isAnonymous) {
					anonymousLogin(resource);
				} else {
					login(token);
				}
				// The server's new session is in no room yet
				mucService.rejoinAllRoom();
				for (ProtobufConnectionListener connectionListener : connectionListeners) {
					connectionListener.reconnectionSuccessful();
				}
			} catch (NotConnectedException e) {
				throw new IOException("重连自动登录失败", e);
			}
		}
	}

	/**
	 * A replacement executor reuses the old thread factory, so thread names keep counting across
	 * reconnects; the cast holds because newCachedThreadPool returns a ThreadPoolExecutor.
	 */
	private void restartExecutorsIfShutdown() {
		if (executorService.isShutdown()) {
			executorService = new BoundedThreadPoolExecutor(1, 1, 0L,
					TimeUnit.SECONDS, 100, executorService.getThreadFactory());
		}
		if (cachedExecutorService.isShutdown()) {
			cachedExecutorService = Executors.newCachedThreadPool(
					((ThreadPoolExecutor) cachedExecutorService).getThreadFactory());
		}
	}

	/**
	 * The streams must come from the new socket first, because the reader and writer threads
	 * capture the stream fields as they start.
	 */
	private void initConnection() throws IOException {
		initReaderAndWriter();
		protobufReader = new ProtobufPacketReader();
		protobufWriter = new ProtobufPacketWriter();
		protobufReader.init();
		protobufWriter.init();
		registHandlers();
	}

	/**
	 * Runs on every connect, restoring handlers that a full shutdown cleared; after the login hop
	 * the map was kept, so entries are just replaced.
	 */
	private void registHandlers() {
		// 注册连接被关闭消息
		CloseConnectionHandler closeConnectionHandler = new CloseConnectionHandler(
				this);
		systemHandlers.put(closeConnectionHandler.getNamespace(),
				closeConnectionHandler);

		// 注册心跳包处理器
		HeartBreakHandler heartBreakService = new HeartBreakHandler();
		systemHandlers.put(heartBreakService.getNamespace(), heartBreakService);
		
		//注册群组和群组消息模块 (kept across reconnects, with its rooms and their listeners)
		if (mucService == null) {
			mucService = new MUCService(this);
		}
		systemHandlers.put(mucService.getNamespace(), mucService);
		
		//礼物处理器
		GiftHandler giftHandler = new GiftHandler(mucService);
		// Shares the one MUC service instance that is kept across connects.
		systemHandlers.put(giftHandler.getNamespace(), giftHandler);
	}

	private void initReaderAndWriter() throws IOException {
		reader = socket.getInputStream();
		writer = socket.getOutputStream();
	}

	/**
	 * 进行登录操作
	 * {@link #sendPacket(Packet)} {@link #sendSYNCPacket(Packet)}
	 * {@link #createPacketCollector(PacketFilter)}
	 * {@link #addSyncPacketListener(PacketListener, PacketFilter)}
	 * 
	 * @throws NotConnectedException
	 */
	public void login(String token) throws IOException, ProtobufException,
			NotConnectedException {
		login(token, "android");
	}

	/**
	 * {@link #login(String)}
	 */
	public void login(String token, String resource) throws IOException,
			ProtobufException, NotConnectedException {
		if (token == null) {
			throw new NullPointerException();
		}

		// A second login on an authenticated connection is ignored with a warning instead of
		// failing.
		if (authenticated) {
			logger.warn("当前已经登录  无法再次执行登录操作");
			return;
		}
		isProcessLoginServer = true;

		this.token = token;
		this.resource = resource;

		LoginPacket loginPacket = new LoginPacket(token, resource);
		// Blocks until a reply with the same packet ID arrives, or throws ProtobufException when
		// none does.
		SystemPacket response = (SystemPacket) sendSYNCPacket(loginPacket);
		int resultCode = response.getResponseCode();
		// Any non-zero code is a failure, and the connection stays on the login-server socket.
		if (resultCode != 0) {
			throw new ProtobufException("登录失败 响应代码：" + resultCode);
		}
		
		//关闭现有连接，创建到指定连接服务器的连接
		shutdown(true);
		// The socket was just closed while isProcessLoginServer was still true, so only the
		// socket, reader and writer went; the reply was already read, so nothing is lost.
		connectionServerHost = response.getSingleStringValue("ip");
		connectionServerPort = response.getSingleIntValue("port");
		cid = CID.parserCID(response.getSingleStringValue("cid"));
		
		// From here on, token holds the CID's token, and that value is what an automatic re-login
		// sends.
		this.token = cid.getToken();
		logger.info("分配的连接服务器地址:" + connectionServerHost + " 端口："
				+ connectionServerPort);

		// Cleared before the hop, so any shutdown from now on is treated as a real disconnect.
		isProcessLoginServer = false;
		
		loginConnectionServer();
	}
	
	/**
	 * {@link #login(String)}
	 */
	public void anonymousLogin() throws IOException,
			ProtobufException, NotConnectedException {
		anonymousLogin("android");
	}

	/**
	 * {@link #anonymousLogin()}
	 */
	public void anonymousLogin(String resource) throws IOException, 
			ProtobufException, NotConnectedException {
		if (authenticated) {
			logger.warn("当前已经登录  无法再次执行登录操作");
			return;
		}
		isProcessLoginServer = true;

		this.token = "anonymous";//匿名的通讯令牌为anonymous
		this.resource = resource;

		// The resource-only LoginPacket is the anonymous form; its reply carries the CID under
		// anonymousCID instead of cid.
		LoginPacket loginPacket = new LoginPacket(resource);
		SystemPacket response = (SystemPacket) sendSYNCPacket(loginPacket);
		int resultCode = response.getResponseCode();
		if (resultCode != 0) {
			throw new ProtobufException("登录失败 响应代码：" + resultCode);
		}
		
		//关闭现有连接，创建到指定连接服务器的连接
		shutdown(true);
		connectionServerHost = response.getSingleStringValue("ip");
		connectionServerPort = response.getSingleIntValue("port");
		cid = CID.parserCID(response.getSingleStringValue("anonymousCID"));
		
		this.token = cid.getToken();
		logger.info("分配的连接服务器地址:" + connectionServerHost + " 端口："
				+ connectionServerPort);

		isProcessLoginServer = false;
		// Set only after the login server accepted, so an automatic re-login takes the anonymous
		// path.
		isAnonymous = true;
		
		loginConnectionServer();
	}

	/**
	 * Second hop of every login: opens a socket to the assigned host and port and presents the CID
	 * there.
	 */
	private void loginConnectionServer() throws IOException,ProtobufException, NotConnectedException{
		if (token == null) {
			throw new NullPointerException();
		}

		if (authenticated) {
			logger.warn("当前已经登录  无法再次执行登录操作");
			return;
		}

		// Connect errors are only printed; the socket-state check below turns a failed connect
		// into NotConnectedException.
		try{
			connect(connectionServerHost, connectionServerPort);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if (socket.isClosed() || !socket.isConnected()) {
			throw new NotConnectedException("连接到连接服务器失败");
		}
		
		LoginPacket connectionLoginPacket = new LoginPacket(cid);
		SystemPacket connectionLoginResponse = (SystemPacket) sendSYNCPacket(connectionLoginPacket);
		int connectionLoginCode = connectionLoginResponse.getResponseCode();
		if(connectionLoginCode != 0){
			throw new ProtobufException("登录失败 响应代码：" + connectionLoginCode,connectionLoginCode);
		}
		logger.info("登录到连接服务器成功");
		authenticated = true;
		
		nickname = connectionLoginResponse.getSingleStringValue("nickname");
		headImage = connectionLoginResponse.getSingleStringValue("headImage");
		
		for (ProtobufConnectionListener connectionListener : connectionListeners) {
			connectionListener.authenticated();
		}
	}
	
	public String getNickname() {
		return nickname;
	}
	/** 
	 * 获取当前连接所连接到的服务器地址
	 * @return
	 */
	public String getConnectionServerHost() {
		return connectionServerHost;
	}

	/** 
	 * 获取当前连接所连接到的服务器地址端口
	 * @return
	 */
	public int getConnectionServerPort() {
		return connectionServerPort;
	}

	/**
	 * 获取在当前连接所连接到的服务器唯一标记当前登录状态的ID
	 * @return
	 */
	public String getToken() {
		return token;
	}

	/** 
	 * 发送Protobuf通信流协议封装的数据包到连接服务器，调用该方法必须确保已建立有效连接
	 * @param packet
	 * @throws NotConnectedException
	 */
	public void sendPacket(Packet packet) throws NotConnectedException {
		// protobufWriter is null between a shutdown and the next connect; a writer that is already
		// shutting down throws from sendStreamPacket instead.
		if (protobufWriter != null) {
			protobufWriter.sendStreamPacket(packet);
		} else {
			throw new NotConnectedException();
		}
	}

	/**
	 * {@link #createPacketCollector(PacketFilter)}
	 */
	public PacketCollector createPacketCollectorAndSend(Packet packet)
			throws NotConnectedException, ProtobufException {
		// Filters on the outgoing packet's ID, so only the matching reply is collected.
		PacketCollector collector = new PacketCollector(this,
				new PacketIDFilter(packet.getPacketID()));
		// Registered before sending so that a reply arriving at once is not missed.
		collectors.add(collector);
		sendPacket(packet);
		return collector;
	}

	public void addSyncPacketListener(PacketListener packetListener,
			PacketFilter packetFilter) {
		if (packetListener == null) {
			throw new NullPointerException();
		}
		ListenerWrapper wrapper = new ListenerWrapper(packetListener,
				packetFilter);
		synchronized (syncRecvListeners) {
			syncRecvListeners.put(packetListener, wrapper);
		}

	}

	public void removeSyncPacketListener(PacketListener packetListener) {
		synchronized (syncRecvListeners) {
			syncRecvListeners.remove(packetListener);
		}
	}

	public PacketCollector createPacketCollector(PacketFilter packetFilter) {
		PacketCollector collector = new PacketCollector(this, packetFilter);
		collectors.add(collector);
		return collector;
	}

	/**
	 * 发送一个同步Packet到连接服务方服务，并返回对应的响应对象 抛出{@link ProtobufException}响应超时
	 * {@link #getPacketReplyTimeout()}
	 */
	public Packet sendSYNCPacket(Packet packet) throws NotConnectedException,
			ProtobufException {
		// Takes one reply and then cancels the collector so it stops receiving packets.
		PacketCollector collector = createPacketCollectorAndSend(packet);
		Packet response = collector.nextResult();
		collector.cancel();
		// Null means no reply came; the message records whether the socket was closed at that
		// point.
		if (response == null) {
			throw new ProtobufException("Response timeout:" + socket.isClosed());
		}
		return response;
	}

	/**
	 * {@link #createPacketCollector(PacketFilter)}
	 */
	public void removePacketCollector(PacketCollector collector) {
		collectors.remove(collector);
	}

	/**
	 * 获取默认的响应超时
	 */
	public long getPacketReplyTimeout() {
		return config.getPacketReplyTimeout();
	}

	public void disconnect() {
		// Non-instant, so the writer may drain its queue and send a close packet; executors stop,
		// listeners hear connectionClosed and handlers are cleared.
		shutdown(false);
	}

	public boolean isConnected() {
		return connected;
	}
	
	/**
	 * 获取群及群互动管理模块
	 * @return
	 */
	public MUCService getMUCService()throws NotConnectedException{
		if(!isConnected()){
			throw new NotConnectedException();
		}
		return mucService;
	}

	public void registerSystemPacketHandler(SystemHandler systemHandler) {
		if (systemHandler == null) {
			throw new NullPointerException();
		}
		systemHandlers.put(systemHandler.getNamespace(), systemHandler);
	}

	/**
	 * 关闭连接
	 * 
	 * @param instant
	 */
	private void shutdown(boolean instant) {
		// Rooms are exited on every shutdown, including the login hop; connect calls rejoinAllRoom
		// after an automatic re-login.
		if(mucService!=null){
			mucService.exitAllRoom();
		}

		if (protobufReader != null) {
			// Only raises the reader's flag; closing the socket below ends its blocked read, and
			// the raised flag keeps that exception from being reported.
			protobufReader.shutdown();
			protobufReader = null;
		}
		if (protobufWriter != null) {
			// Nulling these fields makes notifyConnectionError ignore later errors from the old
			// threads.
			protobufWriter.shutdown(instant);
			protobufWriter = null;
		}
		socketClosed = true;
		try {
			socket.close();
		} catch (Exception e) {
			logger.error("关闭与服务器的连接出现异常", e);
		}
		if(!isProcessLoginServer){
			executorService.shutdown();
			cachedExecutorService.shutdown();

			for (ProtobufConnectionListener connectionListener : connectionListeners) {
				connectionListener.connectionClosed();
			}
		}
		// Once a shutdown happens while authenticated, the flag stays true through further
		// shutdowns until connect consumes it; for example, an error shutdown sets it, and a
		// second shutdown with authenticated false leaves it true.
		if(!wasAuthenticated){
			wasAuthenticated = authenticated;
		}
		
		if(!isProcessLoginServer){
			systemHandlers.clear();
		}
		authenticated = false;
		connected = false;
		reader = null;
		writer = null;

	}

	/**
	 * Synchronized with instantShutdown, so only the first report made while the current reader or
	 * writer is still running shuts down and notifies; afterwards the fields are null and later
	 * reports do nothing.
	 */
	private synchronized void notifyConnectionError(final Exception e) {
		if ((protobufReader != null && !protobufReader.done)
				|| (protobufWriter != null && !protobufWriter.done())) {
			instantShutdown();
			for (ProtobufConnectionListener connectionListener : connectionListeners) {
				connectionListener.connectionClosedOnError();
			}
		}
	}

	public synchronized void instantShutdown() {
		shutdown(true);
	}

	public void addConnectionListener(ProtobufConnectionListener connectionListener) {
		if (connectionListener == null) {
			return;
		}
		connectionListeners.add(connectionListener);
	}

	public void removeConnectionListener(ProtobufConnectionListener connectionListener) {
		connectionListeners.remove(connectionListener);
	}

	public boolean isSocketClosed() {
		return socketClosed;
	}

	/**
	 * Used to start each packet listener on the cached pool.
	 */
	protected final void asyncGo(Runnable runnable) {
		cachedExecutorService.execute(runnable);
	}
	
	@Override
	public boolean isAnonymous() {
		return isAnonymous;
	}

	@Override
	public String getResource() {
		return resource;
	}
	
	@Override
	public String getHeadImage() {
		return headImage;
	}

	/**
	 * Protobuf数据包读取线程
	 */
	protected class ProtobufPacketReader {
		/**
		 * Parser state persists across reads, so a message split over two reads is completed by
		 * the later one.
		 */
		private PacketDecoderFormater decoderFormater;
		private volatile boolean done;
		private ProtobufBufferParser parser;

		/**
		 * A new reader is created per connect; its thread starts at once and uses the stream held
		 * in reader at that moment.
		 */
		protected void init() {
			this.parser = new ProtobufBufferParser();
			decoderFormater = new PacketDecoderFormater();
			done = false;
			Async.go(new Runnable() {
				@Override
				public void run() {
					parsePackets();
				}
			}, "Protobuf Packet Reader");
		}

		protected void shutdown() {
			done = true;
		}

		private void parsePackets() {
			// This reader's stream: the connection's field is the next socket's once login moves on to the connection server
			InputStream in = reader;
			try {
				// The inner loop ends only at end of stream or on an exception, so done is checked
				// once on entry; a shutdown is noticed when the closed socket makes read throw.
				while (!done) {
					// Each read returns 1 to 1024 bytes, copied into an exact-size array; for
					// example, a 300-byte read gives a 300-byte array that may hold one message
					// plus the start of the next.
					byte[] buf = new byte[1024];
					while (true) {
						int flag = in.read(buf, 0, buf.length);
						if (flag == -1) {
							// Reported after the packets already read, so a close packet just before it disconnects first
							executorService.executeBlocking(new Runnable() {
								@Override
								public void run() {
									// A shutdown between end of stream and this task running
									// suppresses the error.
									if (!done) {
										notifyConnectionError(new IOException("服务器已关闭连接"));
									}
								}
							});
							return;
						}
						byte[] data = new byte[flag];
						System.arraycopy(buf, 0, data, 0, flag);
						parser.read(data);
						CFZNPacket.Data[] messages = parser.getMessages();
						if (messages != null) {
							for (CFZNPacket.Data message : messages) {
								Packet packet = decoderFormater
										.parserPacket(message);
								processResponsePacket(packet);
							}
						}
					}
				}
			} catch (Exception e) {
				// Make a notification, unless this reader was shut down: then the error is its own socket
				// closing, and the connection may already be on its next socket (login server -> connection server)
				if (!done) {
					notifyConnectionError(e);
				}
			}
		}

		private void processResponsePacket(final Packet response)
				throws InterruptedException {
			if (response == null) {
				return;
			}
			LogUtils.d("=====processResponsePacket===========","processResponsePacket==="+response.toString());
			// Blocks the reader while the processor queue is full, so the socket is pushed back
			// instead of packets being lost.
			executorService.executeBlocking(new ListenerNotification(response));
		}
	}

	/**
	 * Runs its own thread that takes packets from a bounded queue and writes them framed to the
	 * socket stream it captured at start.
	 */
	protected class ProtobufPacketWriter {

		public static final int QUEUE_SIZE = 500;
		/**
		 * Holds up to 500 packets, so put blocks beyond that; the second argument asks for a fair
		 * queue, so blocked senders get space in arrival order.
		 */
		private final ArrayBlockingQueueWithShutdown<Packet> queue = new ArrayBlockingQueueWithShutdown<Packet>(
				QUEUE_SIZE, true);
		private PacketEncoderFormater packetEncoder;
		/**
		 * Non-null marks the writer done; only init resets it.
		 */
		protected volatile Long shutdownTimestamp = null;

		protected void init() {
			this.shutdownTimestamp = null;
			packetEncoder = new PacketEncoderFormater();
			queue.start();
			Async.go(new Runnable() {
				@Override
				public void run() {
					writePackets();
				}
			}, "Protobuf Packet Writer");
		}

		/**
		 * Frames a packet as a 4-byte big-endian length followed by its protobuf bytes; for
		 * example, a 10-byte message yields 14 bytes starting 00 00 00 0A. array() returns the
		 * whole backing array, which is exactly the frame.
		 */
		private byte[] encodePacket(Packet packet) throws ProtocolException {
			if (packet == null) {
				throw new NullPointerException();
			}
			LogUtils.d("====processResponsePacket====","=====processResponsePacket====="+packet.toString());
			CFZNPacket.Data pbPacket = packetEncoder.parserPacket(packet);
			byte[] packetData = pbPacket.toByteArray();
			// Write the data packet length and data packet data.
			ByteBuffer byteBuffer = ByteBuffer.allocate(packetData.length + 4);
			byteBuffer.putInt(packetData.length).put(packetData);
			((Buffer) byteBuffer).flip();
			return byteBuffer.array();
		}

		private void writePackets() {
			// This writer's stream: the connection's field is the next socket's once login moves on to the connection server
			OutputStream out = writer;
			try {
				// Left once shutdown sets the timestamp and queue.shutdown wakes a blocked take,
				// which then yields null.
				while (!done()) {
					Packet packet = nextPacket();
					if (packet != null) {
						out.write(encodePacket(packet));
						// Flushes only when nothing else waits, so a burst of packets goes out
						// together.
						if (queue.isEmpty()) {
							out.flush();
						}
					}
				}

				// A graceful shutdown writes what is still queued and then tells the server with a
				// close system packet; an instant one skips both.
				if (!instantShutdown) {
					// Flush out the rest of the queue. If the queue is
					// extremely large, it's possible we won't have
					// time to entirely flush it before the socket is forced
					// closed
					// by the shutdown process.
					try {
						while (!queue.isEmpty()) {
							Packet packet = queue.remove();
							out.write(encodePacket(packet));
						}
					} catch (Exception e) {
						logger.warn(
								"在关闭过程中发送未成功发送的数据包队列时出现异常，忽略异常并且继续执行关闭过程",
								e);
					}
					// 通知服务器关闭
					SystemPacket systemPacket = new SystemPacket("close");
					systemPacket.setField("msg", "服务器关闭连接");
					out.write(encodePacket(systemPacket));
					queue.clear();
				}
			} catch (Exception e) {
				// A failure after shutdown began, while the socket is still marked open, is only
				// logged; others go to notifyConnectionError, which acts only while the current
				// reader or writer is running.
				if (done() && !isSocketClosed()) {
					logger.info("忽略写入数据包时发生的异常",e);
				} else {
					notifyConnectionError(e);
				}
				return;
			}

			try {
				// Reached only without an exception; closing a socket's output stream also closes
				// the socket.
				out.close();
			} catch (Exception e) {
			}
		}

		private Packet nextPacket() {
			Packet packet = null;
			try {
				// Blocks until a packet arrives; when queue shutdown interrupts the wait, null is
				// returned with no warning.
				packet = queue.take();
			} catch (InterruptedException e) {
				if (!queue.isShutdown()) {
					logger.warn("数据包发送器被中断，不建议做此操作，使用disconnect()方法代替");
				}
			}
			return packet;
		}

		private boolean done() {
			return shutdownTimestamp != null;
		}

		protected void sendStreamPacket(Packet packet) throws NotConnectedException {
			throwNotConnectedExceptionIfDone();
			boolean enqueued = false;
			// An interrupted put is retried until the packet is queued, unless the writer has been
			// shut down meanwhile, in which case NotConnectedException escapes.
			while (!enqueued) {
				try {
					queue.put(packet);
					enqueued = true;
				} catch (InterruptedException e) {
					throwNotConnectedExceptionIfDone();
					logger.warn("发送线程被中断", e);
				}
			}
		}

		protected void throwNotConnectedExceptionIfDone() throws NotConnectedException {
			if (done()) {
				throw new NotConnectedException("数据包发送器未启动，可能未连接到服务器");
			}
		}

		public void shutdown(boolean instant) {
			// Written before the timestamp, so the writer thread reads the right mode once it sees
			// done.
			instantShutdown = instant;
			this.shutdownTimestamp = System.currentTimeMillis();
			// Wakes the writer thread and any sender blocked on the queue.
			queue.shutdown();
		}
	}

	/**
	 * Handles one incoming packet on the single processor thread, in a fixed order: system
	 * handler, then collectors, then matching listeners.
	 */
	public class ListenerNotification implements Runnable {
		private Packet response;

		public ListenerNotification(Packet response) {
			this.response = response;
		}

		public void run() {
			if(response instanceof SystemPacket){
				SystemPacket systemPacket = (SystemPacket)response;
				String namespace = systemPacket.getNamespace();
				SystemHandler systemHandler = systemHandlers.get(namespace);
				// A packet with no handler for its namespace still goes on to collectors and
				// listeners.
				if(systemHandler!=null){
					SystemPacket requestPacket = systemHandler.handler(systemPacket);
					// A non-null result is a reply that the handler wants sent back on this
					// connection.
					if(requestPacket!=null){
						try {
							sendPacket(requestPacket);
						} catch (NotConnectedException e) {
							logger.warn("没有连接到服务器 无法发送系统类型请求包", e);
						}
					}
				}
			}
			for (PacketCollector collector : collectors) {
				collector.processPacket(response);
			}
			// Matches are copied under the lock and called after it is released, so a listener may
			// add or remove listeners without deadlock.
			Collection<PacketListener> listenersToNotify = new LinkedList<PacketListener>();
			synchronized (syncRecvListeners) {
				for (ListenerWrapper listenerWrapper : syncRecvListeners.values()) {
					if (listenerWrapper.filterMatches(response)) {
						listenersToNotify.add(listenerWrapper.getListener());
					}
				}
			}
			for (final PacketListener listener : listenersToNotify) {
				// Each listener runs as its own task, so listeners may run concurrently and out of
				// arrival order; an exception is logged and affects no other listener.
				asyncGo(new Runnable() {
					@Override
					public void run() {
						try {
							listener.processPacket(response);
						} catch (Exception e) {
							logger.error("Exception in async packet listener",
									e);
						}
					}
				});
			}
		}
	}

	/**
	 * 包监听和对应的filter的包装
	 */
	protected static class ListenerWrapper {

		private final PacketListener packetListener;
		private final PacketFilter packetFilter;

		public ListenerWrapper(PacketListener packetListener,
				PacketFilter packetFilter) {
			this.packetListener = packetListener;
			this.packetFilter = packetFilter;
		}

		public boolean filterMatches(Packet packet) {
			// A null filter matches every packet.
			return packetFilter == null || packetFilter.accept(packet);
		}

		public PacketListener getListener() {
			return packetListener;
		}
	}
}
