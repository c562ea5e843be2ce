/*
 * Stand-in for the app's servers, run on this machine: the methods of the BT command API
 * (http://api.livestudio.example/api?method=...&token=...&p=a&platform=1&), field names and types as the app's
 * resolvers in activity/event/impl/Resolve read them. The other method classes add theirs in their own register.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BtMethods {

	private BtMethods() {
	}

	static void register(ApiHandler bt) {
		bt.add("RoomList", ApiHandler.Access.ANONYMOUS, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return roomList(request, state);
			}
		});
		bt.add("DeviceUpdate", ApiHandler.Access.ANONYMOUS, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return deviceUpdate(request, state);
			}
		});
	}

	/**
	 * The home list (BTRoomListResponseDataResolver): rooms (objType 1), recorded videos (2) and forecasts (3) in one
	 * list, paged by page/pageSize. Order: top rows first, then rooms on air (latest start first), forecasts (soonest
	 * first), rooms off air, recorded videos (newest first).
	 */
	static ApiReply roomList(ApiRequest request, StubState state) {
		int page = request.requiredInt("page", 1);
		int pageSize = request.requiredInt("pageSize", 1);
		Catalog catalog = state.catalog();
		long now = System.currentTimeMillis();
		List<Row> rows = new ArrayList<Row>();
		try {
			for (Catalog.Room room : catalog.rooms) {
				rows.add(new Row(room.top, room.liveStatus == 1 ? 0 : 2,
						room.liveStatus == 1 ? -room.startTime : room.roomID, roomRow(catalog, room, now)));
			}
			for (Catalog.Forecast forecast : catalog.forecasts) {
				rows.add(new Row(forecast.top, 1, forecast.startTime, forecastRow(catalog, forecast)));
			}
			for (Catalog.Video video : catalog.videos) {
				rows.add(new Row(video.top, 3, -video.deployTime, videoRow(catalog, video)));
			}
			Collections.sort(rows, Row.ORDER);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Row row : rows) {
				list.add(row.json);
			}
			return ApiReply.ok(Paging.page(list, page, pageSize));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stores the in-app push id (cfznPushToken) on the caller's device. */
	static ApiReply deviceUpdate(ApiRequest request, StubState state) {
		// the push login can finish before the device is registered: no token is a missing parameter, not a log-off
		if (request.token() == null) {
			throw new ApiError(ApiReply.PARAMETER_MISSING, "缺少设备token");
		}
		String pushToken = request.required("cfznPushToken");
		state.device(request.token()).cfznPushToken = pushToken;
		return ApiReply.ok(new JSONObject());
	}

	/** objType 1 (parseLiveListData). */
	static JSONObject roomRow(Catalog catalog, Catalog.Room room, long now) throws JSONException {
		Catalog.Lecturer owner = catalog.lecturer(room.lecturerId);
		JSONObject json = new JSONObject();
		json.put("objType", 1);
		json.put("roomID", room.roomID);
		json.put("roomName", room.roomName);
		json.put("roomImg", room.roomImg);
		json.put("liveTitle", room.liveTitle);
		json.put("roomOwnerMemo", owner.introduce);
		json.put("roomOwnerID", owner.lecturerId);
		json.put("roomOwnerName", owner.nickName);
		json.put("roomOwnerImg", owner.avatar);
		json.put("startTime", room.startTime);
		json.put("currentTime", now);
		json.put("liveStatus", room.liveStatus);
		json.put("tags", new JSONArray(room.tags));
		json.put("top", room.top);
		json.put("paid", room.paid);
		return json;
	}

	/** objType 2 (parseRecoderListData). */
	static JSONObject videoRow(Catalog catalog, Catalog.Video video) throws JSONException {
		Catalog.Room room = catalog.room(video.roomID);
		Catalog.Lecturer owner = catalog.lecturer(room.lecturerId);
		JSONObject json = new JSONObject();
		json.put("objType", 2);
		json.put("top", video.top);
		json.put("roomVideoID", video.roomVideoID);
		json.put("roomID", video.roomID);
		json.put("lectureID", String.valueOf(owner.lecturerId));
		json.put("title", video.title);
		json.put("memo", video.memo);
		json.put("mainImage", video.mainImage);
		json.put("duration", video.duration);
		json.put("videoType", video.videoType);
		json.put("beginTime", video.beginTime);
		json.put("endTime", video.endTime);
		json.put("deployTime", video.deployTime);
		json.put("roomVideoDigest", video.roomVideoDigest);
		json.put("roomOwnerMemo", owner.introduce);
		json.put("roomOwnerName", owner.nickName);
		json.put("roomOwnerImg", owner.avatar);
		json.put("tags", new JSONArray(video.tags));
		json.put("paid", video.paid);
		return json;
	}

	/** objType 3 (parseForcastListData; LiveVideoItemsAdapter shows mainImage and lecturerNames). */
	static JSONObject forecastRow(Catalog catalog, Catalog.Forecast forecast) throws JSONException {
		Catalog.Room room = catalog.room(forecast.roomID);
		JSONObject json = new JSONObject();
		json.put("objType", 3);
		json.put("forecastID", forecast.forecastID);
		json.put("roomID", forecast.roomID);
		json.put("title", forecast.title);
		json.put("lecturerNames", catalog.lecturer(room.lecturerId).nickName);
		json.put("startTime", forecast.startTime);
		json.put("rank", forecast.rank);
		json.put("tags", new JSONArray(forecast.tags));
		json.put("mainImage", forecast.mainImage);
		json.put("top", forecast.top);
		json.put("paid", forecast.paid);
		return json;
	}

	/** One row of the home list with what it is sorted by. */
	private static final class Row {
		static final Comparator<Row> ORDER = new Comparator<Row>() {
			@Override
			public int compare(Row a, Row b) {
				if (a.top != b.top) {
					return a.top ? -1 : 1;
				}
				if (a.group != b.group) {
					return a.group < b.group ? -1 : 1;
				}
				return a.key < b.key ? -1 : (a.key == b.key ? 0 : 1);
			}
		};

		final boolean top;
		final int group;
		final long key;
		final JSONObject json;

		Row(boolean top, int group, long key, JSONObject json) {
			this.top = top;
			this.group = group;
			this.key = key;
			this.json = json;
		}
	}
}
