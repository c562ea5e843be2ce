package com.britenor.mobile.server.chat.protocol;

/**
 * Kind of a packet; SystemPacket always reports SYSTEM.
 */
public enum PacketType {
    SYSTEM,// 系统信息，例如登录/注销提交收到的响应等
    MESSAGE,//属于普通消息，对应人对人
    MUCMESSAGE // 多人聊天消息
}
