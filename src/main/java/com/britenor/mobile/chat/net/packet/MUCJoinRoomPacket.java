/*
 * Builds a "muc" system packet with a new ID and oper "join", naming the target room in its "to"
 * field.
 */
package com.britenor.mobile.chat.net.packet;

import com.britenor.mobile.server.chat.protocol.PacketIDCreater;
import com.britenor.mobile.server.chat.protocol.SystemPacket;

public class MUCJoinRoomPacket extends SystemPacket {

	public MUCJoinRoomPacket(Integer roomID) {
		super("muc");
		setPacketID(PacketIDCreater.nextID());
		setField("to", roomID.intValue());

		setField("oper", "join");
	}

}
