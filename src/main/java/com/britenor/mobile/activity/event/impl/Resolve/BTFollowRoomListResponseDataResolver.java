/*
 * Parses a followed-room list reply into a one-item list of BTFollowRoomListContextData.
 * parseFollowRoomListResponseData reads the envelope with parseBaseInfo, then takes pageInfo and
 * list out of the data object. Each list element is mapped to a BTFollowRoomListContextDataSubList
 * through parseListData. A body that is null or at most three characters gives null, and so does
 * any exception, since getResolverData prints it and returns the still-null list.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTFollowRoomListResponseDataResolver extends ResponseDataBasicResolver {
    private static String TAG = "BTFollowRoomListResponseDataResolver";

	public BTFollowRoomListResponseDataResolver() {
		super();
	}

	/**
	 * A sample body in the shape the parser walks: msg, ver and code at the top, and a data object
	 * holding pageInfo and a list of three rooms.
	 */
	String sampleResponse = "{\n" + "  \"msg\": \"ok\",\n" + "  \"ver\": \"0.0.1\",\n" + "  \"data\": {\n" + "    \"pageInfo\": { \n"
			+ "      \"totalContent\": 4, \n" + "      \"totalPage\": 4,  \n" + "      \"page\": 1, \n" + "      \"perPage\": 1 \n" + "    },\n"
			+ "    \"list\": [\n" + "      {\n" + "        \"objType\": 1,  \n" + "        \"roomID\": 1,  \n" + "        \"roomName\": \"name1\", \n"
			+ "        \"roomImg\": \"img\", \n" + "        \"liveTitle\": \"asdas\", \n"
			+ "        \"roomOwnerMemo\": \"wtfff memo \",\n" + "        \"roomOwnerID\": 1, \n" + "        \"roomOwnerName\": \"爱aiaijdfdf\",\n"
			+ "        \"roomOwnerImg\": null, \n" + "        \"startTime\": 1458573339915,  \n"
			+ "        \"currentTime\": 1458573339915, \n" + "        \"liveStatus\": 1,  \n" + "        \"tags\": [], \n"
			+ "        \"top\": false,  \n" + "        \"free\": false  \n" + "      },{\n"
			+ "        \"objType\": 1,  \n" + "        \"roomID\": 2,  \n" + "        \"roomName\": \"name2\", \n"
			+ "        \"roomImg\": \"img\", \n" + "        \"liveTitle\": \"asdas\", \n"
			+ "        \"roomOwnerMemo\": \"wtfff memo \",\n" + "        \"roomOwnerID\": 1, \n" + "        \"roomOwnerName\": \"爱aiaijdfdf\",\n"
			+ "        \"roomOwnerImg\": null, \n" + "        \"startTime\": 1458573339915,  \n"
			+ "        \"currentTime\": 1458573339915, \n" + "        \"liveStatus\": 1,  \n" + "        \"tags\": [], \n"
			+ "        \"top\": false,  \n" + "        \"free\": false  \n" + "      },{\n"
			+ "        \"objType\": 1,  \n" + "        \"roomID\": 3,  \n" + "        \"roomName\": \"name3\", \n"
			+ "        \"roomImg\": \"img\", \n" + "        \"liveTitle\": \"asdas\", \n"
			+ "        \"roomOwnerMemo\": \"wtfff memo \",\n" + "        \"roomOwnerID\": 1, \n" + "        \"roomOwnerName\": \"爱aiaijdfdf\",\n"
			+ "        \"roomOwnerImg\": null, \n" + "        \"startTime\": 1458573339915,  \n"
			+ "        \"currentTime\": 1458573339915, \n" + "        \"liveStatus\": 1,  \n" + "        \"tags\": [], \n"
			+ "        \"top\": false,  \n" + "        \"free\": false  \n" + "      }\n" + "\n" + "\n" + "    ]\n" + "  },\n" + "  \"code\": 0\n"
			+ "}";

	@Override
	public ArrayList<?> getResolverData(String requestID, String responseData) {
		ArrayList<BTFollowRoomListContextData> arrayList = null;
		try {
			arrayList = parseFollowRoomListResponseData(requestID, responseData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null here covers both a body that is too short and any parse exception, so callers
		// cannot tell the two apart from this value.
		return arrayList;
	}

	/**
	 * @Description 关注教室列表数据解析
	 * @param requestID
	 * @param responseData
	 * @return
	 * @throws Exception
	 */
	private ArrayList<BTFollowRoomListContextData> parseFollowRoomListResponseData(String requestID, String responseData)
			throws Exception {
		ArrayList<BTFollowRoomListContextData> comDataList = null;
		// A length of three or less is treated as no reply; a two-character body such as {}
		// returns null before any parsing.
		if (CommonUtils.isNull(responseData) || (responseData.length() <= 3)) {
			return comDataList;
		}

		// 实例化返回数据
		BTFollowRoomListContextData contextData = new BTFollowRoomListContextData();
		// 解析服务器返回的系统公共信息
		contextData.parseBaseInfo(responseData);

		/* 解析分页信息 */
		Json dataJson = contextData.getDataJson();
		// Runs even when parseBaseInfo returned false, since its result is not checked; when data
		// is empty, dataJson is null, this line throws, and the caller gets null.
		contextData.setPageInfo(BTComPageInfoContextData.parseInfo(dataJson.getString("pageInfo")));
		/* 解析教室列表信息 */
		JSONArray listData = dataJson.getJSONArray("list");
		// With the sample body, size is 3 and the loop yields entries for roomIDs 1, 2 and 3; an
		// empty list gives an empty sub-list, still wrapped in the one-item result.
		int size = listData.length();
		ArrayList<BTFollowRoomListContextDataSubList> contextDataSubList = new ArrayList<BTFollowRoomListContextDataSubList>();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = listData.getJSONObject(i);
			// An element that is not a JSON object makes getJSONObject throw, and the whole parse
			// returns null rather than skipping that element.
			contextDataSubList.add(parseListData(jsonObject));
		}
		contextData.setFollowRoomListListContextDataSubList(contextDataSubList);
		comDataList = new ArrayList<BTFollowRoomListContextData>();
		comDataList.add(contextData);
		return comDataList;
	}

	/**
	 * @Description 公共列表数据
	 * @param jsonObject
	 * @return
	 */
	private BTFollowRoomListContextDataSubList parseListData(JSONObject jsonObject) throws Exception {
		// Every key below is read through Json, so a missing key gives its default (0, null, false).
		BTFollowRoomListContextDataSubList followRoomListContextDataSubList = new BTFollowRoomListContextDataSubList();
		// Each key maps to the setter of the same name; startTime and currentTime are read as
		// longs, top as a boolean, and tags as a string rather than an array.
		Json obj = new Json(jsonObject);
		followRoomListContextDataSubList.setObjType(obj.getInt("objType"));
		followRoomListContextDataSubList.setRoomID(obj.getInt("roomID"));
		followRoomListContextDataSubList.setRoomName(obj.getString("roomName"));
		followRoomListContextDataSubList.setRoomImg(obj.getString("roomImg"));
		followRoomListContextDataSubList.setLiveTitle(obj.getString("liveTitle"));
		followRoomListContextDataSubList.setRoomOwnerMemo(obj.getString("roomOwnerMemo"));
		followRoomListContextDataSubList.setRoomOwnerID(obj.getInt("roomOwnerID"));
		followRoomListContextDataSubList.setRoomOwnerName(obj.getString("roomOwnerName"));
		followRoomListContextDataSubList.setRoomOwnerImg(obj.getString("roomOwnerImg"));
		followRoomListContextDataSubList.setStartTime(obj.getLong("startTime"));
		followRoomListContextDataSubList.setCurrentTime(obj.getLong("currentTime"));
		followRoomListContextDataSubList.setLiveStatus(obj.getInt("liveStatus"));
		followRoomListContextDataSubList.setTags(obj.getString("tags"));
		followRoomListContextDataSubList.setTop(obj.getBoolean("top"));
		followRoomListContextDataSubList.setPaid(obj.getInt("paid"));

		return followRoomListContextDataSubList;
	}
}
