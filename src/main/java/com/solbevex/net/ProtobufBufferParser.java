/*
 * Reassembles length-prefixed protobuf frames from arbitrarily split network reads. Each read()
 * copies the new bytes into a growable ring buffer, where limit is the write position, readFlag
 * the read position and isFull tells a full ring from an empty one when they meet. It then
 * extracts as many complete frames as the buffered bytes hold, each a 4-byte big-endian body
 * length and that many body bytes, and parses each with the prototype's parser into a list that
 * getMessages() drains. One parser must serve a single byte stream, because partial headers and
 * bodies carry over between reads.
 */
package com.solbevex.net;

import com.solbevex.config.Configuration;
import com.google.protobuf.MessageLite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class ProtobufBufferParser {

	/**bottom-level large color packaging block**/
	private int BUFFERSIZE = Configuration.getClientBufferSize();
	/** Upper bound on the body length taken from a header, as the chat client's parser has. */
	private int MAX_PACKET_LENGTH = 1024*1024;
	private boolean init = false;
	private MessageLite prototype;
	
	private byte[] buffer = new byte[this.BUFFERSIZE];
	/**
	 * Next index to write, within 0..maxLength; it equals maxLength when the last write filled the
	 * array to its end.
	 */
	private int limit = 0;
	/**
	 * Next unread index; the bytes from readFlag up to limit, wrapping past the array end when
	 * readFlag is greater than limit, are unread.
	 */
	private int readFlag = 0;
	/**
	 * Current array length; grows past BUFFERSIZE when a read does not fit and returns to it in
	 * gc().
	 */
	private int maxLength = this.buffer.length;
	private List<MessageLite> msgs = new ArrayList<MessageLite>(); 
	/**put the 4 bytes that is read to the length*/
	private final ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
	/**
	 * Body length from the last header read, meaningful while hasProtobufPacket is true.
	 */
	private int length = 0;
	/**
	 * True once a header has been consumed but its body has not fully arrived, so the next read
	 * resumes with that body instead of a header.
	 */
	private boolean hasProtobufPacket = false;
	/**
	 * Set when a write makes limit meet readFlag, marking the ring full rather than empty.
	 */
	private boolean isFull = false;
	
	/**
	 * Only the first prototype is kept; ProtoBufDecoder calls this before every read, so later
	 * calls have no effect.
	 */
	public void init(MessageLite prototype){
		if (!this.init) {
			this.init = true;
			this.prototype = prototype;
		}
	}
	
	/**
	 * right now limit may be on the left or right side of flag value
	 * @param byteBuffer
	 * @throws Exception
	 */
	public void read(IoBuffer byteBuffer) throws Exception{
		System.out.println("byteBuffer:"+byteBuffer);
		ByteBuffer buf = byteBuffer.buf();
		int capacity = buf.limit();
		byte[] array = new byte[capacity];
		buf.get(array);
		int temp;
		// temp is the free space. Example: with maxLength 1024, readFlag 100 and limit 900, 800
		// bytes are unread and 224 are free.
		if (this.limit>this.readFlag) {
			temp = this.maxLength-this.limit+this.readFlag; 
		}else if(this.limit==this.readFlag && !this.isFull){
			temp = this.maxLength;
		}else{
			// Wrapped or full: the unread bytes are the tail from readFlag plus the head up to
			// limit, so free space is readFlag minus limit, which is 0 when full.
			temp = this.maxLength-(this.maxLength-this.readFlag+this.limit);
		}
		
		// Not enough room: grow to exactly maxLength plus the shortfall and move the unread bytes
		// to the front, so readFlag becomes 0 and limit the unread count. Continuing the example,
		// 500 new bytes grow the array to 1300 with limit 800.
		if (temp<capacity) {
			if (this.limit>this.readFlag) {
				byte[] tempBuffer = new byte[this.maxLength+(capacity-temp)];
				System.arraycopy(this.buffer, this.readFlag, tempBuffer, 0, this.limit-this.readFlag);
				this.buffer = null;// gc old memery
				this.buffer = tempBuffer;
				tempBuffer = null;
				this.limit = this.limit-this.readFlag; 
				this.readFlag = 0;
				this.maxLength = this.buffer.length;
			}else if(this.limit==this.readFlag && !this.isFull){
				// Empty ring: nothing to keep, so the new array is exactly capacity long.
				byte[] tempBuffer = new byte[this.maxLength+(capacity-temp)];
				this.buffer = null;// gc old memery
				this.buffer = tempBuffer;
				tempBuffer = null;
				this.limit = 0; 
				this.readFlag = 0;
				this.maxLength = this.buffer.length;
			}else{
				// Full or wrapped: the tail piece and then the head piece are copied, so the
				// unread bytes end up in order.
				byte[] tempBuffer = new byte[this.maxLength+(capacity-temp)];
				System.arraycopy(this.buffer, this.readFlag, tempBuffer, 0, this.maxLength-this.readFlag);
				System.arraycopy(this.buffer, 0, tempBuffer, this.maxLength-this.readFlag, this.limit);
				this.buffer = null;// gc old memery
				this.buffer = tempBuffer;
				tempBuffer = null;
				this.limit = this.maxLength-this.readFlag+this.limit; 
				this.readFlag = 0;
				this.maxLength = this.buffer.length;
			}
		}
		
		// The new bytes run past the array end, so the remainder wraps to index 0; the growth step
		// above guarantees it stops at or before readFlag.
		if ((this.maxLength-this.limit)<capacity) {
			int flag = this.maxLength-this.limit;
			System.arraycopy(array, 0, buffer, this.limit, flag);
			System.arraycopy(array, flag, buffer, 0, capacity-flag);
			this.limit = capacity-flag;
			this.isFull = this.limit == this.readFlag?true:false;
		}else{
			System.arraycopy(array, 0, buffer, this.limit, capacity);
			this.limit = this.limit+capacity;
			this.isFull = this.limit == this.readFlag?true:false;
		}
		array = null;
		
		boolean resumed;
		do {
		// Example: a 300-byte body that arrives as the header plus 100 bytes and then 200 bytes is
		// left pending after the first read; the second read finishes it in the else branch and
		// loops back for further headers.
		resumed = this.hasProtobufPacket;
		if (!this.hasProtobufPacket) {// no packet
			while(true){
				if (this.hasProtobufPacket) {
					break;
				}
				// 0 ends the pass; it comes back when fewer than four header bytes are buffered.
				this.length = getProtobufPacketLength();
				if (this.length == 0) {
					break;
				}
				// Values below 0 or above 1048576 are rejected before any array is allocated for
				// the body.
				if (this.length < 0 || this.length > MAX_PACKET_LENGTH) {
					throw new Exception("too big packet length:" + this.length);
				}
				// Unread bytes are contiguous and hold the whole body; when readFlag is past limit
				// this difference is negative, so wrapped data falls to the next branch.
				if (this.limit-this.readFlag>=this.length) {
					byte[] tempBuffer = new byte[this.length];
					System.arraycopy(this.buffer, this.readFlag, tempBuffer, 0, this.length);
					this.readFlag = this.readFlag+this.length;
					msgs.add(prototype.getParserForType().parseFrom(tempBuffer));
					tempBuffer = null;
				}else if(this.readFlag>this.limit && this.maxLength-this.readFlag+this.limit>=this.length){
					// readFlag read lastest Buffer and limit read first Buffer
					if(this.maxLength-this.readFlag>=this.length){
						// The body fits in the tail before the array end, so one copy is enough.
						byte[] tempBuffer = new byte[this.length];
						System.arraycopy(this.buffer, this.readFlag, tempBuffer, 0, this.length);
						this.readFlag = this.readFlag+this.length;
						msgs.add(prototype.getParserForType().parseFrom(tempBuffer));
						tempBuffer = null;
					}else{
						// The body straddles the array end: copy the tail, then the rest from
						// index 0. Example: maxLength 1024, readFlag 1000 and length 50 copy 24
						// then 26 bytes, leaving readFlag at 26.
						byte[] tempBuffer = new byte[this.length];
						int lastReadLength = this.maxLength-this.readFlag;
						System.arraycopy(this.buffer, this.readFlag, tempBuffer, 0, lastReadLength);
						System.arraycopy(this.buffer, 0, tempBuffer, lastReadLength, this.length-lastReadLength);
						this.readFlag = this.length-lastReadLength;
						msgs.add(prototype.getParserForType().parseFrom(tempBuffer));
					}
				}else{
					// Header consumed but body incomplete: mark it pending, which also ends the
					// while loop on its next check.
					if (this.hasProtobufPacket == false) {
						this.hasProtobufPacket = true;
					}	
				}
			}
		}else{// if packet has lead to // buffer may be full, so limit be equal readFlag
			// Same three cases as above for the pending body, each clearing hasProtobufPacket once
			// the body is parsed; if it is still short, nothing changes and the do-while ends.
			if (this.limit-this.readFlag>=this.length) {
				byte[] tempBuffer = new byte[this.length];
				System.arraycopy(this.buffer, this.readFlag, tempBuffer, 0, this.length);
				this.readFlag = this.readFlag+this.length;
				msgs.add(prototype.getParserForType().parseFrom(tempBuffer));
				tempBuffer = null;
				this.hasProtobufPacket = false;
			}else if(this.readFlag>this.limit && this.maxLength-this.readFlag+this.limit>=this.length){
				// readFlag read lastest Buffer and limit read first Buffer
				if(this.maxLength-this.readFlag>=this.length){
					byte[] tempBuffer = new byte[this.length];
					System.arraycopy(this.buffer, this.readFlag, tempBuffer, 0, this.length);
					this.readFlag = this.readFlag+this.length;
					msgs.add(prototype.getParserForType().parseFrom(tempBuffer));
					tempBuffer = null;
					this.hasProtobufPacket = false;
				}else{
					byte[] tempBuffer = new byte[this.length];
					int lastReadLength = this.maxLength-this.readFlag;
					System.arraycopy(this.buffer, this.readFlag, tempBuffer, 0, lastReadLength);
					System.arraycopy(this.buffer, 0, tempBuffer, lastReadLength, this.length-lastReadLength);
					this.readFlag = this.length-lastReadLength;
					msgs.add(prototype.getParserForType().parseFrom(tempBuffer));
					tempBuffer = null;
					this.hasProtobufPacket = false;
				}
			}
			
		}
		} while (resumed && !this.hasProtobufPacket);
	}
	/**
	 * resolve .length
	 * 						
	 * @return 0 -> no has length
	 * @throws Exception
	 */
	private int getProtobufPacketLength() throws Exception{
		int packetLength = 0;// packec length
		// Header is contiguous: four bytes read as a big-endian int, so 00 00 01 00 gives 256.
		if (this.limit-this.readFlag>=4) {
			this.lengthBuffer.clear();
			this.lengthBuffer.put(this.buffer[this.readFlag++]);
			this.lengthBuffer.put(this.buffer[this.readFlag++]);
			this.lengthBuffer.put(this.buffer[this.readFlag++]);
			this.lengthBuffer.put(this.buffer[this.readFlag++]);
			this.lengthBuffer.flip();
			packetLength = this.lengthBuffer.getInt();
		}else if(this.readFlag>this.limit && this.maxLength-this.readFlag+this.limit>=4 || this.isFull && this.limit == this.readFlag){
			// readFlag read lastest Buffer and limit read first Buffer
			this.lengthBuffer.clear();
			// Reading consumes bytes, so a full ring stops being full; this branch also covers the
			// full case where limit equals readFlag.
			this.isFull = false;
			int lastRead = this.maxLength-this.readFlag;
			if (lastRead>=4) {
				for(int index=0;index<4;index++) {
					this.lengthBuffer.put(this.buffer[this.readFlag++]);
				}
				this.lengthBuffer.flip();
				return this.lengthBuffer.getInt();
			}
			// The header straddles the array end: take the tail bytes, wrap readFlag to 0 and take
			// the rest from the head.
			int index = 0;
			int lastReadLength = this.maxLength-this.readFlag;
			for (index=0;index<lastReadLength;index++) {
				this.lengthBuffer.put(this.buffer[this.readFlag++]);
			}
			this.readFlag = 0;
			for(;index<4;index++){
				this.lengthBuffer.put(this.buffer[this.readFlag++]);
			}
			this.lengthBuffer.flip();
			return this.lengthBuffer.getInt();
		}
		// Fewer than four unread bytes: 0 is returned and nothing is consumed.
		return packetLength;
	}
	
	/**
	 * Hands over and clears the decoded messages, then lets gc() shrink the buffer;
	 * ProtoBufDecoder calls this after hasMessage() returns true.
	 */
	public MessageLite[] getMessages(){
		MessageLite[] res = new MessageLite[this.msgs.size()];
		for (int i = 0; i < res.length; i++) {
			res[i] = this.msgs.get(i);
		}
		this.msgs.clear();
		this.gc();
		return res;
	}
	
	/**
	 * restore the default buffer size once the enlarged buffer has been fully read
	 * 
	 */
	private void gc(){
		// Shrinks only when the array was enlarged and every byte up to its end has been read, so
		// no unread data is lost; a pending body length survives because it is held in length, not
		// in the buffer.
		if (this.maxLength!=this.BUFFERSIZE && this.readFlag == this.maxLength && this.limit == this.maxLength && !this.isFull) {
			this.buffer = null;// gc old memery
			this.buffer = new byte[this.BUFFERSIZE];
			this.limit = 0; 
			this.readFlag = 0;
			this.maxLength = this.BUFFERSIZE;
		}
	}
	
	public boolean hasMessage(){ 
		return this.msgs.size()>0;
	}
	
}
