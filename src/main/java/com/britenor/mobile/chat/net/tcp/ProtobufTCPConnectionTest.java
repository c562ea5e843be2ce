/*
 * Manual checks that drive a ProtobufTCPConnection end to end. Each method sets host, port and
 * sometimes a reply timeout on a configuration before building the connection. It then connects,
 * logs in by token or anonymously, and optionally joins and leaves room 1 through the connection's
 * MUCService. It disconnects last. Login has to follow connect, and room calls have to follow
 * login.
 */
package com.britenor.mobile.chat.net.tcp;

import com.britenor.mobile.chat.config.ProtobufTCPConnectionConfiguration;
import com.britenor.mobile.chat.service.muc.MUCService;
import com.britenor.mobile.chat.service.muc.MucRoom;

import java.util.UUID;

public class ProtobufTCPConnectionTest {

	public void testProtobufTCPConnection() throws Exception {
		// There is no exit condition, so this repeats connect, login and disconnect until one of
		// the calls throws.
		while (true) {
			ProtobufTCPConnectionConfiguration config = new ProtobufTCPConnectionConfiguration();
			config.setServerHost("172.16.213.129");
			config.setServerPort(9333);
			ProtobufTCPConnection connection = new ProtobufTCPConnection(config);
			connection.connect();
			// A fresh random UUID string is used as the login value on each pass, so no two passes
			// log in with the same value.
			connection.login(UUID.randomUUID().toString());
			connection.disconnect();
		}
	}

	/**
	 * 测试 加入聊天室
	 * 
	 * @throws Exception
	 */
	public void testJoinRoom() throws Exception {
		ProtobufTCPConnectionConfiguration config = new ProtobufTCPConnectionConfiguration();
		config.setServerHost("127.0.0.1");
		config.setServerPort(9333);
		// Sets the reply timeout to the largest long value instead of a finite wait.
		config.setPacketReplyTimeout(Long.MAX_VALUE);
		ProtobufTCPConnection connection = new ProtobufTCPConnection(config);
		connection.connect();
		connection.login("fucccccck");
		MUCService mucService = connection.getMUCService();
		// getMUCRoom creates and caches the room object for id 1 when it is absent, and joinRoom
		// sends the join.
		MucRoom room = mucService.getMUCRoom(1);
		room.joinRoom();
		connection.disconnect();
	}

	public void testLevelRoom() throws Exception {
		ProtobufTCPConnectionConfiguration config = new ProtobufTCPConnectionConfiguration();
		config.setServerHost("127.0.0.1");
		config.setServerPort(9333);
		config.setPacketReplyTimeout(Long.MAX_VALUE);
		ProtobufTCPConnection connection = new ProtobufTCPConnection(config);
		connection.connect();
		connection.login("fucccccck");
		MUCService mucService = connection.getMUCService();
		MucRoom room = mucService.getMUCRoom(1);
		room.joinRoom();
		// Leaves the same cached room object that was just joined.
		room.leave();
		connection.disconnect();
	}

	/**
	 * 测试 匿名登录
	 * 
	 * @throws Exception
	 */
	public void testAnonymousLogin() throws Exception {
		ProtobufTCPConnectionConfiguration config = new ProtobufTCPConnectionConfiguration();
		config.setServerHost("127.0.0.1");
		config.setServerPort(9333);
		// The int maximum is widened to long here, so this timeout is far smaller than the
		// Long.MAX_VALUE used in the room checks.
		config.setPacketReplyTimeout(Integer.MAX_VALUE);
		ProtobufTCPConnection connection = new ProtobufTCPConnection(config);
		connection.connect();
		connection.anonymousLogin();
		connection.disconnect();
	}
}
