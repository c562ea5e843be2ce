/*
 * Keeps one MucRoom per room id in a concurrent map and creates each room on first request, using
 * the shared connection. It is also the system handler for the "muc" namespace, passing incoming
 * packets that carry an "oper" value to the cached room named in their "room" field. rejoinAllRoom
 * resends join packets for rooms marked joined. The shown code never removes rooms from the map,
 * so a repeated id returns the same object with its listeners.
 */
package com.britenor.mobile.chat.service.muc;

import com.britenor.mobile.chat.exception.NotConnectedException;
import com.britenor.mobile.chat.exception.ProtobufException;
import com.britenor.mobile.chat.handler.SystemHandler;
import com.britenor.mobile.chat.net.ProtobufConnection;
import com.britenor.mobile.chat.net.packet.MUCJoinRoomPacket;
import com.britenor.mobile.server.chat.protocol.Packet;
import com.britenor.mobile.server.chat.protocol.SystemPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 群聊服务 <br/>
 */
public class MUCService implements SystemHandler {

	private static final Logger logger = LoggerFactory.getLogger(MUCService.class);

	/**
	 * ConcurrentHashMap rejects null keys, so a null room id throws NullPointerException on
	 * lookup.
	 */
	private final Map<Integer, MucRoom> mucRooms = new ConcurrentHashMap<Integer, MucRoom>();

	private ProtobufConnection connection;

	public MUCService(ProtobufConnection connection) {
		this.connection = connection;
	}

	/**
	 * 获得一个聊天室
	 * 
	 * @param roomID
	 *            房间号
	 * @return
	 */
	public MucRoom getMUCRoom(Integer roomID) {
		// A cached room comes back as is, whether or not it is joined.
		MucRoom room = mucRooms.get(roomID);
		if (room != null) {
			return room;
		}
		room = new MucRoom(connection, roomID);
		mucRooms.put(roomID, room);
		return room;
	}

	public void exitAllRoom() {
		
	}

	/**
	 * Sends the join again for each joined room, for the new session of an automatic re-login; the
	 * rooms keep their listeners.
	 */
	public void rejoinAllRoom() throws NotConnectedException, ProtobufException {
		for (MucRoom room : mucRooms.values()) {
			if (room.isJoined()) {
				// Rooms are rejoined one at a time; if one send throws, the remaining rooms are
				// not rejoined.
				connection.sendSYNCPacket(new MUCJoinRoomPacket(room.getRoomID()));
			}
		}
	}

	public boolean accept(Packet packet) {
		return packet instanceof SystemPacket && "muc".equals(((SystemPacket) packet).getNamespace());
	}

	@Override
	public String getNamespace() {
		return "muc";
	}

	@Override
	public SystemPacket handler(SystemPacket systemPacket) {
		// For example, room 1 with oper set goes to room 1's process. A packet without oper is
		// dropped silently, and an unknown room id only logs a warning. Null is returned in every
		// case.
		Integer roomID = systemPacket.getSingleIntValue("room");
		String oper = systemPacket.getSingleStringValue("oper");
		if (oper != null) {
			MucRoom room = mucRooms.get(roomID);
			if (room != null) {
				room.process(systemPacket);
			} else {
				logger.warn("收到错误的聊天室数据包：" + systemPacket);
			}
		}
		return null;
	}

}
