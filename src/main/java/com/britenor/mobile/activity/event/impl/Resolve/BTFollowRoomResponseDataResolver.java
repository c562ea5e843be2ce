/*
 * Turns the reply to a follow-room request into a one-item list holding a BTFollowRoomContextData,
 * or null when the body is null, at most three characters long, or parsing throws.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;

import java.util.ArrayList;

public class BTFollowRoomResponseDataResolver extends ResponseDataBasicResolver {
	public BTFollowRoomResponseDataResolver() {
		super();
	}

	@Override
	public ArrayList<?> getResolverData(String requestID, String responseData) {
		ArrayList<BTFollowRoomContextData> arrayList = null;
		try {
			arrayList = parseBTFollowRoomResponseData(requestID, responseData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * @Description 关注教室数据解析
	 * @param requestID
	 * @param responseData
	 * @return
	 * @throws Exception
	 */
	private ArrayList<BTFollowRoomContextData> parseBTFollowRoomResponseData(String requestID, String responseData) throws Exception {
		ArrayList<BTFollowRoomContextData> followRoomContextDataArryList = null;
		if (CommonUtils.isNull(responseData) || (responseData.length() <= 3)) {
			return followRoomContextDataArryList;
		}

		// 实例化返回数据
		BTFollowRoomContextData contextData = new BTFollowRoomContextData();
		// 解析服务器返回数据
		contextData.parseBaseInfo(responseData);
		// The result of parseBaseInfo is not checked, so a failing code still gives the list; both
		// flags are true, so msg may be toasted and the login activity started during parsing.
		followRoomContextDataArryList = new ArrayList<BTFollowRoomContextData>();
		followRoomContextDataArryList.add(contextData);
		return followRoomContextDataArryList;
	}
}
