/*
 * Holds a notification settings list response: the common fields from BTComResponseContextData
 * plus a list of BTGetNotifySettingsListContextDataSubList entries, which is null until the setter
 * is called.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import java.util.ArrayList;

public class BTGetNotifySettingsListContextData extends BTComResponseContextData
{
    /**
     * 列表数据
     */
    private ArrayList<BTGetNotifySettingsListContextDataSubList> getNotifySettingsListContextDataSubList;

    public ArrayList<BTGetNotifySettingsListContextDataSubList> getGetNotifySettingsListContextDataSubList()
    {
        return getNotifySettingsListContextDataSubList;
    }

    public void setGetNotifySettingsListContextDataSubList( ArrayList<BTGetNotifySettingsListContextDataSubList> getNotifySettingsListContextDataSubList )
    {
        this.getNotifySettingsListContextDataSubList = getNotifySettingsListContextDataSubList;
    }
}
