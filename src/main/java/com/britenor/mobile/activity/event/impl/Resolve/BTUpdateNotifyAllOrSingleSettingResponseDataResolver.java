/*
 * Turns a raw response string into a one-element list holding a BTComResponseContextData that
 * parseBaseInfo fills. getResolverData is the entry point: any exception from parsing is printed
 * and becomes a null result, so callers get null both for short input and for a failure.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;

import java.util.ArrayList;

public class BTUpdateNotifyAllOrSingleSettingResponseDataResolver extends
        ResponseDataBasicResolver {

    @Override
    public ArrayList<?> getResolverData(String requestID, String responseData) {
        try {
            return parseUpdateNotifyAllOrSingleSettingResponseData(
                    requestID, responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ArrayList<BTComResponseContextData> parseUpdateNotifyAllOrSingleSettingResponseData(
            String requestID, String responseData) throws Exception {
        ArrayList<BTComResponseContextData> comResponseContextDataList = null;
        // Strings of three characters or fewer, such as "{}", are not parsed and the list stays
        // null rather than empty.
        if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
            BTComResponseContextData ResponseContextData = new BTComResponseContextData();
            ResponseContextData.parseBaseInfo(responseData);
            comResponseContextDataList = new ArrayList<BTComResponseContextData>();
            comResponseContextDataList.add(ResponseContextData);
        }
        return comResponseContextDataList;
    }

}
