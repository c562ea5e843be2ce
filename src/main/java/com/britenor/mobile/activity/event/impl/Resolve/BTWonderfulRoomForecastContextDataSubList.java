/*
 * Plain holder for one forecast room item, filled field by field by the resolver's parseListData
 * from one object in the "list" array. Besides the raw getters it offers isPaid and a formatted
 * start time.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.britenor.mobile.activity.common.Util;

public class BTWonderfulRoomForecastContextDataSubList {

    private int roomID;
    private String title;
    private String lecturerNames;
    /**
     * Kept as the raw number from "startTime"; getStartTimeFormat formats it on each call through
     * Util.generateTimeFormate instead of storing the string.
     */
    private long startTime;
    private String mainImage;
    private String lecturerAvatar;
    /**
     * Raw integer from the response. isPaid treats only 1 as paid, so 0, 2 or any other value
     * reads as unpaid.
     */
    private int paid;
    private int type;

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLecturerNames(String lecturerNames) {
        this.lecturerNames = lecturerNames;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLecturerAvatar(String lecturerAvatar) {
        this.lecturerAvatar = lecturerAvatar;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public boolean isPaid() {
        return paid == 1;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRoomID() {
        return roomID;
    }

    public String getTitle() {
        return title;
    }

    public String getLecturerNames() {
        return lecturerNames;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The string is built on every call, so a later setStartTime shows up here at once.
     */
    public String getStartTimeFormat() {
        return Util.generateTimeFormate(startTime);
    }

    public String getLecturerAvatar() {
        return lecturerAvatar;
    }

    public String getMainImage() {
        return mainImage;
    }

    public int getPaid() {
        return paid;
    }

    public int getType() {
        return type;
    }

}
