/*
 * Turns the raw reply of a follow or cancel-follow request into a list holding one
 * BTCancelFollowRoomContextData. getResolverData hands the text to parseBTFollowRoomResponseData,
 * which fills the object through the inherited parseBaseInfo. Any exception is printed and
 * swallowed, so callers must expect null as well as a filled list.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;

import java.util.ArrayList;

/**
 * 
 * @Description 关注&取消关注请求返回json数据解析器
 */
public class BTCancelFollowRoomResponseDataResolver extends
		ResponseDataBasicResolver {

	public BTCancelFollowRoomResponseDataResolver() {
	}

	public ArrayList<?> getResolverData(String requestID, String responseData) {
		ArrayList<BTCancelFollowRoomContextData> tempCancelFollowRoomContextDataList = null;
		try {
			tempCancelFollowRoomContextDataList = parseBTFollowRoomResponseData(
					requestID, responseData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempCancelFollowRoomContextDataList;
	}

	/**
	 * 
	 * @Description 将原始的json数据解析成为关注&取消关注请求封装结构对象BTCancelFollowRoomContextData的对象列表
	 * @param requestID
	 * @param responseData
	 * @return ArrayList<BTCancelFollowRoomContextData>
	 * @throws Exception
	 */

	private ArrayList<BTCancelFollowRoomContextData> parseBTFollowRoomResponseData(
			String requestID, String responseData) throws Exception {
		ArrayList<BTCancelFollowRoomContextData> cancelFollowRoomContextDataArryList = null;
		// A null reply or one of three characters or fewer is not parsed and the method returns
		// null, not an empty list; for example "{}" gives null.
		if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
			BTCancelFollowRoomContextData cancelFollowRoomContextData = new BTCancelFollowRoomContextData();
			cancelFollowRoomContextData.parseBaseInfo(responseData);
			cancelFollowRoomContextDataArryList = new ArrayList<BTCancelFollowRoomContextData>();
			// When the length check passes, the list always has exactly one element.
			cancelFollowRoomContextDataArryList.add(cancelFollowRoomContextData);
		}
		return cancelFollowRoomContextDataArryList;
	}

}
