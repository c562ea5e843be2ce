/*
 * Holds the details of a single room video, filled through its setters by
 * BTGetRoomVideoInfoResponseDataResolver. The values are kept as the resolver reads them: IDs and
 * counts as int, duration as long, and names, titles and the stream URL as String. toString logs
 * the video ID, fans and attention through LogUtils using the static TAG. Because TAG is static
 * and has a public setter, changing it alters the log tag for every instance.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.LogUtils;

/**
 * 获取房间视频信息的Data
 */
public class BTGetRoomVideoInfoContextData extends BTComResponseContextData {
    /**
     * Static and not final, so setTAG changes the tag used by all instances at once.
     */
    private static String TAG = "BTGetRoomVideoInfoContextData";

    private int fans;           //房间粉丝数

    private String roomName;    //房间名

    private String roomImage;   //房间图片

    private String videoTitle;       //视频标题

    private int videoID;        //视频ID

    /**
     * Read with getInt from the collection key by the video-info resolver.
     */
    private int collection;

    private String videoStreamURL;

    /**
     * A long because the resolver reads duration with getLong, which fits values beyond the int
     * range.
     */
    private long duration;

    private int attention;      //用户是否已经关注了本房间

    private int roomID;

    /**
     * Not set by the video-info resolver shown here, so it stays null unless some other caller
     * sets it.
     */
    private String tag;

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public static String getTAG() {
        return TAG;
    }

    /**
     * Assigns the class-wide static tag, so the change affects every later toString log from any
     * instance.
     */
    public static void setTAG(String TAG) {
        BTGetRoomVideoInfoContextData.TAG = TAG;
    }

    public int getVideoID() {
        return videoID;
    }

    public void setVideoID(int videoID) {
        this.videoID = videoID;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomImage() {
        return roomImage;
    }

    public void setRoomImage(String roomImage) {
        this.roomImage = roomImage;
    }


    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoStreamURL() {
        return videoStreamURL;
    }

    public void setVideoStreamURL(String videoStreamURL) {
        this.videoStreamURL = videoStreamURL;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    /**
     * Logs and returns the video ID, fans and attention with no separators between them. For
     * example, videoID 7, fans 20 and attention 0 give "getRoomId :7getFans :20getAttention:0".
     */
    public String toString(){
        String tmp = "getRoomId :" + getVideoID() + "getFans :" + getFans() + "getAttention:" + getAttention();
        LogUtils.d(TAG,tmp);
        return tmp;
    }
}
