/*
 * Parses a reply listing room videos into a one-item list of BTRoomListContextData. parseBaseInfo
 * reads the envelope and getDataJson exposes data. pageInfo goes through
 * BTComPageInfoContextData.parseInfo, and each element of list becomes a
 * BTRoomListContextDataSubList via parseRecoderListData. A body that is null or at most three
 * characters gives null, as does any exception, which getResolverData prints instead of throwing.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: BTFollowFreeOrVipRoomVideoListResponseDataResolver
 * @Description: 关注教室视频列表解析类
 * 
 */
public class BTFollowFreeOrVipRoomVideoListResponseDataResolver extends
		ResponseDataBasicResolver {
	private static String TAG = "BTRoomListResponseDataResolver";

	public BTFollowFreeOrVipRoomVideoListResponseDataResolver() {
		super();
	}

	@Override
	public ArrayList<?> getResolverData(String requestID, String responseData) {
		ArrayList<BTRoomListContextData> arrayList = null;
		try {
			arrayList = parseFollowFreeOrVipRoomVideoListResponseData(requestID, responseData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * @Description 这里进行解析服务器返回的 教室列表信息
	 * @param requestID
	 * @param responseData
	 * @return
	 * @throws Exception
	 */
	private ArrayList<BTRoomListContextData> parseFollowFreeOrVipRoomVideoListResponseData(
			String requestID, String responseData) throws Exception {
		ArrayList<BTRoomListContextData> comDataList = null;
		if (CommonUtils.isNull(responseData) || (responseData.length() <= 3)) {
			return comDataList;
		}

		// 实例化返回数据
		BTRoomListContextData contextData = new BTRoomListContextData();
		
		// 解析服务器返回的系统公共信息
		contextData.parseBaseInfo(responseData);
		/* 解析分页信息 */
		Json dataJson = contextData.getDataJson();
		// If data was empty, dataJson is null and this line throws, so the whole result becomes
		// null even though the envelope was read.
		contextData.setPageInfo(BTComPageInfoContextData.parseInfo(dataJson
				.getString("pageInfo")));
		/* 解析录播视频列表信息 */
		JSONArray listData = dataJson.getJSONArray("list");
		// An empty list gives an empty sub-list inside the one-item result; an element that is not
		// a JSON object makes getJSONObject throw, and the result turns null.
		int size = listData.length();
		ArrayList<BTRoomListContextDataSubList> contextDataSubList = new ArrayList<BTRoomListContextDataSubList>();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = listData.getJSONObject(i);
			contextDataSubList.add(parseRecoderListData(jsonObject));
		}
		contextData.setRoomListContextDataSubList(contextDataSubList);
		comDataList = new ArrayList<BTRoomListContextData>();
		comDataList.add(contextData);
		// Logs the first element's toString under TAG on every successful parse.
		LogUtils.d(TAG, comDataList.get(0).toString());
		return comDataList;
	}

	/**
	 * @Description 录播视频列表信息
	 * @param jsonObject
	 * @return
	 */
	private BTRoomListContextDataSubList parseRecoderListData(JSONObject jsonObject) throws Exception {
		// 创建实例对象
		BTRoomListContextDataSubList rocorderRoomListContextDataSubList = new BTRoomListContextDataSubList();

		// The lecturer keys feed the owner fields: lecturerName goes to setRoomOwnerName and
		// lecturerAvatar to setRoomOwnerImg; duration and deployTime are read as longs.
		Json obj = new Json(jsonObject);
		rocorderRoomListContextDataSubList.setRoomVideoID(obj.getInt("roomVideoID"));
		rocorderRoomListContextDataSubList.setMainImage(obj
				.getString("mainImage"));

		rocorderRoomListContextDataSubList.setTitle(obj.getString("title"));
		rocorderRoomListContextDataSubList.setRoomName(obj.getString("roomName"));
		rocorderRoomListContextDataSubList.setDuration(obj.getLong("duration"));
		rocorderRoomListContextDataSubList.setVideoType(obj.getInt("videoType"));
		rocorderRoomListContextDataSubList.setDeployTime(obj
				.getLong("deployTime"));
		rocorderRoomListContextDataSubList.setRoomOwnerName(obj
				.getString("lecturerName"));
		rocorderRoomListContextDataSubList.setRoomOwnerImg(obj.getString("lecturerAvatar"));
	    rocorderRoomListContextDataSubList.setPaid(obj.getInt("paid"));
		
		rocorderRoomListContextDataSubList.setRoomID(obj.getInt("roomID"));
		return rocorderRoomListContextDataSubList;
	}

	/**
	 * @Description 解析json数组，以逗号连接各项
	 * @param array
	 */
	private String parseJSonArray(final JSONArray array) throws Exception {
		// Joins the elements with commas; for example, elements a, b and c give a,b,c, and a null
		// or empty array gives an empty string.
		String tagStr = "";
		if (array != null) {
			int size = array.length();
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					tagStr = array.getString(i);
					continue;
				}
				tagStr += "," + array.getString(i);
			}
		}
		return tagStr;
	}
}
