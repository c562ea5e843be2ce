package com.britenor.mobile.activity.event.impl.Resolve;

import java.util.ArrayList;

/**
 * Holds the page info and the followed-room entries taken from the data node. Both stay null until
 * the resolver sets them.
 */
public class BTFollowRoomListContextData extends BTComResponseContextData {
	private BTComPageInfoContextData pageInfo;
	private ArrayList<BTFollowRoomListContextDataSubList> followRoomListListContextDataList;

	public BTFollowRoomListContextData() {
		super();
	}

	public BTComPageInfoContextData getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(BTComPageInfoContextData pageInfo) {
		this.pageInfo = pageInfo;
	}

	public ArrayList<BTFollowRoomListContextDataSubList> getFollowRoomListListContextDataSubList() {
		return followRoomListListContextDataList;
	}

	public void setFollowRoomListListContextDataSubList(ArrayList<BTFollowRoomListContextDataSubList> followRoomListListContextDataList) {
		this.followRoomListListContextDataList  = followRoomListListContextDataList;
	}

	@Override
	public String toString() {
		// Reads pageInfo and entries 0 and 1, so it expects both fields to be set and the list to
		// hold at least two entries.
		String toString = "pageInfo is :" + pageInfo.toString()
				+ " followRoomListListContextDataList size is : " + followRoomListListContextDataList.size()
				+ " followRoomListListContextDataList_roomName 0 is: " + followRoomListListContextDataList.get(0).getRoomName()
				+ " followRoomListListContextDataList_startTime "+ followRoomListListContextDataList.get(0).getStartTime()
				+ " followRoomListListContextDataList_roomName 1 is: "+ followRoomListListContextDataList.get(1).getRoomName()
				+ " followRoomListListContextDataList_startTime "+ followRoomListListContextDataList.get(1).getStartTime();
		return toString;
	}

}
