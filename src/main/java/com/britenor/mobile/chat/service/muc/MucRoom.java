/*
 * Keeps one chat room's client-side state on a ProtobufConnection. joinRoom and leave send
 * synchronous request packets and treat any response code other than 0 as failure. joinRoom also
 * registers a packet listener that hands this room's MUCMessagePacket traffic to the message
 * listeners. System packets passed to process keep an occupant map keyed by nickname up to date
 * and notify the user and state listeners. joinRoom must succeed before leave; leave and a
 * blacklist notice both remove the listener and clear the occupants and message listeners.
 */
package com.britenor.mobile.chat.service.muc;

import com.britenor.mobile.chat.exception.NotConnectedException;
import com.britenor.mobile.chat.exception.ProtobufException;
import com.britenor.mobile.chat.filter.PacketFilter;
import com.britenor.mobile.chat.net.PacketListener;
import com.britenor.mobile.chat.net.ProtobufConnection;
import com.britenor.mobile.chat.net.packet.MUCJoinRoomPacket;
import com.britenor.mobile.chat.net.packet.MUCLevelRoomPacket;
import com.britenor.mobile.chat.net.packet.MUCSendGiftPacket;
import com.britenor.mobile.chat.net.packet.MUCSilenceUserPacket;
import com.britenor.mobile.chat.net.packet.MucAddToBlacklistPacket;
import com.britenor.mobile.server.chat.protocol.MUCMessagePacket;
import com.britenor.mobile.server.chat.protocol.Packet;
import com.britenor.mobile.server.chat.protocol.SystemPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class MucRoom {
    /**
     * Keyed by nickname, so two users with the same nickname keep only the last one stored.
     * ConcurrentHashMap rejects null keys, so a packet with a missing nickname makes put throw
     * NullPointerException.
     */
    private final Map<String, MUCUser> occupantsMap = new ConcurrentHashMap<String, MUCUser>();
    /**
     * The dispatch loop iterates a copy-on-write snapshot, so listeners added or removed during
     * dispatch cause no ConcurrentModificationException. Adding a listener that is already present
     * is ignored.
     */
    private final Set<MUCMessageListener> messageListeners = new CopyOnWriteArraySet<MUCMessageListener>();
    private ProtobufConnection connection;
    private Integer roomID;
    private boolean isJoined;
    /**
     * Created anew on each successful join and used later as the handle for
     * removeSyncPacketListener.
     */
    private PacketListener packetListener;
    private MUCRoomUserListener mucRoomUserListener;
    private MUCRoomStateListener mucRoomStateListener;
    private MucGiftListener mucGiftListener;

    public MucRoom(ProtobufConnection connection, Integer roomID) {
        this.connection = connection;
        this.roomID = roomID;
    }

    /**
     * The listener is registered and isJoined set only after the server answers with code 0. A
     * failed join therefore leaves no listener behind, and the call can be retried. Connection and
     * protocol errors are both rethrown wrapped in MUCRoomException.
     */
    public synchronized void joinRoom() throws NotConnectedException, MUCRoomException {
        if (isJoined) {
            throw new MUCRoomException("已经加入到该房间");
        }
        MUCJoinRoomPacket joinRequest = new MUCJoinRoomPacket(roomID);
        SystemPacket joinResponse;
        try {
            // The reply is cast to SystemPacket, so any other reply type ends in
            // ClassCastException.
            joinResponse = (SystemPacket) connection.sendSYNCPacket(joinRequest);
        } catch (NotConnectedException e) {
            throw new MUCRoomException(e);
        } catch (ProtobufException e) {
            throw new MUCRoomException(e);
        }
        if (joinResponse.getResponseCode() != 0) {
            throw new MUCRoomException("服务器响应错误 错误码：" + joinResponse.getResponseCode());
        }
        // The cast inside relies on the filter below admitting only MUCMessagePacket instances.
        packetListener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) throws NotConnectedException {
                for (MUCMessageListener messageListener : messageListeners) {
                    messageListener.processMessage((MUCMessagePacket)packet);
                }
            }
        };
        connection.addSyncPacketListener(packetListener, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                if (packet instanceof MUCMessagePacket) {
                    MUCMessagePacket mucMessage = (MUCMessagePacket)packet;
                    // The Integer room IDs are compared with equals rather than ==, because boxed
                    // values such as 1000 and 1000 can be different objects.
                    return mucMessage.getRoomID().equals(roomID);
                }
                return false;
            }
        });
        isJoined = true;
    }

    /**
     * If the server rejects the request, the method throws before any local state changes, so the
     * room still counts as joined.
     */
    public synchronized void leave() throws NotConnectedException, MUCRoomException {
        if (!isJoined) {
            throw new MUCRoomException("没有加入到该房间");
        }
        MUCLevelRoomPacket levelRequest = new MUCLevelRoomPacket(roomID);
        SystemPacket levelResponse;
        try {
            levelResponse = (SystemPacket) connection.sendSYNCPacket(levelRequest);
        } catch (NotConnectedException e) {
            throw new MUCRoomException(e);
        } catch (ProtobufException e) {
            throw new MUCRoomException(e);
        }
        if (levelResponse.getResponseCode() != 0) {
            throw new MUCRoomException("服务器响应错误 错误码：" + levelResponse.getResponseCode());
        }
        // 移除监听
        connection.removeSyncPacketListener(packetListener);
        // 清空成员列表
        occupantsMap.clear();
        // 清空消息监听器列表
        messageListeners.clear();
        // Because the message listeners were cleared, callers must add them again after a later
        // joinRoom.
        isJoined = false;
    }

    /**
     * Returns false if the listener is already registered. Listeners may be added before joining.
     */
    public boolean addMessageListener(MUCMessageListener listener) {
        return messageListeners.add(listener);
    }

    public boolean removeMessageListener(MUCMessageListener listener) {
        return messageListeners.remove(listener);
    }

    /**
     * Returns a copy of the nicknames at this moment; later joins and leaves do not show up in the
     * returned list.
     */
    public List<String> getOccupants() {
        return Collections.unmodifiableList(new ArrayList<String>(occupantsMap.keySet()));
    }

    /**
     * This getter and the ones below throw NullPointerException for a nickname not in the map,
     * because get returns null.
     */
    public String getUserToken(String userNickName) {
        return occupantsMap.get(userNickName).getToken();
    }
    
    public String getUserAffiliation(String userNickName) {
        return occupantsMap.get(userNickName).getAffiliation();
    }
    
    public String getUserRole(String userNickName) {
        return occupantsMap.get(userNickName).getRole();
    }

	public String getUserHeadImage(String userNickName) {
        return occupantsMap.get(userNickName).getHeadImage();
    }
	
	/**
	 * Only users added by a newUser packet get a userid set; users loaded from the current-user
	 * list never do.
	 */
	public String getUserId(String userNickName) {
        return occupantsMap.get(userNickName).getUserid();
    }

    /**
     * Sends without waiting for a reply and without checking isJoined. A ProtobufException is
     * reported as NotConnectedException.
     */
    public void sendMessage(String text) throws NotConnectedException {
        MUCMessagePacket message = new MUCMessagePacket(text);
        message.setRoomID(roomID);
        message.setFrom(connection.getToken());
        try {
            connection.sendPacket(message);
        } catch (ProtobufException e) {
            throw new NotConnectedException("消息发送失败", e);
        }
    }

    /**
     * Returns true whenever sending raised no exception; delivery is not confirmed.
     */
    public boolean sendP2PMessage(String targetToken, String text) throws NotConnectedException {
        MUCMessagePacket p2pMessage = new MUCMessagePacket(text, true, targetToken);
        p2pMessage.setRoomID(roomID);
        p2pMessage.setFrom(connection.getToken());
        try {
            connection.sendPacket(p2pMessage);
        } catch (ProtobufException e) {
            throw new NotConnectedException("消息发送失败", e);
        }
        return true;
    }

    public Integer getRoomID() {
        return roomID;
    }

    /**
     * Handles only SystemPacket and ignores every other type. The packet's room is not checked
     * here, so the caller must route only this room's packets.
     */
    public void process(Packet packet) {
        if (packet instanceof SystemPacket) {
            process((SystemPacket)packet);
        }
    }

    /**
     * A missing or unknown oper matches no branch, so the packet is dropped.
     */
    private void process(SystemPacket systemPacket) {
        String oper = systemPacket.getSingleStringValue("oper");
        if ("sendCurrentUser".equals(oper)) {
            processCurrentUserPacket(systemPacket);
        } else if ("newUser".equals(oper)) {
            processNewUserPacket(systemPacket);
        } else if ("userLeave".equals(oper)) {
            processUserLeavePacket(systemPacket);
        } else if ("silenceUser".equals(oper)) {
            processSilenceUserPacket(systemPacket);
        } else if ("addToBlacklist".equals(oper)) {
            processAddToBlacklistPacket(systemPacket);
        }
    }

    /**
     * The five lists are parallel by index, but only tokens and nicknames are checked for equal
     * size. For example, with 3 tokens, 3 nicknames and 2 roles, roles.get(2) throws
     * IndexOutOfBoundsException after two users have already been stored. Existing entries are
     * kept, and no user listener is called.
     */
    private void processCurrentUserPacket(SystemPacket systemPacket) {
        List<String> tokens = systemPacket.getStringValues("token");
        List<String> nicknames = systemPacket.getStringValues("nick");
        List<String> roles = systemPacket.getStringValues("role");
        List<String> headImages = systemPacket.getStringValues("headImage");
        List<String> affiliations = systemPacket.getStringValues("affiliation");
        if (tokens.size() != nicknames.size()) {
            throw new IllegalStateException("服务器响应数据错误：" + systemPacket);
        }
        int size = tokens.size();
        for (int i = 0; i < size; i++) {
            MUCUser mucUser = new MUCUser(tokens.get(i), nicknames.get(i));
            mucUser.setRole(roles.get(i));
            mucUser.setAffiliation(affiliations.get(i));
            mucUser.setHeadImage(headImages.get(i));
            occupantsMap.put(mucUser.getNickname(), mucUser);
        }
    }

    /**
     * A repeated nickname replaces the stored user. The listener is called after the map is
     * updated, so it already sees the new occupant.
     */
    private void processNewUserPacket(SystemPacket systemPacket) {
        String nick = systemPacket.getSingleStringValue("nick");
        String headImage = systemPacket.getSingleStringValue("headImage");
        String token = systemPacket.getSingleStringValue("token");
        String role = systemPacket.getSingleStringValue("role");
        String affiliation = systemPacket.getSingleStringValue("affiliation");
        String userId = systemPacket.getSingleStringValue("userid");
        MUCUser newUser = new MUCUser(token, nick);
        newUser.setHeadImage(headImage);
        newUser.setAffiliation(affiliation);
        newUser.setRole(role);
        newUser.setUserid(userId);
        occupantsMap.put(nick, newUser);
        if (mucRoomUserListener != null) {
            mucRoomUserListener.joinRoom(newUser);
        }
    }

    /**
     * A nickname not in the map gives a null from remove, so no leave callback fires.
     */
    private void processUserLeavePacket(SystemPacket systemPacket) {
        String nick = systemPacket.getSingleStringValue("nick");
        MUCUser leaveUser = occupantsMap.remove(nick);
        if (leaveUser != null && mucRoomUserListener != null) {
            mucRoomUserListener.leaveRoom(leaveUser);
        }
    }

    /**
     * Only notifies the state listener; membership and listeners are left as they are.
     */
    private void processSilenceUserPacket(SystemPacket systemPacket) {
        String operToken = systemPacket.getSingleStringValue("token");
        if (mucRoomStateListener != null) {
            mucRoomStateListener.onSilenced("你被：" + operToken + "禁言了");
        }
    }

    /**
     * The listener is told first, then local state is reset the same way leave does, without
     * sending anything to the server. Unlike leave, this method is not synchronized.
     */
    private void processAddToBlacklistPacket(SystemPacket systemPacket) {
        String operToken = systemPacket.getSingleStringValue("token");
        if (mucRoomStateListener != null) {
            mucRoomStateListener.onAddToBlacklist("你被：" + operToken + "拉入了黑名单");
        }
        // 移除监听
        connection.removeSyncPacketListener(packetListener);
        // 清空成员列表
        occupantsMap.clear();
        // 清空消息监听器列表
        messageListeners.clear();
        isJoined = false;
    }
    
    public void registMUCRoomUserListener(MUCRoomUserListener mucRoomUserListener) {
        this.mucRoomUserListener = mucRoomUserListener;
    }

    public void registMUCRoomStateListener(MUCRoomStateListener mucRoomStateListener) {
        this.mucRoomStateListener = mucRoomStateListener;
    }
    
    public void registMucGiftListener(MucGiftListener mucGiftListener) {
        this.mucGiftListener = mucGiftListener;
    }
    
    public boolean isJoined() {
        return isJoined;
    }

    /**
     * Returns true on code 0 and throws otherwise. The error text includes the server's message.
     */
    public boolean silenceUser(String token, String memo, long time) throws MUCRoomException {
        MUCSilenceUserPacket silencePacket = new MUCSilenceUserPacket(roomID, token, memo, time);
        SystemPacket silenceResponse;
        try {
            silenceResponse = (SystemPacket) connection.sendSYNCPacket(silencePacket);
        } catch (NotConnectedException e) {
            throw new MUCRoomException(e);
        } catch (ProtobufException e) {
            throw new MUCRoomException(e);
        }
        if (silenceResponse.getResponseCode() != 0) {
            throw new MUCRoomException("服务器响应错误 错误码：" + silenceResponse.getResponseCode() + " msg:" + silenceResponse.getMessage());
        }
        return true;
    }

    /**
     * Uses the same request and response handling as silenceUser, with the server message included
     * on error.
     */
    public boolean addUserToBlacklist(String token) throws MUCRoomException {
        MucAddToBlacklistPacket addToBlaclistkPacket = new MucAddToBlacklistPacket(roomID, token);
        SystemPacket addToBlaclistResponse;
        try {
            addToBlaclistResponse = (SystemPacket) connection.sendSYNCPacket(addToBlaclistkPacket);
        } catch (NotConnectedException e) {
            throw new MUCRoomException(e);
        } catch (ProtobufException e) {
            throw new MUCRoomException(e);
        }
        if (addToBlaclistResponse.getResponseCode() != 0) {
            throw new MUCRoomException("服务器响应错误 错误码：" + addToBlaclistResponse.getResponseCode() + " msg:" + addToBlaclistResponse.getMessage());
        }
        return true;
    }

    /**
     * 收到的礼物
     * 
     * @param giftID 礼物id
     * @param roomID 房间id
     * @param userID 发送者用户id
     * @param nickName 用户昵称
     * @param showCount 动画显示数量
     */
    public void processRecvGift(int giftID, int roomID, long userID, String nickName, int showCount) {
        // Passes all arguments through unchanged. The roomID parameter hides the field, so the
        // listener gets whatever the caller supplied.
        if (mucGiftListener != null) {
            mucGiftListener.processRecvGift(giftID, roomID, userID, nickName, showCount);
        }
    }
    
    /**
     * 送礼
     * 
     * @param roomID 房间id
     * @param giftID 礼物id
     * @param count 数量
     */
    public void sendGiftMess(Integer roomID, Integer giftID, Integer count)
            throws NotConnectedException {
        // The roomID parameter hides the field, so the gift goes to the room the caller names, not
        // necessarily this one. NotConnectedException from sendSYNCPacket passes through
        // unchanged.
        MUCSendGiftPacket message = new MUCSendGiftPacket(roomID, giftID, count);
        message.setFrom(connection.getToken());
        SystemPacket sendmessResponse;
        try {
        	sendmessResponse = (SystemPacket) connection.sendSYNCPacket(message);
        } catch (ProtobufException e) {
            throw new NotConnectedException("消息发送失败", e);
        }
        // Code 0 reports the count returned by the server, not the requested count. Code 6 asks
        // the user to recharge, and any other code reports failure. With no gift listener set, the
        // outcome is silently dropped.
        if (sendmessResponse.getResponseCode() == 0) {
            if (mucGiftListener != null) {
                mucGiftListener.sendGiftSucc(giftID, sendmessResponse.getSingleIntValue("count"));
            }
        } else if (sendmessResponse.getResponseCode() == 6) {
            if (mucGiftListener != null) {
                mucGiftListener.askRecharge();
            }
        } else {
            if (mucGiftListener != null) {
                mucGiftListener.sendGiftFail();
            }
        }
    }
}
