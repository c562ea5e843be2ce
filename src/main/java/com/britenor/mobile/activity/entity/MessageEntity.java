/*
 * Describes a message for the message list or for sending. It adds sender nickname, avatar link
 * and unread count to the content, time and send state. It uses ChatEntity's send-state codes, and
 * isSendTooLong applies the same two-minute rule to mark stalled sends as failed. isChanged
 * compares two copies of one user's message in one lecture by id, text and send state.
 */
package com.britenor.mobile.activity.entity;

import com.britenor.mobile.activity.tools.DateTool;

import java.io.Serializable;

/**
 * 消息对象(发送消息和聊天消息)
 */
public class MessageEntity extends BaseEntity implements Serializable {
	
	private long userId;//用户id
	private long lectureId;//讲座id
	
	private String messageContent;//消息内容
	private int messageDirection;//(用于发送消息身份自己)消息方向
	
	private String messageCreateTime;//消息产生时间毫秒数
	
	/**
	 * Defaults to ChatEntity.TYPE_SEND_SUCCESS. Send states use ChatEntity's constants.
	 */
	private int sendState=ChatEntity.TYPE_SEND_SUCCESS;//发送状态
	
	/**
	 * Starts at 0 unread.
	 */
	private int notReadCount=0;//未读消息数(消息列表使用)
	private String nickname;//用户名
	private String avatarUrl;//用户头像资源外链地址
	
	private long userLectureMessageId;//(多人消息)消息id
	private int messageGroupIndex;
	
	public long getUserLectureMessageId() {
		return userLectureMessageId;
	}

	public void setUserLectureMessageId(long userLectureMessageId) {
		this.userLectureMessageId = userLectureMessageId;
	}

	public int getMessageGroupIndex() {
		return messageGroupIndex;
	}

	public void setMessageGroupIndex(int messageGroupIndex) {
		this.messageGroupIndex = messageGroupIndex;
	}

	
	/**
	 * Returns true only on the call that flips TYPE_SENDING to TYPE_SEND_FAILED. That happens
	 * after 121 s or more, or when the time cannot be parsed.
	 */
	public boolean isSendTooLong(){//发送中超过120秒或时间无效时，将sendState置为发送失败
		boolean re = false;
		if(sendState == ChatEntity.TYPE_SENDING){
			try {
				long temp  = System.currentTimeMillis();
				long t = Long.parseLong(messageCreateTime);
				// Truncating division: an age of 120,999 ms counts as 120 s and the message stays
				// sending.
				long second = (temp-t)/1000;
				if(second > 120){
					sendState = ChatEntity.TYPE_SEND_FAILED;
					re = true;
				}
			} catch (Exception e) {
				sendState = ChatEntity.TYPE_SEND_FAILED;
				re = true;
			}
		}
		return re;
	}
	public String getMessageCreateTime() {
		return messageCreateTime;
	}

	public void setMessageCreateTime(String messageCreateTime) {
		this.messageCreateTime = messageCreateTime;
	}
	
	/**
	 * Falls back to the raw time string when it is not a number.
	 */
	public String getFormatCreateTime(){
		String formatCreateTime = messageCreateTime;
		try {
			formatCreateTime = DateTool.getStringfromDateTime( Long.parseLong(messageCreateTime));
		} catch (Exception e) {
		}
		return formatCreateTime;
	}
	
	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public int getMessageDirection() {
		return messageDirection;
	}

	public void setMessageDirection(int direction) {
		this.messageDirection = direction;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getNotReadCount() {
		return notReadCount;
	}

	public void setNotReadCount(int notReadCount) {
		this.notReadCount = notReadCount;
	}

	public long getLectureId() {
		return lectureId;
	}

	public void setLectureId(long lectureId) {
		this.lectureId = lectureId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
	
	//同一用户同一讲座的消息，id、内容或发送状态不同即视为已改变
	public boolean isChanged(MessageEntity content) {
		// A null argument or null own content gives false. The argument's content is passed to
		// equals, so a null there counts as a change.
		if(content == null || messageContent == null){
			return false;
		}
		// A different user or lecture never counts as changed. With the same user, lecture, text
		// and id but states -102 and -99, the result is true.
		if(userId == content.getUserId()
				&& lectureId == content.getLectureId()
				&& (userLectureMessageId != content.getUserLectureMessageId()||(!messageContent.equals(content.getMessageContent()))||sendState != content.getSendState())){
			return true;
		}else{
			return false;
		}
	}
	

}
