/*
 * Callback for room message packets; ChatSocketProxyService registers its proxy object as one for
 * each room it joins.
 */
package com.britenor.mobile.chat.service.muc;

import com.britenor.mobile.server.chat.protocol.MUCMessagePacket;

public interface MUCMessageListener {
	/**
	 * 接收消息 回调方法
	 * @param messagePacket
	 */
	void processMessage(MUCMessagePacket messagePacket);
}
