/*
 * Stand-in for the app's in-app push server, run on this machine: the login server on
 * push.example:7171 and the connection server that its login reply names (push.example, a free port of the loopback
 * address). Each frame is a 4-byte big-endian length and one com.solbevex.packet.CFSPacket.Data, as the app's
 * com.solbevex.net.ProtobufConnection writes and reads them (root key "T" with the type SYSTEM, MESSAGE or
 * MESSAGESTATE, fields as children).
 * Login, as ProtobufConnection sends it: SYSTEM namespace=login {ID, appToken, deviceToken, deviceType, version} to
 * the login server, answered {ID, result, ip, port, token} (a new device token when deviceToken is empty); then
 * SYSTEM namespace=login {ID, token, version} to the connection server, answered {ID, result}. Result codes: 0 ok,
 * 1 server error, 2 not auth. The server pings every logged-in connection (SYSTEM namespace=heartbeat oper=ping) and
 * records the pongs; a test tells it what MESSAGE to push to a device, and the MESSAGESTATE acks are recorded.
 * StubServers.reset() drops the records and the issued tokens.
 */
package stubserver;

import com.google.protobuf.ByteString;
import com.solbevex.packet.CFSPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class PushServer extends TwoStageServer {

	public static final String HOST = "push.example";
	public static final int LOGIN_PORT = 7171;
	/** The largest frame body taken. */
	static final int MAX_FRAME = 1024 * 1024;
	/** The apps this server pushes for (the app logs in with this app token). */
	public static final Set<String> APP_TOKENS = Collections.singleton("PUSH_APP_ID");

	public static final int OK = 0;
	public static final int SERVER_ERROR = 1;
	public static final int NOT_AUTH = 2;

	/** A MESSAGESTATE ack as received. */
	public static final class Ack {
		public final String token;
		public final String messageID;
		public final int state;

		Ack(String token, String messageID, int state) {
			this.token = token;
			this.messageID = messageID;
			this.state = state;
		}
	}

	private static PushServer running;

	/** Device tokens given out by the login server. */
	private final Set<String> issued = new HashSet<String>();
	private final Set<Session> online = new LinkedHashSet<Session>();
	private final List<Ack> acks = new ArrayList<Ack>();
	/** The result each login stage was answered with, in order. */
	private final List<Integer> logins = new ArrayList<Integer>();
	/** IDs of the pings answered with a pong of the same ID. */
	private final List<String> pongs = new ArrayList<String>();
	/** Logins (both stages) answered with this result while it is not OK (set by a test's own call). */
	private volatile int loginResult = OK;
	private volatile long heartbeatMillis = 30000;
	private int nextId;

	private PushServer() throws IOException {
		super("stubpush", LOGIN_PORT);
	}

	/** Starts the login and connection servers and the heartbeat (once per class loader). */
	static synchronized void start() throws IOException {
		if (running == null) {
			running = new PushServer();
			running.startThreads();
		}
	}

	/** The running push server (null before StubServers.start()). */
	public static synchronized PushServer get() {
		return running;
	}

	static synchronized void reset() {
		if (running != null) {
			synchronized (running) {
				running.issued.clear();
				running.acks.clear();
				running.logins.clear();
				running.pongs.clear();
				running.loginResult = OK;
				running.heartbeatMillis = 30000;
			}
		}
	}

	/** Answers every later login with this result code (OK again to accept). */
	public void setLoginResult(int result) {
		loginResult = result;
	}

	/** Pings every logged-in connection at this interval from its next ping on. */
	public void setHeartbeatMillis(long millis) {
		heartbeatMillis = millis;
	}

	/** Whether a connection of this device token is logged in. */
	public synchronized boolean isOnline(String token) {
		for (Session session : online) {
			if (token.equals(session.token)) {
				return true;
			}
		}
		return false;
	}

	/** Pushes a MESSAGE to the logged-in connections of this device token; returns its ID (null if none is online). */
	public String push(String token, String title, String content, int type, String objId) {
		String id;
		List<Session> targets = new ArrayList<Session>();
		synchronized (this) {
			for (Session session : online) {
				if (token.equals(session.token)) {
					targets.add(session);
				}
			}
			if (targets.isEmpty()) {
				return null;
			}
			id = "m" + (++nextId);
		}
		CFSPacket.Data.Builder message = packet("MESSAGE", id);
		message.addChildData(child("content", content));
		message.addChildData(child("type", String.valueOf(type)));
		message.addChildData(child("objId", objId));
		message.addChildData(child("title", title));
		for (Session session : targets) {
			session.write(message.build());
		}
		return id;
	}

	public synchronized List<Ack> acks() {
		return new ArrayList<Ack>(acks);
	}

	public synchronized List<Integer> logins() {
		return new ArrayList<Integer>(logins);
	}

	public synchronized List<String> pongs() {
		return new ArrayList<String>(pongs);
	}

	// ------------------------------------------------------------------ server

	@Override
	void serve(Socket socket, boolean login) {
		serve(new Session(socket, login));
	}

	private void serve(Session session) {
		try {
			while (true) {
				CFSPacket.Data packet = session.read();
				if (packet == null) {
					break;
				}
				String type = packet.getStringValueCount() == 1 ? packet.getStringValue(0).toStringUtf8() : "";
				if ("SYSTEM".equals(type)) {
					if (value(packet, "close") != null) {
						break;
					}
					if ("login".equals(value(packet, "namespace"))) {
						session.write(session.login ? loginStage(packet) : connectionStage(session, packet));
					} else if ("heartbeat".equals(value(packet, "namespace")) && "pong".equals(value(packet, "oper"))) {
						synchronized (this) {
							pongs.add(value(packet, "ID"));
						}
					}
				} else if ("MESSAGESTATE".equals(type) && session.token != null) {
					synchronized (this) {
						acks.add(new Ack(session.token, value(packet, "messageID"), intValue(packet, "state")));
					}
				}
			}
		} catch (IOException e) {
			// the connection ended
		} finally {
			synchronized (this) {
				online.remove(session);
			}
			session.close();
		}
	}

	/** Stage 1: the app and device are checked and the connection server named. */
	private CFSPacket.Data loginStage(CFSPacket.Data request) {
		CFSPacket.Data.Builder reply = packet("SYSTEM", value(request, "ID"));
		String deviceToken = value(request, "deviceToken");
		int result = loginResult;
		synchronized (this) {
			if (result == OK && !APP_TOKENS.contains(value(request, "appToken"))) {
				result = NOT_AUTH;
			}
			if (result == OK && (deviceToken == null || deviceToken.length() == 0)) {
				deviceToken = UUID.randomUUID().toString().replace("-", "");
				issued.add(deviceToken);
			} else if (result == OK && !issued.contains(deviceToken)) {
				result = NOT_AUTH;
			}
			logins.add(result);
		}
		reply.addChildData(intChild("result", result));
		if (result == OK) {
			reply.addChildData(child("ip", HOST));
			reply.addChildData(intChild("port", connectionServer.getLocalPort()));
			reply.addChildData(child("token", deviceToken));
		}
		return reply.build();
	}

	/** Stage 2: a device token the login server gave out logs the connection in. */
	private CFSPacket.Data connectionStage(Session session, CFSPacket.Data request) {
		String token = value(request, "token");
		int result = loginResult;
		synchronized (this) {
			if (result == OK && !issued.contains(token)) {
				result = NOT_AUTH;
			}
			if (result == OK) {
				session.token = token;
				online.add(session);
			}
			logins.add(result);
		}
		CFSPacket.Data.Builder reply = packet("SYSTEM", value(request, "ID"));
		reply.addChildData(intChild("result", result));
		return reply.build();
	}

	@Override
	void heartbeat() {
		while (true) {
			try {
				Thread.sleep(Math.min(heartbeatMillis, 1000));
			} catch (InterruptedException e) {
				return;
			}
			long now = System.currentTimeMillis();
			List<Session> due = new ArrayList<Session>();
			synchronized (this) {
				for (Session session : online) {
					if (now - session.lastPing >= heartbeatMillis) {
						session.lastPing = now;
						due.add(session);
					}
				}
			}
			for (Session session : due) {
				String id;
				synchronized (this) {
					id = "p" + (++nextId);
				}
				CFSPacket.Data.Builder ping = packet("SYSTEM", id);
				ping.addChildData(child("namespace", "heartbeat"));
				ping.addChildData(child("oper", "ping"));
				session.write(ping.build());
			}
		}
	}

	// ------------------------------------------------------------------ packets

	private static CFSPacket.Data.Builder packet(String type, String id) {
		CFSPacket.Data.Builder builder = CFSPacket.Data.newBuilder().setKey("T").addStringValue(ByteString.copyFromUtf8(type));
		builder.addChildData(child("ID", id));
		return builder;
	}

	private static CFSPacket.Data child(String key, String value) {
		return CFSPacket.Data.newBuilder().setKey(key).addStringValue(ByteString.copyFromUtf8(value)).build();
	}

	private static CFSPacket.Data intChild(String key, int value) {
		return CFSPacket.Data.newBuilder().setKey(key).addIntValue(value).build();
	}

	/** The first child of this key with one string value; null if none. */
	private static String value(CFSPacket.Data packet, String key) {
		for (CFSPacket.Data child : packet.getChildDataList()) {
			if (key.equals(child.getKey()) && child.getStringValueCount() == 1) {
				return child.getStringValue(0).toStringUtf8();
			}
		}
		return null;
	}

	private static int intValue(CFSPacket.Data packet, String key) {
		for (CFSPacket.Data child : packet.getChildDataList()) {
			if (key.equals(child.getKey()) && child.getIntValueCount() == 1) {
				return child.getIntValue(0);
			}
		}
		return -1;
	}

	/** One connection; frames are written whole under the session's lock. */
	private static final class Session {
		final Socket socket;
		/** Accepted by the login server (stage 1) or the connection server (stage 2). */
		final boolean login;
		volatile String token;
		long lastPing = System.currentTimeMillis();
		private DataInputStream in;
		private DataOutputStream out;

		Session(Socket socket, boolean login) {
			this.socket = socket;
			this.login = login;
			try {
				in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
			} catch (IOException e) {
				close();
			}
		}

		/** The next frame; null at the end of the stream. */
		CFSPacket.Data read() throws IOException {
			int length;
			try {
				length = in.readInt();
			} catch (java.io.EOFException e) {
				return null;
			}
			if (length < 0 || length > MAX_FRAME) {
				throw new IOException("bad frame length " + length);
			}
			byte[] body = new byte[length];
			in.readFully(body);
			return CFSPacket.Data.parseFrom(body);
		}

		synchronized void write(CFSPacket.Data packet) {
			byte[] body = packet.toByteArray();
			try {
				out.writeInt(body.length);
				out.write(body);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
