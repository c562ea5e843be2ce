/*
 * Turns the text of a notification list response into a one-element list holding a
 * BTGetNotifyListContextData. getResolverData delegates to parseGetNotifyListResponseData, which
 * runs parseBaseInfo on the context object and stores the parsed page info. When the data object
 * has a "list" key, it converts each entry through parseListData into a
 * BTGetNotifyListContextDataSubList. Any exception ends the parse and gives the caller null.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTGetNotifyListResponseDataResolver extends ResponseDataBasicResolver
{

    /**
     * Exceptions are printed and swallowed, so the caller gets null both for malformed responses
     * and for input that the length check rejects.
     */
    @Override
    public ArrayList<?> getResolverData( String requestID, String responseData )
    {
        ArrayList arrayList = null;
        try
        {
            arrayList = parseGetNotifyListResponseData( requestID, responseData );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return arrayList;
    }

    private ArrayList<BTGetNotifyListContextData> parseGetNotifyListResponseData( String requestID, String responseData ) throws Exception
    {
        ArrayList<BTGetNotifyListContextData> getNotifyListContextDataList = null;
        // Null input, or text of three characters or fewer, yields null without any parsing.
        if ( !CommonUtils.isNull( responseData ) && responseData.length() > 3 )
        {
            BTGetNotifyListContextData getNotifyListContextData = new BTGetNotifyListContextData();
            getNotifyListContextData.parseBaseInfo( responseData );
            Json dataJson = getNotifyListContextData.getDataJson();

            // pageInfo is read on every parse, before and apart from the list check.
            BTComPageInfoContextData pageInfo = BTComPageInfoContextData.parseInfo( dataJson.getString( "pageInfo" ) );
            getNotifyListContextData.setPageInfo( pageInfo );
            // A missing list key leaves the sub-list null, but the page info above is still set.
            if(dataJson.has( "list" ))
            {
                JSONArray listData = dataJson.getJSONArray( "list" );
                int arrayCount = listData.length();
                ArrayList<BTGetNotifyListContextDataSubList> getNotifyListContextDataSubList = new ArrayList<>();
                // Entries are converted in array order, and an exception on any entry abandons the
                // whole response.
                for(int i = 0; i < arrayCount; ++i )
                {
                    BTGetNotifyListContextDataSubList notifyListContextDataSubList = parseListData( listData.getJSONObject( i ) );
                    getNotifyListContextDataSubList.add( notifyListContextDataSubList );
                }
                getNotifyListContextData.setGetNotifyListContextDataSubList( getNotifyListContextDataSubList );
            }
            getNotifyListContextDataList = new ArrayList<>();
            getNotifyListContextDataList.add( getNotifyListContextData );
        }
        return getNotifyListContextDataList;
    }

    /**
     * Copies one notification: notifyID and notifyTime as longs, objType and objID as ints, and
     * title and content as text. org.json throws JSONException for any missing key, which ends the
     * whole parse.
     */
    private BTGetNotifyListContextDataSubList parseListData( JSONObject obj ) throws Exception
    {
        BTGetNotifyListContextDataSubList getNotifyListContextDataSubList = new BTGetNotifyListContextDataSubList();
        getNotifyListContextDataSubList.setObjType( obj.getInt( "objType" ) );
        getNotifyListContextDataSubList.setNotifyID( obj.getLong( "notifyID" ) );
        getNotifyListContextDataSubList.setTitle( obj.getString( "title" ) );
        getNotifyListContextDataSubList.setContent( obj.getString( "content" ) );
        getNotifyListContextDataSubList.setObjID( obj.getInt( "objID" ) );
        getNotifyListContextDataSubList.setNotifyTime( obj.getLong( "notifyTime" ) );
        return getNotifyListContextDataSubList;
    }
}
