/*
 * Holds a parsed gift list response: the common response fields, the unparsed response text,
 * optional page info and the list of gift entries.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import java.io.Serializable;
import java.util.ArrayList;

public class BTGetGiftListContextData extends BTComResponseContextData implements Serializable
{
    /**
     * Set by the gift resolver to the full response text before parseBaseInfo runs.
     */
    public String string;

    /**
     * 分页
     */
    private BTComPageInfoContextData pageInfo;

    /**
     * Stays null when the response has no list key, because the resolver calls the setter only
     * when that key exists.
     */
    private ArrayList<BTGetGiftListContextDataSubList> getGiftListContextDataSubList;


    public BTComPageInfoContextData getPageInfo()
    {
        return pageInfo;
    }

    public void setPageInfo( BTComPageInfoContextData pageInfo )
    {
        this.pageInfo = pageInfo;
    }

    public ArrayList<BTGetGiftListContextDataSubList> getGetGiftListContextDataSubList()
    {
        return getGiftListContextDataSubList;
    }

    public void setGetGiftListContextDataSubList( ArrayList<BTGetGiftListContextDataSubList> getGiftListContextDataSubList )
    {
        this.getGiftListContextDataSubList = getGiftListContextDataSubList;
    }
}
