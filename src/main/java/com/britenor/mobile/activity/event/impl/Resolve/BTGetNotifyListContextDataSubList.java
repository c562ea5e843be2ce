/*
 * Holds one notification entry as plain fields; each field has a matching getter and setter, and
 * nothing converts or checks a value, so whatever the parser sets is read back unchanged.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

/**
 * 我的消息列表子实体: one notification. objType and objID name the object it is about (e.g. a
 * room), notifyTime is epoch milliseconds.
 */
public class BTGetNotifyListContextDataSubList {
	private int objType;
	private long notifyID;
	private String title;
	private String content;
	/**
	 * objID is an int while notifyID is a long, so code that pairs them must not assume they share
	 * a range.
	 */
	private int objID;
	private long notifyTime;

	public int getObjType() {
		return objType;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	public long getNotifyID() {
		return notifyID;
	}

	public void setNotifyID(long notifyID) {
		this.notifyID = notifyID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getObjID() {
		return objID;
	}

	public void setObjID(int objID) {
		this.objID = objID;
	}

	public long getNotifyTime() {
		return notifyTime;
	}

	public void setNotifyTime(long notifyTime) {
		this.notifyTime = notifyTime;
	}
}
