/*
 * Reassembles length-prefixed frames from byte chunks of any size into decoded CFZNPacket.Data
 * messages. read appends each chunk to a circular byte buffer through writeBuffer. A state machine
 * then repeatedly takes a 4-byte big-endian length and that many body bytes through readBytes,
 * parsing each complete body and queuing it. A frame split across chunks is resumed on the next
 * read, because state and packetLength persist between calls. getMessages drains the queue and,
 * once no unread bytes remain, shrinks a grown buffer back to its initial size.
 */
package com.britenor.mobile.server.chat.protocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProtobufBufferParser {

    // 1M
    private int BUFFERSIZE = 1024*1024;
    /**
     * Upper bound on a frame body; negative or larger headers are rejected even though the buffer
     * itself can grow past this size.
     */
    private int MAX_PACKET_LENGTH = 1024*1024;
    private byte[] buffer = new byte[BUFFERSIZE];
    /**
     * Circular buffer indices: unread bytes run from readIndex up to writeIndex, wrapping at
     * maxLength; equal indices mean empty unless isFull is set.
     */
    private int writeIndex = 0;
    private int readIndex = 0;
    /**
     * Current array length, which differs from BUFFERSIZE after writeBuffer has grown the array.
     */
    private int maxLength = buffer.length;
    /**
     * Body length from the last header; kept across read calls so that a partially received body
     * is resumed.
     */
    private int packetLength;
    private List<CFZNPacket.Data> msgs = new ArrayList<CFZNPacket.Data>();
    /**
     * Disambiguates readIndex == writeIndex: true means every slot holds unread data, false means
     * none do.
     */
    private boolean isFull = false;

    /**
     * INIT and READHEAD expect a header, READBODY expects packetLength body bytes, and FINISH
     * marks a body already consumed.
     */
    private enum State {
        INIT,
        READHEAD,
        READBODY,
        FINISH,
    }

    private State state = State.INIT;

    public ProtobufBufferParser() {
        buffer = new byte[BUFFERSIZE];
        maxLength = buffer.length;
    }

    /**
     * 在接收到byte[]之后，进行具体的处理
     */
    public synchronized void read(byte[] array) throws Exception {
        // The whole chunk is buffered first; the loop then extracts as many complete frames as the
        // buffer holds and leaves at the first incomplete one.
        this.writeBuffer(array);
        TOP:
        do {
            // Cases fall through deliberately: after a header, control drops straight into
            // READBODY, and after a body into FINISH, which resets for the next frame.
            switch (state) {
                case INIT:
                case READHEAD:
                    try {
                        state = State.READHEAD;
                        // readBytes throws before consuming anything when fewer than 4 bytes are
                        // buffered, so the header stays in place and state stays READHEAD for the
                        // next call.
                        byte[] headData = this.readBytes(4);
                        packetLength = byteArrayToInt(headData);

                        // A header whose first byte is 0x80 or above decodes as negative and is
                        // rejected here; its 4 bytes are already consumed when this exception
                        // leaves read.
                        if (packetLength < 0 || packetLength > MAX_PACKET_LENGTH) {
                            throw new Exception(
                                    "too big packet length:" + packetLength + " headData:" + Arrays.toString(headData));
                        }
                        state = State.READBODY;
                    } catch (IOException ex) {
                        break TOP;
                    }
                case READBODY:
                    try {
                        // If the body is incomplete, nothing is consumed and state remains
                        // READBODY with packetLength kept, so the next chunk resumes here.
                        byte[] bodyData = this.readBytes(packetLength);
                        state = State.FINISH;
                        msgs.add(CFZNPacket.Data.parseFrom(bodyData));
                    } catch (IOException ex) {
                        // FINISH means the body bytes were already taken, so this IOException came
                        // from parseFrom and is rethrown instead of being treated as missing data.
                        if (state == State.FINISH) {
                            throw ex;
                        }
                        break TOP;
                    }
                case FINISH:
                default:
                    state = State.INIT;
                    packetLength = 0;
            }
        } while (true);
    }


    /**
     * Big-endian decode: the top byte keeps its sign and the others are masked to 0–255. For
     * example, {0,0,1,2} gives 258.
     */
    private int byteArrayToInt(byte[] b) {
        return b[0] << 24
                | (b[1] & 0xFF) << 16
                | (b[2] & 0xFF) << 8
                | b[3] & 0xFF;

    }

    /**
     * 读取byte[]
     */
    private byte[] readBytes(int length) throws IOException {
        byte[] rt = null;

        // Equal indices without isFull mean the buffer is empty.
        if (readIndex == writeIndex && !isFull) {
            throw new IOException("EOF");
        }

        // Unread bytes lie in one contiguous run here; when the data wraps, writeIndex - readIndex
        // is negative and this test fails.
        if (writeIndex - readIndex >= length) {
            rt = new byte[length];
            System.arraycopy(buffer, readIndex, rt, 0, length);
            readIndex += length;
            if (readIndex == writeIndex) {
                isFull = false;
            }
        } else if (readIndex > writeIndex || isFull) {
            // When the data wraps or the buffer is full, the available bytes are the tail from
            // readIndex to the end plus the head up to writeIndex. For example, maxLength 10,
            // readIndex 8 and writeIndex 3 give 5 available.
            if (maxLength - readIndex + writeIndex >= length) {
                rt = new byte[length];
                isFull = false;
                if (maxLength - readIndex > length) {
                    System.arraycopy(buffer, readIndex, rt, 0, length);
                    readIndex += length;
                    if (readIndex == writeIndex) {
                        isFull = false;
                    }
                } else {
                    // Copies the tail, then the head. Continuing the example with length 4: bytes
                    // 8–9, then 0–1, leaving readIndex at 2.
                    int firstPart = maxLength - readIndex;
                    System.arraycopy(buffer, readIndex, rt, 0, firstPart);
                    readIndex = 0;
                    int secondPart = length - firstPart;
                    System.arraycopy(buffer, readIndex, rt, firstPart, secondPart);
                    readIndex = secondPart;
                    if (readIndex == writeIndex) {
                        isFull = false;
                    }
                }

            } else {
                throw new IOException("EOF");
            }
        } else {
            throw new IOException("EOF");
        }

        return rt;
    }


    /**
     * 原始数据写入Buffer中
     */
    private void writeBuffer(byte[] array) {
        int length = array.length;

        // Grows the array by exactly the shortfall, so afterwards the free space equals the
        // incoming length. For example, maxLength 10 with 4 bytes free and 6 incoming gives a
        // 12-byte array.
        int currentCapacity = getCurrentCapacity();
        if (currentCapacity < length) {
            byte[] tempBuffer = new byte[maxLength + (length - currentCapacity)];
            // Unread data moves to the start of the new array, the contiguous case directly and
            // the wrapped or full case as tail then head; readIndex is then reset to 0.
            if (writeIndex > readIndex) {
                System.arraycopy(buffer, readIndex, tempBuffer, 0, writeIndex - readIndex);
                writeIndex = writeIndex - readIndex;
            } else if (writeIndex == readIndex && !isFull) {
                writeIndex = 0;
            } else {
                System.arraycopy(buffer, readIndex, tempBuffer, 0, maxLength - readIndex);
                System.arraycopy(buffer, 0, tempBuffer, maxLength - readIndex, writeIndex);
                writeIndex = maxLength - readIndex + writeIndex;
            }

            buffer = null;
            buffer = tempBuffer;
            readIndex = 0;
            maxLength = buffer.length;
        }

        // Incoming bytes that do not fit before the end wrap around to index 0.
        if (maxLength - writeIndex < length) {
            int firstPart = maxLength - writeIndex;
            System.arraycopy(array, 0, buffer, writeIndex, firstPart);
            System.arraycopy(array, firstPart, buffer, 0, length - firstPart);
            writeIndex = length - firstPart;
            // Landing exactly on readIndex after a write means every slot now holds unread data.
            isFull = writeIndex == readIndex;
        } else {
            System.arraycopy(array, 0, buffer, writeIndex, length);
            writeIndex += length;
            isFull = writeIndex == readIndex;
        }
    }


    /**
     * Free slots are maxLength minus the unread bytes. For example, maxLength 10, readIndex 2 and
     * writeIndex 8 leave 4 free; wrapped, with readIndex 8 and writeIndex 3, 5 are free.
     */
    private int getCurrentCapacity() {
        int currentCapacity = 0;
        if (writeIndex > readIndex) {
            currentCapacity = maxLength - writeIndex + readIndex;
        } else if (writeIndex == readIndex) {
            currentCapacity = isFull ? 0 : maxLength;
        } else {
            currentCapacity = maxLength - (maxLength - readIndex + writeIndex);
        }

        return currentCapacity;
    }


    /**
     * 获取已经解析的消息
     */
    public synchronized CFZNPacket.Data[] getMessages() {
        // Returns the queued messages in arrival order and empties the queue, giving an empty
        // array when none are pending.
        CFZNPacket.Data[] res = new CFZNPacket.Data[msgs.size()];
        for (int i = 0; i < res.length; i++) {
            res[i] = msgs.get(i);
        }
        msgs.clear();
        gc();
        return res;
    }

    /**
     * A fresh BUFFERSIZE array replaces the buffer only when it has grown and holds no unread
     * bytes, so no pending data is dropped.
     */
    private void gc() {
        if (maxLength != BUFFERSIZE && writeIndex == readIndex && !isFull) {
            buffer = null;
            buffer = new byte[BUFFERSIZE];
            writeIndex = 0;
            readIndex = 0;
            maxLength = BUFFERSIZE;
        }
    }

    /**
     * True while parsed messages are waiting for getMessages.
     */
    public boolean hasMessage() {
        return msgs.size() > 0;
    }

    /**
     * Builds a one-line snapshot of the buffer indices, parser state and queue size, prefixed with
     * the calling thread.
     */
    public String dumpStatus() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("thread:").append(Thread.currentThread().toString());
        buffer.append(" readIndex:").append(readIndex);
        buffer.append(" writeIndex:").append(writeIndex);
        buffer.append(" isFull:").append(isFull);
        buffer.append(" maxLength:").append(maxLength);
        buffer.append(" packetLength:").append(packetLength);
        buffer.append(" capacity:").append(getCurrentCapacity());
        buffer.append(" state:").append(state);
        buffer.append(" msgs:").append(msgs.size());

        return buffer.toString();
    }
}
