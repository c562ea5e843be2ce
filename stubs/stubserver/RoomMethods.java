/*
 * Stand-in for the app's servers, run on this machine: the live room's methods, field names
 * and types as the room screen's resolvers read them: BT getRoomInfo with its login (40001) and paid-room (40002)
 * gates, FollowRoom, CancleFollowRoom, GetRoomInfoSummary, GetLectureLatestRoom, GetRoomLatestRoomVideo,
 * GetRoomVideos, GetLectureRooms, and JNet AddUserReport.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class RoomMethods {

	/** getRoomInfo's code for a VIP room the caller has not bought (the app offers the purchase). */
	static final int NOT_PAID = 40002;

	private RoomMethods() {
	}

	static void register(ApiHandler bt, ApiHandler jnet) {
		bt.add("getRoomInfo", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return roomInfo(request, state);
			}
		});
		bt.add("FollowRoom", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return follow(request, state, true);
			}
		});
		bt.add("CancleFollowRoom", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return follow(request, state, false);
			}
		});
		bt.add("GetRoomInfoSummary", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return roomInfoSummary(request, state);
			}
		});
		bt.add("GetLectureLatestRoom", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return lectureLatestRoom(request, state);
			}
		});
		bt.add("GetRoomLatestRoomVideo", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return roomLatestVideo(request, state);
			}
		});
		bt.add("GetRoomVideos", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return roomVideos(request, state);
			}
		});
		bt.add("GetLectureRooms", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return lectureRooms(request, state);
			}
		});
		jnet.add("AddUserReport", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return addUserReport(request, state);
			}
		});
	}

	/**
	 * The room as the live room shows it. A VIP room (paid 1) needs a logged-in user (else 40001) who holds its
	 * service (else 40002); msg says why, and the app shows it in its dialog. A room off air has no stream.
	 */
	static ApiReply roomInfo(ApiRequest request, StubState state) {
		Catalog catalog = state.catalog();
		Catalog.Room room = room(request, catalog);
		String user = state.userOf(request.token());
		if (room.paid == 1) {
			if (user == null) {
				return ApiReply.error(ApiReply.NOT_AUTHORIZED, "该房间为VIP房间，请登录后观看");
			}
			if (!state.hasService(user, room.roomID)) {
				return ApiReply.error(NOT_PAID, "该房间为VIP房间，开通服务后即可观看");
			}
		}
		Catalog.Lecturer owner = catalog.lecturer(room.lecturerId);
		boolean live = room.liveStatus == 1;
		try {
			JSONObject json = new JSONObject();
			json.put("roomID", room.roomID);
			json.put("attention", state.rooms.isFollowing(user, room.roomID) ? 1 : 0);
			json.put("fans", state.rooms.followers(room.roomID));
			json.put("roomName", room.roomName);
			json.put("hasLiveRoom", String.valueOf(room.liveStatus));
			json.put("memo", room.memo);
			json.put("isPaid", room.paid);
			json.put("lectureImage", owner.avatar);
			json.put("lfToken", "");
			json.put("lectureID", String.valueOf(owner.lecturerId));
			json.put("streamId", live ? "room" + room.roomID : "");
			json.put("mediaStreamUrl", live ? "rtmp://live.livestudio.example/live/room" + room.roomID : "");
			json.put("mainImage", room.roomImg);
			json.put("title", room.liveTitle);
			json.put("post", room.post);
			json.put("license", license(owner));
			json.put("hasVideos", videosOf(catalog, room.roomID).isEmpty() ? 0 : 1);
			json.put("lectureName", owner.nickName);
			return ApiReply.ok(json);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds (FollowRoom) or drops (CancleFollowRoom) the room in the logged-in caller's followed rooms (else 40001). */
	static ApiReply follow(ApiRequest request, StubState state, boolean follow) {
		Catalog.Room room = room(request, state.catalog());
		String key = SettingsMethods.user(request, state);
		if (follow) {
			state.rooms.follow(key, room.roomID);
		} else {
			state.rooms.unfollow(key, room.roomID);
		}
		return ApiReply.ok(new JSONObject());
	}

	/** The room info pop-up's head: room name and memo, the lecturer and licence, the room's image. */
	static ApiReply roomInfoSummary(ApiRequest request, StubState state) {
		Catalog catalog = state.catalog();
		Catalog.Room room = room(request, catalog);
		Catalog.Lecturer owner = catalog.lecturer(room.lecturerId);
		try {
			JSONObject json = new JSONObject();
			json.put("lectureImage", owner.avatar);
			json.put("lectureID", String.valueOf(owner.lecturerId));
			json.put("roomName", room.roomName);
			json.put("roomMemo", room.memo);
			json.put("license", license(owner));
			json.put("lectureName", owner.nickName);
			json.put("mainImage", room.roomImg);
			return ApiReply.ok(json);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** data.roomBaseBean: the lecturer's latest room (on air first, then the latest start) as a RoomList row. */
	static ApiReply lectureLatestRoom(ApiRequest request, StubState state) {
		Catalog catalog = state.catalog();
		List<Catalog.Room> rooms = roomsOf(catalog, lecturer(request, catalog).lecturerId);
		if (rooms.isEmpty()) {
			return ApiReply.error(ApiReply.NO_DATA, "");
		}
		try {
			JSONObject data = new JSONObject();
			data.put("pageInfo", pageInfo(1));
			data.put("roomBaseBean", BtMethods.roomRow(catalog, rooms.get(0), System.currentTimeMillis()));
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** data.roomVideo: the room's newest recorded video; a room without videos answers with no roomVideo. */
	static ApiReply roomLatestVideo(ApiRequest request, StubState state) {
		Catalog catalog = state.catalog();
		Catalog.Room room = room(request, catalog);
		List<Catalog.Video> videos = videosOf(catalog, room.roomID);
		try {
			JSONObject data = new JSONObject();
			data.put("pageInfo", pageInfo(videos.isEmpty() ? 0 : 1));
			if (!videos.isEmpty()) {
				Catalog.Video video = videos.get(0);
				JSONObject json = new JSONObject();
				json.put("roomVideoID", video.roomVideoID);
				json.put("mainImage", video.mainImage);
				json.put("title", video.title);
				json.put("duration", video.duration);
				json.put("videoType", video.videoType);
				json.put("deployTime", video.deployTime);
				json.put("lecturerName", catalog.lecturer(room.lecturerId).nickName);
				json.put("roomName", room.roomName);
				json.put("tags", join(video.tags));
				data.put("roomVideo", json);
			}
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** All recorded videos of the room, newest first, as RoomList rows (objType 2) on one page. */
	static ApiReply roomVideos(ApiRequest request, StubState state) {
		Catalog catalog = state.catalog();
		Catalog.Room room = room(request, catalog);
		try {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Catalog.Video video : videosOf(catalog, room.roomID)) {
				list.add(BtMethods.videoRow(catalog, video));
			}
			return ApiReply.ok(Paging.page(list, 1, Math.max(1, list.size())));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** All rooms of the lecturer, on air first, as RoomList rows (objType 1) on one page. */
	static ApiReply lectureRooms(ApiRequest request, StubState state) {
		Catalog catalog = state.catalog();
		long now = System.currentTimeMillis();
		try {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Catalog.Room room : roomsOf(catalog, lecturer(request, catalog).lecturerId)) {
				list.add(BtMethods.roomRow(catalog, room, now));
			}
			return ApiReply.ok(Paging.page(list, 1, Math.max(1, list.size())));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Keeps a report: reportType one of GlobalSettings' reasons, sourceType 1 (a room, sourceObjectId its roomID) or
	 * 2 (a recorded video, its roomVideoID).
	 */
	static ApiReply addUserReport(ApiRequest request, StubState state) {
		Catalog catalog = state.catalog();
		int reportType = request.requiredInt("reportType", Integer.MIN_VALUE);
		int sourceType = request.requiredInt("sourceType", 1);
		int sourceObjectId = request.requiredInt("sourceObjectId", 0);
		boolean knownType = false;
		for (Catalog.ReportType type : catalog.reportTypes) {
			knownType |= type.type == reportType;
		}
		if (!knownType) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "举报类型错误");
		}
		boolean found = false;
		if (sourceType == 1) {
			found = catalog.room(sourceObjectId) != null;
		} else if (sourceType == 2) {
			for (Catalog.Video video : catalog.videos) {
				found |= video.roomVideoID == sourceObjectId;
			}
		} else {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "参数错误 sourceType");
		}
		if (!found) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "举报对象不存在");
		}
		state.rooms.addReport(request.token(), reportType, sourceType, sourceObjectId);
		return ApiReply.ok(new JSONObject());
	}

	/** The room named by roomID (50002 if there is none). */
	private static Catalog.Room room(ApiRequest request, Catalog catalog) {
		Catalog.Room room = catalog.room(request.requiredInt("roomID", 1));
		if (room == null) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "房间不存在");
		}
		return room;
	}

	/** The lecturer named by lectureID (50002 if there is none). */
	private static Catalog.Lecturer lecturer(ApiRequest request, Catalog catalog) {
		Catalog.Lecturer lecturer = catalog.lecturer(request.requiredInt("lectureID", 1));
		if (lecturer == null) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "讲师不存在");
		}
		return lecturer;
	}

	/** The lecturer's rooms: on air first, then by the latest start. */
	private static List<Catalog.Room> roomsOf(Catalog catalog, int lecturerId) {
		List<Catalog.Room> rooms = new ArrayList<Catalog.Room>();
		for (Catalog.Room room : catalog.rooms) {
			if (room.lecturerId == lecturerId) {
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
		return rooms;
	}

	/** The room's recorded videos, newest first. */
	private static List<Catalog.Video> videosOf(Catalog catalog, int roomID) {
		List<Catalog.Video> videos = new ArrayList<Catalog.Video>();
		for (Catalog.Video video : catalog.videos) {
			if (video.roomID == roomID) {
				videos.add(video);
			}
		}
		Collections.sort(videos, new Comparator<Catalog.Video>() {
			@Override
			public int compare(Catalog.Video a, Catalog.Video b) {
				return Long.compare(b.deployTime, a.deployTime);
			}
		});
		return videos;
	}

	private static String license(Catalog.Lecturer lecturer) {
		return lecturer.certificate + " " + lecturer.certificateNumber;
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

	/** The pageInfo of a single page holding {@code total} rows. */
	private static JSONObject pageInfo(int total) throws JSONException {
		JSONObject pageInfo = new JSONObject();
		pageInfo.put("totalContent", total);
		pageInfo.put("totalPage", total == 0 ? 0 : 1);
		pageInfo.put("page", 1);
		pageInfo.put("perPage", Math.max(1, total));
		return pageInfo;
	}
}
