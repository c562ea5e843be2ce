/*
 * Turns the text of a followed VIP room list response into a one-element list holding a
 * BTFollowRoomVipListContextData. getResolverData is the entry point and hands the text to
 * parseFollowRoomVipListResponseData. That method has the context object read the common response
 * fields through parseBaseInfo, then reads the page info from its data object. It then walks the
 * "list" array and converts each entry into a BTFollowRoomListContextDataSubList through
 * parseListData. An exception at any of these steps ends the whole parse, so the caller gets
 * either the complete result or null, never a partly filled list.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTFollowRoomVipListResponseDataResolver extends ResponseDataBasicResolver
{

    private static String TAG = "BTFollowRoomVipListResponseDataResolver";

    /**
     * Traced through parseFollowRoomVipListResponseData, this text gives one context object whose
     * sub-list has four entries in array order. roomID 3 appears twice and both entries are kept,
     * because the loop does no de-duplication. No entry carries a paid key, so setPaid is never
     * called for them.
     */
    String sampleResponse = "{\n" +
            "  \"msg\": \"ok\",\n" +
            "  \"ver\": \"0.0.1\",\n" +
            "  \"data\": {\n" +
            "    \"pageInfo\": { \n" +
            "      \"totalContent\": 4, \n" +
            "      \"totalPage\": 4,  \n" +
            "      \"page\": 1, \n" +
            "      \"perPage\": 1 \n" +
            "    },\n" +
            "    \"list\": [\n" +
            "      {\n" +
            "        \"objType\": 1,  \n" +
            "        \"roomID\": 1,  \n" +
            "        \"roomName\": \"name1\", \n" +
            "        \"roomImg\": \"img\", \n" +
            "        \"liveTitle\": \"asdas\", \n" +
            "        \"roomOwnerMemo\": \"wtfff memo \",\n" +
            "        \"roomOwnerID\": 1, \n" +
            "        \"roomOwnerName\": \"爱aiaijdfdf\",\n" +
            "        \"roomOwnerImg\": null, \n" +
            "        \"startTime\": 1458573339915,  \n" +
            "        \"currentTime\": 1458573339915, \n" +
            "        \"liveStatus\": 1,  \n" +
            "        \"tags\": [], \n" +
            "        \"top\": false,  \n" +
            "        \"free\": false  \n" +
            "      },{\n" +
            "        \"objType\": 1,  \n" +
            "        \"roomID\": 2,  \n" +
            "        \"roomName\": \"name2\", \n" +
            "        \"roomImg\": \"img\", \n" +
            "        \"liveTitle\": \"asdas\", \n" +
            "        \"roomOwnerMemo\": \"wtfff memo \",\n" +
            "        \"roomOwnerID\": 1, \n" +
            "        \"roomOwnerName\": \"爱aiaijdfdf\",\n" +
            "        \"roomOwnerImg\": null, \n" +
            "        \"startTime\": 1458573339915,  \n" +
            "        \"currentTime\": 1458573339915, \n" +
            "        \"liveStatus\": 1,  \n" +
            "        \"tags\": [], \n" +
            "        \"top\": false,  \n" +
            "        \"free\": false  \n" +
            "      },\n" +
            "{\n" +
            "        \"objType\": 1,  \n" +
            "        \"roomID\": 3,  \n" +
            "        \"roomName\": \"name3\", \n" +
            "        \"roomImg\": \"img\", \n" +
            "        \"liveTitle\": \"asdas\", \n" +
            "        \"roomOwnerMemo\": \"wtfff memo \",\n" +
            "        \"roomOwnerID\": 1, \n" +
            "        \"roomOwnerName\": \"爱aiaijdfdf\",\n" +
            "        \"roomOwnerImg\": null, \n" +
            "        \"startTime\": 1458573339915,  \n" +
            "        \"currentTime\": 1458573339915, \n" +
            "        \"liveStatus\": 1,  \n" +
            "        \"tags\": [], \n" +
            "        \"top\": false,  \n" +
            "        \"free\": false  \n" +
            "      },{\n" +
            "        \"objType\": 1,  \n" +
            "        \"roomID\": 3,  \n" +
            "        \"roomName\": \"name3\", \n" +
            "        \"roomImg\": \"img\", \n" +
            "        \"liveTitle\": \"asdas\", \n" +
            "        \"roomOwnerMemo\": \"wtfff memo \",\n" +
            "        \"roomOwnerID\": 1, \n" +
            "        \"roomOwnerName\": \"爱aiaijdfdf\",\n" +
            "        \"roomOwnerImg\": null, \n" +
            "        \"startTime\": 1458573339915,  \n" +
            "        \"currentTime\": 1458573339915, \n" +
            "        \"liveStatus\": 1,  \n" +
            "        \"tags\": [], \n" +
            "        \"top\": false,  \n" +
            "        \"free\": false  \n" +
            "      }\n" +
            "\n\n\n" +
            "    ]\n" +
            "  },\n" +
            "  \"code\": 0\n" +
            "}";


    /**
     * Catches every Exception raised while parsing, prints its stack trace and returns null. A
     * malformed response and one rejected by the length check therefore look the same to the
     * caller: both come back as null.
     */
    @Override
    public ArrayList<?> getResolverData( String requestID, String responseData )
    {
        ArrayList arrayList = null;
        try
        {
            arrayList = parseFollowRoomVipListResponseData( requestID, responseData );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return arrayList;
    }

    private ArrayList<BTFollowRoomVipListContextData> parseFollowRoomVipListResponseData( String requestID, String responseData ) throws Exception
    {
        // Stays null unless the input passes the check below, so null or very short text is
        // returned as null.
        ArrayList<BTFollowRoomVipListContextData> followRoomListContextList = null;
        // Text of three characters or fewer is rejected without any parsing; for example "{}"
        // (length 2) gives null, while any text of length 4 or more goes on to parseBaseInfo.
        if ( !CommonUtils.isNull( responseData ) && responseData.length() > 3 )
        {
            BTFollowRoomVipListContextData followRoomVipListContextData = new BTFollowRoomVipListContextData();
            // The data object is taken from this context object only after parseBaseInfo has been
            // given the raw text.
            followRoomVipListContextData.parseBaseInfo( responseData );
            Json dataJson = followRoomVipListContextData.getDataJson();
            // The pageInfo value is read as text and passed to BTComPageInfoContextData.parseInfo,
            // and the object it returns is stored on the context object.
            BTComPageInfoContextData pageInfo = BTComPageInfoContextData.parseInfo( dataJson.getString("pageInfo"));
            followRoomVipListContextData.setPageInfo( pageInfo );
            JSONArray listData = dataJson.getJSONArray( "list" );
            int arrayCount = listData.length();
            ArrayList<BTFollowRoomListContextDataSubList> list = new ArrayList<>();
            // Entries are converted in array order, one per index, and an exception on any entry
            // abandons the whole response.
            for(int i = 0; i < arrayCount; ++i )
            {
                BTFollowRoomListContextDataSubList followRoomVipListContextDataSubList = parseListData( listData.getJSONObject( i ) );
                list.add( followRoomVipListContextDataSubList );
            }
            followRoomVipListContextData.setFollowRoomVipListListContextDataList( list );
            // The result list is created only after every entry has been converted, and it holds
            // exactly one element, the context object.
            followRoomListContextList = new ArrayList<>();
            followRoomListContextList.add( followRoomVipListContextData );
        }
        return followRoomListContextList;
    }

    /**
     * Copies one list entry into a BTFollowRoomListContextDataSubList using org.json getters,
     * which throw JSONException when a required key is missing or cannot be converted, for example
     * an absent roomID or a non-numeric objType.
     */
    private BTFollowRoomListContextDataSubList parseListData( JSONObject obj ) throws Exception
    {
        BTFollowRoomListContextDataSubList followRoomVipListContextDataSubList = new BTFollowRoomListContextDataSubList();
        followRoomVipListContextDataSubList.setObjType( obj.getInt("objType") );
        followRoomVipListContextDataSubList.setRoomID(  obj.getInt("roomID") );
        followRoomVipListContextDataSubList.setRoomName(  obj.getString("roomName") );
        followRoomVipListContextDataSubList.setRoomImg(  obj.getString("roomImg") );
        followRoomVipListContextDataSubList.setLiveTitle(  obj.getString("liveTitle") );
        followRoomVipListContextDataSubList.setRoomOwnerMemo(  obj.getString("roomOwnerMemo") );
        followRoomVipListContextDataSubList.setRoomOwnerID(  obj.getInt("roomOwnerID") );
        followRoomVipListContextDataSubList.setRoomOwnerName(  obj.getString("roomOwnerName") );
        followRoomVipListContextDataSubList.setRoomOwnerImg(  obj.getString("roomOwnerImg") );
        followRoomVipListContextDataSubList.setStartTime(  obj.getLong("startTime") );
        followRoomVipListContextDataSubList.setCurrentTime(  obj.getLong("currentTime") );
        followRoomVipListContextDataSubList.setLiveStatus(  obj.getInt("liveStatus") );
        followRoomVipListContextDataSubList.setTags(  obj.getString("tags") );
        followRoomVipListContextDataSubList.setTop(  obj.getBoolean("top") );
        // paid is the only optional key read here: when it is absent setPaid is not called,
        // whereas every other key read above must be present.
        if ( obj.has("paid") ) followRoomVipListContextDataSubList.setPaid( obj.getInt("paid"));
        return followRoomVipListContextDataSubList;
    }

}
