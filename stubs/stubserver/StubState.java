/*
 * Stand-in for the app's servers, run on this machine: everything the servers hold, in memory. One object for the BT
 * API, the JNet API and (later) the chat and push sockets, so that a token given out by one is known to the others.
 * Tests read it through StubServers.state().
 */
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubState {

	/** A device registered by JNet devicereg; its token is the one every later request carries. */
	public static final class Device {
		public final String token;
		/** devicereg's "data" as sent (RSA-encrypted device info: this server has no key to read it). */
		public final String data;
		public final String canal;
		/** The client's "ver" at registration, e.g. V1.0.2. */
		public final String clientVersion;
		public final long registeredAt;
		/** The JPush id from JNet DeviceUpdate (jpushToken); null until sent. */
		public volatile String jpushToken;
		/** The in-app push id from BT DeviceUpdate (cfznPushToken); null until sent. */
		public volatile String cfznPushToken;

		Device(String token, String data, String canal, String clientVersion, long registeredAt) {
			this.token = token;
			this.data = data;
			this.canal = canal;
			this.clientVersion = clientVersion;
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

	StubState() {
		catalog = Catalog.load();
	}

	synchronized void reset() {
		devices.clear();
		calls.clear();
		catalog = Catalog.load();
	}

	public synchronized Catalog catalog() {
		return catalog;
	}

	synchronized String apiVersion() {
		return catalog.apiVersion;
	}

	/** Registers a new device under a fresh random token. */
	synchronized Device registerDevice(String data, String canal, String clientVersion) {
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
		Device device = new Device(token, data, canal, clientVersion, System.currentTimeMillis());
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
