package com.britenor.mobile.activity.event.impl.Resolve;

/**
 * 教室信息: the roomInfo block of the lecturer-to-product response. ainImage holds the room's
 * mainImage.
 */
public class BTRoomInfoContextData {
	private int roomID;
	private String title;
	private String memo;
	private String ainImage;

	public int getRoomID() {
		return roomID;
	}

	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getAinImage() {
		return ainImage;
	}

	public void setAinImage(String ainImage) {
		this.ainImage = ainImage;
	}
}
