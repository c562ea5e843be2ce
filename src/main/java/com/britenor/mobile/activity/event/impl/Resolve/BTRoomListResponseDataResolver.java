/*
 * Resolves a response whose data part carries a "list" array of room entries into a one-element
 * list holding a BTRoomListContextData. That object holds the page info and one sub-entry per
 * array element, in array order. getResolverData calls parseRoomListResponseData, which gets the
 * data JSON from the inherited base parsing and dispatches each element by its objType to one of
 * four readers. Elements with objType 1, 2 or 3 get a reader for that kind's keys only. Elements
 * without objType, or with any other value, go to parseUnkownListData, which reads the union of
 * all keys. Tag arrays become one comma-joined string, and any exception makes the entry point
 * return null.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTRoomListResponseDataResolver extends ResponseDataBasicResolver {
	private static String TAG="BTRoomListResponseDataResolver";
	@Override
	public ArrayList<?> getResolverData(String requestID, String responseData) {
		// The result is null both when the input is too short and when any step throws, because
		// the exception is only printed.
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
		// Null input, or input of three characters or fewer, yields null. For example "[]" gives
		// null.
		if (!CommonUtils.isNull(baseData) && baseData.length()>3) {
			BTRoomListContextData roomListContextData = new BTRoomListContextData();
			// Unlike the other two resolvers, this calls the one-argument parseBaseInfo. A null
			// data JSON skips the page info and the list but still returns one context object.
			roomListContextData.parseBaseInfo(baseData);
			Json dataJson = roomListContextData.getDataJson();
			if (null != dataJson) {
				roomListContextData.setPageInfo(BTComPageInfoContextData
						.parseInfo(dataJson.getString("pageInfo")));
				// Sub-entries are appended in array order, so element i of "list" becomes entry i
				// of the result.
				JSONArray array = dataJson.getJSONArray("list");
				int arrayLength = array.length();
				ArrayList<BTRoomListContextDataSubList> roomListContextDataSubList = new ArrayList<BTRoomListContextDataSubList>();
				for (int index = 0; index < arrayLength; index++) {
					// has guards the getInt below: org.json's getInt throws on a missing key, so
					// an element without objType is routed to parseUnkownListData instead of
					// aborting the parse.
					if( array.getJSONObject(index).has( "objType" )) {
						// For example {"objType":2,...} goes to parseRecoderListData, while
						// {"objType":7,...} falls to the last branch. org.json also coerces a
						// string "2" to 2 here.
						int objType = array.getJSONObject(index).getInt("objType");
						if (objType == 1) {
							roomListContextDataSubList
									.add(parseLiveListData(array.getJSONObject(index)));
						} else if (objType == 2) {
							roomListContextDataSubList
									.add(parseRecoderListData(array.getJSONObject(index)));
						}  else if (objType ==3){
							roomListContextDataSubList.add(parseForcastListData(array.getJSONObject(index)));		
						}
						else {
							roomListContextDataSubList
									.add(parseUnkownListData(array.getJSONObject(index)));
						}
					}
					else {
						roomListContextDataSubList
						.add(parseUnkownListData(array.getJSONObject(index)));
					}
				}
				
				// Set even when the array is empty, so an empty list gives a sub-list of size 0
				// rather than null.
				roomListContextData.setRoomListContextDataSubList(roomListContextDataSubList);
			}
			// Each accepted response produces exactly one context object.
			roomListContextList = new ArrayList<BTRoomListContextData>();
			roomListContextList.add(roomListContextData);

			// Test Log
			LogUtils.d(TAG, roomListContextList.get(0).toString());

		}
		return roomListContextList;
	}

	/**
	 * objType 1 reader with the same keys as its single-room counterpart. roomID is read directly
	 * as an int, without the numeric guard the objType 2 and 3 readers use.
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
	 * Reads the objType 2 keys: video id, lecture id, title, memo, image, timing values and owner
	 * details.
	 */
	private BTRoomListContextDataSubList parseRecoderListData(JSONObject obj)
			throws Exception {
		BTRoomListContextDataSubList rocorderRoomListContextDataSubList = new BTRoomListContextDataSubList();
		Json json = new Json(obj);
		if (json != null) {
			rocorderRoomListContextDataSubList.setObjType(json.getInt("objType"));
			rocorderRoomListContextDataSubList.setTop(json.getBoolean("top"));
			rocorderRoomListContextDataSubList.setRoomVideoID(json.getInt("roomVideoID"));
			// A non-numeric roomID such as "abc" is stored as 0, and "12" is stored as 12.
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
	 * Fills one sub-entry with the live-room keys, then the recorded-video keys, then the forecast
	 * keys. It also reads objType itself, even for elements that reached it because objType was
	 * absent. roomID is read directly as an int, with no numeric guard.
	 */
	private BTRoomListContextDataSubList parseUnkownListData(JSONObject obj)
			throws Exception {
		BTRoomListContextDataSubList unkownRoomListContextDataSubList = new BTRoomListContextDataSubList();
		Json json = new Json(obj);
		if (json != null) {
			//直播table roombasebean的列
			unkownRoomListContextDataSubList.setObjType(json.getInt("objType"));
			unkownRoomListContextDataSubList.setRoomID(json.getInt("roomID"));
			unkownRoomListContextDataSubList.setRoomName(json.getString("roomName"));
			unkownRoomListContextDataSubList.setRoomImg(json.getString("roomImg"));
			unkownRoomListContextDataSubList.setLiveTitle(json.getString("liveTitle"));
			unkownRoomListContextDataSubList.setRoomOwnerMemo(json.getString("roomOwnerMemo"));
			unkownRoomListContextDataSubList.setRoomOwnerID(json.getInt("roomOwnerID"));
			unkownRoomListContextDataSubList.setRoomOwnerName(json.getString("roomOwnerName"));
			unkownRoomListContextDataSubList.setRoomOwnerImg(json.getString("roomOwnerImg"));
			unkownRoomListContextDataSubList.setStartTime(json.getLong("startTime"));
			unkownRoomListContextDataSubList.setCurrentTime(json.getLong("currentTime"));
			unkownRoomListContextDataSubList.setLiveStatus(json.getInt("liveStatus"));
			unkownRoomListContextDataSubList.setTags(parseJSonArray(json.getJSONArray("tags")));
			unkownRoomListContextDataSubList.setTop(json.getBoolean("top"));
			unkownRoomListContextDataSubList.setPaid(json.getInt("paid"));
			//录播table warmingroombean的列
			unkownRoomListContextDataSubList.setRoomVideoID(json.getInt("roomVideoID"));
			unkownRoomListContextDataSubList.setLectureID(json.getString("lectureID"));
			unkownRoomListContextDataSubList.setTitle(json.getString("title"));
			unkownRoomListContextDataSubList.setMemo(json.getString("memo"));
			unkownRoomListContextDataSubList.setMainImage(json.getString("mainImage"));
			unkownRoomListContextDataSubList.setDuration(json.getLong("duration"));
			unkownRoomListContextDataSubList.setVideoType(json.getInt("videoType"));
			unkownRoomListContextDataSubList.setBeginTime(json.getLong("beginTime"));
			unkownRoomListContextDataSubList.setEndTime(json.getLong("endTime"));
			unkownRoomListContextDataSubList.setDeployTime(json.getLong("deployTime"));
			unkownRoomListContextDataSubList.setRoomVideoDigest(json.getInt("roomVideoDigest"));
			// The forecast keys come last, so this one object ends up carrying every field the
			// three typed readers set.
			unkownRoomListContextDataSubList.setForecastID(json.getString("forecastID"));
			unkownRoomListContextDataSubList.setLecturerNames(json.getString("lecturerNames"));
			unkownRoomListContextDataSubList.setRank(json.getInt("rank"));
		}
		return unkownRoomListContextDataSubList;  
	}
	
	/**
	 * objType 3 reader: forecast id, title, lecturer names, start time, rank and tags, with the
	 * numeric guard on roomID.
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
	 * Comma-joins the tag values, so ["x","y"] becomes "x,y". A null or empty array gives "".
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
