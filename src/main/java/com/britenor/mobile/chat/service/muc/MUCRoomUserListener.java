/*
 * Callback pair that receives the MUCUser who entered or left a chat room.
 */
package com.britenor.mobile.chat.service.muc;

public interface MUCRoomUserListener {
	/**
	 * 用户进入聊天室
	 */
	void joinRoom(MUCUser mucUser);
	/**
	 * 用户退出聊天室
	 */
	void leaveRoom(MUCUser mucUser);
}
