/*
 * Holds one parsed room response: the page info and the ordered sub-entries the resolvers build,
 * on top of the fields inherited from BTComResponseContextData.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import java.util.ArrayList;

public class BTRoomListContextData extends BTComResponseContextData{

	private BTComPageInfoContextData pageInfo;
	private ArrayList<BTRoomListContextDataSubList> roomListContextDataSubList;
    public BTComPageInfoContextData getPageInfo() {
        return pageInfo;
    }
    public void setPageInfo(BTComPageInfoContextData pageInfo) {
        this.pageInfo = pageInfo;
    }
    public ArrayList<BTRoomListContextDataSubList> getRoomListContextDataSubList() {
        return roomListContextDataSubList;
    }
    public void setRoomListContextDataSubList(ArrayList<BTRoomListContextDataSubList> roomListContextDataSubList) {
        this.roomListContextDataSubList = roomListContextDataSubList;
    }

    /**
     * Reports only the page info and the entry count. For example, no page info and 3 entries
     * prints "pageInfo is :null roomListContextDataSubList size is : 3".
     */
    @Override
    public String toString(){
		String resultString = "";
		resultString+="pageInfo is :" + (null==pageInfo?"null":pageInfo.toString());
		resultString+=" roomListContextDataSubList size is : "+(null==roomListContextDataSubList?"null":roomListContextDataSubList.size());
		return resultString;
	}
}
