package com.solbevex.service;

import com.solbevex.filter.SystemPacketFilter;
import com.solbevex.net.PacketCollector;
import com.solbevex.net.ProtobufConnection;
import com.solbevex.packet.CFSPacket;
import com.solbevex.util.PacketDataUtil;

import org.apache.commons.lang.StringUtils;

/**
 * It provides some system function, such as heartbeat,close connection
 *
 */
public class SystemService implements Runnable {

	/**
	 * Volatile so that stop(), called from another thread, is seen by the loop in run().
	 */
	private volatile boolean isRun = false;

	private ProtobufConnection conn = null;

	private PacketCollector collector = null;

	private Thread thread = null;

	public SystemService(ProtobufConnection conn) {
		this.conn = conn;
		// The filter is fixed at construction, so this collector only receives packets that
		// SystemPacketFilter accepts.
		this.collector = this.conn.createPacketCollector(new SystemPacketFilter());
	}

	/**
	 * start this service
	 */
	public void start() {
		isRun = true;
		thread = new Thread(this);
		thread.setName("System Service Daemon Thread");
		// A daemon thread, so this loop never keeps the JVM alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * request this service stop; it may not stop immediately, a packet being
	 * handled when this method is invoked is still processed.
	 */
	public void stop() {
		isRun = false;
		// Cancelling the collector stops new packets; the interrupt ends a waiting nextResult(),
		// so the loop can recheck isRun.
		collector.cancel();
		if (thread != null) {
			thread.interrupt();
		}
	}

	@Override
	public void run() {
		while (isRun) {
			CFSPacket.Data packet;
			try {
				packet = collector.nextResult();
			} catch (RuntimeException e) {
				// stop() interrupts the wait; nextResult wraps that interrupt
				if (!isRun) {
					break;
				}
				throw e;
			}
			// Null results are skipped, and the loop rechecks isRun before waiting again.
			if (packet == null) {
				continue;
			}
			handler(packet);
		}
	}

	/**
	 * handler system packet
	 * 
	 * @param systemPacket
	 */
	private void handler(CFSPacket.Data systemPacket) {
		String closeInfo = PacketDataUtil.getSingleChildDataValue(systemPacket, "close");
		// Any non-empty "close" value disconnects and takes precedence over the namespace. An
		// empty value is treated as absent.
		if (!StringUtils.isEmpty(closeInfo)) {
			conn.disconnect(true);
		} else {
			String namespace = PacketDataUtil.getSingleChildDataValue(systemPacket, "namespace");
			// Packets in any namespace other than heartbeat are ignored.
			if ("heartbeat".equals(namespace)) {
				String oper = PacketDataUtil.getSingleChildDataValue(systemPacket, "oper");
				handlerHeartbeatPacket(systemPacket, oper);
			}
		}
	}

	/**
	 * handler heartbeat ping packet by answering with a pong
	 * 
	 * @param heartbeatPacket
	 * @param oper
	 */
	private void handlerHeartbeatPacket(CFSPacket.Data heartbeatPacket, String oper) {
		// Only pings get an answer. Incoming pongs are ignored, so createPongResponsePacket never
		// returns null here.
		if ("ping".equals(oper)) {
			CFSPacket.Data pongPacket = PacketDataUtil.createPongResponsePacket(heartbeatPacket);
			conn.sendPacket(pongPacket);
		}
	}

}
