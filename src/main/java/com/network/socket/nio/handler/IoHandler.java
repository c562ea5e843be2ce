/*
 * Contract for reading a message object from a socket channel and writing one to a channel, plus
 * init and destroy lifecycle hooks.
 */
package com.network.socket.nio.handler;

import com.network.common.ComException;

import java.nio.channels.SocketChannel;

public interface IoHandler {

    /*
     * 对返回的字节进行解析
     */
    public Object read(SocketChannel selfSocketChannel) throws ComException;

    public void write(SocketChannel socketChannel, Object msg) throws ComException;

    public void init() throws ComException;

    public void destroy() throws ComException;
}
