/*
 * Result of a VIP followed-room list reply: the envelope from BTComResponseContextData plus page
 * info and entries of the same BTFollowRoomListContextDataSubList type that the non-VIP list uses.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import java.util.ArrayList;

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

	/**
	 * Returns the list itself, not a copy.
	 */
	public ArrayList<BTFollowRoomListContextDataSubList> getFollowRoomVipListListContextDataList() {
		return followRoomVipListListContextDataList;
	}

	public void setFollowRoomVipListListContextDataList(ArrayList<BTFollowRoomListContextDataSubList> followRoomVipListListContextDataList) {
		this.followRoomVipListListContextDataList = followRoomVipListListContextDataList;
	}

	@Override
	public String toString() {
		// Reads pageInfo and up to the first two entries; unset fields and shorter lists are
		// described as they are.
		String toString = "pageInfo is :" + pageInfo
				+ " followRoomVipListListContextDataList size is : "
				+ (followRoomVipListListContextDataList == null ? "null" : followRoomVipListListContextDataList.size());
		// With three rooms the text reports size 3 and rooms 0 and 1; a null list reports size
		// null, and because the null test comes first, size() is never called on it.
		for (int i = 0; followRoomVipListListContextDataList != null && i < 2 && i < followRoomVipListListContextDataList.size(); i++) {
			toString += " followRoomVipListListContextDataList_roomName " + i + " is: "
					+ followRoomVipListListContextDataList.get(i).getRoomName()
					+ " followRoomVipListListContextDataList_startTime "
					+ followRoomVipListListContextDataList.get(i).getStartTime();
		}
		return toString;
	}

}
