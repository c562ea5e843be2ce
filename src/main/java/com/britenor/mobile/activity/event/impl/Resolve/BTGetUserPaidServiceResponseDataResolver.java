/*
 * Turns a paid-services response into a one-element list holding a
 * BTGetUserPaidServiceContextData. getResolverData hands the raw text to the private parser and
 * swallows any exception, so callers get null both for rejected input and for a failed parse. The
 * parser first fills the base fields with parseBaseInfo. It then reads pageInfo and the services
 * array from the Json that getDataJson returns, and turns each array entry into a
 * BTGetUserPaidServiceContextDataSubList through parseListData.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的-我的产品数据解析器
 */
public class BTGetUserPaidServiceResponseDataResolver extends
        ResponseDataBasicResolver {

    /**
     * Sample response laid out the way the parser reads it: a data object whose services entries
     * carry the keys parseListData reads, with remainDays null in the first entry and 322 in the
     * second.
     */
    String resData = "{\n" +
            "    \"msg\": \"获取用户付费产品列表成功\",\n" +
            "    \"ver\": \"0.0.1\",\n" +
            "    \"data\": {\n" +
            "        \"services\": [\n" +
            "            {\n" +
            "                \"lecturerId\": 1000003,\n" +
            "                \"serviceId\": 2,\n" +
            "                \"startTime\": 1442464657000,\n" +
            "                \"expireTime\": 1445216175000,\n" +
            "                \"remainDays\": null,\n" +
            "                \"avatar\": \"http://img.media-host.example/avatar/F3/1C/147335274C56D801F833D3C26A70k7r0.png\",\n" +
            "                \"lecturerName\": \"示例讲师\",\n" +
            "                \"roomImage\": \"http://10.10.100.20/images/WebAdmin/77/9C/17C583932A27DE544B63B8D7494F.png\",\n" +
            "                \"roomTitle\": \"测试锦囊收费房间的标题\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"lecturerId\": 1015930,\n" +
            "                \"serviceId\": 1,\n" +
            "                \"startTime\": 1453370853000,\n" +
            "                \"expireTime\": 1487066853000,\n" +
            "                \"remainDays\": 322,\n" +
            "                \"avatar\": \"http://img.media-host.example/avatar/E4/90/7F5989A4D2DCBBEA93E8D8725C40g3d8.png\",\n" +
            "                \"lecturerName\": \"测试讲师\",\n" +
            "                \"roomImage\": \"http://10.10.100.20/images/WebAdmin/5D/71/614C089C00BBB7E33E80F3632C65.png\",\n" +
            "                \"roomTitle\": \"测试锦囊免费房间的标题\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"serverTime\": 1459235893605\n" +
            "    },\n" +
            "    \"code\": 0\n" +
            "}";


    /**
     * Exceptions are printed and dropped, leaving ob null.
     */
    @Override
    public ArrayList<?> getResolverData(String requestID, String responseData) {
        ArrayList<BTGetUserPaidServiceContextData> ob = null;
        try {
            ob = parseGetUserPaidServiceContextData(requestID, responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ob;
    }

    /**
     * requestID: 响应的接口ID号
     * responseData: 接口返回的响应数据
     */
    private ArrayList<BTGetUserPaidServiceContextData> parseGetUserPaidServiceContextData(String requestID, String responseData) throws Exception {
        ArrayList<BTGetUserPaidServiceContextData> getUserPaidServiceContextDataList = null;
        // Text that CommonUtils.isNull rejects, or that has three characters or fewer, skips
        // parsing entirely and returns null.
        if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
            BTGetUserPaidServiceContextData userPaidServiceContextData = new BTGetUserPaidServiceContextData();
            /*
             * 解析json数据过程开始
             */
            userPaidServiceContextData.parseBaseInfo(responseData);


            // Everything below reads from this data Json; responseData is not looked at again.
            Json dataJson = userPaidServiceContextData.getDataJson();



            // The pageInfo value is read as a string and handed to
            // BTComPageInfoContextData.parseInfo, whose page object is attached to the result.
            BTComPageInfoContextData btComPageInfoContextData = BTComPageInfoContextData.parseInfo(dataJson.getString("pageInfo"));
            userPaidServiceContextData.setPageInfoContextData(btComPageInfoContextData);


            //解析data节点下的services数据
            if (dataJson.has("services")) {
                JSONArray listData = dataJson.getJSONArray("services");
                int listDataLength = listData.length();
                //对list解析
                ArrayList<BTGetUserPaidServiceContextDataSubList> getUserPaidServiceContextDataSubList = new ArrayList<BTGetUserPaidServiceContextDataSubList>();

                // Entries are parsed in array order, so the list keeps the server's ordering; one
                // bad entry throws and aborts the whole response.
                for (int index = 0; index < listDataLength; index++) {
                    //对listData中的数据进行解析
                    getUserPaidServiceContextDataSubList.add(parseListData(listData.getJSONObject(index)));
                }
                userPaidServiceContextData.setGetUserPaidServiceContextDataList(getUserPaidServiceContextDataSubList);
            }



            getUserPaidServiceContextDataList = new ArrayList<BTGetUserPaidServiceContextData>();
            getUserPaidServiceContextDataList.add(userPaidServiceContextData);
        }
        return getUserPaidServiceContextDataList;
    }


    /*
    * 解析list里面的数据
    * */
    private BTGetUserPaidServiceContextDataSubList parseListData(JSONObject obj) throws Exception {

        //对GetUserPaidServiceContextDataSubList解析
        BTGetUserPaidServiceContextDataSubList getUserPaidServiceContextDataSubList = new BTGetUserPaidServiceContextDataSubList();
        // These org.json getters throw JSONException on a missing or unconvertible key, so every
        // key here is required; remainDays must also exist, since obj.get throws when it is
        // absent, but it may be null.
        getUserPaidServiceContextDataSubList.setServiceId(obj.getInt("serviceId"));
        getUserPaidServiceContextDataSubList.setLecturerId(obj.getString("lecturerId"));
        getUserPaidServiceContextDataSubList.setStartTime(obj.getLong("startTime"));
        getUserPaidServiceContextDataSubList.setExpireTime(obj.getLong("expireTime"));
        // A JSON null comes back as JSONObject.NULL, whose text is "null". The value is set only
        // when CommonUtils.isNumber accepts the text form, which is "322" for the sample's second
        // entry.
        if (CommonUtils.isNumber(String.valueOf(obj.get("remainDays")))) {
            getUserPaidServiceContextDataSubList.setRemainDays(obj.getInt("remainDays"));
        }
        getUserPaidServiceContextDataSubList.setAvatar(obj.getString("avatar"));
        getUserPaidServiceContextDataSubList.setLecturerName(obj.getString("lecturerName"));
        getUserPaidServiceContextDataSubList.setRoomImage(obj.getString("roomImage"));
        getUserPaidServiceContextDataSubList.setRoomTitle(obj.getString("roomTitle"));


        return getUserPaidServiceContextDataSubList;
    }




}
