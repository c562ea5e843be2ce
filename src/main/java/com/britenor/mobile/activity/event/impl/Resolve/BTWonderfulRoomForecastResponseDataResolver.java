/*
 * Parses a paged list of forecast rooms into a one-element list of
 * BTWonderfulRoomForecastContextData. getResolverData delegates to
 * parseBTWonderfulRoomForecastResponseData. That method checks the JSON, lets parseBaseInfo fill
 * the common fields, reads "pageInfo" through BTComPageInfoContextData.parseInfo, and turns each
 * entry of "list" into an item via parseListData. Any exception along the way is printed, and the
 * caller gets null instead of a partial result.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTWonderfulRoomForecastResponseDataResolver extends
        ResponseDataBasicResolver {
    private static String TAG = "BTWonderfulRoomForecastResponseDataResolver";

    @Override
    public ArrayList<?> getResolverData(String requestID, String responseData) {
        try {
            return parseBTWonderfulRoomForecastResponseData(requestID,
                    responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ArrayList<BTWonderfulRoomForecastContextData> parseBTWonderfulRoomForecastResponseData(
            String requestID, String responseData) throws Exception {
        ArrayList<BTWonderfulRoomForecastContextData> BTWonderfulRoomForecastList = null;
        if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
            // fails early on malformed JSON
            new JSONObject(responseData);
            // The JSONObject built just above is thrown away; parseBaseInfo receives the original
            // string and parses it on its own.
            BTWonderfulRoomForecastContextData wonderfulRoomForecastContextData = new BTWonderfulRoomForecastContextData();

            wonderfulRoomForecastContextData.parseBaseInfo(responseData);
            Json data = wonderfulRoomForecastContextData.getDataJson();

            // Without a data object, the item is still returned with only its base fields, and
            // pageInfo and the room list stay null.
            if (data != null) {
                wonderfulRoomForecastContextData
                        .setPageInfo(BTComPageInfoContextData.parseInfo(data
                                .getString("pageInfo")));

                JSONArray listData = data.getJSONArray("list");
                int listDataLength = listData.length();
                ArrayList<BTWonderfulRoomForecastContextDataSubList> wonderfulRoomForecastContextDataSubList = new ArrayList<BTWonderfulRoomForecastContextDataSubList>();
                // Items are added in array order, so position 0 in the list matches position 0 in
                // the response.
                for (int index = 0; index < listDataLength; index++) {
                    wonderfulRoomForecastContextDataSubList
                            .add(parseListData(listData.getJSONObject(index)));
                }
                wonderfulRoomForecastContextData
                        .setWonderfulRoomForecastContextList(wonderfulRoomForecastContextDataSubList);
            }
            BTWonderfulRoomForecastList = new ArrayList<BTWonderfulRoomForecastContextData>();
            BTWonderfulRoomForecastList.add(wonderfulRoomForecastContextData);
        }
        return BTWonderfulRoomForecastList;
    }

    /**
     * Reads one list entry key by key; the keys must match the response exactly, for example
     * "roomID" and "lecturerNames". If any read throws, the exception passes up through the loop
     * to getResolverData and the whole response becomes null.
     */
    private BTWonderfulRoomForecastContextDataSubList parseListData(
            JSONObject obj) throws Exception {
        BTWonderfulRoomForecastContextDataSubList wonderfulRoomForecastContextDataSubList = new BTWonderfulRoomForecastContextDataSubList();
        Json json = new Json(obj);
        wonderfulRoomForecastContextDataSubList
                .setTitle(json.getString("title"));
        wonderfulRoomForecastContextDataSubList.setRoomID(json.getInt("roomID"));
        wonderfulRoomForecastContextDataSubList.setLecturerNames(json
                .getString("lecturerNames"));
        wonderfulRoomForecastContextDataSubList.setStartTime(json
                .getLong("startTime"));
        wonderfulRoomForecastContextDataSubList.setMainImage(json
                .getString("mainImage"));
        wonderfulRoomForecastContextDataSubList.setLecturerAvatar(json
                .getString("lecturerAvatar"));
        // paid and type are stored as raw integers. The item's isPaid decides which value counts
        // as paid.
        wonderfulRoomForecastContextDataSubList.setPaid(json.getInt("paid"));
        wonderfulRoomForecastContextDataSubList.setType(json.getInt("type"));
        return wonderfulRoomForecastContextDataSubList;
    }
}
