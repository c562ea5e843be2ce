/*
 * Stand-in for the app's servers, run on this machine: the accounts the JNet account methods (AccountMethods) keep —
 * registered users with the MD5 of their passwords, the SMS codes sent to phones (the phone is a device that is not
 * rebuilt, so a test reads the code here) and the recommend codes. Seeded from the resource stubserver/accounts.json.
 * Which token is logged in as which user, and the users' coins, stay in StubState (bindUser/userOf, balance).
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Accounts {

	/** How long a sent SMS code can be used. */
	public static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
	/** MobileValidate's type: 0 for a phone that is not yet registered (register, new bound phone). */
	public static final int CODE_NEW_PHONE = 0;
	/** MobileValidate's type: 1 for a registered phone (find password, current bound phone). */
	public static final int CODE_REGISTERED_PHONE = 1;

	public static final class User {
		public final int userId;
		public final long createTime;
		/** The lecturer of the recommend code given at registration (0 for none). */
		public final int introducerId;
		public volatile String username;
		public volatile String mobilePhone;
		public volatile String email;
		/** The MD5 (32 lower-case hex digits) of the password, as the app sends it. */
		public volatile String passwordMd5;
		public volatile String avatar;
		/** The last uploaded avatar image (null until UploadAvatar). */
		public volatile byte[] avatarImage;
		public volatile long lastTime;
		public volatile long updateTime;

		User(int userId, long createTime, int introducerId) {
			this.userId = userId;
			this.createTime = createTime;
			this.introducerId = introducerId;
			this.lastTime = createTime;
			this.updateTime = createTime;
		}

		/** The user's id as StubState keeps it (bindUser, balance). */
		public String id() {
			return String.valueOf(userId);
		}
	}

	/** An SMS code sent to a phone. */
	static final class SmsCode {
		final String code;
		final int type;
		final long sentAt;

		SmsCode(String code, int type, long sentAt) {
			this.code = code;
			this.type = type;
			this.sentAt = sentAt;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<String, SmsCode> codes = new HashMap<String, SmsCode>();
	private final Map<String, Integer> recommendCodes = new HashMap<String, Integer>();
	private int nextUserId;

	/** Drops every user, code and avatar, loads the seed again and sets the seeded users' coins in the state. */
	synchronized void load(StubState state) {
		users.clear();
		codes.clear();
		recommendCodes.clear();
		nextUserId = 1;
		JSONObject seed = readSeed();
		long now = System.currentTimeMillis();
		try {
			JSONArray array = seed.getJSONArray("users");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				User user = new User(json.getInt("userId"), now + json.getLong("createMinutes") * 60000L, 0);
				user.username = json.getString("username");
				user.mobilePhone = json.getString("mobilePhone");
				user.email = json.getString("email");
				user.passwordMd5 = md5(json.getString("password"));
				user.avatar = json.getString("avatar");
				users.put(user.userId, user);
				nextUserId = Math.max(nextUserId, user.userId + 1);
				state.setBalance(user.id(), json.getInt("coins"));
			}
			array = seed.getJSONArray("recommendCodes");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				recommendCodes.put(json.getString("code"), json.getInt("lecturerId"));
			}
		} catch (JSONException e) {
			throw new IllegalStateException("stubserver/accounts.json: " + e.getMessage(), e);
		}
	}

	/** The user with this id, or null. */
	public synchronized User user(int userId) {
		return users.get(userId);
	}

	/** The user id string as StubState keeps it (userOf) to the user, or null. */
	public synchronized User user(String userId) {
		if (userId == null) {
			return null;
		}
		try {
			return users.get(Integer.valueOf(userId));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The user registered with this phone, or null. */
	public synchronized User byMobile(String mobile) {
		for (User user : users.values()) {
			if (user.mobilePhone.equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	/** The user with this name (case kept), or null. */
	public synchronized User byName(String username) {
		for (User user : users.values()) {
			if (user.username.equals(username)) {
				return user;
			}
		}
		return null;
	}

	/** The last SMS code sent to the phone (what the phone shows), or null if none was sent. */
	public synchronized String smsCode(String mobile) {
		SmsCode code = codes.get(mobile);
		return code == null ? null : code.code;
	}

	/** Sends a new six-digit code to the phone; it replaces one sent before. */
	synchronized String sendCode(String mobile, int type) {
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		codes.put(mobile, new SmsCode(code, type, System.currentTimeMillis()));
		return code;
	}

	/**
	 * Uses up the code sent to the phone for this type; false if none was sent, it is another code or was sent for
	 * the other type, or it is older than CODE_LIFETIME_MS (then it is dropped).
	 */
	synchronized boolean useCode(String mobile, String code, int type) {
		SmsCode sent = codes.get(mobile);
		if (sent == null || sent.type != type || !sent.code.equals(code)) {
			return false;
		}
		codes.remove(mobile);
		return System.currentTimeMillis() - sent.sentAt <= CODE_LIFETIME_MS;
	}

	/** The lecturer a recommend code names, or 0 for an unknown code. */
	synchronized int lecturerOfRecommendCode(String code) {
		Integer lecturerId = recommendCodes.get(code);
		return lecturerId == null ? 0 : lecturerId;
	}

	/** Adds a user under the next free id. */
	synchronized User register(String username, String mobilePhone, String passwordMd5, int introducerId) {
		User user = new User(nextUserId++, System.currentTimeMillis(), introducerId);
		user.username = username;
		user.mobilePhone = mobilePhone;
		user.email = "";
		user.passwordMd5 = passwordMd5;
		user.avatar = "";
		users.put(user.userId, user);
		return user;
	}

	/** MD5 of the UTF-8 bytes as 32 lower-case hex digits (the app's MD5Tool.getMD5). */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A time as the user fields carry it, e.g. "2016-01-31 09:30:00". */
	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
	}

	private static JSONObject readSeed() {
		InputStream in = Accounts.class.getResourceAsStream("accounts.json");
		if (in == null) {
			throw new IllegalStateException("stubserver/accounts.json is not on the class path (stubs/ is a resource directory of the build)");
		}
		try {
			try {
				return new JSONObject(new String(ApiHandler.readAll(in), StandardCharsets.UTF_8));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("stubserver/accounts.json: " + e.getMessage(), e);
		}
	}
}
