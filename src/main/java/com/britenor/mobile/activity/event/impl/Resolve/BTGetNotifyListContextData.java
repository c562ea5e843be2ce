/*
 * Holds a parsed notification list response: the common fields from BTComResponseContextData, the
 * page info and the notification entries.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import java.util.ArrayList;

public class BTGetNotifyListContextData extends BTComResponseContextData
{

    /**
     * 分页
     */
    private BTComPageInfoContextData pageInfo;

    /**
     * Null when the response had no list key, because the notify resolver then never calls the
     * setter; page info is set either way.
     */
    private ArrayList<BTGetNotifyListContextDataSubList> getNotifyListContextDataSubList;


    public BTComPageInfoContextData getPageInfo()
    {
        return pageInfo;
    }

    public void setPageInfo( BTComPageInfoContextData pageInfo )
    {
        this.pageInfo = pageInfo;
    }

    public ArrayList<BTGetNotifyListContextDataSubList> getGetNotifyListContextDataSubList()
    {
        return getNotifyListContextDataSubList;
    }

    public void setGetNotifyListContextDataSubList( ArrayList<BTGetNotifyListContextDataSubList> getNotifyListContextDataSubList )
    {
        this.getNotifyListContextDataSubList = getNotifyListContextDataSubList;
    }
}
