/*
 * Parses a user score response into a one-element list of BTUserScoreContextData. parseBaseInfo
 * fills the common fields, then the "total" value from the data object is copied in. Exceptions
 * are caught in getResolverData and turned into a null result.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

public class BTUserScoreResponseDataResolver extends ResponseDataBasicResolver {

    @Override
    public ArrayList<?> getResolverData(String requestID, String responseData) {
        try {
            return parseUserScoreResponseData(requestID, responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ArrayList<BTUserScoreContextData> parseUserScoreResponseData(
            String requestID, String responseData) throws Exception {
        ArrayList<BTUserScoreContextData> userScoreContextDataList = null;
        // Input of three characters or fewer, such as "{}", yields null rather than an empty list.
        if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
            BTUserScoreContextData userScoreContextData = new BTUserScoreContextData();
            userScoreContextData.parseBaseInfo(responseData);

            // getDataJson is read only after parseBaseInfo has run. When it returns null, the
            // total keeps its default and the item is still returned.
            Json data = userScoreContextData.getDataJson();
            if (data != null) {
                userScoreContextData.setTotal(data.getLong("total"));
            }

            userScoreContextDataList = new ArrayList<>();
            userScoreContextDataList.add(userScoreContextData);
        }
        return userScoreContextDataList;
    }

}
