package com.britenor.mobile.activity.event.impl;

import com.britenor.mobile.chat.service.RecvGiftBean;

/**
 * 直播间聊天列表的一行: a chat message (sender name, send time, text, sender token), a system line
 * (name and date empty), or a received gift. msgType is false for the user's own messages and true
 * for all others.
 */
public class MainLiveVideoRoomChatContext {
	private String name;
	private String date;
	private String text;
	private String from;
	private boolean msgType = true;
	private boolean isGiftMessage = false;
	private RecvGiftBean gift;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public boolean isGiftMessage() {
		return isGiftMessage;
	}

	public void setIsGiftMessage(boolean isGiftMessage) {
		this.isGiftMessage = isGiftMessage;
	}

	public RecvGiftBean getGift() {
		return gift;
	}

	public void setGift(RecvGiftBean gift) {
		this.gift = gift;
	}
}
