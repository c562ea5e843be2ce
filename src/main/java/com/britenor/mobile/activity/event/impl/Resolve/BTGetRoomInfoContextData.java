/*
 * Holds the details of one room, filled in through its setters by the room-info and room-summary
 * resolvers. Whether each field is a String or an int matches how those resolvers read it, with
 * getString or getInt. toString logs the room ID, fan count and attention value through LogUtils
 * and returns the same text. Because of that, the resolvers call toString purely for its logging
 * side effect.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.LogUtils;

/**
 * 获取房间信息的Data
 */
public class BTGetRoomInfoContextData extends BTComResponseContextData {
    /**
     * Log tag used by toString.
     */
    private static String TAG = "BTGetRoomInfoContextData";

    /**
     * Kept as a String because the room-info resolver reads hasLiveRoom with getString, while
     * hasVideos below is read with getInt.
     */
    private String hasLiveRoom; //是否有正在进行中的直播

    private int hasVideos;      //是否有直播录像

    private String lectureImage; //讲师头像

    private String memo;        //房间描述

    private int fans;           //房间粉丝数

    private String roomName;    //房间名

    /**
     * Read with getInt by the room-info resolver; the summary resolver leaves it at the default 0.
     */
    private int isPaid;         //该房间是否为收费房间

    private String lectureName;//讲师名称

    private String mainImage;   //房间大图

    private int roomID;         //房间ID

    private String title;       //房间标题

    private String post;        //直播中的提示信息

    private String license;     //讲师授权

    /**
     * Read with getInt, and one of the three values written to the log by toString.
     */
    private int attention;      //用户是否已经关注了本房间

    /**
     * Filled from the lfToken key by the room-info resolver only.
     */
    private String lfToken;

    private String streamId;

    /**
     * Filled from mediaStreamUrl, read as a plain string alongside streamId.
     */
    private String mediaStreamUrl;
    /**
     * Kept as a String because both resolvers read lectureID with getString.
     */
    private String lectureID;

    public String getHasLiveRoom() {
        return hasLiveRoom;
    }

    public void setHasLiveRoom(String hasLiveRoom) {
        this.hasLiveRoom = hasLiveRoom;
    }

    public int getHasVideos() {
        return hasVideos;
    }

    public void setHasVideos(int hasVideos) {
        this.hasVideos = hasVideos;
    }

    public String getLectureImage() {
        return lectureImage;
    }

    public void setLectureImage(String lectureImage) {
        this.lectureImage = lectureImage;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public String getMediaStreamUrl() {
        return mediaStreamUrl;
    }

    public void setMediaStreamUrl(String mediaStreamUrl) {
        this.mediaStreamUrl = mediaStreamUrl;
    }

    public String getLfToken() {
        return lfToken;
    }

    public void setLfToken(String lfToken) {
        this.lfToken = lfToken;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getLectureID() {
        return lectureID;
    }

    public void setLectureID(String lectureID) {
        this.lectureID = lectureID;
    }

    /**
     * Also writes to the debug log every time it is called. The labels are joined with no
     * separators, so roomID 3, fans 10 and attention 1 give "getRoomId :3getFans
     * :10getAttention:1".
     */
    public String toString(){
        String tmp = "getRoomId :" + getRoomID() + "getFans :" + getFans() + "getAttention:" + getAttention();
        LogUtils.d(TAG,tmp);
        return tmp;
    }
}
