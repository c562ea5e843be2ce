package com.britenor.mobile.activity.event.impl.Resolve;

/**
 * 礼物列表子实体: one gift of the live room's gift list. count is the number the user holds,
 * buyUnit the number of gifts one price buys.
 */
public class BTGetGiftListContextDataSubList {
	private long giftID;
	private String giftName;
	// 价格(牛币)
	private int giftPrice;
	private String giftImg;
	private String giftMemo;
	private int count;
	private int buyUnit;

	public long getGiftID() {
		return giftID;
	}

	public void setGiftID(long giftID) {
		this.giftID = giftID;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public int getGiftPrice() {
		return giftPrice;
	}

	public void setGiftPrice(int giftPrice) {
		this.giftPrice = giftPrice;
	}

	public String getGiftImg() {
		return giftImg;
	}

	public void setGiftImg(String giftImg) {
		this.giftImg = giftImg;
	}

	public void setGiftMemo(String giftMemo) {
		this.giftMemo = giftMemo;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getBuyUnit() {
		return buyUnit;
	}

	public void setBuyUnit(int buyUnit) {
		this.buyUnit = buyUnit;
	}
}
