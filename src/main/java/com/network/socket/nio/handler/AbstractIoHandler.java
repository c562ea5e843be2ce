package com.network.socket.nio.handler;

import com.network.common.ComException;
import com.network.common.ErrorCode;
import com.network.socket.nio.buffer.ByteBuffer;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reads length-prefixed messages: a header of getHeaderLength() bytes, then getBodyLength(header) body
 * bytes. A channel's partly read message is kept until the rest arrives, so read() returns null
 * until a message is whole. Called from the processor thread only.
 */
public abstract class AbstractIoHandler implements IoHandler {

    private Map<SocketChannel, java.nio.ByteBuffer> headBuffers = new WeakHashMap<SocketChannel, java.nio.ByteBuffer>();

    private Map<SocketChannel, java.nio.ByteBuffer> bodyBuffers = new WeakHashMap<SocketChannel, java.nio.ByteBuffer>();

    /**
     * @return the message bytes, with the header in front when hasContainHead(); null when the
     *         message is not yet whole
     */
    public Object read(SocketChannel selfSocketChannel) throws ComException {
        try {
            java.nio.ByteBuffer headBuffer = headBuffers.get(selfSocketChannel);
            if (headBuffer == null) {
                headBuffer = java.nio.ByteBuffer.allocate(getHeaderLength());
                headBuffers.put(selfSocketChannel, headBuffer);
            }
            if (headBuffer.hasRemaining()) {
                readFrom(selfSocketChannel, headBuffer);
                if (headBuffer.hasRemaining()) {
                    return null;
                }
                bodyBuffers.put(selfSocketChannel, java.nio.ByteBuffer.allocate(getBodyLength(headBuffer.array())));
            }
            java.nio.ByteBuffer bodyBuffer = bodyBuffers.get(selfSocketChannel);
            if (bodyBuffer.hasRemaining()) {
                readFrom(selfSocketChannel, bodyBuffer);
                if (bodyBuffer.hasRemaining()) {
                    return null;
                }
            }
            headBuffers.remove(selfSocketChannel);
            bodyBuffers.remove(selfSocketChannel);
            if (!hasContainHead()) {
                return bodyBuffer.array();
            }
            byte[] message = new byte[headBuffer.capacity() + bodyBuffer.capacity()];
            System.arraycopy(headBuffer.array(), 0, message, 0, headBuffer.capacity());
            System.arraycopy(bodyBuffer.array(), 0, message, headBuffer.capacity(), bodyBuffer.capacity());
            return message;
        } catch (IOException e) {
            headBuffers.remove(selfSocketChannel);
            bodyBuffers.remove(selfSocketChannel);
            throw new ComException(ErrorCode.NIO0004, e);
        }
    }

    private void readFrom(SocketChannel socketChannel, java.nio.ByteBuffer buffer) throws IOException {
        if (socketChannel.read(buffer) < 0) {
            throw new IOException("socket channel is closed by the server");
        }
    }

    /**
     * Writes a {@link ByteBuffer} (or the byte[] an output filter made of it) whole.
     */
    public void write(SocketChannel socketChannel, Object msg) throws ComException {
        byte[] bytes = msg instanceof ByteBuffer ? ((ByteBuffer) msg).array() : (byte[]) msg;
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(bytes);
        try {
            while (buffer.hasRemaining()) {
                socketChannel.write(buffer);
            }
        } catch (IOException e) {
            throw new ComException(ErrorCode.NIO0003, e);
        }
    }

    /**
     * @return the size of the header that holds the length
     */
    protected abstract int getHeaderLength();

    /**
     * @return the number of bytes that follow the header
     */
    protected abstract int getBodyLength(byte[] lenth);

    /**
     * @return whether read() returns the header in front of the body
     */
    protected abstract boolean hasContainHead();
}
