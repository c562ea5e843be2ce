/*
 * Gift callbacks covering incoming gift details, a successful send with id and count, a failed
 * send, and a recharge prompt.
 */
package com.britenor.mobile.chat.service.muc;

public interface MucGiftListener {
	void processRecvGift(int giftID, int roomID, long userID, String nickName, int showCount);
	void sendGiftSucc(int giftID, int showCount);
	void sendGiftFail();
	void askRecharge();
	
}
