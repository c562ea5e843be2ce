/*
 * Result of a followed-room list reply: the envelope from BTComResponseContextData plus the page
 * info and room entries that BTFollowRoomListResponseDataResolver sets after parseBaseInfo has
 * run.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import java.util.ArrayList;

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

	/**
	 * Returns the list itself, not a copy, so changes made by the caller show up in later toString
	 * output.
	 */
	public ArrayList<BTFollowRoomListContextDataSubList> getFollowRoomListListContextDataSubList() {
		return followRoomListListContextDataList;
	}

	public void setFollowRoomListListContextDataSubList(ArrayList<BTFollowRoomListContextDataSubList> followRoomListListContextDataList) {
		this.followRoomListListContextDataList  = followRoomListListContextDataList;
	}

	@Override
	public String toString() {
		// Reads pageInfo and up to the first two entries; either field may be null and the list may
		// hold fewer than two entries.
		String toString = "pageInfo is :" + String.valueOf(pageInfo)
				+ " followRoomListListContextDataList size is : " + (followRoomListListContextDataList == null ? 0 : followRoomListListContextDataList.size());
		for (int i = 0; i < 2 && followRoomListListContextDataList != null && i < followRoomListListContextDataList.size(); i++) {
			// With five rooms the text reports size 5 and gives names and start times for rooms 0
			// and 1; a null list reports size 0.
			toString += " followRoomListListContextDataList_roomName " + i + " is: " + followRoomListListContextDataList.get(i).getRoomName()
					+ " followRoomListListContextDataList_startTime "+ followRoomListListContextDataList.get(i).getStartTime();
		}
		return toString;
	}

}
