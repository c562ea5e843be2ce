/*
 * Holds a parsed forecast list response: the common fields inherited from BTComResponseContextData
 * plus the list of forecast entries that the forecast resolver sets. toString reports how many
 * entries the list holds.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.LogUtils;

import java.util.ArrayList;

public class BTGetFollowFreeOrVipRoomForecastListContextData extends BTComResponseContextData
{
    ArrayList<BTGetFollowFreeOrVipRoomForecastListContextDataSubList> getFollowFreeOrVipRoomForecastListContextDataSubList;

    public ArrayList<BTGetFollowFreeOrVipRoomForecastListContextDataSubList> getGetFollowFreeOrVipRoomForecastListContextDataSubList()
    {
        return getFollowFreeOrVipRoomForecastListContextDataSubList;
    }

    public void setGetFollowFreeOrVipRoomForecastListContextDataSubList( ArrayList<BTGetFollowFreeOrVipRoomForecastListContextDataSubList> getFollowFreeOrVipRoomForecastListContextDataSubList )
    {
        this.getFollowFreeOrVipRoomForecastListContextDataSubList = getFollowFreeOrVipRoomForecastListContextDataSubList;
    }

    /**
     * The list must be set before this is called, because its size is read with no null check. It
     * logs the text under the class name and returns the same text; for example, three entries
     * give "list size is 3".
     */
    @Override
    public String toString()
    {
        String result = "meg is " + getMsg() + " code is " + getCode();
        String resungList = "list size is " + getFollowFreeOrVipRoomForecastListContextDataSubList.size();
        LogUtils.d( "BTGetFollowFreeOrVipRoomForecastListContextData", resungList );
        return resungList;
    }
}
