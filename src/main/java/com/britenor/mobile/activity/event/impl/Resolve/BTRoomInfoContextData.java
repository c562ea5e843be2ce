package com.britenor.mobile.activity.event.impl.Resolve;

/**
 * 教室信息: the roomInfo block of the lecturer-to-product response. mainImage holds the room's
 * mainImage from the JSON.
 */
public class BTRoomInfoContextData {
	private int roomID;
	private String title;
	private String memo;
	private String mainImage;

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

	public String getMainImage() {
		return mainImage;
	}

	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}
}
