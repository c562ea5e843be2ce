package com.britenor.mobile.chat.service.muc;

/**
 * @Description: 聊天室用户状态回调接口
 */
public interface MUCRoomStateListener {
	/**
	 * 被禁言
	 */
	void onSilenced(String reason);

	/**
	 * 被加入黑名单
	 */
	void onAddToBlacklist(String reason);
}
