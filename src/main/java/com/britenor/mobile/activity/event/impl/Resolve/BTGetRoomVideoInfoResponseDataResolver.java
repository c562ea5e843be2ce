/*
 * Resolves a room-video response into a one-element list of BTGetRoomVideoInfoContextData.
 * getResolverData wraps the private parser and turns any exception into null. The parser reads the
 * envelope, then copies the video, room and user fields only when the data object has roomID.
 * Finally it logs the object through toString and returns it in the list.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

/**
 * 根据返回数据解析房间视频信息的解析类
 */
public class BTGetRoomVideoInfoResponseDataResolver extends ResponseDataBasicResolver {


    /**
     * Both empty input and any parse exception come back as null, with the stack trace printed.
     */
    @Override
    public ArrayList<?> getResolverData(String requestID, String responseData) {
        ArrayList<BTGetRoomVideoInfoContextData> list = null;
        try {
            list = parseBTGetRoomInfoContextData(requestID, responseData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    private ArrayList<BTGetRoomVideoInfoContextData> parseBTGetRoomInfoContextData(String requestID, String responseData) throws Exception {
        //如果返回为空
        if (CommonUtils.isNull(responseData) || responseData.length() <= 3) {
            // A response of three characters or fewer, such as "{}", is treated as empty.
            return null;

        }

        BTGetRoomVideoInfoContextData bTGetRoomVideoInfoContextData = new BTGetRoomVideoInfoContextData();
        bTGetRoomVideoInfoContextData.parseBaseInfo(responseData);
        Json roomInfoData = bTGetRoomVideoInfoContextData.getDataJson();

        ArrayList<BTGetRoomVideoInfoContextData> result = new ArrayList<>();
        //由于返回都是obj，所以用roomID来检测是否存在该条记录
        if (roomInfoData.has("roomID")) {
            bTGetRoomVideoInfoContextData.setVideoID(roomInfoData.getInt("videoID"));
            bTGetRoomVideoInfoContextData.setAttention(roomInfoData.getInt("attention"));
            bTGetRoomVideoInfoContextData.setFans(roomInfoData.getInt("fans"));
            bTGetRoomVideoInfoContextData.setRoomName(roomInfoData.getString("roomName")); //远程房间名字
            bTGetRoomVideoInfoContextData.setRoomImage(roomInfoData.getString("roomImage")); //房间图片
            bTGetRoomVideoInfoContextData.setVideoTitle(roomInfoData.getString("videoTitle")); //视频标题
            bTGetRoomVideoInfoContextData.setVideoStreamURL(roomInfoData.getString("videoStreamURL"));
            bTGetRoomVideoInfoContextData.setAttention(roomInfoData.getInt("attention"));
            bTGetRoomVideoInfoContextData.setRoomID(roomInfoData.getInt("roomID"));
            bTGetRoomVideoInfoContextData.setCollection(roomInfoData.getInt("collection"));
            // Read with getLong so that the value fits the long duration field.
            bTGetRoomVideoInfoContextData.setDuration(roomInfoData.getLong("duration"));
        }

        // The returned string is discarded; the call exists only to log the video ID, fans and
        // attention.
        bTGetRoomVideoInfoContextData.toString();
        result.add(bTGetRoomVideoInfoContextData);
        return result;
    }
}
