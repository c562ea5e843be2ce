/*
 * Turns a JSON response string for a room's normal video list into a list holding one
 * BTGetRoomNormalVideosListContextData. getResolverData hands the string to
 * parseGetRoomNormalVideosResponseData and, if that throws, prints the stack trace and returns
 * null. The parser reads the base info first and then the page info under "pageInfo". It then
 * passes each object of the optional "list" array through parseLiveListData and logs the finished
 * entity.
 */
package com.britenor.mobile.activity.event.impl;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.event.impl.Resolve.BTComGetRoomVideosListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTComPageInfoContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetRoomNormalVideosListContextData;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专栏公开课、普通课程列表数据解析（json reslove）
 * 
 */

public class BTGetRoomNormalVideosResponseDataResolver extends ResponseDataBasicResolver {
    private String TAG = "BTGetRoomNormalVideosResponseDataResolver";

    @Override
    public ArrayList<?> getResolverData(String requestID, String responseData) {
        ArrayList<BTGetRoomNormalVideosListContextData> roomNormalListContextList = null;
        // Missing keys or malformed JSON throw out of this call before the assignment runs. The
        // variable therefore stays null, and callers get null rather than a partly filled list.
        try {
            roomNormalListContextList = parseGetRoomNormalVideosResponseData(requestID, responseData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return roomNormalListContextList;
    }

    private ArrayList<BTGetRoomNormalVideosListContextData> parseGetRoomNormalVideosResponseData(String requestID, String responseData) throws Exception {
        ArrayList<BTGetRoomNormalVideosListContextData> roomNormalListContextList = null;

        // Responses that CommonUtils.isNull flags, or that are three characters or shorter, are
        // not parsed, and the method returns null. For example, "{}" has length 2 and is skipped.
        if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
            BTGetRoomNormalVideosListContextData NormalVideosListContextData = new BTGetRoomNormalVideosListContextData();
            // 1. parse basic info, and return success, message etc.
            
            NormalVideosListContextData.parseBaseInfo(responseData, false);
          
            // real data parsing start
            Json dataJson = NormalVideosListContextData.getDataJson();

            // 3.1 page info parsing
            BTComPageInfoContextData pageInfoConetxtData = BTComPageInfoContextData.parseInfo(dataJson.getString("pageInfo"));
            // Page info is stored before the list is examined, so it is set even when the response
            // has no "list" key.
            NormalVideosListContextData.setPageInfoContextData(pageInfoConetxtData);

            // 3.2 get room normal video list data parsing
            if (dataJson.has("list")) {
                // This code runs only when "list" is present. Without that key the video-list
                // setter is never called.
                JSONArray listData = dataJson.getJSONArray("list");
                int listDataLength = listData.length();
                ArrayList<BTComGetRoomVideosListContextDataSubList> roomVideosListContextDataSubList = new ArrayList<BTComGetRoomVideosListContextDataSubList>();
                // Elements are added in array order, so the stored list keeps the response's
                // order. A single element that fails to parse aborts the whole response.
                for (int index = 0; index < listDataLength; index++) {
                    roomVideosListContextDataSubList.add(parseLiveListData(listData.getJSONObject(index)));
                }
                // The filled list replaces the entity's video list only after every element has
                // parsed.
                NormalVideosListContextData.setGetRoomNormalVideosList(roomVideosListContextDataSubList);

            }
            // When parsing succeeds, the result is a one-element list whose only entry carries
            // both the page info and the videos.
            roomNormalListContextList = new ArrayList<BTGetRoomNormalVideosListContextData>();
            roomNormalListContextList.add(NormalVideosListContextData);
            LogUtils.d(TAG, roomNormalListContextList.get(0).toString());
        }
        return roomNormalListContextList;
    }

    /**
     * Copies nine fields of one array element into a new sub-list entity. JSONObject's getInt,
     * getLong and getString throw JSONException when a key is missing or its value cannot be
     * converted. For example, an element with no "tags" key makes the whole response resolve to
     * null.
     */
    private BTComGetRoomVideosListContextDataSubList parseLiveListData(JSONObject jsonObject) throws Exception {
        BTComGetRoomVideosListContextDataSubList roomVideosListContextDataSubList = new BTComGetRoomVideosListContextDataSubList();

        // 1.直播视频id
        roomVideosListContextDataSubList.setRoomVideoID(jsonObject.getInt("roomVideoID"));
        // 2.内容预览图
        roomVideosListContextDataSubList.setMainImage(jsonObject.getString("mainImage"));
        // 3.直播时长
        roomVideosListContextDataSubList.setDuration(jsonObject.getLong("duration"));
        // 4.直播标题
        roomVideosListContextDataSubList.setTitle(jsonObject.getString("title"));
        // 5.主持人名
        roomVideosListContextDataSubList.setLecturerName(jsonObject.getString("lecturerName"));
        // 6.房间名称
        roomVideosListContextDataSubList.setRoomName(jsonObject.getString("roomName"));
        // 7.视频类型
        roomVideosListContextDataSubList.setVideoType(jsonObject.getInt("videoType"));
        // 8.数据部署时间毫秒
        roomVideosListContextDataSubList.setDeployTime(jsonObject.getLong("deployTime"));
        // 9.此标签多个标签“，”分隔
        roomVideosListContextDataSubList.setTags(jsonObject.getString("tags"));
        
        return roomVideosListContextDataSubList;
    }
}
