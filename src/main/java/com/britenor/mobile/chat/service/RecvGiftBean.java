/*
 * Plain data holder for one received gift: the gift, room and sender ids, the sender's nickname, a
 * display count, and the gift's icon URL and name. It has no validation.
 */
package com.britenor.mobile.chat.service;

/**
 * 接受到礼物
 */
public class RecvGiftBean {
	private int giftID;
	private int roomID;
	/**
	 * The user id is a long while the gift and room ids are ints, matching the
	 * MucGiftListener.processRecvGift parameters.
	 */
	private long userID;
	private String nickName;
	private int showCount;
	/**
	 * Icon URL and name are not among processRecvGift's parameters, so they have to be set from
	 * another source.
	 */
	private String giftIconUrl;
	private String giftName;

	public int getGiftID() {
		return giftID;
	}

	public void setGiftID(int giftID) {
		this.giftID = giftID;
	}

	public int getRoomID() {
		return roomID;
	}

	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getShowCount() {
		return showCount;
	}

	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}

	public String getGiftIconUrl() {
		return giftIconUrl;
	}

	public void setGiftIconUrl(String giftIconUrl) {
		this.giftIconUrl = giftIconUrl;
	}
	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
}
