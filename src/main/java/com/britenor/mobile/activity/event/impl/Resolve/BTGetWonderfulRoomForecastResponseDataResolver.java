/*
 * Parses a room-forecast response into a one-element list of
 * BTGetWonderfulRoomForecastContextData. getResolverData wraps the public parser and turns any
 * exception into a null return. The parser fills the base fields, then reads startTime, title and
 * lectureName from the data node, storing startTime as formatted text rather than milliseconds.
 * When built with isDebug true, the constructor runs the same path on a built-in sample and logs
 * the first result.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 精彩房间预告数据解析器
 */
public class BTGetWonderfulRoomForecastResponseDataResolver extends
        ResponseDataBasicResolver {

    private static String TAG = BTGetWonderfulRoomForecastResponseDataResolver.class.getSimpleName();

    /**
     * 具体是否读取本地的数据源进行json解析
     */
    public BTGetWonderfulRoomForecastResponseDataResolver(Boolean isDebug){
        //进行json数据解析校验的源数据
        String resData = "{\n"
                + "  \"msg\": \"ok\",\n"
                + "  \"ver\": \"0.0.1\",\n"
                + "  \"data\": {  \n"
                + "    \"startTime\": 1458800788000, \n"
                + "    \"title\": \"asdasdasd\", \n"
                + "    \"lectureName\": \"asdasdas\" \n"
                + "  },\n"
                + "  \"code\": 0\n"
                + "}\n";
        // isDebug is unboxed here, so passing null throws NullPointerException. With true, the
        // embedded sample is parsed under a fixed request id, and the first element's toString
        // goes to the debug log.
        if (isDebug){
            ArrayList<BTGetWonderfulRoomForecastContextData> roomContextDataList = (ArrayList<BTGetWonderfulRoomForecastContextData>) this.getResolverData("BTGetWonderfulRoomForecastResponseDataResolver_0",resData);
            //展示数据
            LogUtils.d(TAG,roomContextDataList.get(0).toString());
        }
    }


    @Override
    public ArrayList<?> getResolverData(String requestID, String responseData) {
        // A null return covers both input the parser refused and any exception it threw.
        ArrayList<BTGetWonderfulRoomForecastContextData> ob = null;
        try {
            ob = parseBTGetWonderfulRoomForecastResponseData(requestID, responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ob;
    }


    /**
     * @param requestID    : 响应的接口ID号
     * @param responseData : 接口返回的响应数据
     */
    public ArrayList<BTGetWonderfulRoomForecastContextData> parseBTGetWonderfulRoomForecastResponseData(String requestID, String responseData) throws Exception {
        ArrayList<BTGetWonderfulRoomForecastContextData> btGetWonderfulRoomForecastContextList = null;
        // Null input, or input of three characters or fewer, yields null instead of a list.
        if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
            BTGetWonderfulRoomForecastContextData wonderfulRoomForecastContextData = new BTGetWonderfulRoomForecastContextData();
            /*
             * 解析json数据过程开始
             */
            wonderfulRoomForecastContextData.parseBaseInfo(responseData);

            //获取data节点
            Json dataJson = wonderfulRoomForecastContextData.getDataJson();

            //对日期进行转换
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // startTime is epoch milliseconds; SimpleDateFormat renders it in the device's default
            // time zone, so the same response can show different clock times on differently
            // configured devices.
            Date currentTime = new Date(dataJson.getLong("startTime"));
            String startTime = simpleDateFormat.format(currentTime);
            wonderfulRoomForecastContextData.setStartTime(startTime);

            wonderfulRoomForecastContextData.setTitle(dataJson.getString("title"));
            wonderfulRoomForecastContextData.setLectureName(dataJson.getString("lectureName"));

            btGetWonderfulRoomForecastContextList = new ArrayList<BTGetWonderfulRoomForecastContextData>();
            btGetWonderfulRoomForecastContextList.add(wonderfulRoomForecastContextData);


        }
        return btGetWonderfulRoomForecastContextList;
    }
}
