/*
 * Stand-in for the app's servers, run on this machine: everything the servers hold, in memory. One object for the BT
 * API, the JNet API and (later) the chat and push sockets, so that a token given out by one is known to the others.
 * Tests read it through StubServers.state().
 */
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubState {

	/** A device registered by JNet devicereg; its token is the one every later request carries. */
	public static final class Device {
		public final String token;
		/** The device info that devicereg's "data" holds: machineID, memo (the model), os and clientVersion. */
		public final String machineID;
		public final String model;
		/** e.g. "os_android 15". */
		public final String os;
		/** e.g. "britenorTV1.0.2". */
		public final String clientVersion;
		public final String canal;
		public final long registeredAt;
		/** The JPush id from JNet DeviceUpdate (jpushToken); null until sent. */
		public volatile String jpushToken;
		/** The in-app push id from BT DeviceUpdate (cfznPushToken); null until sent. */
		public volatile String cfznPushToken;

		Device(String token, String machineID, String model, String os, String clientVersion, String canal,
				long registeredAt) {
			this.token = token;
			this.machineID = machineID;
			this.model = model;
			this.os = os;
			this.clientVersion = clientVersion;
			this.canal = canal;
			this.registeredAt = registeredAt;
		}
	}

	/** One request as received, with the code it was answered with. */
	public static final class Call {
		/** "BT" or "JNet". */
		public final String api;
		public final String method;
		public final Map<String, String> params;
		public final int code;

		Call(String api, String method, Map<String, String> params, int code) {
			this.api = api;
			this.method = method;
			this.params = params;
			this.code = code;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final List<Call> calls = new ArrayList<Call>();
	private Catalog catalog;
	/** Methods whose requests the servers answer with HTTP 500 until removed (set by a test's own call). */
	public final Set<String> unavailable = Collections.synchronizedSet(new HashSet<String>());
	/** The live rooms' follows (by user id) and reports (RoomMethods). */
	public final RoomState rooms = new RoomState();
	/** The recorded videos' collections by user id (VideoMethods). */
	public final VideoState videos = new VideoState();
	/** The user id each logged-in token speaks for (bound at login, dropped at logout). */
	private final Map<String, String> users = new HashMap<String, String>();
	/** Paid services (VIP rooms, lecturer subscriptions), recharge orders and products on sale (WalletMethods). */
	public final Wallet wallet = new Wallet();
	/** Coin (牛币) balances: user id -> coins. */
	private final Map<String, Integer> balances = new HashMap<String, Integer>();

	/** Users, passwords, SMS codes and recommend codes (AccountMethods). */
	public final Accounts accounts = new Accounts();
	/** Notices, notify switches, feedback and the app's latest version (SettingsMethods, FinanceSite). */
	public final SettingsState settings = new SettingsState();

	StubState() {
		catalog = Catalog.load();
		accounts.load(this);
		settings.load();
	}

	synchronized void reset() {
		devices.clear();
		calls.clear();
		unavailable.clear();
		catalog = Catalog.load();
		rooms.clear();
		videos.clear();
		users.clear();
		wallet.clear();
		balances.clear();
		accounts.load(this);
		settings.load();
	}

	/** The user's coin balance (0 until set). */
	public synchronized int balance(String userId) {
		Integer coins = balances.get(userId);
		return coins == null ? 0 : coins;
	}

	public synchronized void setBalance(String userId, int coins) {
		balances.put(userId, coins);
	}

	/** Takes the coins if the balance holds them; false (and nothing taken) if it does not. */
	synchronized boolean takeCoins(String userId, int coins) {
		int balance = balance(userId);
		if (balance < coins) {
			return false;
		}
		balances.put(userId, balance - coins);
		return true;
	}

	/** Binds a token to the user it logged in as. */
	synchronized void bindUser(String token, String userId) {
		users.put(token, userId);
	}

	/** Ends the token's login (UserLoginOut). */
	synchronized void unbindUser(String token) {
		users.remove(token);
	}

	/** The user id the token is logged in as, or null for an anonymous device. */
	public synchronized String userOf(String token) {
		return token == null ? null : users.get(token);
	}

	/** Whether the user holds the room's paid service now (kept in the wallet). */
	public synchronized boolean hasService(String userId, int roomID) {
		return wallet.holds(userId, Wallet.ROOM, roomID, System.currentTimeMillis());
	}

	public synchronized Catalog catalog() {
		return catalog;
	}

	synchronized String apiVersion() {
		return catalog.apiVersion;
	}

	/** Registers a new device under a fresh random token. */
	synchronized Device registerDevice(String machineID, String model, String os, String clientVersion, String canal) {
		String token;
		do {
			byte[] bytes = new byte[16];
			random.nextBytes(bytes);
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format("%02x", b & 0xff));
			}
			token = hex.toString();
		} while (devices.containsKey(token));
		Device device = new Device(token, machineID, model, os, clientVersion, canal, System.currentTimeMillis());
		devices.put(token, device);
		return device;
	}

	/** The device holding this token, or null. */
	public synchronized Device device(String token) {
		return token == null ? null : devices.get(token);
	}

	public synchronized boolean isKnownToken(String token) {
		return device(token) != null;
	}

	/** Every registered device, oldest first. */
	public synchronized List<Device> devices() {
		return new ArrayList<Device>(devices.values());
	}

	synchronized void logCall(String api, ApiRequest request, int code) {
		calls.add(new Call(api, request.method, request.params, code));
	}

	/** The requests received for one method of one API ("BT" or "JNet"), oldest first. */
	public synchronized List<Call> calls(String api, String method) {
		List<Call> list = new ArrayList<Call>();
		for (Call call : calls) {
			if (call.api.equals(api) && method.equals(call.method)) {
				list.add(call);
			}
		}
		return list;
	}

	/** Every request received, oldest first. */
	public synchronized List<Call> calls() {
		return Collections.unmodifiableList(new ArrayList<Call>(calls));
	}
}
