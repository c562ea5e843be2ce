/*
 * Turns a response whose data part carries a single room object into a one-element list holding a
 * BTRoomListContextData. getResolverData is the entry point and hands the raw text to
 * parseRoomListResponseData. That method uses the inherited base parsing to get the data JSON,
 * reads the page info, and then picks one of three field readers by the object's objType. Each
 * reader fills a new BTRoomListContextDataSubList, and parseJSonArray flattens the tag array into
 * one comma-joined string. Any exception along the way is caught at the entry point, so the caller
 * receives null.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTRoomBeanResponseDataResolver extends ResponseDataBasicResolver {
	private static String TAG="BTRoomListResponseDataResolver";
	@Override
	public ArrayList<?> getResolverData(String requestID, String responseData) {
		// Stays null when parsing throws, because the exception is only printed. A null result
		// therefore covers both a too-short input and a failed parse, and callers must null-check
		// it.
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
		// Input that CommonUtils.isNull rejects, or that is three characters or fewer, returns
		// null instead of a list. For example "{}" has 2 characters and gives null.
		if (!CommonUtils.isNull(baseData) && baseData.length()>3) {
			BTRoomListContextData roomListContextData = new BTRoomListContextData();
			// parseBaseInfo and getDataJson are inherited and run in this order. A null data JSON
			// skips the page info and the room entry, but the method still returns a one-element
			// list.
			roomListContextData.parseBaseInfo(baseData, false);
			Json dataJson = roomListContextData.getDataJson();
			if (null != dataJson) {
				roomListContextData.setPageInfo(BTComPageInfoContextData
						.parseInfo(dataJson.getString("pageInfo")));
				// Without a roomBaseBean key the sub-list is never set. It stays null, since that
				// field in BTRoomListContextData has no initializer.
				if(dataJson.has("roomBaseBean")) {
				JSONObject array = dataJson.getJSONObject("roomBaseBean");	
				Json temp=new Json(array);		
				ArrayList<BTRoomListContextDataSubList> roomListContextDataSubList = new ArrayList<BTRoomListContextDataSubList>();	
					// objType picks the reader: 1 goes to parseLiveListData, 2 to
					// parseRecoderListData and 3 to parseForcastListData. Any other value leaves
					// the list empty but still sets it, so objType 5 gives a sub-list of size 0.
					int objType = temp.getInt("objType");
					if (objType == 1) {
						roomListContextDataSubList
								.add(parseLiveListData(array));
					} else if (objType == 2) {
						roomListContextDataSubList
								.add(parseRecoderListData(array));
					}  else if(objType ==3){
						roomListContextDataSubList
						.add(parseForcastListData(array));			
					}
				roomListContextData.setRoomListContextDataSubList(roomListContextDataSubList);
				}
			}
			// Once the length check passes, the returned list holds exactly this one object, even
			// when the data JSON was null.
			roomListContextList = new ArrayList<BTRoomListContextData>();
			roomListContextList.add(roomListContextData);

			// Test Log
			LogUtils.d(TAG, roomListContextList.get(0).toString());

		}
		return roomListContextList;
	}
	
	
	/**
	 * Copies the keys of an objType 1 entry, reading roomID directly as an int. No key is checked
	 * for presence first, so any exception from a getter propagates and the whole response
	 * resolves to null.
	 */
	private BTRoomListContextDataSubList parseLiveListData(JSONObject obj)
			throws Exception {
		BTRoomListContextDataSubList roomListContextDataSubList = new BTRoomListContextDataSubList();
		Json json = new Json(obj);
		roomListContextDataSubList.setObjType(json.getInt("objType"));
		roomListContextDataSubList.setRoomID(json.getInt("roomID"));
		roomListContextDataSubList.setRoomName(json.getString("roomName"));
		roomListContextDataSubList.setRoomImg(json.getString("roomImg"));
		roomListContextDataSubList.setLiveTitle(json.getString("liveTitle"));
		roomListContextDataSubList.setRoomOwnerMemo(json
				.getString("roomOwnerMemo"));
		roomListContextDataSubList.setRoomOwnerID(json.getInt("roomOwnerID"));
		roomListContextDataSubList.setRoomOwnerName(json
				.getString("roomOwnerName"));
		roomListContextDataSubList.setRoomOwnerImg(json.getString("roomOwnerImg"));
		roomListContextDataSubList.setStartTime(json.getLong("startTime"));
		roomListContextDataSubList.setCurrentTime(json.getLong("currentTime"));
		roomListContextDataSubList.setLiveStatus(json.getInt("liveStatus"));
		roomListContextDataSubList.setTags(parseJSonArray(json
				.getJSONArray("tags")));
		roomListContextDataSubList.setTop(json.getBoolean("top"));
		roomListContextDataSubList.setPaid(json.getInt("paid"));
		return roomListContextDataSubList;
	}
	
	
	/**
	 * Reads a different key set from the objType 1 reader: video id, lecture id, title, memo,
	 * image and timing values. It reads no room name or room image.
	 */
	private BTRoomListContextDataSubList parseRecoderListData(JSONObject obj)
			throws Exception {
		BTRoomListContextDataSubList rocorderRoomListContextDataSubList = new BTRoomListContextDataSubList();
		Json json = new Json(obj);
		if (json != null) {
			rocorderRoomListContextDataSubList.setObjType(json.getInt("objType"));
			rocorderRoomListContextDataSubList.setTop(json.getBoolean("top"));
			rocorderRoomListContextDataSubList.setRoomVideoID(json.getInt("roomVideoID"));
			// roomID is first read as a string and is read as an int only when
			// CommonUtils.isNumeric accepts it. So "12" stores 12 and "abc" stores 0.
			rocorderRoomListContextDataSubList.setRoomID(CommonUtils.isNumeric(json.getString("roomID"))?json.getInt("roomID"):0);
			rocorderRoomListContextDataSubList.setLectureID(json.getString("lectureID"));
			rocorderRoomListContextDataSubList.setTitle(json.getString("title"));
			rocorderRoomListContextDataSubList.setMemo(json.getString("memo"));
			rocorderRoomListContextDataSubList.setMainImage(json.getString("mainImage"));
			rocorderRoomListContextDataSubList.setDuration(json.getLong("duration"));
			rocorderRoomListContextDataSubList.setVideoType(json.getInt("videoType"));
			rocorderRoomListContextDataSubList.setBeginTime(json.getLong("beginTime"));
			rocorderRoomListContextDataSubList.setEndTime(json.getLong("endTime"));
			rocorderRoomListContextDataSubList.setDeployTime(json.getLong("deployTime"));
			rocorderRoomListContextDataSubList.setRoomVideoDigest(json.getInt("roomVideoDigest"));
			rocorderRoomListContextDataSubList.setRoomOwnerMemo(json.getString("roomOwnerMemo"));
			rocorderRoomListContextDataSubList.setRoomOwnerName(json.getString("roomOwnerName"));
			rocorderRoomListContextDataSubList.setRoomOwnerImg(json.getString("roomOwnerImg"));
			rocorderRoomListContextDataSubList.setTags(parseJSonArray(json.getJSONArray("tags")));
		}
		return rocorderRoomListContextDataSubList;  
	}
	
	
	/**
	 * Reads an objType 3 entry: forecast id, title, lecturer names, start time, rank and tags.
	 * roomID gets the same numeric guard, for example "abc" becomes 0.
	 */
	private BTRoomListContextDataSubList parseForcastListData(JSONObject obj)
			throws Exception {
		BTRoomListContextDataSubList forcastRoomListContextDataSubList = new BTRoomListContextDataSubList();
		Json json = new Json(obj);
		if (json != null) {
			forcastRoomListContextDataSubList.setObjType(json.getInt("objType"));
			forcastRoomListContextDataSubList.setForecastID(json.getString("forecastID"));
			forcastRoomListContextDataSubList.setRoomID(CommonUtils.isNumeric(json.getString("roomID"))?json.getInt("roomID"):0);
			forcastRoomListContextDataSubList.setTitle(json.getString("title"));
			forcastRoomListContextDataSubList.setLecturerNames(json.getString("lecturerNames"));
			forcastRoomListContextDataSubList.setStartTime(json.getLong("startTime"));
			forcastRoomListContextDataSubList.setRank(json.getInt("rank"));
			forcastRoomListContextDataSubList.setTags(parseJSonArray(json.getJSONArray("tags")));
		}
		return forcastRoomListContextDataSubList;
	}
	
	
	/**
	 * Joins the array's values with commas and no spaces, so ["a","b","c"] becomes "a,b,c". A
	 * single value has no comma, and a null or empty array gives "".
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
