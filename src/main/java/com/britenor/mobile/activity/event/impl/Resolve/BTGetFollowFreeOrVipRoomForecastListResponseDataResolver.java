/*
 * Turns the text of a forecast list response for followed free or VIP rooms into a one-element
 * list holding a BTGetFollowFreeOrVipRoomForecastListContextData. getResolverData delegates to
 * parseGetFollowFreeOrVipRoomForecastListResponseData. That method runs parseBaseInfo on the
 * context object, reads the "list" array from its data object and converts each entry through
 * parseListData. Unlike the VIP room list resolver, it reads no page info. It also reads each
 * entry through the project's Json wrapper instead of straight from the JSONObject.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTGetFollowFreeOrVipRoomForecastListResponseDataResolver extends ResponseDataBasicResolver
{

    private static String TAG = "BTGetFollowFreeOrVipRoomForecastListResponseDataResolver";

    private String sampleResponse = "{\n" +
            "  \"msg\": \"ok\",\n" +
            "  \"ver\": \"0.0.1\",\n" +
            "  \"data\": {\n" +
            "    \"list\": [\n" +
            "      {\n" +
            "        \"roomID\": 1, \n" +
            "        \"title\": \"asdasdasd\", \n" +
            "        \"lectureNames\": \"asdasdas\", \n" +
            "        \"startDate\": 1458800788000 \n" +
            "      }\n" +
            "    ]\n" +
            "  },\n" +
            "  \"code\": 0\n" +
            "}";

    /**
     * Any Exception raised while parsing is printed and swallowed, giving null. The same null is
     * returned when the input fails the length check.
     */
    @Override
    public ArrayList<?> getResolverData( String requestID, String responseData )
    {
        ArrayList arrayList = null;
        try
        {
            arrayList = parseGetFollowFreeOrVipRoomForecastListResponseData( requestID, responseData );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return arrayList;
    }

    private ArrayList<BTGetFollowFreeOrVipRoomForecastListContextData> parseGetFollowFreeOrVipRoomForecastListResponseData( String requestID, String responseData ) throws Exception
    {
        ArrayList<BTGetFollowFreeOrVipRoomForecastListContextData> getFollowFreeOrVipRoomForecastListContextDataList = null;
        // Null input, or text of three characters or fewer, yields null without any parsing.
        if ( !CommonUtils.isNull( responseData ) && responseData.length() > 3 )
        {
            BTGetFollowFreeOrVipRoomForecastListContextData getFollowFreeOrVipRgoomForecastListContextData = new BTGetFollowFreeOrVipRoomForecastListContextData();
            getFollowFreeOrVipRgoomForecastListContextData.parseBaseInfo( responseData );
            // The list array is taken from the data object with no has check first, unlike the
            // gift and notify resolvers.
            JSONArray listData = getFollowFreeOrVipRgoomForecastListContextData.getDataJson().getJSONArray( "list" );
            int arrayCount = listData.length();
            ArrayList<BTGetFollowFreeOrVipRoomForecastListContextDataSubList> getFollowFreeOrVipRoomForecastListContextDataSubList = new ArrayList<>();
            // Each entry is converted in array order, and an exception on any entry ends the
            // parse, leaving the caller with null.
            for(int i = 0; i < arrayCount; ++i )
            {
                BTGetFollowFreeOrVipRoomForecastListContextDataSubList followRoomVipListContextDataSubList = parseListData( listData.getJSONObject( i ) );
                getFollowFreeOrVipRoomForecastListContextDataSubList.add( followRoomVipListContextDataSubList );
            }
            getFollowFreeOrVipRgoomForecastListContextData.setGetFollowFreeOrVipRoomForecastListContextDataSubList( getFollowFreeOrVipRoomForecastListContextDataSubList );
            // Created only after all entries are converted; it holds this single context object.
            getFollowFreeOrVipRoomForecastListContextDataList = new ArrayList<>();
            getFollowFreeOrVipRoomForecastListContextDataList.add( getFollowFreeOrVipRgoomForecastListContextData );
        }
        return getFollowFreeOrVipRoomForecastListContextDataList;
    }

    /**
     * Wraps the entry in a Json object and copies eight values: title, roomID, lecturerNames,
     * startTime, mainImage, lecturerAvatar, paid and type. How a missing key is handled depends on
     * the Json getters.
     */
    private BTGetFollowFreeOrVipRoomForecastListContextDataSubList parseListData( JSONObject obj ) throws Exception
    {
        BTGetFollowFreeOrVipRoomForecastListContextDataSubList getFollowFreeOrVipRoomForecastListContextDataSubList = new BTGetFollowFreeOrVipRoomForecastListContextDataSubList();
        Json json = new Json( obj );
        getFollowFreeOrVipRoomForecastListContextDataSubList.setTitle( json.getString("title" ) );
        getFollowFreeOrVipRoomForecastListContextDataSubList.setRoomID( json.getInt("roomID" ) );
        getFollowFreeOrVipRoomForecastListContextDataSubList.setLecturerNames( json.getString( "lecturerNames" ) );
        getFollowFreeOrVipRoomForecastListContextDataSubList.setStartTime( json.getLong("startTime") );
        getFollowFreeOrVipRoomForecastListContextDataSubList.setMainImage( json.getString( "mainImage" ) );
        getFollowFreeOrVipRoomForecastListContextDataSubList.setLecturerAvatar( json.getString("lecturerAvatar" ) );
        getFollowFreeOrVipRoomForecastListContextDataSubList.setPaid( json.getInt( "paid" ) );
        getFollowFreeOrVipRoomForecastListContextDataSubList.setType( json.getInt( "type" ) );
        return getFollowFreeOrVipRoomForecastListContextDataSubList;
    }
}
