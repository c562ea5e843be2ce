/*
 * A chat room message packet whose constructor fixes the content and whether it is a private
 * message aimed at one member's token, and stamps a fresh packet ID and the current time. Room,
 * sender, receiver, nickname and user IDs are filled in afterwards through setters, and the ID and
 * send time can also be overwritten by setters.
 */
package com.britenor.mobile.server.chat.protocol;

import java.util.Date;

/**
 * 多人聊天（聊天室）消息，群聊或房间内的私聊
 */
public class MUCMessagePacket extends Packet {

    /**
     * Boxed types let the room and user IDs stay null until they are set.
     */
    private Integer roomID;
    private String from;
    private String to;
    private String nickName;
    private String content;
    private String packetID;
    private Date sendTime;
    /**
     * The target token goes with this flag; the constructor fixes both and neither has a setter.
     */
    private boolean isP2PMessage;
    private String p2pMessageTargetToken;
    private Long fromUserID;
    private Long toUserID;

    /**
     * A plain group message: not private and with no target token.
     */
    public MUCMessagePacket(String content) {
        this(content, false, null);
    }

    /**
     * A new message gets its own ID and the current time as its send time.
     */
    public MUCMessagePacket(String content, boolean isP2PMessage, String p2pMessageTargetToken) {
        this.content = content;
        this.isP2PMessage = isP2PMessage;
        this.p2pMessageTargetToken = p2pMessageTargetToken;
        this.packetID = PacketIDCreater.nextMessageID();
        this.sendTime = new Date();
    }

    @Override
    public PacketType getPacketType() {
        return PacketType.MUCMESSAGE;
    }

    @Override
    public String getPacketID() {
        return packetID;
    }

    /**
     * Replaces the ID drawn by the constructor; getPacketID returns whatever was set last.
     */
    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public Integer getRoomID() {
        return roomID;
    }

    public void setRoomID(Integer roomID) {
        this.roomID = roomID;
    }

    /**
     * from and to are plain strings, kept apart from the Long user IDs in fromUserID and toUserID.
     */
    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public void setTo(String to) {
        this.to = to;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isP2PMessage() {
        return isP2PMessage;
    }

    public String getP2PMessageTargetToken() {
        return p2pMessageTargetToken;
    }

    public Long getFromUserID() {
        return fromUserID;
    }

    public void setFromUserID(Long fromUserID) {
        this.fromUserID = fromUserID;
    }

    public Long getToUserID() {
        return toUserID;
    }

    public void setToUserID(Long toUserID) {
        this.toUserID = toUserID;
    }

    @Override
    public String toString() {
        // Every field appears in the text, the message content included.
        return "MUCMessagePacket [roomID=" + roomID + ", from=" + from + ", to=" + to + ", nickName=" + nickName
                + ", content=" + content + ", packetID=" + packetID + ", sendTime=" + sendTime + ", isP2PMessage="
                + isP2PMessage + ", p2pMessageTargetToken=" + p2pMessageTargetToken + ", fromUserID=" + fromUserID
                + ", toUserID=" + toUserID + "]";
    }

}
