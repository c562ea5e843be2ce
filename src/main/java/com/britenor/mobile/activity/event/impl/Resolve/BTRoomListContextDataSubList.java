package com.britenor.mobile.activity.event.impl.Resolve;

import com.britenor.mobile.activity.common.Util;
import com.britenor.mobile.activity.event.impl.BTRocorderRoomListContextDataSubList;

/**
 * 教室列表子实体: one item of a room list. objType says which fields the server filled: 1 live
 * room, 2 recorded video (the fields of BTRocorderRoomListContextDataSubList), 3 forecast.
 */
public class BTRoomListContextDataSubList extends BTRocorderRoomListContextDataSubList {

	// 直播: 教室名称、教室图片、直播标题
	private String roomName;
	private String roomImg;
	private String liveTitle;

	// 主持人ID
	private int roomOwnerID;

	// 开始时间毫秒(直播、预告)
	private long startTime;

	// 服务器当前时间毫秒
	private long currentTime;

	// 直播状态(1:直播中)
	private int liveStatus;

	// 是否VIP(1:VIP)
	private int paid;

	// 预告: 预告ID、讲师名字、排序
	private String forecastID;
	private String lecturerNames;
	private int rank;

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomImg() {
		return roomImg;
	}

	public void setRoomImg(String roomImg) {
		this.roomImg = roomImg;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public void setRoomOwnerID(int roomOwnerID) {
		this.roomOwnerID = roomOwnerID;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	/**
	 * Only the value 1 counts as paid (VIP).
	 */
	public boolean isPaid() {
		return paid == 1;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}

	public void setForecastID(String forecastID) {
		this.forecastID = forecastID;
	}

	public String getLecturerNames() {
		return lecturerNames;
	}

	public void setLecturerNames(String lecturerNames) {
		this.lecturerNames = lecturerNames;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * 回放部署时间, as "yyyy-MM-dd HH:mm:ss" ("" when not set).
	 */
	public String getDeployTimeFormate() {
		return Util.generateTimeFormate(getDeployTime());
	}

	/**
	 * The time text of the list badge for the given objType: 1 (live) the time played so far,
	 * currentTime - startTime, as "HH:mm:ss"; 2 (recorded) the duration (seconds) as "HH:mm:ss";
	 * any other type (3, forecast) the start time as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getTimeFromat(int objType) {
		if (objType == 1) {
			return Util.generateTime(currentTime - startTime);
		} else if (objType == 2) {
			return Util.generateTime(getDuration() * 1000);
		}
		return Util.generateTimeFormate(startTime);
	}
}
