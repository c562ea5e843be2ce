/*
 * Turns the text of a gift list response into a one-element list holding a
 * BTGetGiftListContextData. The public parseGetGiftListContextData keeps the raw text on the
 * context object and runs parseBaseInfo. When the data object has a "list" key, it converts each
 * entry through parseListData into a BTGetGiftListContextDataSubList. getResolverData wraps that
 * call and returns null on any exception.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTGetGiftResponseDataResolver extends ResponseDataBasicResolver
{

    /**
     * Failures are printed and turned into null, as is input that the length check rejects.
     */
    @Override
    public ArrayList<?> getResolverData( String requestID, String responseData )
    {
        ArrayList arrayList = null;
        try
        {
            arrayList = parseGetGiftListContextData( requestID, responseData );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Public, so it can be called directly; unlike getResolverData, it lets exceptions reach the
     * caller.
     */
    public ArrayList<BTGetGiftListContextData> parseGetGiftListContextData( String requestID, String responseData ) throws Exception
    {
        ArrayList<BTGetGiftListContextData> getGiftListContextDataList = null;
        if ( !CommonUtils.isNull( responseData ) && responseData.length() > 3 )
        {
            BTGetGiftListContextData getGiftListContextData = new BTGetGiftListContextData();
            // The full response text is stored unchanged in the public string field, next to the
            // values parsed from it.
            getGiftListContextData.string = responseData;
            getGiftListContextData.parseBaseInfo( responseData );

            Json dataJson = getGiftListContextData.getDataJson();

            // Without a list key the sub-list is never set and stays null rather than empty; an
            // empty array gives an empty list.
            if(dataJson.has( "list" )){
                JSONArray listData = dataJson.getJSONArray( "list" );
                int arrayCount = listData.length();
                ArrayList<BTGetGiftListContextDataSubList> getGiftListContextDataSubList = new ArrayList<>();
                for(int i = 0; i < arrayCount; ++i )
                {
                    BTGetGiftListContextDataSubList giftListContextDataSubList = parseListData( listData.getJSONObject( i ) );
                    getGiftListContextDataSubList.add( giftListContextDataSubList );
                }
                getGiftListContextData.setGetGiftListContextDataSubList( getGiftListContextDataSubList );
            }


            // Page info is not read here, so pageInfo on the result is left unset.
            getGiftListContextDataList = new ArrayList<>();
            getGiftListContextDataList.add( getGiftListContextData );
        }
        return getGiftListContextDataList;
    }

    /**
     * Copies one gift entry, and all seven keys are required: a missing or non-numeric value makes
     * org.json throw JSONException, which aborts the whole response. giftID is read as a long;
     * giftPrice, count and buyUnit are read as ints.
     */
    private BTGetGiftListContextDataSubList parseListData( JSONObject obj ) throws Exception
    {
        BTGetGiftListContextDataSubList getNotifySettingsListContextDataSubList = new BTGetGiftListContextDataSubList();
        getNotifySettingsListContextDataSubList.setGiftID( obj.getLong( "giftID" ) );
        getNotifySettingsListContextDataSubList.setGiftName( obj.getString( "giftName" ) );
        getNotifySettingsListContextDataSubList.setGiftPrice( obj.getInt( "giftPrice" ) );
        getNotifySettingsListContextDataSubList.setGiftImg( obj.getString( "giftImg" ) );
        getNotifySettingsListContextDataSubList.setGiftMemo( obj.getString( "giftMemo" ) );
        getNotifySettingsListContextDataSubList.setCount( obj.getInt( "count" ) );
        getNotifySettingsListContextDataSubList.setBuyUnit( obj.getInt( "buyUnit" ) );
        return getNotifySettingsListContextDataSubList;
    }
}
