/*
 * Turns the reply to a device-registration request into a one-item list holding a
 * BTComResponseContextData. The result is null when the body is null or at most three characters
 * long, and also when parsing throws, because the exception is printed rather than passed on.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;

import java.util.ArrayList;

/**
 * @ClassName: BTDeviceUpdateResponseDataResolver
 * @Description:  注册设备解析类
 * 
 */
public class BTDeviceUpdateResponseDataResolver extends ResponseDataBasicResolver{

	public BTDeviceUpdateResponseDataResolver() {
		super();
	}

	@Override
	public ArrayList<?> getResolverData(String requestID, String responseData) {
		ArrayList<BTComResponseContextData> arrayList = null;
		try {
			arrayList = parseDeviceUpdateResponseData(requestID,
					responseData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * @Description 这里进行解析 
	 * @param requestID
	 * @param responseData
	 * @return
	 * @throws Exception
	 */
	private ArrayList<BTComResponseContextData> parseDeviceUpdateResponseData(String requestID,
			String responseData) throws Exception {
		ArrayList<BTComResponseContextData> comDataList = null;
		if (CommonUtils.isNull(responseData)
				|| (responseData.length() <= 3)) {
			return comDataList;
		}

		// 实例化返回数据
		BTComResponseContextData contextData = new BTComResponseContextData();
		// 解析服务器返回数据
		contextData.parseBaseInfo(responseData);
		// The result of parseBaseInfo is ignored, so a non-zero code still gives the one-item
		// list; its default flags have already toasted msg and may have started the login
		// activity.
		comDataList = new ArrayList<BTComResponseContextData>();
		comDataList.add(contextData);
		return comDataList;
	}
}
