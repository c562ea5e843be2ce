/*
 * Holds one page of a room's ordinary video list: the paging info plus the list of video entries.
 * Both fields are filled through setters and stay null until set.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import java.util.ArrayList;

/**
 * 获取某个房间下面一般视频列表
 */
public class BTGetRoomNormalVideosListContextData extends BTComResponseContextData
{
	
	public BTGetRoomNormalVideosListContextData()
	{
		
	}
	
	
	/**
	 * Paging details for the list. It is null until setPageInfoContextData is called.
	 */
	private BTComPageInfoContextData pageInfoContextData;
	
	
	public BTComPageInfoContextData getPageInfoContextData()
	{
		return pageInfoContextData;
	}
	
	public void setPageInfoContextData(BTComPageInfoContextData pageInfoContextData) {
		this.pageInfoContextData = pageInfoContextData;
	}
	
	
	/**
	 * Video entries of the page, typed with the shared BTComGetRoomVideosListContextDataSubList
	 * entry class.
	 */
	private ArrayList<BTComGetRoomVideosListContextDataSubList> getRoomNormalVideosList;
	public ArrayList<BTComGetRoomVideosListContextDataSubList> getGetRoomNormalVideosList()
	{
		return getRoomNormalVideosList;
	}
	
	public void setGetRoomNormalVideosList(ArrayList<BTComGetRoomVideosListContextDataSubList> getRoomNormalVideosList)
	{
		this.getRoomNormalVideosList = getRoomNormalVideosList;
	}
	
	


}
