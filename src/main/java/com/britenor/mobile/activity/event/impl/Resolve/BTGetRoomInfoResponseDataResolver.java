/*
 * Resolves the full room-info response into a one-element list of BTGetRoomInfoContextData.
 * getResolverData wraps the private parser and turns any exception into a null result. The parser
 * reads the envelope with the three-argument parseBaseInfo and copies every room field only when
 * the data object contains roomID. It then logs the object through toString before returning it.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

/**
 * 根据返回数据解析房间信息的解析类
 */
public class BTGetRoomInfoResponseDataResolver extends ResponseDataBasicResolver {


    /**
     * Returns null both for input that is too short and for any exception thrown while parsing;
     * the stack trace is only printed.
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
            // Three characters or fewer, such as "{}", count as an empty response.
            return null;

        }

        BTGetRoomInfoContextData bTGetRoomInfoContextData = new BTGetRoomInfoContextData();
        // Uses the three-argument overload with both flags false, unlike the summary and video
        // resolvers, which call the one-argument form.
        bTGetRoomInfoContextData.parseBaseInfo(responseData, false, false);
        Json roomInfoJson = bTGetRoomInfoContextData.getDataJson(); //获取返回的 Data Json

        ArrayList<BTGetRoomInfoContextData> result = new ArrayList<>();
        // roomID gates every field. When it is present, all the keys below are required, and a
        // single missing one throws, which makes getResolverData return null. When it is absent,
        // the object is returned with only its base info.
        if (roomInfoJson.has("roomID")) {
            //赋值给类成员变量
            bTGetRoomInfoContextData.setRoomID(roomInfoJson.getInt("roomID"));
            bTGetRoomInfoContextData.setAttention(roomInfoJson.getInt("attention"));
            bTGetRoomInfoContextData.setFans(roomInfoJson.getInt("fans"));
            bTGetRoomInfoContextData.setRoomName(roomInfoJson.getString("roomName")); //远程房间名字
            bTGetRoomInfoContextData.setHasLiveRoom(roomInfoJson.getString("hasLiveRoom"));//远程直播间
            bTGetRoomInfoContextData.setMemo(roomInfoJson.getString("memo")); //远程直播房间描述
            bTGetRoomInfoContextData.setIsPaid(roomInfoJson.getInt("isPaid"));
            bTGetRoomInfoContextData.setLectureImage(roomInfoJson.getString("lectureImage")); //讲师头像
            bTGetRoomInfoContextData.setLfToken(roomInfoJson.getString("lfToken")); //获取同步口令
            bTGetRoomInfoContextData.setLectureID(roomInfoJson.getString("lectureID"));

            bTGetRoomInfoContextData.setStreamId(roomInfoJson.getString("streamId"));
            bTGetRoomInfoContextData.setMediaStreamUrl(roomInfoJson.getString("mediaStreamUrl"));
            bTGetRoomInfoContextData.setMainImage(roomInfoJson.getString("mainImage")); //房间大图
            bTGetRoomInfoContextData.setTitle(roomInfoJson.getString("title")); //房间标题
            bTGetRoomInfoContextData.setPost(roomInfoJson.getString("post")); //直播中的提示信息
            bTGetRoomInfoContextData.setLicense(roomInfoJson.getString("license"));
            bTGetRoomInfoContextData.setHasVideos(roomInfoJson.getInt("hasVideos"));
            bTGetRoomInfoContextData.setLectureName(roomInfoJson.getString("lectureName"));
        }

        // The returned string is discarded; the call is made only so that the room ID, fans and
        // attention reach the log.
        bTGetRoomInfoContextData.toString();
        result.add(bTGetRoomInfoContextData);
        return result;
    }
}
