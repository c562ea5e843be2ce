package com.britenor.mobile.activity.event.impl.Resolve;

import java.util.ArrayList;

/**
 * Holds the page info and the VIP followed-room entries from the data node. Both stay null until
 * set.
 */
public class BTFollowRoomVipListContextData extends BTComResponseContextData {
	private BTComPageInfoContextData pageInfo;
	private ArrayList<BTFollowRoomListContextDataSubList> followRoomVipListListContextDataList;

	public BTFollowRoomVipListContextData() {
		super();
	}

	public BTComPageInfoContextData getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(BTComPageInfoContextData pageInfo) {
		this.pageInfo = pageInfo;
	}

	public ArrayList<BTFollowRoomListContextDataSubList> getFollowRoomVipListListContextDataList() {
		return followRoomVipListListContextDataList;
	}

	public void setFollowRoomVipListListContextDataList(ArrayList<BTFollowRoomListContextDataSubList> followRoomVipListListContextDataList) {
		this.followRoomVipListListContextDataList = followRoomVipListListContextDataList;
	}

	@Override
	public String toString() {
		// Reads pageInfo and entries 0 and 1, so it expects both fields to be set and at least two
		// entries.
		String toString = "pageInfo is :" + pageInfo.toString()
				+ " followRoomVipListListContextDataList size is : "
				+ followRoomVipListListContextDataList.size()
				+ " followRoomVipListListContextDataList_roomName 0 is: "
				+ followRoomVipListListContextDataList.get(0).getRoomName()
				+ " followRoomVipListListContextDataList_startTime "
				+ followRoomVipListListContextDataList.get(0).getStartTime()
				+ " followRoomVipListListContextDataList_roomName 1 is: "
				+ followRoomVipListListContextDataList.get(1).getRoomName()
				+ " followRoomVipListListContextDataList_startTime "
				+ followRoomVipListListContextDataList.get(1).getStartTime();
		return toString;
	}

}
