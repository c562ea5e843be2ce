/*
 * Holds one entry of the user's paid services; values come in through setters and go out unchanged
 * through getters, with nothing checked or derived between them.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

/**
 * 我的VIP服务列表子实体: one paid service of the user (a lecturer's VIP room), with its start and
 * expiry time (epoch milliseconds) and the days left.
 */
public class BTGetUserPaidServiceContextDataSubList {
	private int serviceId;
	/**
	 * lecturerId is a String while serviceId is an int, and it can be set but has no getter here.
	 */
	private String lecturerId;
	/**
	 * startTime and expireTime are write-only here, so readers get the days left from remainDays,
	 * which is stored as given rather than computed from these two.
	 */
	private long startTime;
	private long expireTime;
	private int remainDays;
	private String avatar;
	private String lecturerName;
	private String roomImage;
	private String roomTitle;

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setLecturerId(String lecturerId) {
		this.lecturerId = lecturerId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public int getRemainDays() {
		return remainDays;
	}

	public void setRemainDays(int remainDays) {
		this.remainDays = remainDays;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLecturerName() {
		return lecturerName;
	}

	public void setLecturerName(String lecturerName) {
		this.lecturerName = lecturerName;
	}

	public String getRoomImage() {
		return roomImage;
	}

	public void setRoomImage(String roomImage) {
		this.roomImage = roomImage;
	}

	public String getRoomTitle() {
		return roomTitle;
	}

	public void setRoomTitle(String roomTitle) {
		this.roomTitle = roomTitle;
	}
}
