/*
 * Wraps a pay-lecturer-service response in a one-element list of BTPayLecturerServiceContextData.
 * Only the base fields are parsed, by parseBaseInfo, and no data node is read. getResolverData
 * turns any parse exception into a null return. Input that is null or three characters or shorter
 * also yields null.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;

import java.util.ArrayList;

/**
 * 购买讲师服务的响应数据解析器
 */
public class BTPayLecturerServiceResponseDataResolver extends ResponseDataBasicResolver {


    @Override
    public ArrayList<?> getResolverData(String requestID, String responseData) {
        ArrayList<BTPayLecturerServiceContextData> ob = null;
        try {
            ob = parseBTPayLecturerServiceResponseData(requestID, responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ob;
    }


    /**
     * requestID: 响应的接口ID号
     * responseData: 接口返回的响应数据
     */
    private ArrayList<BTPayLecturerServiceContextData> parseBTPayLecturerServiceResponseData(String requestID, String responseData) throws Exception {
        ArrayList<BTPayLecturerServiceContextData> payLecturerServiceContextDataArryList = null;
        // Short or null input leaves the list null, which getResolverData passes straight back.
        if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
            BTPayLecturerServiceContextData payLecturerServiceContextData = new BTPayLecturerServiceContextData();
            /*
             * 解析json数据过程开始
			 */
            payLecturerServiceContextData.parseBaseInfo(responseData);

            payLecturerServiceContextDataArryList = new ArrayList<BTPayLecturerServiceContextData>();
            payLecturerServiceContextDataArryList.add(payLecturerServiceContextData);
        }
        return payLecturerServiceContextDataArryList;
    }
}
