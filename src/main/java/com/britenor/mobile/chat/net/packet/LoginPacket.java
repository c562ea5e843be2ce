/*
 * Builds "login" system packets, each with a fresh packet ID and the client version. One form
 * sends a token and resource, one flags an anonymous login with the string "true" plus a resource,
 * and one sends a CID and no resource field.
 */
package com.britenor.mobile.chat.net.packet;

import com.britenor.mobile.chat.config.Constant;
import com.britenor.mobile.server.chat.protocol.CID;
import com.britenor.mobile.server.chat.protocol.PacketIDCreater;
import com.britenor.mobile.server.chat.protocol.SystemPacket;

public class LoginPacket extends SystemPacket {

	public LoginPacket(String token, String resource) {
		super("login");
		setPacketID(PacketIDCreater.nextID());
		setField("token", token);
		setField("version", Constant.VERSION);
		setField("resource", resource);
	}
	
	public LoginPacket(String resource) {
		super("login");
		setPacketID(PacketIDCreater.nextID());
		setField("anonymous", "true");
		setField("version", Constant.VERSION);
		setField("resource", resource);
	}
	
	public LoginPacket(CID cid) {
		super("login");
		setPacketID(PacketIDCreater.nextID());
		setField("version", Constant.VERSION);
		setField("cid", cid.toString());
	}

}
