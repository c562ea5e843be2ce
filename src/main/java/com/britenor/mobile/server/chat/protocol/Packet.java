/*
 * Declares the addressing, type and ID accessors that every chat packet used by the encoder and
 * decoder provides.
 */
package com.britenor.mobile.server.chat.protocol;

public abstract class Packet {
    public abstract String getFrom();

    public abstract String getTo();

    public abstract PacketType getPacketType();

    public abstract void setFrom(String from);

    public abstract void setTo(String to);

    public abstract String getPacketID();

}
