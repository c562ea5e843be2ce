package com.britenor.mobile.chat.net;

import com.britenor.mobile.chat.filter.PacketFilter;
import com.britenor.mobile.server.chat.protocol.Packet;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps only the latest packet that passes its filter, for a caller to wait on. A null filter
 * accepts every packet.
 */
public class PacketCollector {
	
	private static final Logger logger = LoggerFactory.getLogger(PacketCollector.class);
	
	/**
     * 该集合收集器的收敛器
     */
    private PacketFilter packetFilter;
    
    private ProtobufConnection connection;

    /**
     * ArrayBlockingQueue默认大小为1，结果放入线程会自旋插入，保证了最大的即时性
     */
    private final ArrayBlockingQueue<Packet> resultQueue;
    
    /**
     * 当前是否已经被取消
     */
    private boolean cancelled = false;
    
    /**
     * 等待开始时间
     */
    private volatile long waitStart;
    
    public PacketCollector(ProtobufConnection connection, PacketFilter packetFilter){
    	this.connection = connection;
    	this.packetFilter = packetFilter;
    	resultQueue = new ArrayBlockingQueue<Packet>(1);
    }
    
    /**
     * 取消收集器，会从connection移除收集器
     */
    public void cancel(){
    	// Guarded so repeated calls unregister from the connection only once.
    	if(!cancelled){
    		cancelled = true;
    		connection.removePacketCollector(this);
    	}
    }
    
    /**
     * 返回处理结果或不阻塞，如果没拿到处理结果则直接返回null
     * 
     * @return
     */
    public Packet pollResult(){
    	return resultQueue.poll();
    }
    
    /**
     * 返回处理结果或等待服务端返回
     * 
     * @return
     */
    public Packet nextResult(){
    	return nextResult(connection.getPacketReplyTimeout());
    }

    /**
     * 返回处理结果，等待超时则返回null
     * 
     * @param timeout 超时
     * @return
     */
	public Packet nextResult(long timeout){
		Packet response = null;
		long remainingWait = timeout;
		// The start time is fixed once, so each further poll only waits for what is left of the
		// timeout. For example, with a 5000 ms timeout and a poll ending early at 1200 ms, the next
		// poll waits 3800 ms.
		waitStart = System.currentTimeMillis();
		do{
			try {
				response = resultQueue.poll(remainingWait, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// The interrupt is logged, the interrupt flag is restored and the wait ends
				// without a result.
				logger.info("nextResult was interrupted", e);
				Thread.currentThread().interrupt();
				return null;
			}
			if(response != null){
				return response;
			}
			remainingWait = timeout - (System.currentTimeMillis() - waitStart);
		}while(remainingWait > 0);
		return null;
	}
    
	/**
	 * 收集器处理方法
	 * 
	 * @param packet
	 */
	public void processPacket(Packet packet) {
		if (packetFilter == null || packetFilter.accept(packet)) {
			//如果resultQueue已存在数据，则替换成本次数据
			while (!resultQueue.offer(packet)) {
				resultQueue.poll();
			}
		}
	}

}
