/*
 * Stand-in for the app's servers, run on this machine: the list methods of the programme guide, the search and the
 * Focus tab, field names and types as the app's resolvers read them: BT
 * WonderfulRoomForecast, FollowRoomList, FollowRoomVipList, FollowRoomVideoList, FollowRoomVipVideoList,
 * GetFollowRoomForecastList, GetFollowVipRoomForecastList; JNet hotQuery and search. The followed lists come from
 * the rooms the caller follows (FollowRoom), the VIP lists from the rooms whose service the logged-in caller holds.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ListMethods {

	/** msg of an empty first page of forecasts: the Focus forecast lists show it in their no-data view. */
	static final String NO_FORECAST = "暂无节目预告";

	private ListMethods() {
	}

	/** Which rooms a Focus list is drawn from. */
	private enum Rooms {
		/** Rooms the caller follows. */
		FOLLOWED,
		/** Rooms whose service the logged-in caller holds. */
		VIP
	}

	static void register(ApiHandler bt, ApiHandler jnet) {
		bt.add("WonderfulRoomForecast", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return wonderfulForecasts(request, state);
			}
		});
		bt.add("FollowRoomList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return rooms(request, state, Rooms.FOLLOWED);
			}
		});
		bt.add("FollowRoomVipList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return rooms(request, state, Rooms.VIP);
			}
		});
		bt.add("FollowRoomVideoList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return videos(request, state, Rooms.FOLLOWED);
			}
		});
		bt.add("FollowRoomVipVideoList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return videos(request, state, Rooms.VIP);
			}
		});
		bt.add("GetFollowRoomForecastList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return forecasts(request, state, Rooms.FOLLOWED);
			}
		});
		bt.add("GetFollowVipRoomForecastList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return forecasts(request, state, Rooms.VIP);
			}
		});
		jnet.add("hotQuery", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return hotQuery(request, state);
			}
		});
		jnet.add("search", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return search(request, state);
			}
		});
	}

	/** The coming forecasts of every room, soonest first, paged (BTWonderfulRoomForecastResponseDataResolver). */
	static ApiReply wonderfulForecasts(ApiRequest request, StubState state) {
		int page = request.requiredInt("page", 1);
		int pageSize = request.requiredInt("pageSize", 1);
		Catalog catalog = state.catalog();
		try {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Catalog.Forecast forecast : coming(catalog)) {
				list.add(forecastItem(catalog, forecast));
			}
			return ApiReply.ok(Paging.page(list, page, pageSize));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The followed or VIP rooms, on air first, then by the latest start, paged (BTFollowRoomListResponseDataResolver,
	 * BTFollowRoomVipListResponseDataResolver: the RoomList fields of a live row, tags as one text).
	 */
	static ApiReply rooms(ApiRequest request, StubState state, Rooms which) {
		int page = request.requiredInt("page", 1);
		int pageSize = request.requiredInt("pageSize", 1);
		Catalog catalog = state.catalog();
		List<Catalog.Room> rooms = new ArrayList<Catalog.Room>();
		for (Catalog.Room room : catalog.rooms) {
			if (includes(request, state, which, room.roomID)) {
				rooms.add(room);
			}
		}
		Collections.sort(rooms, new Comparator<Catalog.Room>() {
			@Override
			public int compare(Catalog.Room a, Catalog.Room b) {
				if (a.liveStatus != b.liveStatus) {
					return a.liveStatus == 1 ? -1 : 1;
				}
				return Long.compare(b.startTime, a.startTime);
			}
		});
		long now = System.currentTimeMillis();
		try {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Catalog.Room room : rooms) {
				JSONObject json = BtMethods.roomRow(catalog, room, now);
				json.put("tags", join(room.tags));
				list.add(json);
			}
			return ApiReply.ok(Paging.page(list, page, pageSize));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The recorded videos of the followed or VIP rooms, newest first, paged (BTFollowFreeOrVipRoomVideoListResponseDataResolver). */
	static ApiReply videos(ApiRequest request, StubState state, Rooms which) {
		int page = request.requiredInt("page", 1);
		int pageSize = request.requiredInt("pageSize", 1);
		Catalog catalog = state.catalog();
		List<Catalog.Video> videos = new ArrayList<Catalog.Video>();
		for (Catalog.Video video : catalog.videos) {
			if (includes(request, state, which, video.roomID)) {
				videos.add(video);
			}
		}
		Collections.sort(videos, new Comparator<Catalog.Video>() {
			@Override
			public int compare(Catalog.Video a, Catalog.Video b) {
				return Long.compare(b.deployTime, a.deployTime);
			}
		});
		try {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Catalog.Video video : videos) {
				Catalog.Room room = catalog.room(video.roomID);
				Catalog.Lecturer owner = catalog.lecturer(room.lecturerId);
				JSONObject json = new JSONObject();
				json.put("roomVideoID", video.roomVideoID);
				json.put("mainImage", video.mainImage);
				json.put("title", video.title);
				json.put("roomName", room.roomName);
				json.put("duration", video.duration);
				json.put("videoType", video.videoType);
				json.put("deployTime", video.deployTime);
				json.put("lecturerName", owner.nickName);
				json.put("lecturerAvatar", owner.avatar);
				json.put("paid", video.paid);
				json.put("roomID", video.roomID);
				list.add(json);
			}
			return ApiReply.ok(Paging.page(list, page, pageSize));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The coming forecasts of the followed or VIP rooms, soonest first: one page of data.list and no pageInfo
	 * (BTGetFollowFreeOrVipRoomForecastListResponseDataResolver). An empty first page says so in msg.
	 */
	static ApiReply forecasts(ApiRequest request, StubState state, Rooms which) {
		int page = request.requiredInt("page", 1);
		int pageSize = request.requiredInt("pageSize", 1);
		Catalog catalog = state.catalog();
		List<Catalog.Forecast> forecasts = new ArrayList<Catalog.Forecast>();
		for (Catalog.Forecast forecast : coming(catalog)) {
			if (includes(request, state, which, forecast.roomID)) {
				forecasts.add(forecast);
			}
		}
		try {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (Catalog.Forecast forecast : forecasts) {
				all.add(forecastItem(catalog, forecast));
			}
			JSONObject data = new JSONObject();
			data.put("list", Paging.page(all, page, pageSize).getJSONArray("list"));
			if (forecasts.isEmpty() && page == 1) {
				return ApiReply.ok(data, NO_FORECAST);
			}
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The most searched queries of the last hourSpan hours, top first, at most top of them: data.list [{query,
	 * amount, seq}] (JsonTool.parseHotWords). The searches counted are the seed's earlier ones and every search this
	 * server has answered.
	 */
	static ApiReply hotQuery(ApiRequest request, StubState state) {
		int hourSpan = request.requiredInt("hourSpan", 1);
		int top = request.requiredInt("top", 1);
		long since = System.currentTimeMillis() - hourSpan * 3600000L;
		final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (SeedSearch search : seedSearches()) {
			if (search.time >= since) {
				count(counts, search.query);
			}
		}
		for (StubState.Call call : state.calls("JNet", "search")) {
			if (call.code == ApiReply.OK) {
				count(counts, call.params.get("q"));
			}
		}
		List<String> queries = new ArrayList<String>(counts.keySet());
		Collections.sort(queries, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return counts.get(b) - counts.get(a);
			}
		});
		try {
			JSONArray list = new JSONArray();
			for (int i = 0; i < Math.min(top, queries.size()); i++) {
				JSONObject json = new JSONObject();
				json.put("query", queries.get(i));
				json.put("amount", counts.get(queries.get(i)));
				json.put("seq", i + 1);
				list.put(json);
			}
			JSONObject data = new JSONObject();
			data.put("list", list);
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Rooms (objType 1: room name, live title, lecturer) and recorded videos (objType 2: title, room name, lecturer)
	 * whose text holds q, ignoring case, for the kinds named in apps; rooms first (on air first), then videos
	 * (newest first); paged, in the home list's form (BTRoomListResponseDataResolver).
	 */
	static ApiReply search(ApiRequest request, StubState state) {
		String q = request.required("q").trim().toLowerCase(Locale.ROOT);
		int page = request.requiredInt("page", 1);
		int pageSize = request.requiredInt("pageSize", 1);
		String apps = "," + request.required("apps") + ",";
		Catalog catalog = state.catalog();
		long now = System.currentTimeMillis();
		try {
			List<JSONObject> list = new ArrayList<JSONObject>();
			if (apps.contains(",room,")) {
				List<Catalog.Room> rooms = new ArrayList<Catalog.Room>();
				for (Catalog.Room room : catalog.rooms) {
					if (matches(q, room.roomName, room.liveTitle, catalog.lecturer(room.lecturerId).nickName)) {
						rooms.add(room);
					}
				}
				Collections.sort(rooms, new Comparator<Catalog.Room>() {
					@Override
					public int compare(Catalog.Room a, Catalog.Room b) {
						if (a.liveStatus != b.liveStatus) {
							return a.liveStatus == 1 ? -1 : 1;
						}
						return Long.compare(b.startTime, a.startTime);
					}
				});
				for (Catalog.Room room : rooms) {
					list.add(BtMethods.roomRow(catalog, room, now));
				}
			}
			if (apps.contains(",video,")) {
				List<Catalog.Video> videos = new ArrayList<Catalog.Video>();
				for (Catalog.Video video : catalog.videos) {
					Catalog.Room room = catalog.room(video.roomID);
					if (matches(q, video.title, room.roomName, catalog.lecturer(room.lecturerId).nickName)) {
						videos.add(video);
					}
				}
				Collections.sort(videos, new Comparator<Catalog.Video>() {
					@Override
					public int compare(Catalog.Video a, Catalog.Video b) {
						return Long.compare(b.deployTime, a.deployTime);
					}
				});
				for (Catalog.Video video : videos) {
					list.add(BtMethods.videoRow(catalog, video));
				}
			}
			return ApiReply.ok(Paging.page(list, page, pageSize));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether a room belongs to the list: one the logged-in caller follows (FOLLOWED), or one whose service the
	 * logged-in caller holds (VIP); no user, no rooms.
	 */
	private static boolean includes(ApiRequest request, StubState state, Rooms which, int roomID) {
		String user = state.userOf(request.token());
		if (which == Rooms.FOLLOWED) {
			return state.rooms.isFollowing(user, roomID);
		}
		return user != null && state.hasService(user, roomID);
	}

	/** Forecasts still ahead, soonest first. */
	private static List<Catalog.Forecast> coming(Catalog catalog) {
		long now = System.currentTimeMillis();
		List<Catalog.Forecast> forecasts = new ArrayList<Catalog.Forecast>();
		for (Catalog.Forecast forecast : catalog.forecasts) {
			if (forecast.startTime > now) {
				forecasts.add(forecast);
			}
		}
		Collections.sort(forecasts, new Comparator<Catalog.Forecast>() {
			@Override
			public int compare(Catalog.Forecast a, Catalog.Forecast b) {
				return Long.compare(a.startTime, b.startTime);
			}
		});
		return forecasts;
	}

	/** A forecast as the guide and Focus forecast lists read it. */
	private static JSONObject forecastItem(Catalog catalog, Catalog.Forecast forecast) throws JSONException {
		Catalog.Lecturer owner = catalog.lecturer(catalog.room(forecast.roomID).lecturerId);
		JSONObject json = new JSONObject();
		json.put("title", forecast.title);
		json.put("roomID", forecast.roomID);
		json.put("lecturerNames", owner.nickName);
		json.put("startTime", forecast.startTime);
		json.put("mainImage", forecast.mainImage);
		json.put("lecturerAvatar", owner.avatar);
		json.put("paid", forecast.paid);
		json.put("type", forecast.type);
		return json;
	}

	private static boolean matches(String q, String... texts) {
		for (String text : texts) {
			if (text != null && text.toLowerCase(Locale.ROOT).contains(q)) {
				return true;
			}
		}
		return false;
	}

	private static void count(Map<String, Integer> counts, String query) {
		if (query == null || query.trim().length() == 0) {
			return;
		}
		String key = query.trim();
		Integer count = counts.get(key);
		counts.put(key, count == null ? 1 : count + 1);
	}

	private static String join(List<String> values) {
		StringBuilder text = new StringBuilder();
		for (String value : values) {
			if (text.length() > 0) {
				text.append(',');
			}
			text.append(value);
		}
		return text.toString();
	}

	/** One search made before this server started (seed.json "searches": query, minutes ago). */
	private static final class SeedSearch {
		final String query;
		final long time;

		SeedSearch(String query, long time) {
			this.query = query;
			this.time = time;
		}
	}

	/** The seed's earlier searches, timed back from now. */
	private static List<SeedSearch> seedSearches() {
		List<SeedSearch> searches = new ArrayList<SeedSearch>();
		InputStream in = Catalog.class.getResourceAsStream("seed.json");
		if (in == null) {
			return searches;
		}
		try {
			try {
				JSONObject seed = new JSONObject(new String(ApiHandler.readAll(in), StandardCharsets.UTF_8));
				JSONArray array = seed.optJSONArray("searches");
				long now = System.currentTimeMillis();
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					searches.add(new SeedSearch(json.getString("query"), now - json.getLong("minutesAgo") * 60000L));
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("stubserver/seed.json: " + e.getMessage(), e);
		}
		return searches;
	}
}
