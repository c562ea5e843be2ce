/*
 * Delivers incoming MESSAGE-type packets to registered listeners on a daemon thread. The
 * constructor registers a packet collector on the connection whose filter keeps only MESSAGE
 * packets. start() launches a thread that blocks on that collector; for each packet it first sends
 * a MESSAGESTATE acknowledgement carrying the packet's ID with state 1, then calls every listener
 * in registration order. stop() clears the run flag, cancels the collector so the connection no
 * longer feeds it, and interrupts the thread.
 */
package com.solbevex.message;

import com.solbevex.filter.PacketFilter;
import com.solbevex.net.PacketCollector;
import com.solbevex.net.ProtobufConnection;
import com.solbevex.packet.CFSPacket;
import com.solbevex.util.PacketDataUtil;
import com.solbevex.util.PacketIDCreater;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageManager implements Runnable {

	private volatile boolean isRun = false;
	private ProtobufConnection conn = null;
	private PacketCollector collector = null;
	/**
	 * A copy-on-write list lets listeners be added or removed from other threads while run()
	 * iterates, without locking or ConcurrentModificationException.
	 */
	protected final Collection<MessageListener> messageListeners = new CopyOnWriteArrayList<MessageListener>();
	private Thread thread = null;
	
	public MessageManager(ProtobufConnection conn) {
		this.conn = conn;
		collector = this.conn.createPacketCollector(new PacketFilter() {
			
			@Override
			public boolean accept(CFSPacket.Data packet) {
				PacketDataUtil.PacketType packetType = PacketDataUtil.getPacketType(packet);
				return packetType==PacketDataUtil.PacketType.MESSAGE;
			}
		});
	}
	
	public void addListener(MessageListener listener) {
		messageListeners.add(listener);
	}
	
	public void removeListener(MessageListener listener) {
		messageListeners.remove(listener);
	}
	
	public void start() {
		isRun=true;
		thread = new Thread(this);
		thread.setName("Message manager Daemon Thread");
		thread.setDaemon(true);
		thread.start();
	}
	
	@Override
	public void run() {
		while(isRun) {
			CFSPacket.Data packet;
			try {
				packet = collector.nextResult();
			} catch (RuntimeException e) {
				// stop() interrupts the wait; nextResult wraps that interrupt
				if (!isRun) {
					break;
				}
				// An interrupt that arrives while still running is not a stop request, so it is
				// rethrown and ends the thread.
				throw e;
			}
			if(packet!=null){
				handler(packet);
			}
		}
	}
	
	private void handler(CFSPacket.Data messagePacket) {
		// The acknowledgement goes out before any listener runs, so a listener that throws still
		// leaves the message acknowledged; the exception then leaves run() and ends the thread.
		reportMessageState(messagePacket);
		for (MessageListener messageListenr : messageListeners) {
			messageListenr.process(messagePacket);
		}
	}
	
	private void reportMessageState(CFSPacket.Data messagePacket) {
		CFSPacket.Data.Builder messageStateBuilder = PacketDataUtil.createBasicData(PacketDataUtil.PacketType.MESSAGESTATE);
		CFSPacket.Data idData = PacketDataUtil.createIDData(PacketIDCreater.nextID());
		CFSPacket.Data messageIDData = PacketDataUtil.createDataWithSingleStringValue("messageID", PacketDataUtil.getSingleChildDataValue(messagePacket, "ID"));
		CFSPacket.Data stateData = PacketDataUtil.createDataWithSingleIntValue("state",1);
		CFSPacket.Data packet = PacketDataUtil.buildPacket(messageStateBuilder, idData, messageIDData,stateData);
		conn.sendPacket(packet);
	}
	
	public void stop() {
		isRun =false;
		collector.cancel();
		if (thread != null) {
			thread.interrupt();
		}
	}
}
