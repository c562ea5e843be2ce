/*
 * Plain holder for one forecast entry, filled through its setters by the forecast resolver and
 * read back through its getters. Fields that are never set keep the Java defaults of 0 or null.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.britenor.mobile.activity.common.Util;

public class BTGetFollowFreeOrVipRoomForecastListContextDataSubList
{
    private int roomID;
    private String title;
    private String lecturerNames; // 讲师名字
    /**
     * Copied from the entry's startTime value; getTimeFromat turns it into text on demand.
     */
    private long startTime;
    private String lecturerAvatar; // 讲师头像
    private String mainImage;
    /**
     * Copied as an int from the entry's paid key; it is not interpreted here.
     */
    private int paid;
    /**
     * Copied as an int from the entry's type key; it is not interpreted here.
     */
    private int type;

    public void setRoomID( int roomID )
    {
        this.roomID = roomID;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    public void setLecturerNames( String lecturerNames )
    {
        this.lecturerNames = lecturerNames;
    }

    public void setStartTime( long startTime )
    {
        this.startTime = startTime;
    }

    public void setLecturerAvatar( String lecturerAvatar )
    {
        this.lecturerAvatar = lecturerAvatar;
    }

    public void setMainImage( String mainImage )
    {
        this.mainImage = mainImage;
    }

    public void setPaid( int paid )
    {
        this.paid = paid;
    }

    public void setType( int type )
    {
        this.type = type;
    }

    public int getRoomID()
    {
        return roomID;
    }

    public String getTitle()
    {
        return title;
    }

    public String getLecturerNames()
    {
        return lecturerNames;
    }

    public long getStartTime()
    {
        return startTime;
    }

    /**
     * Formats on every call by passing startTime to Util.generateTimeFormate; no formatted value
     * is stored.
     */
    public String getTimeFromat()
    {
        return Util.generateTimeFormate( startTime );
    }

    public String getLecturerAvatar()
    {
        return lecturerAvatar;
    }

    public String getMainImage()
    {
        return mainImage;
    }

    public int getPaid()
    {
        return paid;
    }

    public int getType()
    {
        return type;
    }
}
