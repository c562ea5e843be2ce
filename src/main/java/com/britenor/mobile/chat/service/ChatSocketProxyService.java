/*
 * Holds the app's single chat connection. connectChatSocketServer replaces any earlier connection
 * and logs in anonymously or with the token, depending on the account state. It then caches the
 * connection's MUCService. joinRoom gets rooms from that service and wires one proxy object as all
 * four room listeners. Registered as the connection listener, this object logs connection events
 * and calls connect again after an error. getNickName, getUserToken and joinRoom rely on an
 * earlier successful connectChatSocketServer.
 */
package com.britenor.mobile.chat.service;

import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.chat.config.ProtobufTCPConnectionConfiguration;
import com.britenor.mobile.chat.exception.NotConnectedException;
import com.britenor.mobile.chat.exception.ProtobufException;
import com.britenor.mobile.chat.net.ProtobufConnectionListener;
import com.britenor.mobile.chat.net.tcp.ProtobufTCPConnection;
import com.britenor.mobile.chat.service.muc.MUCMessageListener;
import com.britenor.mobile.chat.service.muc.MUCRoomException;
import com.britenor.mobile.chat.service.muc.MUCRoomStateListener;
import com.britenor.mobile.chat.service.muc.MUCRoomUserListener;
import com.britenor.mobile.chat.service.muc.MUCService;
import com.britenor.mobile.chat.service.muc.MucGiftListener;
import com.britenor.mobile.chat.service.muc.MucRoom;

import java.io.IOException;

public class ChatSocketProxyService implements ProtobufConnectionListener {
	private static String TAG = "ChatSocketProxyService";
	/**
	 * Stays null until connectChatSocketServer first runs, so the getters below need that call
	 * first.
	 */
	public ProtobufTCPConnection connection;
	private MUCService mucService;

	/**
	 * 初始化连接对象
	 * 
	 * @param serverIP
	 *            服务器地址
	 * @param port
	 *            端口
	 * @param token
	 *            用户令牌
	 * @throws NotConnectedException
	 * @throws ProtobufException
	 * @throws IOException
	 */
	public synchronized void connectChatSocketServer(String serverIP, int port, String token) throws IOException, ProtobufException,
			NotConnectedException {
		LogUtils.d("========mucService==============", "=====mucService===");
		ProtobufTCPConnectionConfiguration config = new ProtobufTCPConnectionConfiguration();
		config.setServerHost(serverIP);
		config.setServerPort(port);
		// Replies are given 5000 ms here, unlike the unbounded waits in the manual checks.
		config.setPacketReplyTimeout(5000L);

		// Closes the earlier connection before the field is overwritten and the reference to it is
		// lost.
		if (connection != null) {
			connection.disconnect();
		}
		connection = new ProtobufTCPConnection(config);
		// The listener is added before connect(), so this object receives the new connection's
		// events from the start.
		connection.addConnectionListener(this);
		// If connect or either login throws, the flag stays false and finally disconnects before
		// the exception propagates, so mucService is not reassigned.
		boolean loggedIn = false;
		try {
			connection.connect();
			/** 优先使用匿名登陆，如果用户已登陆，则 临时 使用用户登录 */
			if (!Account.isLoginAndEffective())
				connection.anonymousLogin();
			else {
				// The token is used only on this branch; the anonymous branch ignores it.
				connection.login(token);
			}
			loggedIn = true;
		} finally {
			if (!loggedIn) {
				connection.disconnect();
			}
		}
		mucService = connection.getMUCService();
		LogUtils.d("========mucService==============", "=====mucService====" + mucService.toString());
	}

	/**
	 * 加入聊天室
	 * 
	 * @return
	 * @throws MUCRoomException
	 * @throws NotConnectedException
	 */
	public MucRoom joinRoom(Integer roomID, Object proxyObj) throws MUCRoomException, NotConnectedException {
		// Returns null with a debug toast when no connection has completed yet.
		MucRoom room = null;
		if (mucService == null) {
			ToastCommonUtils.sendDebugToastMessage("get MucServer falsed", 0);
			return null;
		}
		// Rooms are cached by id, so a repeat call for a room already joined returns it without
		// registering listeners again.
		room = mucService.getMUCRoom(roomID);
		if (!room.isJoined()) {
			// proxyObj has to implement all four listener interfaces; a failed cast throws
			// ClassCastException before any join packet is sent.
			room.registMUCRoomUserListener((MUCRoomUserListener) proxyObj);
			room.registMUCRoomStateListener((MUCRoomStateListener) proxyObj);
			room.addMessageListener((MUCMessageListener)proxyObj);
			room.registMucGiftListener((MucGiftListener)proxyObj);
			room.joinRoom();
			LogUtils.d(TAG, "Room ID：" + room.getRoomID() + " 是否已经加入：" + room.isJoined());
		}
		return room;
	}

	/**
	 * 监听消息接口
	 * 
	 * @param room
	 */
	public void registMessageRoomListener(MucRoom room, Object proxyObj) {
		// Only rooms that are already joined get the extra message listener; a null or unjoined
		// room is ignored.
		if (room != null && room.isJoined()) {
			room.addMessageListener((MUCMessageListener)proxyObj);
		}
	}

	/**
	 * 获取聊天室昵称
	 * 
	 * @return
	 */
	public String getNickName() {
		return connection.getNickname();
	}

	public void DisconnectChatSocketServer() {
		// Exits rooms only when mucService is set, which needs a finished connectChatSocketServer.
		if (mucService != null) {
			mucService.exitAllRoom();
		}
		if (connection != null) {
			connection.disconnect();
		}
	}

	public String getUserToken() {
		return connection.getToken();
	}

	@Override
	public void connected() {
		LogUtils.d(TAG, "连接成功");
	}

	@Override
	public void connectionClosed() {
		LogUtils.d(TAG, "连接已经关闭");
	}

	@Override
	public void authenticated() {
		LogUtils.d(TAG, "身份验证成功");
	}

	@Override
	public void connectionClosedOnError() {
		LogUtils.d(TAG, "连接出错 重新连接");

		try {
			// Only the same connection object is reconnected; no login follows here, and a failure
			// is only logged.
			connection.connect();
		} catch (IOException e) {
			LogUtils.d(TAG, "重连错误");
			e.printStackTrace();
		} catch (ProtobufException e) {
			LogUtils.d(TAG, "重连错误");
			e.printStackTrace();
		}

	}

	@Override
	public void reconnectionSuccessful() {
		LogUtils.d(TAG, "重连成功");
	}

}
