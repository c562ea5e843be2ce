/*
 * Stand-in for the app's servers, run on this machine: the content the servers start with (lecturers, rooms,
 * recorded videos, forecasts, gifts, report reasons), loaded from the resource stubserver/seed.json. Times in the
 * seed are minutes from the moment of loading, so live rooms have started and forecasts lie ahead whenever it runs.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Catalog {

	public static final class Lecturer {
		public final int lecturerId;
		public final String nickName;
		public final String realName;
		public final String avatar;
		public final String introduce;
		public final String certificate;
		public final String certificateNumber;

		Lecturer(JSONObject json) throws JSONException {
			lecturerId = json.getInt("lecturerId");
			nickName = json.getString("nickName");
			realName = json.getString("realName");
			avatar = json.getString("avatar");
			introduce = json.getString("introduce");
			certificate = json.getString("certificate");
			certificateNumber = json.getString("certificateNumber");
		}
	}

	public static final class Room {
		public final int roomID;
		public final int lecturerId;
		public final String roomName;
		public final String roomImg;
		public final String memo;
		public final String liveTitle;
		/** The notice shown in the room's chat ("公告"). */
		public final String post;
		/** 1 = on air. */
		public final int liveStatus;
		/** ms; when the current (or last) broadcast started. */
		public final long startTime;
		public final List<String> tags;
		public final boolean top;
		/** 1 = VIP room. */
		public final int paid;

		Room(JSONObject json, long loadedAt) throws JSONException {
			roomID = json.getInt("roomID");
			lecturerId = json.getInt("lecturerId");
			roomName = json.getString("roomName");
			roomImg = json.getString("roomImg");
			memo = json.getString("memo");
			liveTitle = json.getString("liveTitle");
			post = json.getString("post");
			liveStatus = json.getInt("liveStatus");
			startTime = loadedAt + json.getLong("startMinutes") * 60000L;
			tags = strings(json.getJSONArray("tags"));
			top = json.getBoolean("top");
			paid = json.getInt("paid");
		}
	}

	public static final class Video {
		public final int roomVideoID;
		public final int roomID;
		public final String title;
		public final String memo;
		public final String mainImage;
		/** seconds. */
		public final long duration;
		public final int videoType;
		/** ms. */
		public final long deployTime;
		/** ms; the broadcast it was recorded from. */
		public final long beginTime;
		public final long endTime;
		public final int roomVideoDigest;
		public final List<String> tags;
		public final boolean top;
		public final int paid;

		Video(JSONObject json, long loadedAt) throws JSONException {
			roomVideoID = json.getInt("roomVideoID");
			roomID = json.getInt("roomID");
			title = json.getString("title");
			memo = json.getString("memo");
			mainImage = json.getString("mainImage");
			duration = json.getLong("duration");
			videoType = json.getInt("videoType");
			deployTime = loadedAt + json.getLong("deployMinutes") * 60000L;
			// Recorded, then put online ten minutes after the broadcast ended.
			endTime = deployTime - 10 * 60000L;
			beginTime = endTime - duration * 1000L;
			roomVideoDigest = json.getInt("roomVideoDigest");
			tags = strings(json.getJSONArray("tags"));
			top = json.getBoolean("top");
			paid = json.getInt("paid");
		}
	}

	public static final class Forecast {
		public final String forecastID;
		public final int roomID;
		public final String title;
		public final String mainImage;
		/** ms. */
		public final long startTime;
		public final int rank;
		public final int type;
		public final List<String> tags;
		public final boolean top;
		public final int paid;

		Forecast(JSONObject json, long loadedAt) throws JSONException {
			forecastID = json.getString("forecastID");
			roomID = json.getInt("roomID");
			title = json.getString("title");
			mainImage = json.getString("mainImage");
			startTime = loadedAt + json.getLong("startMinutes") * 60000L;
			rank = json.getInt("rank");
			type = json.getInt("type");
			tags = strings(json.getJSONArray("tags"));
			top = json.getBoolean("top");
			paid = json.getInt("paid");
		}
	}

	public static final class Gift {
		public final long giftID;
		public final String giftName;
		public final int giftPrice;
		public final String giftImg;
		public final String giftMemo;
		public final int buyUnit;

		Gift(JSONObject json) throws JSONException {
			giftID = json.getLong("giftID");
			giftName = json.getString("giftName");
			giftPrice = json.getInt("giftPrice");
			giftImg = json.getString("giftImg");
			giftMemo = json.getString("giftMemo");
			buyUnit = json.getInt("buyUnit");
		}
	}

	public static final class ReportType {
		public final int type;
		public final String desc;

		ReportType(JSONObject json) throws JSONException {
			type = json.getInt("type");
			desc = json.getString("desc");
		}
	}

	/** The "ver" of every answer. */
	public final String apiVersion;
	public final List<Lecturer> lecturers;
	public final List<Room> rooms;
	public final List<Video> videos;
	public final List<Forecast> forecasts;
	public final List<Gift> gifts;
	public final List<ReportType> reportTypes;
	/** The videos' list behind {@link #videos}: {@link #addVideo} adds to it while the servers read it. */
	private final List<Video> videoList = new CopyOnWriteArrayList<Video>();
	private final long loadedAt;

	private Catalog(JSONObject seed, long loadedAt) throws JSONException {
		this.loadedAt = loadedAt;
		apiVersion = seed.getString("apiVersion");
		List<Lecturer> lecturerList = new ArrayList<Lecturer>();
		JSONArray array = seed.getJSONArray("lecturers");
		for (int i = 0; i < array.length(); i++) {
			lecturerList.add(new Lecturer(array.getJSONObject(i)));
		}
		List<Room> roomList = new ArrayList<Room>();
		array = seed.getJSONArray("rooms");
		for (int i = 0; i < array.length(); i++) {
			roomList.add(new Room(array.getJSONObject(i), loadedAt));
		}
		array = seed.getJSONArray("videos");
		for (int i = 0; i < array.length(); i++) {
			videoList.add(new Video(array.getJSONObject(i), loadedAt));
		}
		List<Forecast> forecastList = new ArrayList<Forecast>();
		array = seed.getJSONArray("forecasts");
		for (int i = 0; i < array.length(); i++) {
			forecastList.add(new Forecast(array.getJSONObject(i), loadedAt));
		}
		List<Gift> giftList = new ArrayList<Gift>();
		array = seed.getJSONArray("gifts");
		for (int i = 0; i < array.length(); i++) {
			giftList.add(new Gift(array.getJSONObject(i)));
		}
		List<ReportType> reportList = new ArrayList<ReportType>();
		array = seed.getJSONObject("globalSettings").getJSONArray("reportTypeList");
		for (int i = 0; i < array.length(); i++) {
			reportList.add(new ReportType(array.getJSONObject(i)));
		}
		lecturers = Collections.unmodifiableList(lecturerList);
		rooms = Collections.unmodifiableList(roomList);
		videos = Collections.unmodifiableList(videoList);
		forecasts = Collections.unmodifiableList(forecastList);
		gifts = Collections.unmodifiableList(giftList);
		reportTypes = Collections.unmodifiableList(reportList);
	}

	/** A recorded video put online, written as in seed.json (a test's own call, for lists longer than a page). */
	public void addVideo(JSONObject json) throws JSONException {
		videoList.add(new Video(json, loadedAt));
	}

	/** Reads stubserver/seed.json from the class path. */
	static Catalog load() {
		InputStream in = Catalog.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IllegalStateException("stubserver/seed.json is not on the class path (stubs/ is a resource directory of the build)");
		}
		try {
			try {
				return new Catalog(new JSONObject(new String(ApiHandler.readAll(in), StandardCharsets.UTF_8)),
						System.currentTimeMillis());
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("stubserver/seed.json: " + e.getMessage(), e);
		}
	}

	public Lecturer lecturer(int lecturerId) {
		for (Lecturer lecturer : lecturers) {
			if (lecturer.lecturerId == lecturerId) {
				return lecturer;
			}
		}
		return null;
	}

	public Room room(int roomID) {
		for (Room room : rooms) {
			if (room.roomID == roomID) {
				return room;
			}
		}
		return null;
	}

	private static List<String> strings(JSONArray array) throws JSONException {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return Collections.unmodifiableList(list);
	}
}
