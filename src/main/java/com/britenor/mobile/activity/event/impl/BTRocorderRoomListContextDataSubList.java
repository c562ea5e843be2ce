package com.britenor.mobile.activity.event.impl;

/**
 * 专栏回放列表子实体
 * 
 */

public class BTRocorderRoomListContextDataSubList {

    // 专栏视频记录ID,部分元素为0
    private int             roomVideoID;

    // 专栏ID,部分元素为0
    private int             roomID;

    // 讲座ID
    private String          lectureID;

    // 主题
    private String          title;

    // 简单描述
    private String          memo;

    // 主要图片(专栏)
    private String          mainImage;

    // 直播时长(毫秒)
    private long            duration;

    // 视频类型(1:直播 2:普通视频(课件)),部分元素为0
    private int             videoType;

    // 开始时间毫秒
    private long            beginTime;

    // 截止时间毫秒
    private long            endTime;

    // 数据部署时间毫秒(回放)
    private long            deployTime;

    // 是否是精华
    private int             roomVideoDigest;

    // 主持人简介
    private String          roomOwnerMemo;

    // 主持人姓名
    private String          roomOwnerName;

    // 主持人头像
    private String          roomOwnerImg;

    // 此标签多个标签“，”分隔
    private String          tag;

    // 消息显示方式1直播滚动、0点击滚动、3已结束 4即将开始
    private int             objType;

    // 是否置顶
    private boolean         top;

    /**
     * objType picks the display mode listed on the field (1, 0, 3, 4). No range check is done
     * here, so any other int is stored as given.
     */
    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    /**
     * 标记是否置顶
     * 
     * @return true:置顶 false:不置顶
     */
    public boolean isTop() {
        return top;
    }

    /**
     * 设置置顶
     * 
     * @param top
     *            true:置顶 false:不置顶
     */
    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * @return roomVideoID
     */
    public int getRoomVideoID() {
        // A 0 here can be a real value from the server, per the field note, so it does not mean
        // the setter was never called.
        return roomVideoID;
    }

    /**
     * @param roomVideoID
     */
    public void setRoomVideoID(int roomVideoID) {
        this.roomVideoID = roomVideoID;
    }

    /**
     * @return the roomID
     */
    public int getRoomID() {
        return roomID;
    }

    /**
     * @param roomID
     *            the roomID to set
     */
    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    /**
     * @return the lectureID
     */
    public String getLectureID() {
        return lectureID;
    }

    /**
     * @param lectureID
     *            the lectureID to set
     */
    public void setLectureID(String lectureID) {
        this.lectureID = lectureID;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @param memo
     *            the memo to set
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * @return the mainImage
     */
    public String getMainImage() {
        return mainImage;
    }

    /**
     * @param mainImage
     *            the mainImage to set
     */
    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    /**
     * @return the duration
     */
    public long getDuration() {
        // Duration is in milliseconds and kept as a long. A millisecond count in an int would
        // overflow after 2,147,483,647 ms, about 24.8 days.
        return duration;
    }

    /**
     * @param duration
     *            the duration to set
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * @return the videoType
     */
    public int getVideoType() {
        return videoType;
    }

    /**
     * @param videoType
     *            the videoType to set
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * @return the beginTime
     */
    public long getBeginTime() {
        // beginTime, endTime and deployTime are all millisecond values. Nothing here enforces
        // endTime >= beginTime.
        return beginTime;
    }

    /**
     * @param beginTime
     *            the beginTime to set
     */
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * @return the endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * @param endTime
     *            the endTime to set
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the deployTime
     */
    public long getDeployTime() {
        return deployTime;
    }

    /**
     * @param deployTime
     *            the deployTime to set
     */
    public void setDeployTime(long deployTime) {
        this.deployTime = deployTime;
    }

    /**
     * @return the roomVideoDigest
     */
    public int getRoomVideoDigest() {
        // Stored as an int, not a boolean. The setter accepts any value without checking.
        return roomVideoDigest;
    }

    /**
     * @param roomVideoDigest
     *            the roomVideoDigest to set
     */
    public void setRoomVideoDigest(int roomVideoDigest) {
        this.roomVideoDigest = roomVideoDigest;
    }

    /**
     * @return the roomOwnerMemo
     */
    public String getRoomOwnerMemo() {
        return roomOwnerMemo;
    }

    /**
     * @param roomOwnerMemo
     *            the roomOwnerMemo to set
     */
    public void setRoomOwnerMemo(String roomOwnerMemo) {
        this.roomOwnerMemo = roomOwnerMemo;
    }

    /**
     * @return the roomOwnerName
     */
    public String getRoomOwnerName() {
        return roomOwnerName;
    }

    /**
     * @param roomOwnerName
     *            the roomOwnerName to set
     */
    public void setRoomOwnerName(String roomOwnerName) {
        this.roomOwnerName = roomOwnerName;
    }

    /**
     * @return the roomOwnerImg
     */
    public String getRoomOwnerImg() {
        return roomOwnerImg;
    }

    /**
     * @param roomOwnerImg
     *            the roomOwnerImg to set
     */
    public void setRoomOwnerImg(String roomOwnerImg) {
        this.roomOwnerImg = roomOwnerImg;
    }

    /**
     * This accessor pair is backed by the field named tag. It holds one string joined by the
     * separator noted on the field, so callers split it themselves.
     */
    public String getTags() {
        return tag;
    }

    public void setTags(String tags) {
        this.tag = tags;
    }

}
