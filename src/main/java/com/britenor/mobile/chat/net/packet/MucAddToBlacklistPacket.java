/*
 * Builds a "muc" packet with oper "addToBlacklist" and a new ID for the room in "to", naming the
 * target user by token.
 */
package com.britenor.mobile.chat.net.packet;

import com.britenor.mobile.server.chat.protocol.PacketIDCreater;
import com.britenor.mobile.server.chat.protocol.SystemPacket;

public class MucAddToBlacklistPacket extends SystemPacket {

	public MucAddToBlacklistPacket(Integer roomID, String targetToken) {
		super("muc");
		setPacketID(PacketIDCreater.nextID());
		setField("to", roomID.intValue());
		
		setField("oper", "addToBlacklist");
		setField("targetToken", targetToken);
	}

}
