/*
 * Parses the reply to a collect or uncollect room-video request into a one-element list of the
 * generic BTComResponseContextData, because only the base fields read by parseBaseInfo are used.
 * getResolverData wraps the parse, prints any exception and returns null in that case.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;

import java.util.ArrayList;

/**
 * 
 * @Description 收藏&取消收藏房间视频请求返回json数据解析器
 */
public class BTCollectionOrCancelRoomVideoResponseDataResolver extends
		ResponseDataBasicResolver {

	public BTCollectionOrCancelRoomVideoResponseDataResolver() {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public ArrayList<?> getResolverData(String requestID, String responseData) {
		ArrayList<BTComResponseContextData> tempWatchedRecordContextDataList = null;
		try {
			tempWatchedRecordContextDataList = parseCollectionOrCancelRoomVideoResponseData(
					requestID, responseData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempWatchedRecordContextDataList;
	}

	/**
	 * 
	 * @Description 用json解析器进行解析
	 * @param requestID
	 * @param responseData
	 * @return ArrayList<BTComResponseContextData>
	 * @throws Exception
	 */

	private ArrayList<BTComResponseContextData> parseCollectionOrCancelRoomVideoResponseData(
			String requestID, String responseData) throws Exception {
		// Stays null unless the reply passes the length check below, so a null reply or one of
		// three characters or fewer gives null, not an empty list.
		ArrayList<BTComResponseContextData> comResponseContextDataList = null;
		// 判断json数据不为空
		if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
			BTComResponseContextData ResponseContextData = new BTComResponseContextData();
			ResponseContextData.parseBaseInfo(responseData);
			comResponseContextDataList = new ArrayList<BTComResponseContextData>();
			// The built list always holds exactly one element.
			comResponseContextDataList.add(ResponseContextData);
		}
		return comResponseContextDataList;
	}

}
