/*
 * Builds a "muc" packet with oper "silenceUser" and a new ID for the room in "to", carrying the
 * target user's token, a memo and a time value.
 */
package com.britenor.mobile.chat.net.packet;

import com.britenor.mobile.server.chat.protocol.PacketIDCreater;
import com.britenor.mobile.server.chat.protocol.SystemPacket;

public class MUCSilenceUserPacket extends SystemPacket {

	public MUCSilenceUserPacket(Integer roomID, String token, String memo, long time) {
		super("muc");
		setPacketID(PacketIDCreater.nextID());
		setField("to", roomID.intValue());
		
		setField("oper", "silenceUser");
		setField("userToken", token);
		setField("time", time);
		setField("memo", memo);
	}

}
