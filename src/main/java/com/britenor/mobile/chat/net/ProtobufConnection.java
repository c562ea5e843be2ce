/*
 * Defines the client chat connection: it connects, logs in with a token or anonymously, and sends
 * packets either without waiting, synchronously, or through a PacketCollector that waits for a
 * filtered reply. Incoming packets reach sync listeners and namespace-based system handlers, and
 * disconnect ends the session. Login, send and MUC service calls declare NotConnectedException.
 */
package com.britenor.mobile.chat.net;

import com.britenor.mobile.chat.exception.NotConnectedException;
import com.britenor.mobile.chat.exception.ProtobufException;
import com.britenor.mobile.chat.filter.PacketFilter;
import com.britenor.mobile.chat.handler.SystemHandler;
import com.britenor.mobile.chat.service.muc.MUCService;
import com.britenor.mobile.server.chat.protocol.Packet;

import java.io.IOException;

public interface ProtobufConnection {
	
	public void connect() throws IOException, ProtobufException;
	
	public void login(String token) throws IOException,
			ProtobufException, NotConnectedException;
	
	public void login(String token, String resource) throws IOException,
			ProtobufException, NotConnectedException;

	public void anonymousLogin() throws IOException,
			ProtobufException, NotConnectedException;
	
	public void anonymousLogin(String resource) throws IOException,
			ProtobufException, NotConnectedException;
	
	public boolean isConnected();
	
	public String getConnectionServerHost();
	
	public int getConnectionServerPort();
	
	public boolean isAnonymous();
	
	public String getToken();
	
	public String getHeadImage();
	
	public MUCService getMUCService() throws NotConnectedException;
	
	public void disconnect();
	
	/**
	 * The returned collector's cancel calls removePacketCollector on this connection, so
	 * cancelling a collector is enough to unregister it.
	 */
	public PacketCollector createPacketCollector(PacketFilter packetFilter);
	
	public void removePacketCollector(PacketCollector packetCollector);
	
	/**
	 * Default wait used by PacketCollector.nextResult() with no argument; the value is read as
	 * milliseconds.
	 */
	public long getPacketReplyTimeout();
	
	/**
     * 发送数据包，不等待服务器返回
     * 
     * @param packet
     * @throws NotConnectedException
     * @throws ProtobufException
     */
	public void sendPacket(Packet packet) throws NotConnectedException, ProtobufException;
	
	public Packet sendSYNCPacket(Packet packet) throws NotConnectedException,
			ProtobufException;
	
	public PacketCollector createPacketCollectorAndSend(Packet packet) throws NotConnectedException, ProtobufException;
	
	public void addSyncPacketListener(PacketListener listener, PacketFilter filter);
	
	public void removeSyncPacketListener(PacketListener listener);
	
	public void registerSystemPacketHandler(SystemHandler handler);
	
	public String getResource();

}
