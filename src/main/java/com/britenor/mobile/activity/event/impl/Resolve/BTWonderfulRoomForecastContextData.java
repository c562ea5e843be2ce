/*
 * Holds one page of forecast rooms on top of the common response fields inherited from
 * BTComResponseContextData: the page info and the list of room items that
 * BTWonderfulRoomForecastResponseDataResolver builds.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import java.util.ArrayList;

public class BTWonderfulRoomForecastContextData extends
        BTComResponseContextData {

    private BTComPageInfoContextData pageInfo;
    /**
     * Stays null when the response had no data object, because the resolver sets it only inside
     * that branch.
     */
    private ArrayList<BTWonderfulRoomForecastContextDataSubList> wonderfulRoomForecastContextList;

    public BTComPageInfoContextData getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(BTComPageInfoContextData pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<BTWonderfulRoomForecastContextDataSubList> getWonderfulRoomForecastContextList() {
        return wonderfulRoomForecastContextList;
    }

    public void setWonderfulRoomForecastContextList(
            ArrayList<BTWonderfulRoomForecastContextDataSubList> wonderfulRoomForecastContextList) {
        this.wonderfulRoomForecastContextList = wonderfulRoomForecastContextList;
    }

    @Override
    public String toString() {
        // A null list counts as size 0, and the size checks below keep get(0) and get(1) in range.
        // With one item, the second title prints as null.
        int size = wonderfulRoomForecastContextList == null ? 0 : wonderfulRoomForecastContextList.size();
        String str = "pageInfo is :" + pageInfo
                + " wonderfulRoomForecastContextList size is : "
                + size
                + " wonderfulRoomForecastContextList_title 0 is: "
                + (size > 0 ? wonderfulRoomForecastContextList.get(0).getTitle() : null)
                + "  wonderfulRoomForecastContextList_title 1 is: "
                + (size > 1 ? wonderfulRoomForecastContextList.get(1).getTitle() : null);
        return str;
    }

}
