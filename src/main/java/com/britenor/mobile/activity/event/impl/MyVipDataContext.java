/*
 * Holds six string fields for one VIP entry: ID, product title, video image, head image, user name
 * and remaining time. Each field has a plain getter and setter with no checks or conversion, so
 * whatever a caller sets comes back unchanged, including null. The remaining time is kept as text,
 * so any formatting happens before it is set.
 */
package com.britenor.mobile.activity.event.impl;

public class MyVipDataContext {
	private String myVipId; 
	private String ProductTitle; //主标题
	private String videoImg;
	private String headImg;
	private String userName; 
	private String myVipLeftTime; 
	public String getMyVipId() {
		return myVipId;
	}
	public void setMyVipId(String myVipId) {
		this.myVipId = myVipId;
	}
	public String getProductTitle() {
		return ProductTitle;
	}
	public void setProductTitle(String productTitle) {
		ProductTitle = productTitle;
	}
	public String getVideoImg() {
		return videoImg;
	}
	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getMyVipLeftTime() {
		return myVipLeftTime;
	}
	public void setMyVipLeftTime(String myVipLeftTime) {
		this.myVipLeftTime = myVipLeftTime;
	}

	
}
