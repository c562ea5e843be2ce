/*
 * Describes one chat message: its content, side, message type and send state, plus the fields used
 * by stock question messages. Times are strings of epoch milliseconds. The getFormat methods parse
 * them through DateTool and return the raw string when parsing fails. isSendTooLong turns a
 * message stuck in sending into a failed one after two minutes.
 */
package com.britenor.mobile.activity.entity;

import com.britenor.mobile.activity.tools.DateTool;

import java.io.Serializable;

/**
 * 聊天内容
 */
public class ChatEntity extends BaseEntity implements Serializable {
	
	//消息方向
	public static final byte RIGHT = 0;//自己的(右边)
	public static final byte LEFT = 1;//对方的(左边)
	public static final byte RIGHT_QA = 2;//问答消息(右边)
	public static final byte LEFT_QA = 3;//问答消息(左边)
	/**
	 * HINT and DATE lie well above the direction codes 0 to 3, so notice rows and centered date
	 * rows never look like a message side.
	 */
	public static final byte HINT = 80;//时间外的提示
	public static final byte DATE = 81;//中间时间显示
	
	private long userId;//用户id
	private long lectureId;//讲座id
	
	private String messageContent;//消息内容
	private String messageCreateTime;//消息产生时间毫秒数
	/**
	 * Defaults to RIGHT, the sender's own side.
	 */
	private int messageDirection=RIGHT;//消息方向
	
	/**
	 * Starts as TYPE_SEND_SUCCESS. The send states use the negative codes -102 to -99.
	 */
	private int sendState=TYPE_SEND_SUCCESS;//发送状态
	public static final int TYPE_SEND_FAILED = -101;//发送失败，需要重新发送
	public static final int TYPE_SENDING = -102;//发送中
	public static final int TYPE_SEND_SUCCESS_UNKNOW_ID = -100;//发送成功(没有msgid)
	public static final int TYPE_SEND_SUCCESS = -99;//发送成功，尚未知是否被拒绝
	
	
	/**
	 * Holds one of the TYPE_MESSAGE constants. The default 0 means a normal message.
	 */
	private int type;//消息类型
	public static final int TYPE_MESSAGE_NORMAL = 0;//正常
	public static final int TYPE_MESSAGE_QA_USER = 1;//直播间文字问答
	public static final int TYPE_MESSAGE_QA_LECTURE = 2;//(讲座)我问股票,分享日判断股票
	
	
	/*问股票,分享日判段相关*/
	private long userLectureMessageId;//消息id,只在(我问股票，分享日判断)是有效的
	private int askStockQuestionScore;//涉及积分
	private int askStockQuestionStatus;//回答状态,TYPE_MESSAGE_STATUS_ANSWERED/TYPE_MESSAGE_STATUS_REFUSED/TYPE_MESSAGE_STATUS_EXPIRED/TYPE_MESSAGE_STATUS_ANSWERING
	private String askStockQuestionExpireTime;//过期回答时间
	
	private String askStockQuestionCloseTime;//关闭时间
	
	private String askStockAnswerTime;//回答时间
	private String askStockQuestionContent;//回答内容
	
	private int askStockIsRating;//是否评价
	private int ratingScore;//评价分数
	
	public int getMessageGroupIndex() {
		return messageGroupIndex;
	}

	public void setMessageGroupIndex(int messageGroupIndex) {
		this.messageGroupIndex = messageGroupIndex;
	}
	/**
	 * Defaults to 0 until a group index is set.
	 */
	private int messageGroupIndex;//同一个组标志位

	public long getUserLectureMessageId() {
		return userLectureMessageId;
	}

