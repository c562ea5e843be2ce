/*
 * Resolves a response whose data part holds a single "roomVideo" object into a one-element list
 * holding a BTRoomListContextData. The raw text is first checked to be a JSON object, then the
 * inherited base parsing supplies the data JSON. The page info is read, and parseEntity copies the
 * video keys into one sub-entry, with no objType dispatch. Failures surface as a null result from
 * getResolverData.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTRoomVideoResponseDataResolver extends ResponseDataBasicResolver {
	private static String TAG="BTRoomListResponseDataResolver";
	@Override
	public ArrayList<?> getResolverData(String requestID, String responseData) {
		// Stays null if anything throws, including the JSON object check below.
		ArrayList<BTRoomListContextData> responseContextData = null;
		try {
			responseContextData = parseRoomListResponseData(requestID,
					responseData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseContextData;
	}

	private ArrayList<BTRoomListContextData> parseRoomListResponseData(
			String type, String baseData) throws Exception {
		ArrayList<BTRoomListContextData> roomListContextList = null;
		// Null input, or input of three characters or fewer, returns null before any parsing.
		if (!CommonUtils.isNull(baseData) && baseData.length()>3) {
			// Throws if the response is not a JSON object
			new JSONObject(baseData);
			BTRoomListContextData roomListContextData = new BTRoomListContextData();
			roomListContextData.parseBaseInfo(baseData, false);
			Json dataJson = roomListContextData.getDataJson();
			if (null != dataJson) {
				roomListContextData.setPageInfo(BTComPageInfoContextData
						.parseInfo(dataJson.getString("pageInfo")));
				// Without roomVideo the sub-list stays null. With it, the sub-list holds exactly
				// one entry.
				if(dataJson.has("roomVideo")) {
				JSONObject array = dataJson.getJSONObject("roomVideo");
				ArrayList<BTRoomListContextDataSubList> roomListContextDataSubList = new ArrayList<BTRoomListContextDataSubList>();	
				roomListContextDataSubList
				.add(parseEntity(array));			
				roomListContextData.setRoomListContextDataSubList(roomListContextDataSubList);
				}
				
				
			}
			roomListContextList = new ArrayList<BTRoomListContextData>();
			roomListContextList.add(roomListContextData);
			// Test Log
			LogUtils.d(TAG, roomListContextList.get(0).toString());
		}
		return roomListContextList;
	}
	
	/*
	 * "roomVideoID": 录播id
	 * "mainImage": 封面图
	 * "title": 标题
	 * "duration": 时长
	 * "videoType": 录播类型：1 录制 2 剪辑
	 * "deployTime": 发布时间
	 * "lecturerName": 导师名
	 * "roomName": 房间名
	 * "tags": 标签名
	 */
	private BTRoomListContextDataSubList parseEntity(JSONObject obj)
			throws Exception {
		// Keys map onto setters with other names: lecturerName goes to setLecturerNames and
		// roomName to setRoomOwnerName. tags is stored as the single string sent, not joined from
		// an array.
		BTRoomListContextDataSubList entity = new BTRoomListContextDataSubList();
		Json json = new Json(obj);
		entity.setRoomVideoID(json.getInt("roomVideoID"));
		entity.setMainImage(json.getString("mainImage"));
		entity.setTitle(json.getString("title"));
		entity.setDuration(json.getLong("duration"));
		entity.setVideoType(json.getInt("videoType"));
		entity.setDeployTime(json.getLong("deployTime"));
		entity.setLecturerNames(json.getString("lecturerName"));
		entity.setRoomOwnerName(json.getString("roomName"));
		entity.setTags(json.getString("tags"));
		return entity;	
	}
	
	/**
	 * Joins values with commas, so ["a","b"] becomes "a,b". A null or empty array gives "".
	 */
	private String parseJSonArray(JSONArray array) throws Exception{
		String tagStr = "";
		if (null != array) {
			int arrayLength = array.length();
			for (int index = 0; index < arrayLength; index++) {
				if (0 == index) {
					tagStr = array.getString(index);
				} else {
					tagStr += "," + array.getString(index);
				}
			}
		}	
		return tagStr;
	}

}
