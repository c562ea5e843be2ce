/*
 * Stand-in for the app's servers, run on this machine: the BT methods of the Mine tab's lists and settings
 * field names and types as their resolvers read them: CollectionRoomVideoList (the videos the
 * caller collected with CollectionRoomVideo, VideoState), getNotifyList (the logged-in user's notices),
 * GetNotifySettingsList, UpdateNotifySettings and UpdateAllNotifySettings (the notify switch of each room the
 * caller follows, RoomState), and AddUserReport (the feedback form, sent as a POST with its values in the query).
 * Notices, switches and feedback are kept in StubState.settings.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SettingsMethods {

	private SettingsMethods() {
	}

	static void register(ApiHandler bt) {
		bt.add("CollectionRoomVideoList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return collectionList(request, state);
			}
		});
		bt.add("getNotifyList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return notifyList(request, state);
			}
		});
		bt.add("GetNotifySettingsList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return notifySettings(request, state);
			}
		});
		bt.add("UpdateNotifySettings", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return updateNotifySettings(request, state);
			}
		});
		bt.add("UpdateAllNotifySettings", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return updateAllNotifySettings(request, state);
			}
		});
		bt.add("AddUserReport", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return addUserReport(request, state);
			}
		});
	}

	/**
	 * The caller's collected videos, the last collected first, paged (BTCollectionRoomVideoListResponseDataResolver:
	 * the home list's recorded-video row with the room's name).
	 */
	static ApiReply collectionList(ApiRequest request, StubState state) {
		int page = request.requiredInt("page", 1);
		int pageSize = request.requiredInt("pageSize", 1);
		Catalog catalog = state.catalog();
		List<Integer> collected = state.videos.collectedVideos(user(request, state));
		try {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = collected.size() - 1; i >= 0; i--) {
				for (Catalog.Video video : catalog.videos) {
					if (video.roomVideoID == collected.get(i)) {
						JSONObject row = BtMethods.videoRow(catalog, video);
						row.put("roomName", catalog.room(video.roomID).roomName);
						list.add(row);
					}
				}
			}
			return ApiReply.ok(Paging.page(list, page, pageSize));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The logged-in user's notices, newest first, paged (BTGetNotifyListResponseDataResolver). */
	static ApiReply notifyList(ApiRequest request, StubState state) {
		int page = request.requiredInt("page", 1);
		int pageSize = request.requiredInt("pageSize", 1);
		String user = user(request, state);
		try {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (SettingsState.Notice notice : state.settings.notices(user)) {
				JSONObject json = new JSONObject();
				json.put("objType", notice.objType);
				json.put("notifyID", notice.notifyID);
				json.put("title", notice.title);
				json.put("content", notice.content);
				json.put("objID", notice.objID);
				json.put("notifyTime", notice.notifyTime);
				list.add(json);
			}
			return ApiReply.ok(Paging.page(list, page, pageSize));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** data.notifySettings: each room the caller follows, in the order followed, with its switch. */
	static ApiReply notifySettings(ApiRequest request, StubState state) {
		String follower = user(request, state);
		Catalog catalog = state.catalog();
		try {
			JSONArray settings = new JSONArray();
			for (int roomID : state.rooms.followedRooms(follower)) {
				Catalog.Room room = catalog.room(roomID);
				JSONObject json = new JSONObject();
				json.put("roomID", roomID);
				json.put("roomName", room.roomName);
				json.put("roomImage", room.roomImg);
				json.put("type", state.settings.notifyType(follower, roomID));
				settings.put(json);
			}
			JSONObject data = new JSONObject();
			data.put("notifySettings", settings);
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Switches one followed room's notices on (type 1) or off (-1); msg says which (the app shows it). */
	static ApiReply updateNotifySettings(ApiRequest request, StubState state) {
		String follower = user(request, state);
		int roomID = request.requiredInt("roomID", 1);
		int type = type(request);
		if (!state.rooms.isFollowing(follower, roomID)) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "您未关注该房间");
		}
		state.settings.setNotifyType(follower, roomID, type);
		return ApiReply.ok(new JSONObject(), type == SettingsState.NOTIFY_ON ? "已开启该房间的消息提醒" : "已关闭该房间的消息提醒");
	}

	/** Switches the notices of every followed room on (type 1) or off (-1). */
	static ApiReply updateAllNotifySettings(ApiRequest request, StubState state) {
		String follower = user(request, state);
		int type = type(request);
		for (int roomID : state.rooms.followedRooms(follower)) {
			state.settings.setNotifyType(follower, roomID, type);
		}
		return ApiReply.ok(new JSONObject(), type == SettingsState.NOTIFY_ON ? "已开启全部消息提醒" : "已关闭全部消息提醒");
	}

	/** Keeps the feedback form (content and phone required; name and QQ as sent). */
	static ApiReply addUserReport(ApiRequest request, StubState state) {
		String content = request.required("content");
		String phone = request.required("phone");
		state.settings.addReport(new SettingsState.UserReport(request.token(), state.userOf(request.token()),
				request.param("username"), request.param("qq"), phone, content));
		return ApiReply.ok(new JSONObject());
	}

	/** type: 1 or -1 (50002 otherwise). */
	private static int type(ApiRequest request) {
		String type = request.required("type");
		if (String.valueOf(SettingsState.NOTIFY_ON).equals(type)) {
			return SettingsState.NOTIFY_ON;
		}
		if (String.valueOf(SettingsState.NOTIFY_OFF).equals(type)) {
			return SettingsState.NOTIFY_OFF;
		}
		throw new ApiError(ApiReply.PARAMETER_WRONG, "参数错误 type");
	}

	/** The user the caller's token is logged in as; 40001 (the app opens its login screen) if none. */
	static String user(ApiRequest request, StubState state) {
		String user = state.userOf(request.token());
		if (user == null) {
			throw new ApiError(ApiReply.NOT_AUTHORIZED, "");
		}
		return user;
	}
}