	public void setUserLectureMessageId(long userLectureMessageId) {
		this.userLectureMessageId = userLectureMessageId;
	}
	/**
	 * Returns true only on the call that flips the state to TYPE_SEND_FAILED. Later calls find the
	 * state no longer sending and return false.
	 */
	public boolean isSendTooLong(){//发送中超过120秒或时间无效时，将sendState置为发送失败
		boolean re = false;
		if(sendState == TYPE_SENDING){
			try {
				long temp  = System.currentTimeMillis();
				long t = Long.parseLong(messageCreateTime);
				// The integer division truncates. Created at 1,000,000 ms and checked at 1,120,999
				// ms gives 120 s, so the message is still sending. Checked at 1,121,000 ms gives
				// 121 s, so it fails.
				long second = (temp-t)/1000;
				if(second > 120){
					sendState = TYPE_SEND_FAILED;
					re = true;
				}
			} catch (Exception e) {
				// A null or non-numeric creation time throws while parsing and is treated as
				// failed at once.
				sendState = TYPE_SEND_FAILED;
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
	 * Returns DateTool text for a numeric time, otherwise the raw string, which is null when no
	 * time was set.
	 */
	public String getFormatCreateTime(){
		String formatCreateTime = messageCreateTime;
		try {
			formatCreateTime = DateTool.getStringfromDateTime(Long.parseLong(messageCreateTime));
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

	
	public long getLectureId() {
		return lectureId;
	}


	public void setLectureId(long lectureId) {
		this.lectureId = lectureId;
	}


	public int getSendState() {
		return sendState;
	}


	public void setSendState(int sendState) {
		this.sendState = sendState;
	}


	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}


	public int getAskStockQuestionScore() {
		return askStockQuestionScore;
	}

	public void setAskStockQuestionScore(int askStockQuestionScore) {
		this.askStockQuestionScore = askStockQuestionScore;
	}

	public int getAskStockQuestionStatus() {
		return askStockQuestionStatus;
	}

	/**
	 * The value is not checked against the TYPE_MESSAGE_STATUS codes.
	 */
	public void setAskStockQuestionStatus(int messageStatus) {
		this.askStockQuestionStatus = messageStatus;
	}
	/**
	 * Values for askStockQuestionStatus. A new object starts at 0, answering.
	 */
	public static final int TYPE_MESSAGE_STATUS_ANSWERING = 0;//正在回答
	public static final int TYPE_MESSAGE_STATUS_ANSWERED = 1;//已经回答
	public static final int TYPE_MESSAGE_STATUS_REFUSED = 2;//已经拒绝
	public static final int TYPE_MESSAGE_STATUS_EXPIRED = 3;//过期
	

	public String getAskStockQuestionExpireTime() {
		return askStockQuestionExpireTime;
	}

	/**
	 * Uses the same parse-or-raw fallback as getFormatCreateTime, here for the expiry time.
	 */
	public String getFormatAskStockQuestionExpireTime(){
		String f_askStockQuestionExpireTime = askStockQuestionExpireTime;
		try {
			f_askStockQuestionExpireTime = DateTool.getStringfromDateTime(Long.parseLong(askStockQuestionExpireTime));
		} catch (Exception e) {
		}
		return f_askStockQuestionExpireTime;
	}
	public void setAskStockQuestionExpireTime(String messageExpireTime) {
		this.askStockQuestionExpireTime = messageExpireTime;
		
	}

	public String getAskStockQuestionCloseTime() {
		return askStockQuestionCloseTime;
	}

	/**
	 * Same fallback, here for the close time.
	 */
	public String getFormatAskStockQuestionCloseTime(){
		String f_askStockQuestionCloseTime = askStockQuestionCloseTime;
		try {
			f_askStockQuestionCloseTime = DateTool.getStringfromDateTime( Long.parseLong(askStockQuestionCloseTime));
		} catch (Exception e) {
		}
		return f_askStockQuestionCloseTime;
	}
	public void setAskStockQuestionCloseTime(String messageCloseTime) {
		this.askStockQuestionCloseTime = messageCloseTime;
		
	}

	public String getAskStockAnswerTime() {
		return askStockAnswerTime;
	}

	/**
	 * Same fallback, here for the answer time.
	 */
	public String getFormatAskStockAnswerTime(){
		String f_askStockAnswerTime = askStockAnswerTime;
		try {
			f_askStockAnswerTime = DateTool.getStringfromDateTime( Long.parseLong(askStockAnswerTime));
		} catch (Exception e) {
		}
		return f_askStockAnswerTime;
	}
	public void setAskStockAnswerTime(String messageAnswerTime) {
		this.askStockAnswerTime = messageAnswerTime;
		
	}
	public String getAskStockQuestionContent() {
		return askStockQuestionContent;
	}

	public void setAskStockQuestionContent(String messageAnswer) {
		this.askStockQuestionContent = messageAnswer;
	}

	public int getAskStockIsRating() {
		return askStockIsRating;
	}

	public void setAskStockIsRating(int messageIsRating) {
		this.askStockIsRating = messageIsRating;
	}

	public int getRatingScore() {
		return ratingScore;
	}

	public void setRatingScore(int messageRating) {
		this.ratingScore = messageRating;
	}
	/**
	 * TYPE_RATTINGED and TYPE_UNRATTING are the values of askStockIsRating, whose default 0 means
	 * not rated. TYPE_DRAFT, -103, sits next to the send codes -102 to -99 without colliding with
	 * them.
	 */
	public static final int TYPE_RATTINGED = 1;//已经评价
	public static final int TYPE_UNRATTING = 0;//未评价
	public static final int TYPE_DRAFT = -103;//草稿

	
	
	
	
}
