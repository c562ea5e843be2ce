/*
 * Stand-in for the app's chat server, run on this machine: the login server on
 * chat.example:9333 and the connection server that its login reply names (chat.example, a free port of the loopback
 * address). Each frame is a 4-byte big-endian length and one CFZNPacket.Data, the class generated from
 * src/main/proto/cfznpacket.proto that the app uses. Tokens are checked against StubState (registered devices and
 * logged-in users); a room's owner is its lecturer (the room data's lecturerId); gifts take coins from the sender's
 * balance in StubState. Rooms, their members and the connections live here; StubServers.reset() drops them.
 */
package stubserver;

import com.britenor.mobile.server.chat.protocol.CFZNPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatServer extends TwoStageServer {

	public static final String HOST = "chat.example";
	public static final int LOGIN_PORT = 9333;
	/** The largest frame body the app's reader takes (ProtobufBufferParser). */
	static final int MAX_FRAME = 1024 * 1024;

	/** Result codes (server/chat/protocol/ResultCode). */
	public static final int OK = 0;
	public static final int TOKEN_ERROR = 1;
	public static final int PARAM_ERROR = 2;
	public static final int NOT_AUTH = 5;
	/** For gifts: the balance is too low. */
	public static final int SERVICE_ERROR = 6;
	public static final int FORBIDDEN = 7;

	/** Who a connection is, as the login server found it. */
	public static final class Member {
		public final String token;
		public final String nickname;
		public final String headImage;
		/** The user's id (StubState.userOf); null for a guest (anonymous, or a device with no user logged in). */
		public final String userId;
		/** For a lecturer signed in from the lecturer's console: the lecturer's id (else 0). */
		public final int lecturerId;

		Member(String token, String nickname, String headImage, String userId, int lecturerId) {
			this.token = token;
			this.nickname = nickname;
			this.headImage = headImage;
			this.userId = userId;
			this.lecturerId = lecturerId;
		}
	}

	/** One request as the server took it, with the result it answered (or -1 where nothing is answered). */
	public static final class Event {
		/** login, connect, join, leave, message, p2p, gift, pong, close. */
		public final String what;
		public final String token;
		public final int roomID;
		public final int result;

		Event(String what, String token, int roomID, int result) {
			this.what = what;
			this.token = token;
			this.roomID = roomID;
			this.result = result;
		}
	}

	private static final class Room {
		final int roomID;
		final int lecturerId;
		final Set<Session> occupants = new LinkedHashSet<Session>();
		final Set<String> blacklist = new LinkedHashSet<String>();

		Room(int roomID, int lecturerId) {
			this.roomID = roomID;
			this.lecturerId = lecturerId;
		}
	}

	private static ChatServer running;

	private final StubState state;
	/** cid (token/resource) given out by the login server, and who it stands for. */
	private final Map<String, Member> issued = new HashMap<String, Member>();
	/** Tokens of lecturers signed in from their console (not the app): token -> lecturer id. */
	private final Map<String, Integer> lecturers = new HashMap<String, Integer>();
	private final Map<Integer, Room> rooms = new HashMap<Integer, Room>();
	private final Set<Session> sessions = new LinkedHashSet<Session>();
	/** The gifts a user owns: user id -> gift id -> count. */
	private final Map<String, Map<Long, Integer>> ownedGifts = new HashMap<String, Map<Long, Integer>>();
	private final List<Event> events = new ArrayList<Event>();
	private volatile long heartbeatMillis = 30000;
	private int guests;
	private int pings;

	private ChatServer(StubState state) throws IOException {
		super("stubchat", LOGIN_PORT);
		this.state = state;
	}

	/** Starts the login and connection servers and the heartbeat (once per class loader). */
	static synchronized void start(StubState state) throws IOException {
		if (running == null) {
			running = new ChatServer(state);
			running.startThreads();
		}
	}

	/** The running chat server (null before StubServers.start()). */
	public static synchronized ChatServer get() {
		return running;
	}

	/** Closes every connection (telling the client first, as the server does) and forgets rooms, members, owned gifts and events. */
	static void reset() {
		ChatServer server = get();
		if (server == null) {
			return;
		}
		List<Session> open;
		synchronized (server) {
			open = new ArrayList<Session>(server.sessions);
			server.sessions.clear();
			server.rooms.clear();
			server.issued.clear();
			server.lecturers.clear();
			server.ownedGifts.clear();
			server.events.clear();
			server.heartbeatMillis = 30000;
		}
		for (Session session : open) {
			session.close("服务器关闭连接");
		}
	}

	/** The connection server's port (named in the login reply). */
	public int connectionPort() {
		return connectionServer.getLocalPort();
	}

	/** How often each connection is pinged; a ping still unanswered at the next one closes the connection. */
	public void setHeartbeatMillis(long millis) {
		heartbeatMillis = millis;
	}

	/**
	 * Signs a lecturer in as the lecturer's console does (the app has no lecturer login): the token that the
	 * lecturer's chat client logs in with; in the lecturer's rooms that member is the owner.
	 */
	public synchronized String lecturerToken(int lecturerId) {
		String token = "lecturer" + lecturerId + "-" + Long.toHexString(System.nanoTime());
		lecturers.put(token, lecturerId);
		return token;
	}

	/** Refuses (result 7) every later join of this token to the room. */
	public synchronized void blacklist(int roomID, String token) {
		Room room = room(roomID);
		if (room != null) {
			room.blacklist.add(token);
		}
	}

	/** Resets a member's connections (no close packet first), as a failing network does. */
	public synchronized void cut(String token) {
		for (Session session : sessions) {
			if (session.member.token.equals(token)) {
				try {
					session.socket.setSoLinger(true, 0);
				} catch (IOException e) {
					// Closed anyway below.
				}
				session.close();
			}
		}
	}

	/** Who is in a room now, in order of joining. */
	public synchronized List<Member> occupants(int roomID) {
		List<Member> list = new ArrayList<Member>();
		Room room = rooms.get(roomID);
		if (room != null) {
			for (Session session : room.occupants) {
				list.add(session.member);
			}
		}
		return list;
	}

	/** The events of one kind, oldest first. */
	public synchronized List<Event> events(String what) {
		List<Event> list = new ArrayList<Event>();
		for (Event event : events) {
			if (event.what.equals(what)) {
				list.add(event);
			}
		}
		return list;
	}

	/** How many of a gift the user owns (bought in packs of buyUnit; what a send does not use stays). */
	public synchronized int ownedGifts(String userId, long giftID) {
		Map<Long, Integer> owned = ownedGifts.get(userId);
		Integer count = owned == null ? null : owned.get(giftID);
		return count == null ? 0 : count;
	}

	public synchronized void setOwnedGifts(String userId, long giftID, int count) {
		Map<Long, Integer> owned = ownedGifts.get(userId);
		if (owned == null) {
			owned = new HashMap<Long, Integer>();
			ownedGifts.put(userId, owned);
		}
		owned.put(giftID, count);
	}

	// ------------------------------------------------------------------ connections

	@Override
	void serve(Socket socket, boolean login) {
		serve(new Session(socket), login);
	}

	private void serve(Session session, boolean login) {
		try {
			DataInputStream in = new DataInputStream(session.in);
			while (true) {
				int length = in.readInt();
				if (length < 0 || length > MAX_FRAME) {
					break;
				}
				byte[] body = new byte[length];
				in.readFully(body);
				Frame frame = Frame.parse(CFZNPacket.Data.parseFrom(body));
				if (login ? !onLoginServer(session, frame) : !onConnectionServer(session, frame)) {
					break;
				}
			}
		} catch (EOFException e) {
			// The client closed the connection.
		} catch (IOException e) {
			// Reset or closed by reset().
		} finally {
			if (!login) {
				drop(session);
			}
			session.close();
		}
	}

	/**
	 * Stage 1: login {token | anonymous} -> {ip, port, cid | anonymousCID}. The client closes the connection once it
	 * has the answer (the app reads on a closed connection in a loop, so the server does not close it first).
	 */
	private boolean onLoginServer(Session session, Frame request) {
		if (!request.isSystem("login")) {
			session.send(request.reply(PARAM_ERROR));
			return true;
		}
		String resource = request.get("resource");
		Member member;
		boolean anonymous = "true".equals(request.get("anonymous"));
		if (anonymous) {
			member = guest();
		} else {
			member = identify(request.get("token"));
		}
		if (member == null || resource == null) {
			log("login", request.get("token"), 0, member == null ? TOKEN_ERROR : PARAM_ERROR);
			session.send(request.reply(member == null ? TOKEN_ERROR : PARAM_ERROR));
			return true;
		}
		String cid = member.token + "/" + resource;
		synchronized (this) {
			issued.put(cid, member);
		}
		log("login", request.get("token"), 0, OK);
		Frame reply = request.reply(OK);
		reply.put("ip", HOST);
		reply.put("port", String.valueOf(connectionPort()));
		reply.put(anonymous ? "anonymousCID" : "cid", cid);
		session.send(reply);
		return true;
	}

	/** Stage 2 and later: returns false when the connection is to be closed. */
	private boolean onConnectionServer(Session session, Frame request) {
		if (session.member == null) {
			Member member;
			synchronized (this) {
				member = request.isSystem("login") ? issued.get(request.get("cid")) : null;
				if (member != null) {
					session.member = member;
					session.lastPing = System.currentTimeMillis();
					sessions.add(session);
				}
			}
			log("connect", member == null ? null : member.token, 0, member == null ? NOT_AUTH : OK);
			Frame reply = request.reply(member == null ? NOT_AUTH : OK);
			if (member != null) {
				reply.put("nickname", member.nickname);
				reply.put("headImage", member.headImage);
			}
			session.send(reply);
			return member != null;
		}
		if ("MUCMESSAGE".equals(request.type)) {
			onRoomMessage(session, request);
			return true;
		}
		if (request.isSystem("muc")) {
			onMuc(session, request);
		} else if (request.isSystem("gift")) {
			onGift(session, request);
		} else if (request.isSystem("heartbeat")) {
			onHeartbeat(session, request);
		} else if (request.isSystem("close")) {
			log("close", session.member.token, 0, -1);
			return false;
		} else {
			session.send(request.reply(PARAM_ERROR));
		}
		return true;
	}

	/**
	 * Finds who holds a token: a logged-in user, a lecturer signed in from the console, or a registered device (a
	 * guest); null if unknown.
	 */
	private Member identify(String token) {
		if (token == null) {
			return null;
		}
		Accounts.User user = state.accounts.user(state.userOf(token));
		if (user != null) {
			return new Member(token, user.username, user.avatar, user.id(), 0);
		}
		Integer lecturerId;
		synchronized (this) {
			lecturerId = lecturers.get(token);
		}
		if (lecturerId != null) {
			Catalog.Lecturer lecturer = state.catalog().lecturer(lecturerId);
			return new Member(token, lecturer.nickName, lecturer.avatar, String.valueOf(lecturerId), lecturerId);
		}
		if (state.isKnownToken(token)) {
			return new Member(token, guestName(), "", null, 0);
		}
		return null;
	}

	private Member guest() {
		return new Member("anonymous" + Long.toHexString(System.nanoTime()), guestName(), "", null, 0);
	}

	private synchronized String guestName() {
		return "游客" + (++guests);
	}

	// ------------------------------------------------------------------ rooms

	private void onMuc(Session session, Frame request) {
		String oper = request.get("oper");
		int roomID = request.getInt("to");
		if ("join".equals(oper)) {
			join(session, request, roomID);
		} else if ("level".equals(oper)) {
			boolean left;
			synchronized (this) {
				Room room = rooms.get(roomID);
				left = room != null && room.occupants.contains(session);
			}
			if (left) {
				leave(session, roomID);
			}
			log("leave", session.member.token, roomID, left ? OK : PARAM_ERROR);
			session.send(request.reply(left ? OK : PARAM_ERROR));
		} else {
			session.send(request.reply(PARAM_ERROR));
		}
	}

	/**
	 * Sends the joiner the members already there (and itself) before the join reply, since the client reads them right
	 * after the reply; the others learn of the newcomer by newUser.
	 */
	private void join(Session session, Frame request, int roomID) {
		Frame current = null;
		Frame newUser = null;
		List<Session> others = new ArrayList<Session>();
		int result;
		synchronized (this) {
			Room room = room(roomID);
			if (room == null) {
				result = PARAM_ERROR;
			} else if (room.blacklist.contains(session.member.token)) {
				result = FORBIDDEN;
			} else {
				result = OK;
				others.addAll(room.occupants);
				others.remove(session);
				room.occupants.add(session);
				current = Frame.system("muc");
				current.put("room", String.valueOf(roomID));
				current.put("oper", "sendCurrentUser");
				for (Session occupant : room.occupants) {
					Member member = occupant.member;
					current.add("token", member.token);
					current.add("nick", member.nickname);
					current.add("role", role(room, member));
					current.add("headImage", member.headImage);
					current.add("affiliation", affiliation(room, member));
				}
				newUser = Frame.system("muc");
				newUser.put("room", String.valueOf(roomID));
				newUser.put("oper", "newUser");
				newUser.put("nick", session.member.nickname);
				newUser.put("headImage", session.member.headImage);
				newUser.put("token", session.member.token);
				newUser.put("role", role(room, session.member));
				newUser.put("affiliation", affiliation(room, session.member));
				newUser.put("userid", userId(session.member));
			}
		}
		log("join", session.member.token, roomID, result);
		if (current != null) {
			session.send(current);
		}
		session.send(request.reply(result));
		for (Session other : others) {
			other.send(newUser);
		}
	}

	private void leave(Session session, int roomID) {
		List<Session> others;
		synchronized (this) {
			Room room = rooms.get(roomID);
			if (room == null || !room.occupants.remove(session)) {
				return;
			}
			others = new ArrayList<Session>(room.occupants);
		}
		Frame userLeave = Frame.system("muc");
		userLeave.put("room", String.valueOf(roomID));
		userLeave.put("oper", "userLeave");
		userLeave.put("nick", session.member.nickname);
		for (Session other : others) {
			other.send(userLeave);
		}
	}

	/** A closed connection leaves every room it was in. */
	private void drop(Session session) {
		List<Integer> joined = new ArrayList<Integer>();
		synchronized (this) {
			sessions.remove(session);
			for (Room room : rooms.values()) {
				if (room.occupants.contains(session)) {
					joined.add(room.roomID);
				}
			}
		}
		for (Integer roomID : joined) {
			leave(session, roomID);
		}
	}

	/** The room of the room data, made on first use; null for a room the data does not have. */
	private Room room(int roomID) {
		Room room = rooms.get(roomID);
		if (room == null) {
			Catalog.Room data = state.catalog().room(roomID);
			if (data == null) {
				return null;
			}
			room = new Room(roomID, data.lecturerId);
			rooms.put(roomID, room);
		}
		return room;
	}

	/** MUC roles and affiliations (MUCUser.isUserManager: role moderator, or affiliation owner or admin). */
	private static String role(Room room, Member member) {
		if (isOwner(room, member)) {
			return "moderator";
		}
		return member.userId != null ? "participant" : "visitor";
	}

	private static String affiliation(Room room, Member member) {
		if (isOwner(room, member)) {
			return "owner";
		}
		return member.userId != null ? "member" : "none";
	}

	private static boolean isOwner(Room room, Member member) {
		return member.lecturerId > 0 && member.lecturerId == room.lecturerId;
	}

	/** fui, tui and newUser's userid: the user id, or the text "null" for a guest. */
	private static String userId(Member member) {
		return member.userId != null ? member.userId : "null";
	}

	/**
	 * A room message from a member: to everyone in the room, the sender too (the app shows its own public lines only
	 * so), or with ip=true only to the member whose token is pt. The server fills in who sent it (from, nn, fui).
	 */
	private void onRoomMessage(Session session, Frame message) {
		int roomID = message.getInt("ri");
		boolean p2p = "true".equalsIgnoreCase(message.get("ip"));
		String target = message.get("pt");
		List<Session> to = new ArrayList<Session>();
		synchronized (this) {
			Room room = rooms.get(roomID);
			if (room == null || !room.occupants.contains(session)) {
				log(p2p ? "p2p" : "message", session.member.token, roomID, FORBIDDEN);
				return;
			}
			for (Session occupant : room.occupants) {
				if (!p2p || occupant.member.token.equals(target)) {
					to.add(occupant);
				}
			}
		}
		log(p2p ? "p2p" : "message", session.member.token, roomID, OK);
		for (Session occupant : to) {
			Frame copy = Frame.message();
			copy.put("ri", String.valueOf(roomID));
			copy.put("from", session.member.token);
			if (p2p) {
				copy.put("to", occupant.member.token);
			}
			copy.put("nn", session.member.nickname);
			copy.put("c", message.get("c"));
			copy.put("ID", message.get("ID"));
			copy.put("st", message.get("st"));
			copy.put("ip", String.valueOf(p2p));
			copy.put("pt", p2p ? target : "null");
			copy.put("fui", userId(session.member));
			copy.put("tui", p2p ? userId(occupant.member) : "null");
			occupant.send(copy);
		}
	}

	// ------------------------------------------------------------------ gifts

	/**
	 * gift send {roomID, giftID, count}: a user's gift is taken from what the user owns, and what is missing is
	 * bought in packs of the gift's buyUnit at giftPrice a pack from the user's coin balance (result 6 when too low).
	 * The answer carries what the user owns of the gift afterwards; the room gets recv.
	 */
	private void onGift(Session session, Frame request) {
		if (!"send".equals(request.get("oper"))) {
			session.send(request.reply(PARAM_ERROR));
			return;
		}
		int roomID = request.getInt("roomID");
		long giftID = request.getInt("giftID");
		int count = request.getInt("count");
		Member member = session.member;
		Catalog.Gift gift = null;
		for (Catalog.Gift each : state.catalog().gifts) {
			if (each.giftID == giftID) {
				gift = each;
			}
		}
		int result;
		int left = 0;
		List<Session> audience = new ArrayList<Session>();
		synchronized (this) {
			Room room = room(roomID);
			if (member.userId == null) {
				result = NOT_AUTH;
			} else if (gift == null || room == null || count <= 0) {
				result = PARAM_ERROR;
			} else {
				int owned = ownedGifts(member.userId, giftID);
				int packs = owned >= count ? 0 : (count - owned + gift.buyUnit - 1) / gift.buyUnit;
				if (packs > 0 && !state.takeCoins(member.userId, packs * gift.giftPrice)) {
					result = SERVICE_ERROR;
				} else {
					result = OK;
					left = owned + packs * gift.buyUnit - count;
					setOwnedGifts(member.userId, giftID, left);
					audience.addAll(room.occupants);
				}
			}
		}
		log("gift", member.token, roomID, result);
		Frame reply = request.reply(result);
		if (result == OK) {
			reply.put("count", String.valueOf(left));
		}
		session.send(reply);
		if (result == OK) {
			Frame recv = Frame.system("gift");
			recv.put("oper", "recv");
			recv.put("giftID", String.valueOf(giftID));
			recv.put("roomID", String.valueOf(roomID));
			recv.put("userID", member.userId);
			recv.put("nickName", member.nickname);
			recv.put("showCount", String.valueOf(count));
			for (Session occupant : audience) {
				occupant.send(recv);
			}
		}
	}

	// ------------------------------------------------------------------ heartbeat

	private void onHeartbeat(Session session, Frame request) {
		if ("pong".equals(request.get("oper"))) {
			synchronized (this) {
				if (request.get("ID") != null && request.get("ID").equals(session.awaitedPong)) {
					session.awaitedPong = null;
					session.pongs++;
				}
			}
			log("pong", session.member.token, 0, -1);
		}
	}

	/** Pings each connection every heartbeatMillis; one that has not answered the last ping by then is closed. */
	@Override
	void heartbeat() {
		while (true) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			long now = System.currentTimeMillis();
			List<Session> dead = new ArrayList<Session>();
			Map<Session, Frame> due = new LinkedHashMap<Session, Frame>();
			synchronized (this) {
				for (Session session : sessions) {
					if (now - session.lastPing < heartbeatMillis) {
						continue;
					}
					if (session.awaitedPong != null) {
						dead.add(session);
						continue;
					}
					Frame ping = Frame.system("heartbeat");
					ping.put("ID", "ping-" + (++pings));
					ping.put("oper", "ping");
					ping.put("from", "SYSTEM");
					session.awaitedPong = ping.get("ID");
					session.lastPing = now;
					due.put(session, ping);
				}
			}
			for (Map.Entry<Session, Frame> entry : due.entrySet()) {
				entry.getKey().send(entry.getValue());
			}
			for (Session session : dead) {
				session.close("心跳超时");
			}
		}
	}

	/** The pongs a member's connections answered with the ID of the server's ping. */
	public synchronized int pongs(String token) {
		int count = 0;
		for (Session session : sessions) {
			if (session.member.token.equals(token)) {
				count += session.pongs;
			}
		}
		return count;
	}

	private synchronized void log(String what, String token, int roomID, int result) {
		events.add(new Event(what, token, roomID, result));
	}

	// ------------------------------------------------------------------ wire

	/** One connection; frames are written whole under the session's lock. */
	private static final class Session {
		final Socket socket;
		final InputStream in;
		private DataOutputStream out;
		volatile Member member;
		long lastPing;
		String awaitedPong;
		int pongs;

		Session(Socket socket) {
			this.socket = socket;
			InputStream input = null;
			try {
				input = socket.getInputStream();
				out = new DataOutputStream(socket.getOutputStream());
			} catch (IOException e) {
				close();
			}
			in = input;
		}

		synchronized void send(Frame frame) {
			if (out == null) {
				return;
			}
			try {
				byte[] body = frame.toData().toByteArray();
				out.writeInt(body.length);
				out.write(body);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		/** Sends close {msg} (the client then disconnects) and closes the connection. */
		void close(String msg) {
			Frame close = Frame.system("close");
			close.put("msg", msg);
			send(close);
			close();
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// Already closed.
			}
		}
	}

	/** A packet as key -> values, in the order written. */
	static final class Frame {
		final String type;
		final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

		Frame(String type) {
			this.type = type;
		}

		static Frame system(String namespace) {
			Frame frame = new Frame("SYSTEM");
			frame.put("namespace", namespace);
			return frame;
		}

		static Frame message() {
			return new Frame("MUCMESSAGE");
		}

		static Frame parse(CFZNPacket.Data data) {
			Frame frame = new Frame(data.getType());
			for (CFZNPacket.Value value : data.getValueList()) {
				frame.values.put(value.getKey(), new ArrayList<String>(value.getValueList()));
			}
			return frame;
		}

		boolean isSystem(String namespace) {
			return "SYSTEM".equals(type) && namespace.equals(get("namespace"));
		}

		/** The answer to a SYSTEM request: same namespace and ID, and the result. */
		Frame reply(int result) {
			Frame reply = system(get("namespace") == null ? "system" : get("namespace"));
			if (get("ID") != null) {
				reply.put("ID", get("ID"));
			}
			reply.put("result", String.valueOf(result));
			return reply;
		}

		/** The single value of a key, or null. */
		String get(String key) {
			List<String> list = values.get(key);
			return list != null && list.size() == 1 ? list.get(0) : null;
		}

		/** A whole number, or 0 when absent or not a number. */
		int getInt(String key) {
			try {
				return Integer.parseInt(get(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		void put(String key, String value) {
			values.put(key, new ArrayList<String>(Collections.singletonList(value)));
		}

		void add(String key, String value) {
			List<String> list = values.get(key);
			if (list == null) {
				list = new ArrayList<String>();
				values.put(key, list);
			}
			list.add(value);
		}

		CFZNPacket.Data toData() {
			CFZNPacket.Data.Builder data = CFZNPacket.Data.newBuilder().setType(type);
			for (Map.Entry<String, List<String>> entry : values.entrySet()) {
				data.addValue(CFZNPacket.Value.newBuilder().setKey(entry.getKey()).addAllValue(entry.getValue()));
			}
			return data.build();
		}
	}
}
