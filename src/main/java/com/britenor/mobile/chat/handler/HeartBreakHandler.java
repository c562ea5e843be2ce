/*
 * Answers server heartbeats: a "ping" system packet is turned into a reply built from the request
 * with oper set to "pong". Any other heartbeat packet yields null, so nothing is returned for it.
 */
package com.britenor.mobile.chat.handler;

import com.britenor.mobile.server.chat.protocol.SystemPacket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeartBreakHandler implements SystemHandler{

	private static final Logger logger = LoggerFactory.getLogger(HeartBreakHandler.class);
	
	@Override
	public String getNamespace() {
		return "heartbeat";
	}

	@Override
	public SystemPacket handler(SystemPacket systemPacket) {
		SystemPacket packet = null;
		String oper = systemPacket.getSingleStringValue("oper");
		// 服务器也会向客户端发送心跳，客户端响应
		if ("ping".equals(oper)) {
			packet = new SystemPacket(systemPacket);
			packet.setField("oper", "pong");
			if(logger.isDebugEnabled())
				logger.debug("响应服务器发送的ping包");
		}
		return packet;
	}

}
