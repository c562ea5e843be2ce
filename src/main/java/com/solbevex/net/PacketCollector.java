package com.solbevex.net;

import com.solbevex.config.Configuration;
import com.solbevex.filter.PacketFilter;
import com.solbevex.packet.CFSPacket;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * <strong>PacketCollector doc</strong>
 * set out in packet conditions,it return the packet present to user's visit<br>
 * at the same time it offer the filter framework of message system,lead to offer<br>
 * subpacket (message , subject) condition the request that meet.
 * 
 */
public class PacketCollector {
	/**
	 *the packet filter,be about packet determine whether meet the requirement for the packet to collect the filter<br>
	 *packet 条件过滤，判断packet是否满足条件进行收集的过滤器
	 */
	private PacketFilter packetFilter;

	private ArrayBlockingQueue<CFSPacket.Data> resultQueue;
	
	private ProtobufConnection connection;
	
	private volatile boolean cancelled = false;

	/**
	 * Build a collector with initalization , response the collector with a<br>
	 * monitor tunnel packet at the same time. The max queue size is used, so<br>
	 * if the result set be upper maxSize , results later will override previous information.This implement the form of asynchronism packet<br>
	 * stash of PacketCollector logicly, thread ensure detaches.<br>
	 * PacketColletcotr Strictly province handwork structure,it structure at issue in the course of sending the packet.<br>
	 * @param conection    the connection object be depended on collect the packet<br>
	 * @param packetFilter packetfilter
	 * @param maxSize      the maxsize collecting packet
	 */
	protected PacketCollector(ProtobufConnection conection, PacketFilter packetFilter,int maxSize) {
		connection = conection;
		this.packetFilter = packetFilter;
		resultQueue = new ArrayBlockingQueue<CFSPacket.Data>(maxSize);
	}
	
	/**
	 * Build a collector with initalization , response the collector with a<br>
	 * monitor tunnel packet at the same time. The max queue size is used and<br>
	 * default size 5000 , so if the result set be upper 5000 , results later will override previous information.This implement the form of asynchronism packet<br>
	 * stash of PacketCollector logicly, thread ensure detaches.<br>
	 * PacketColletcotr Strictly province handwork structure,it structure at issue in the course of sending the packet.<br>
	 * @param conection    the connection object be depended on collect the packet
	 * @param packetFilter packetfilter
	 */
	protected PacketCollector(ProtobufConnection conection, PacketFilter packetFilter) {
		this(conection, packetFilter,Configuration.getPacketCollectorSize());
	}
	

	/**
	 * trigger to destroy the packet collector in job, if does not stop connection<br>
	 * collector ,then collector can take up the packet stash<br>
	 * 途中销毁正在工作的PacketCollector，如果不停止的话连接得到的处理器
	 * 将会占用packet的缓存
	 */
	public void cancel() {
		if (!cancelled) {
			cancelled = true;
			connection.removePacketCollector(this);
		}
	}

	public PacketFilter getPacketFilter() {
		return packetFilter;
	}

	/**
	 * outset is accident for never wait, when it is that outset result<br>
	 * The result of sets-leao , tune will be to return for air head, nor will<br>
	 * outset hair raw accident. Bleak locate of start tune packet, collect the<br>
	 * last one packet from PacketCollolector.<br>
	 * sprightly-jumping points information it's what IO is manruptive , by<br>
	 * outset determine sent whether operate to have son successfully<br>
	 * 
	 * @return The result is that an avalid non-return class will be to modify<br>
	 *         queue. If up storage Data as air , then the result set in position<br>
	 *         in circling buffer should be pureificate.<br>
	 * 
	 */
	public CFSPacket.Data pollResult() {
		return resultQueue.poll();
	}

	/**
	 * Force hard wait. Do not get results until firing success. Now,it<br>
	 * indicate that the someone response request of server has already retuen.<br>
	 * (Foundation locate to struct packet~ceient received packet~return value) sprightly-jumping<br>
	 * this method because is blocked easy to occur thread,also easy to appear<br>
	 * and packet already arrived client mean while client stressly blocked and<br>
	 * packet already arrived client mean while client stressly blocked and<br>
	 * overtime error happen to.(packet arrived outside the rijen.at the same<br>
	 * time if the network obstructed, it will occur error mistake allso) If<br>
	 * connection landed successfully, this method must be used to get result<br>
	 * user connectionlistemer,generially use toollect host point<br>
	 * 
	 * @return Data
	 */
	public CFSPacket.Data nextResult() {
		try {
			return resultQueue.take();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Register high-priority packet visit. Thread-safe solution mortise. When<br>
	 * data is in having result set, function will be unblocked. If in insistent<br>
	 * time scope. The result set would not open value, function return<br>
	 * then yes, we need to slap dash Result= null check.<br>
	 * waiting for the form client to struct packet . Acutely ensure<br>
	 * waiting packet arrived and return value,but it also locate to accident<br>
	 * overface error. If connection landed successfully, this method must be used to get result
	 * user connectionlistemer,generially use toollect host point
	 * 
	 * @param timeout<br>
	 *            Indicate the longest wait time of the packet, when the<br>
	 *            timeout millisecond number fork result will return with determining error<br>
	 *            nul
	 * @return Data
	 */
	public CFSPacket.Data nextResult(long timeout) {
		try {
			return resultQueue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * judge packet which whether meet the condition, modify result queue and<br>
	 * deposit the packet by monitor queue data in real time , this process occur automatically<br>
	 * process.
	 * 
	 * @param packet
	 */
	protected void processPacket(CFSPacket.Data packet) {
		if (packet == null) {
			return;
		}
		if (packetFilter == null || packetFilter.accept(packet)) {
			// fork the result Queue fixing,if the result queue size is more
			while (!resultQueue.offer(packet)) {
				// Remove the old data path first which exist in front of result queue
				resultQueue.poll();
			}
		}
	}
}
