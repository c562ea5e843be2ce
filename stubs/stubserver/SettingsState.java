/*
 * Stand-in for the app's servers, run on this machine: what the servers keep for the Mine tab's lists and settings
 * (SettingsMethods, FinanceSite): the notices sent to each user, the notify switch of each followed room, the
 * feedback sent (BT AddUserReport), the online feedback with its replies, and the latest version of the app that the
 * update check names. Seeded from the resource stubserver/settings.json; held by StubState (StubState.settings).
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsState {

	/** A followed room's notify switch: notices on (the default) or off. */
	public static final int NOTIFY_ON = 1;
	public static final int NOTIFY_OFF = -1;

	/** One notice in a user's message list. */
	public static final class Notice {
		public final long notifyID;
		/** 1 a room (objID is its roomID); anything else is only read. */
		public final int objType;
		public final int objID;
		public final String title;
		public final String content;
		/** ms. */
		public final long notifyTime;

		Notice(long notifyID, int objType, int objID, String title, String content, long notifyTime) {
			this.notifyID = notifyID;
			this.objType = objType;
			this.objID = objID;
			this.title = title;
			this.content = content;
			this.notifyTime = notifyTime;
		}
	}

	/** One feedback form as sent (BT AddUserReport). */
	public static final class UserReport {
		/** The sender's token, and the user it is logged in as (null for none). */
		public final String token;
		public final String userId;
		public final String username;
		public final String qq;
		public final String phone;
		public final String content;

		UserReport(String token, String userId, String username, String qq, String phone, String content) {
			this.token = token;
			this.userId = userId;
			this.username = username;
			this.qq = qq;
			this.phone = phone;
			this.content = content;
		}
	}

	/** One reply to an online feedback. */
	public static final class Reply {
		public final String account;
		public final String content;
		public final long time;

		Reply(String account, String content, long time) {
			this.account = account;
			this.content = content;
			this.time = time;
		}
	}

	/** One online feedback (feedbackv2.php addOnlineMessage) with every field as sent, and its replies. */
	public static final class OnlineFeedback {
		public final int feedbackId;
		public final long uid;
		public final String account;
		public final String questionType;
		public final String content;
		public final Map<String, String> fields;
		public final long time;
		private final List<Reply> replies = new ArrayList<Reply>();

		OnlineFeedback(int feedbackId, long uid, String account, String questionType, String content,
				Map<String, String> fields, long time) {
			this.feedbackId = feedbackId;
			this.uid = uid;
			this.account = account;
			this.questionType = questionType;
			this.content = content;
			this.fields = Collections.unmodifiableMap(new LinkedHashMap<String, String>(fields));
			this.time = time;
		}

		public List<Reply> replies() {
			synchronized (replies) {
				return new ArrayList<Reply>(replies);
			}
		}
	}

	/** The latest version of the app for one product id, as the update check names it. */
	public static final class Release {
		public final String pid;
		/** e.g. 1.0.3. */
		public final String version;
		public final String releaseDate;
		public final String updateInfo;
		public final String channel;
		/** Bytes of the apk that FinanceSite serves for it. */
		public final int apkSize;

		Release(String pid, String version, String releaseDate, String updateInfo, String channel, int apkSize) {
			this.pid = pid;
			this.version = version;
			this.releaseDate = releaseDate;
			this.updateInfo = updateInfo;
			this.channel = channel;
			this.apkSize = apkSize;
		}

		/** Where FinanceSite serves this version's apk. */
		public String apkUrl() {
			return "http://" + FinanceSite.HOST + FinanceSite.DOWNLOAD_PATH + "britenor-" + version + ".apk";
		}

		/** The apk's content (made from the version, so each version has its own). */
		public byte[] apk() {
			byte[] bytes = new byte[apkSize];
			int seed = version.hashCode();
			for (int i = 0; i < bytes.length; i++) {
				seed = seed * 1103515245 + 12345;
				bytes[i] = (byte) (seed >>> 16);
			}
			return bytes;
		}
	}

	/** Notices by user id, oldest first. */
	private final Map<String, List<Notice>> notices = new HashMap<String, List<Notice>>();
	/** Switched-off (or on again) rooms by follower (user id): roomID -> NOTIFY_ON/NOTIFY_OFF. */
	private final Map<String, Map<Integer, Integer>> notifyTypes = new HashMap<String, Map<Integer, Integer>>();
	private final List<UserReport> reports = new ArrayList<UserReport>();
	private final List<OnlineFeedback> feedbacks = new ArrayList<OnlineFeedback>();
	private Release release;
	private long nextNotifyID;
	private int nextFeedbackId;

	/** Drops everything sent and switched and loads the seed again. */
	synchronized void load() {
		notices.clear();
		notifyTypes.clear();
		reports.clear();
		feedbacks.clear();
		nextNotifyID = 7001;
		nextFeedbackId = 501;
		JSONObject seed = readSeed();
		long now = System.currentTimeMillis();
		try {
			JSONObject latest = seed.getJSONObject("latestVersion");
			release = new Release(latest.getString("pid"), latest.getString("version"), latest.getString("releaseDate"),
					latest.getString("updateInfo"), latest.getString("channel"), latest.getInt("apkSize"));
			JSONArray array = seed.getJSONArray("notices");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				add(String.valueOf(json.getInt("userId")), json.getInt("objType"), json.getInt("objID"),
						json.getString("title"), json.getString("content"), now - json.getLong("minutesAgo") * 60000L);
			}
		} catch (JSONException e) {
			throw new IllegalStateException("stubserver/settings.json: " + e.getMessage(), e);
		}
		// A user's list is kept in the order sent, whatever the order of the seed.
		for (List<Notice> list : notices.values()) {
			Collections.sort(list, new Comparator<Notice>() {
				@Override
				public int compare(Notice a, Notice b) {
					return Long.compare(a.notifyTime, b.notifyTime);
				}
			});
		}
	}

	/** Sends a notice to the user now (as the server's operators or its room events do); returns it. */
	public synchronized Notice notify(String userId, int objType, int objID, String title, String content) {
		return add(userId, objType, objID, title, content, System.currentTimeMillis());
	}

	private Notice add(String userId, int objType, int objID, String title, String content, long time) {
		Notice notice = new Notice(nextNotifyID++, objType, objID, title, content, time);
		List<Notice> list = notices.get(userId);
		if (list == null) {
			list = new ArrayList<Notice>();
			notices.put(userId, list);
		}
		list.add(notice);
		return notice;
	}

	/** The user's notices, newest first. */
	public synchronized List<Notice> notices(String userId) {
		List<Notice> list = notices.get(userId);
		List<Notice> copy = list == null ? new ArrayList<Notice>() : new ArrayList<Notice>(list);
		Collections.reverse(copy);
		return copy;
	}

	/** The follower's notify switch of a room (NOTIFY_ON until switched). */
	public synchronized int notifyType(String follower, int roomID) {
		Map<Integer, Integer> types = notifyTypes.get(follower);
		Integer type = types == null ? null : types.get(roomID);
		return type == null ? NOTIFY_ON : type;
	}

	synchronized void setNotifyType(String follower, int roomID, int type) {
		Map<Integer, Integer> types = notifyTypes.get(follower);
		if (types == null) {
			types = new HashMap<Integer, Integer>();
			notifyTypes.put(follower, types);
		}
		types.put(roomID, type);
	}

	synchronized void addReport(UserReport report) {
		reports.add(report);
	}

	/** The feedback forms received, oldest first. */
	public synchronized List<UserReport> reports() {
		return new ArrayList<UserReport>(reports);
	}

	synchronized OnlineFeedback addFeedback(long uid, String account, String questionType, String content,
			Map<String, String> fields) {
		OnlineFeedback feedback = new OnlineFeedback(nextFeedbackId++, uid, account, questionType, content, fields,
				System.currentTimeMillis());
		feedbacks.add(feedback);
		return feedback;
	}

	/** The online feedback received, oldest first. */
	public synchronized List<OnlineFeedback> feedbacks() {
		return new ArrayList<OnlineFeedback>(feedbacks);
	}

	/** The online feedback with this id, or null. */
	public synchronized OnlineFeedback feedback(int feedbackId) {
		for (OnlineFeedback feedback : feedbacks) {
			if (feedback.feedbackId == feedbackId) {
				return feedback;
			}
		}
		return null;
	}

	static void addReply(OnlineFeedback feedback, Reply reply) {
		synchronized (feedback.replies) {
			feedback.replies.add(reply);
		}
	}

	/** The latest version the update check names. */
	public synchronized Release release() {
		return release;
	}

	/** Publishes a new latest version (same product, date of today, the seed's channel and apk size). */
	public synchronized Release release(String version, String updateInfo) {
		release = new Release(release.pid, version,
				new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()),
				updateInfo, release.channel, release.apkSize);
		return release;
	}

	private static JSONObject readSeed() {
		InputStream in = SettingsState.class.getResourceAsStream("settings.json");
		if (in == null) {
			throw new IllegalStateException("stubserver/settings.json is not on the class path (stubs/ is a resource directory of the build)");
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
			throw new IllegalStateException("stubserver/settings.json: " + e.getMessage(), e);
		}
	}
}
