package com.britenor.mobile.activity.event.impl.Resolve;

import com.britenor.mobile.activity.event.impl.BTRocorderRoomListContextDataSubList;

/**
 * 教室回放视频列表子实体: a recorded video of a room, with the lecturer's and the room's name.
 */
public class BTComGetRoomVideosListContextDataSubList extends BTRocorderRoomListContextDataSubList {

	// 讲师名字
	private String lecturerName;

	// 教室名称
	private String roomName;

	public String getLecturerName() {
		return lecturerName;
	}

	public void setLecturerName(String lecturerName) {
		this.lecturerName = lecturerName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
}
