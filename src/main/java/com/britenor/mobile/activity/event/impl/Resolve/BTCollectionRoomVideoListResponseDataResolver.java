/*
 * Parses the reply for a list of collected room videos into a one-element list holding a
 * BTRoomListContextData. The base fields are read first, then the data object supplies the paging
 * info and a "list" array whose items become BTRoomListContextDataSubList objects. Each item is
 * filled field by field with strict JSONObject getters, and the tag array is joined into one
 * comma-separated string. Any failure propagates up to getResolverData, which prints it and
 * returns null, so one bad item discards the whole page.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTCollectionRoomVideoListResponseDataResolver extends
		ResponseDataBasicResolver {

	private static String TAG = "BTRoomListResponseDataResolver";

	public BTCollectionRoomVideoListResponseDataResolver() {
	}

	/**
	 * Catches everything thrown while parsing, so a short reply, a missing key or a wrongly typed
	 * value all reach the caller as null.
	 */
	public ArrayList<?> getResolverData(String requestID, String responseData) {
		ArrayList<BTRoomListContextData> tempRoomListContextDataList = null;
		try {
			tempRoomListContextDataList = parseCollectionRoomVideoListResponseData(
					requestID, responseData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempRoomListContextDataList;
	}

	private ArrayList<BTRoomListContextData> parseCollectionRoomVideoListResponseData(
			String requestID, String responseData) throws Exception {
		ArrayList<BTRoomListContextData> roomListContextList = null;
		// A null reply or one of three characters or fewer skips parsing and leaves the result
		// null.
		if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
			BTRoomListContextData roomListContextData = new BTRoomListContextData();
			roomListContextData.parseBaseInfo(responseData);
			// 拿到json对象
			Json dataJson = roomListContextData.getDataJson();
			// The catch only rethrows, so errors still end in getResolverData's handler.
			try {
				// 1)构造分页信息对象
				roomListContextData.setPageInfo(BTComPageInfoContextData
						.parseInfo(dataJson.getString("pageInfo")));
				// 2)解析列表项封装对象列表
				JSONArray listData = dataJson.getJSONArray("list");
				// An empty "list" array gives an empty sub-list while the page info is still set.
				int listDataLength = listData.length();
				ArrayList<BTRoomListContextDataSubList> roomListContextDataSubList = new ArrayList<BTRoomListContextDataSubList>();
				for (int index = 0; index < listDataLength; index++) {
					// Every item is parsed as a recorded-video entry, whatever its objType value.
					roomListContextDataSubList.add(parseRecoderListData(listData.getJSONObject(index)));// 录播房间视频
				}
				// 3)赋值给解析的封装对象中的列表项
				roomListContextData
						.setRoomListContextDataSubList(roomListContextDataSubList);
				// The result list is created only after all items parsed, so it never holds a
				// partly filled object.
				roomListContextList = new ArrayList<BTRoomListContextData>();
				// 4)先列表中只需要解析一条数据即可
				roomListContextList.add(roomListContextData);
				/**
				 * 打印结果
				 */
				LogUtils.d(TAG, roomListContextList.get(0).toString());
			} catch (Exception e) {
				throw e;
			}
		}
		return roomListContextList;
	}

	/**
	 * Reads the live-room field set; every key is fetched with a strict getter, so a missing
	 * "liveTitle" or "startTime" throws a JSONException instead of leaving a default.
	 */
	private BTRoomListContextDataSubList parseLiveListData(JSONObject obj)
			throws Exception {
		BTRoomListContextDataSubList roomListContextDataSubList = new BTRoomListContextDataSubList();
		// 1."objType":2, 数据类型:1为录播,2为回放,3为直播
		// 房间信息roomInfo
		roomListContextDataSubList.setObjType(obj.getInt("objType"));
		// roomID":2, 房间ID
		roomListContextDataSubList.setRoomID(obj.getInt("roomID"));
		// "roomName":"demo",标题 房间名称
		roomListContextDataSubList.setRoomName(obj.getString("roomName"));
		// "roomImg":"xxxxx", 房间图片
		roomListContextDataSubList.setRoomImg(obj.getString("roomImg"));

		// 2."liveTitle":"标题",直播标题
		roomListContextDataSubList.setLiveTitle(obj.getString("liveTitle"));
		// "roomOwnerMemo":"房主描述",简介 房主描述
		roomListContextDataSubList.setRoomOwnerMemo(obj
				.getString("roomOwnerMemo"));

		// 3."roomOwnerID":8,房主用户信息
		roomListContextDataSubList.setRoomOwnerID(obj.getInt("roomOwnerID"));
		// "roomOwnerName":"房主名字",房主名字
		roomListContextDataSubList.setRoomOwnerName(obj
				.getString("roomOwnerName"));
		// "roomOwnerImg":"直播图片",房主图片
		roomListContextDataSubList.setRoomOwnerImg(obj
				.getString("roomOwnerImg"));

		// 4."startTime":1000,开始时间
		roomListContextDataSubList.setStartTime(obj.getLong("startTime"));
		// "currentTime":99999,当前时间
		roomListContextDataSubList.setCurrentTime(obj.getLong("currentTime"));
		// "liveStatus":1,直播状态
		roomListContextDataSubList.setLiveStatus(obj.getInt("liveStatus"));
		// tags":["标签一","标签二"],标签
		roomListContextDataSubList.setTags(parseJSonArray(obj
				.getJSONArray("tags")));
		// top 用户是否需要置顶
		roomListContextDataSubList.setTop(obj.getBoolean("top"));
		// paid 是否需要付费
        roomListContextDataSubList.setPaid(obj.getInt("paid"));
		return roomListContextDataSubList;
	}

	// 解析录播房间列表的子列表数据
	private BTRoomListContextDataSubList parseRecoderListData(JSONObject obj)
			throws Exception {
		// Each getter throws if its key is absent or has the wrong type; only roomID is softened:
		// if its string form is not numeric, for example "abc", it is stored as 0, while 2 or "2"
		// is stored as 2.
		BTRoomListContextDataSubList rocorderRoomListContextDataSubList = new BTRoomListContextDataSubList();
		// 1. "objType":1, 数据类型:1为录播,2为回放,3为直播
		rocorderRoomListContextDataSubList.setObjType(obj.getInt("objType"));
		// top 用户是否需要置顶
		rocorderRoomListContextDataSubList.setTop(obj.getBoolean("top"));
		// 2."roomVideoID":22, 房间视频id
		rocorderRoomListContextDataSubList.setRoomVideoID(obj
				.getInt("roomVideoID"));
		// "roomID":2, 房间id，非数字时取0
		rocorderRoomListContextDataSubList
				.setRoomID(!CommonUtils.isNumeric(obj.getString("roomID")) ? 0
						: obj.getInt("roomID"));
		// "lectureID":"lectureid", 讲座ID
		rocorderRoomListContextDataSubList.setLectureID(obj
				.getString("lectureID"));
		// "title":"视频标题", 视频标题
		rocorderRoomListContextDataSubList.setTitle(obj.getString("title"));
		// "memo":"简介", 简介视频内容介绍
		rocorderRoomListContextDataSubList.setMemo(obj.getString("memo"));
		// "mainImage":"mainImage地址", 主图片视频首图
		rocorderRoomListContextDataSubList.setMainImage(obj
				.getString("mainImage"));
		// "duration":600 时长
		rocorderRoomListContextDataSubList.setDuration(obj.getLong("duration"));
		// 录播状态或者类型
		rocorderRoomListContextDataSubList.setVideoType(obj.getInt("videoType"));
		// 开始时间
		rocorderRoomListContextDataSubList.setBeginTime(obj
				.getLong("beginTime"));
		// "endTime":350, 结束时间
		rocorderRoomListContextDataSubList.setEndTime(obj.getLong("endTime"));
		// "deployTime":3000, 更新时间
		rocorderRoomListContextDataSubList
				.setDeployTime(obj.getLong("deployTime"));
		// "roomVideoDigest":2, 收藏数
		rocorderRoomListContextDataSubList.setRoomVideoDigest(obj
				.getInt("roomVideoDigest"));
		// "roomOwnerMemo":"房主描述", 房主备注
		rocorderRoomListContextDataSubList.setRoomOwnerMemo(obj
				.getString("roomOwnerMemo"));
		// "roomOwnerName":"房主名字", 主讲(视频作者)
		rocorderRoomListContextDataSubList.setRoomOwnerName(obj
				.getString("roomOwnerName"));
		// "roomOwnerImg":"直播图片", 房主头像
		rocorderRoomListContextDataSubList.setRoomOwnerImg(obj
				.getString("roomOwnerImg"));
		// "tags":["标签一","标签二"]
		JSONArray tagsNode = obj.getJSONArray("tags");
		// The tags array is flattened, so ["a","b"] is stored as "a,b".
		rocorderRoomListContextDataSubList.setTags(parseJSonArray(tagsNode));
		// "roomName":"demo", 房间名称
		rocorderRoomListContextDataSubList.setRoomName(obj
				.getString("roomName"));
		// paid 是否需要付费
        rocorderRoomListContextDataSubList.setPaid(obj.getInt("paid"));
		return rocorderRoomListContextDataSubList;

	}

	// 解析json数组 返回的是数组中的元素以","分隔的字符串
	private String parseJSonArray(JSONArray array) throws Exception {
		// Starts empty, so an empty or null array gives "".
		String tagStr = "";
		if (array != null) {
			int arrayLength = array.length();
			for (int index = 0; index < arrayLength; index++) {
				// The first element is taken without a leading comma and each later one adds ","
				// before itself; ["x","y","z"] builds "x", then "x,y", then "x,y,z".
				if (index == 0) {
					tagStr = array.getString(index);
				} else {
					tagStr += ("," + array.getString(index));
				}
			}
		}
		return tagStr;
	}

}
