/*
 * Stand-in for the app's servers, run on this machine: the recorded video's methods, field names
 * and types as the recorded-video screen's resolvers read them: BT GetRoomVideoInfo, CollectionRoomVideo and
 * CancleCollectionRoomVideo. (The screen's related list is GetRoomVideos, in RoomMethods.)
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoMethods {

	private VideoMethods() {
	}

	static void register(ApiHandler bt) {
		bt.add("GetRoomVideoInfo", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return videoInfo(request, state);
			}
		});
		bt.add("CollectionRoomVideo", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return collect(request, state, true);
			}
		});
		bt.add("CancleCollectionRoomVideo", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return collect(request, state, false);
			}
		});
	}

	/**
	 * The video as the recorded-video screen shows it (the app asks with roomVideoId, lower-case d): its stream, title,
	 * length, its room, whether the caller follows that room and has collected the video.
	 */
	static ApiReply videoInfo(ApiRequest request, StubState state) {
		Catalog catalog = state.catalog();
		Catalog.Video video = video(catalog, request.requiredInt("roomVideoId", 1));
		Catalog.Room room = catalog.room(video.roomID);
		String user = state.userOf(request.token());
		try {
			JSONObject json = new JSONObject();
			json.put("videoID", video.roomVideoID);
			json.put("roomID", room.roomID);
			json.put("attention", state.rooms.isFollowing(user, room.roomID) ? 1 : 0);
			json.put("fans", state.rooms.followers(room.roomID));
			json.put("roomName", room.roomName);
			json.put("roomImage", room.roomImg);
			json.put("videoTitle", video.title);
			json.put("videoStreamURL", "http://vod.livestudio.example/vod/video" + video.roomVideoID + ".m3u8");
			json.put("collection", state.videos.isCollected(user, video.roomVideoID) ? 1 : 0);
			json.put("duration", video.duration);
			return ApiReply.ok(json);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Adds (CollectionRoomVideo) or drops (CancleCollectionRoomVideo) the video in the logged-in caller's collection
	 * (else 40001).
	 */
	static ApiReply collect(ApiRequest request, StubState state, boolean collect) {
		Catalog.Video video = video(state.catalog(), request.requiredInt("roomVideoID", 1));
		String collector = SettingsMethods.user(request, state);
		if (collect) {
			state.videos.collect(collector, video.roomVideoID);
			return ApiReply.ok(new JSONObject(), "收藏成功");
		}
		state.videos.uncollect(collector, video.roomVideoID);
		return ApiReply.ok(new JSONObject(), "已取消收藏");
	}

	/** The recorded video with this id (50002 if there is none). */
	private static Catalog.Video video(Catalog catalog, int roomVideoID) {
		for (Catalog.Video video : catalog.videos) {
			if (video.roomVideoID == roomVideoID) {
				return video;
			}
		}
		throw new ApiError(ApiReply.PARAMETER_WRONG, "视频不存在");
	}
}
