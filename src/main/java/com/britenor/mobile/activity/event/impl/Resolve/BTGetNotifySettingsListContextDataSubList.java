/*
 * Holds one room's notification setting as set by its caller; roomImage can be set but has no
 * getter, so only the room id, name and type are read back.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

/**
 * 免打扰设置列表子实体: the notification setting (type) of one followed room.
 */
public class BTGetNotifySettingsListContextDataSubList {
	private int roomID;
	private String roomName;
	private String roomImage;
	private int type;

	public int getRoomID() {
		return roomID;
	}

	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomImage(String roomImage) {
		this.roomImage = roomImage;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
