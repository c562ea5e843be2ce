/*
 * Turns a notification-settings response string into a list holding one
 * BTGetNotifySettingsListContextData. getResolverData hands the work to the private parser and
 * catches every exception, so a failure shows up as a null result rather than a throw. The parser
 * rejects null or very short input, lets parseBaseInfo read the common response envelope, then
 * takes the data object. If that object has a notifySettings array, each element is mapped by
 * parseListData and the resulting entries are attached to the context object.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据返回数据解析通知设置列表的解析类
 */
public class BTGetNotifySettingsListResponseDataResolver extends ResponseDataBasicResolver {

    /**
     * Example of the response shape the parser expects: an envelope with msg, ver and code, and a
     * data object whose notifySettings array holds entries with roomID, roomName, roomImage and
     * type.
     */
    private String sampleResponse = "{\n" +
            "    \"msg\": \"ok\",\n" +
            "    \"ver\": \"0.0.1\",\n" +
            "    \"data\": {\n" +
            "        \"notifySettings\": [\n" +
            "            {\n" +
            "                \"roomID\": 3,\n" +
            "                \"roomName\": \"测试锦囊的收费房间\",\n" +
            "                \"roomImage\": \"http://203.0.113.20/images/WebAdmin/23/64/9DEF11E98DC1C52346282EC0062B.png\",\n" +
            "                \"type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"roomID\": 4,\n" +
            "                \"roomName\": \"测试员甲的测试房间\",\n" +
            "                \"roomImage\": \"\",\n" +
            "                \"type\": -1\n" +
            "            },\n" +
            "            {\n" +
            "                \"roomID\": 1,\n" +
            "                \"roomName\": \"测试员乙的生日直播间\",\n" +
            "                \"roomImage\": \"http://203.0.113.20/images/WebAdmin/30/46/3267C81B43510DF7C727626B6BFB.jpg\",\n" +
            "                \"type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"roomID\": 2,\n" +
            "                \"roomName\": \"测试锦囊的测试免费房间\",\n" +
            "                \"roomImage\": \"http://203.0.113.20/images/WebAdmin/82/90/60BA01B8065181CB943D2BCFACB7.png\",\n" +
            "                \"type\": -1\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    \"code\": 0\n" +
            "}";

    /**
     * Returns null in two cases, empty input and any parse exception (for example an entry without
     * roomID), so callers cannot tell the two apart from the result alone.
     */
    @Override
    public ArrayList<?> getResolverData(String requestID, String responseData) {
        ArrayList<BTGetNotifySettingsListContextData> list = null;
        try {
            list = parseGetNotifySettingsListResponseData(requestID, responseData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
         return list;
    }


    private ArrayList<BTGetNotifySettingsListContextData> parseGetNotifySettingsListResponseData(String requestID, String responseData) throws Exception
    {

        //如果返回为空
        if (CommonUtils.isNull ( responseData ) || responseData.length ( ) <= 3)
        {
            // Any string of three characters or fewer counts as empty, so "{}" (length 2) returns
            // null here without being parsed.
            return null;
        }

        BTGetNotifySettingsListContextData getNotifySettingsListContextData = new BTGetNotifySettingsListContextData ( );
        // Called before getDataJson so that the data part of the response has been read from
        // responseData.
        getNotifySettingsListContextData.parseBaseInfo ( responseData );
        Json dataJson = getNotifySettingsListContextData.getDataJson ( ); //获取返回的 Data Json

        // Without a notifySettings key the sub-list is never set, but the context object is still
        // returned with its base info.
        if (dataJson.has ( "notifySettings" ))
        {
            JSONArray listData = dataJson.getJSONArray ( "notifySettings" );
            int listDataLength = listData.length ( );

            ArrayList<BTGetNotifySettingsListContextDataSubList> getNotifySettingsListContextDataSubList = new ArrayList<> ( );

            // Entries keep the server's array order, and one malformed entry throws out of the
            // whole parse, so no partial list is returned.
            for (int index = 0; index < listDataLength; index++)
            {
                BTGetNotifySettingsListContextDataSubList getNotifySettingsListContextDataSubList1 = parseListData ( listData.getJSONObject ( index ) );
                getNotifySettingsListContextDataSubList.add ( getNotifySettingsListContextDataSubList1 );
            }

            getNotifySettingsListContextData.setGetNotifySettingsListContextDataSubList ( getNotifySettingsListContextDataSubList );
        }

        // The result always holds exactly one element, the context object carrying the parsed
        // sub-list.
        ArrayList<BTGetNotifySettingsListContextData> result = new ArrayList<> ( );
        result.add ( getNotifySettingsListContextData );

        return result;
    }

    /**
     * roomID, roomName and type are required, and org.json throws if any of them is missing.
     * roomImage is optional and becomes null only when the key is absent; an empty string, as in
     * the sample for room 4, is kept as "".
     */
    private BTGetNotifySettingsListContextDataSubList parseListData(JSONObject obj) throws Exception{
        BTGetNotifySettingsListContextDataSubList getNotifySettingsListContextDataSubList = new BTGetNotifySettingsListContextDataSubList ( );

        getNotifySettingsListContextDataSubList.setRoomID ( obj.getInt("roomID") );
        getNotifySettingsListContextDataSubList.setRoomName ( obj.getString ( "roomName" ) );
        getNotifySettingsListContextDataSubList.setRoomImage ( obj.has ( "roomImage" ) ? obj.getString ( "roomImage" ) : null );
        getNotifySettingsListContextDataSubList.setType ( obj.getInt ( "type" ) );

        return getNotifySettingsListContextDataSubList;
    }
}
