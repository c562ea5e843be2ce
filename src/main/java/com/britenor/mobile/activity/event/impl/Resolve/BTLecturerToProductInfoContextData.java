/*
 * Holds the parsed lecturer-products response: the lecturer model, the room model, the product
 * list and totalScore, on top of the base fields inherited from BTComResponseContextData.
 * BTLectureInfoToProductResponseDataResolver fills all four through the setters before it returns
 * the object.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import java.util.ArrayList;

public class BTLecturerToProductInfoContextData extends BTComResponseContextData {


    private BTLecturerInfoContextData mBTLecturerInfoContextData;       //讲师的信息的Model模板
    private BTRoomInfoContextData mBTRoomInfoContextData;               //房间信息显示模板
    /**
     * Entries follow the order of the productList array in the response.
     */
    private ArrayList<BTMyProductInfoContextData> mBTMyProductInfoContextDataList;  //讲师支持产品列表
    /**
     * Taken from the data node's totalScore with getInt.
     */
    private int totalScore;  //赞评分



    public BTLecturerInfoContextData getmBTLecturerInfoContextData() {
        return mBTLecturerInfoContextData;
    }

    public void setmBTLecturerInfoContextData(BTLecturerInfoContextData mBTLecturerInfoContextData) {
        this.mBTLecturerInfoContextData = mBTLecturerInfoContextData;
    }

    public BTRoomInfoContextData getmBTRoomInfoContextData() {
        return mBTRoomInfoContextData;
    }

    public void setmBTRoomInfoContextData(BTRoomInfoContextData mBTRoomInfoContextData) {
        this.mBTRoomInfoContextData = mBTRoomInfoContextData;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public ArrayList<BTMyProductInfoContextData> getmBTMyProductInfoContextDataList() {
        return mBTMyProductInfoContextDataList;
    }

    public void setmBTMyProductInfoContextDataList(ArrayList<BTMyProductInfoContextData> mBTMyProductInfoContextDataList) {
        this.mBTMyProductInfoContextDataList = mBTMyProductInfoContextDataList;
    }



    @Override
    public String toString() {
        // Dereferences all three references and calls size on the list, so it throws
        // NullPointerException unless all were set; the sample values give lecturer 1000039, room
        // 1 and 2 products.
        String result = "mBTLecturerInfoContextData " + mBTLecturerInfoContextData.getLecturerId()
                + " mBTRoomInfoContextData is " + mBTRoomInfoContextData.getRoomID()
                + " mBTMyProductInfoContextDataList is " + mBTMyProductInfoContextDataList.size();
                return result;
    }
}
