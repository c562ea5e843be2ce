/*
 * Resolves the room-summary response into a one-element list, reusing BTGetRoomInfoContextData but
 * filling only its lecturer and descriptive fields. Unlike the full room-info resolver, it has no
 * roomID check: every key it reads is required, and any one that is missing throws, so
 * getResolverData returns null. The int fields such as roomID, fans and attention stay at 0.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

/**
 * 根据返回数据解析房间概要信息的解析类
 */
public class BTGetRoomInfoSummaryResponseDataResolver extends ResponseDataBasicResolver {


    /**
     * Any parse exception is printed and swallowed, and null is returned instead.
     */
    @Override
    public ArrayList<?> getResolverData(String requestID, String responseData) {
        ArrayList<BTGetRoomInfoContextData> list = null;
        try {
            list = parseBTGetRoomInfoContextData(requestID, responseData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    private ArrayList<BTGetRoomInfoContextData> parseBTGetRoomInfoContextData(String requestID, String responseData) throws Exception {
        //如果返回为空
        if (CommonUtils.isNull(responseData) || responseData.length() <= 3) {
            return null;

        }

        BTGetRoomInfoContextData bTGetRoomInfoContextData = new BTGetRoomInfoContextData();
        // Uses the one-argument parseBaseInfo, where the full room-info resolver passes two extra
        // false flags.
        bTGetRoomInfoContextData.parseBaseInfo(responseData);
        Json roomInfoJson = bTGetRoomInfoContextData.getDataJson(); //获取返回的 Data Json

        ArrayList<BTGetRoomInfoContextData> result = new ArrayList<>();
        bTGetRoomInfoContextData.setLectureImage(roomInfoJson.getString("lectureImage")); //讲师头像
        bTGetRoomInfoContextData.setLectureID(roomInfoJson.getString("lectureID"));

        bTGetRoomInfoContextData.setRoomName(roomInfoJson.getString("roomName")); //远程房间名字
        // The summary response names the description roomMemo, whereas the full room-info response
        // uses memo; both end up in the same memo field.
        bTGetRoomInfoContextData.setMemo(roomInfoJson.getString("roomMemo")); //远程直播房间描述
        bTGetRoomInfoContextData.setLicense(roomInfoJson.getString("license"));
        bTGetRoomInfoContextData.setLectureName(roomInfoJson.getString("lectureName"));
        bTGetRoomInfoContextData.setMainImage(roomInfoJson.getString("mainImage")); //房间大图

        // Called only to log the object; because roomID and fans are never set here, the log shows
        // 0 for both.
        bTGetRoomInfoContextData.toString();
        result.add(bTGetRoomInfoContextData);
        return result;
    }
}
