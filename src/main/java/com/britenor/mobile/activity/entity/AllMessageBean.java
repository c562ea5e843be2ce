package com.britenor.mobile.activity.entity;

/**
 * 消息已读标记: a row saying that the user userId has read the push message messageId. DBTool
 * looks it up by the columns messageId and userId.
 */
public class AllMessageBean {
	/**
	 * Row key "messageId_userId", so that marking the same message read again replaces its row.
	 */
	private String id;
	private int messageId;
	private int userId;
	/**
	 * 1 = read
	 */
	private int messType;
	/**
	 * Epoch milliseconds as text.
	 */
	private String addTime;

	public void setMessageId(int messageId) {
		this.messageId = messageId;
		id = messageId + "_" + userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
		id = messageId + "_" + userId;
	}

	public void setMessType(int messType) {
		this.messType = messType;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
