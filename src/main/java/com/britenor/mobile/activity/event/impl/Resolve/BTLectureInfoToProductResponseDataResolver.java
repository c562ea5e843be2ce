/*
 * Parses the lecturer-products response into a one-element list of
 * BTLecturerToProductInfoContextData. getResolverData delegates to the private parser, prints and
 * drops any exception, and then returns null. The parser fills the base fields and reads
 * totalScore. It turns the lecturerInfo object into a BTLecturerInfoContextData and the roomInfo
 * object into a BTRoomInfoContextData. Each productList entry becomes a BTMyProductInfoContextData
 * through parseListData, and all of them are attached to the one result. Each string field passes
 * the same check, so a value CommonUtils.isNull rejects is stored as an empty string.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.data.resolver.ResponseDataBasicResolver;
import com.britenor.mobile.activity.parse.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取讲师信息以及讲师信息产品信息界面数据解析器
 */
public class BTLectureInfoToProductResponseDataResolver extends ResponseDataBasicResolver {

    private static String TAG = BTLectureInfoToProductResponseDataResolver.class.getSimpleName();


    /**
     * Sample response with lecturerInfo, totalScore, productList and roomInfo under data; its two
     * products differ in serviceId, unit, unitStr, price and unitPriceCode.
     */
    private static String resData = "{\n"
            + "    \"msg\": \"获取讲师产品成功\",\n"
            + "    \"ver\": \"0.0.1\",\n"
            + "    \"data\": {\n"
            + "        \"lecturerInfo\": {      \n"
            + "            \"lecturerId\": 1000039,   \n"
            + "            \"nickName\": \"测试锦囊\",    \n"
            + "            \"realName\": \"测试锦囊\",    \n"
            + "            \"avatar\": \"http://img.media-host.example/avatar/13/D2/049132097E8E5CB60C71C45F2C752578.png\",    \n"
            + "            \"introduce\": \"\",      \n"
            + "            \"certificate\": \"FJ10000\",   \n"
            + "            \"certificateNumber\": null   \n"
            + "        },\n"
            + "        \"totalScore\": 3,      \n"
            + "        \"productList\": [                    \n"
            + "            {\n"
            + "                \"lecturerId\": 1000039,     \n"
            + "                \"serviceId\": 1,             \n"
            + "                \"unit\": 1,                 \n"
            + "                \"unitStr\": \"月\",         \n"
            + "                \"unitDay\": 1,            \n"
            + "                \"price\": 900,               \n"
            + "                \"isMulti\": 1,             \n"
            + "                \"unitPriceId\": 33,        \n"
            + "                \"unitPriceCode\": \"001\"     \n"
            + "            },{\n"
            + " \n"
            + "                \"lecturerId\": 1000039,     \n"
            + "                \"serviceId\": 2,             \n"
            + "                \"unit\": 2,                 \n"
            + "                \"unitStr\": \"半年\",         \n"
            + "                \"unitDay\": 1,            \n"
            + "                \"price\": 1600,               \n"
            + "                \"isMulti\": 1,             \n"
            + "                \"unitPriceId\": 33,        \n"
            + "                \"unitPriceCode\": \"002\"     \n"
            + "            }\n"
            + "\n"
            + "        ],\n"
            + "        \"roomInfo\": {                       \n"
            + "            \"title\": \"测试锦囊免费房间的标题\",  \n"
            + "            \"memo\": \"测试锦囊免费房间的简介\",     \n"
            + "            \"mainImage\": \"http://10.10.100.20/images/WebAdmin/5D/71/614C089C00BBB7E33E80F3632C65.png\",   \n"
            + "            \"roomID\": 1            \n"
            + "    },\n"
            + "    \"code\": 0\n"
            + "}\n"
            + "}";

    /**
     * A null return means either rejected input or any missing or mistyped required field further
     * down.
     */
    @Override
    public ArrayList<?> getResolverData(String requestID, String responseData) {
        ArrayList<BTLecturerToProductInfoContextData> ob = null;
        try {
            ob = parseBTLectureInfoToProductResponseData(requestID, responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ob;
    }


    /**
     * requestID: 响应的接口ID号
     * responseData: 接口返回的响应数据
     */
    private ArrayList<BTLecturerToProductInfoContextData> parseBTLectureInfoToProductResponseData(String requestID, String responseData) throws Exception {
        ArrayList<BTLecturerToProductInfoContextData> BTLecturerToProductInfoContextDataArrayList = null;
        // The two nested checks together let through only non-null text longer than three
        // characters; anything else returns null.
        if (!CommonUtils.isNull(responseData)) {
            if (responseData.length() > 3) {
                BTLecturerToProductInfoContextData lecturerToProductInfoContextData = new BTLecturerToProductInfoContextData();
                /*
                 * 解析json数据过程开始
                 */
                lecturerToProductInfoContextData.parseBaseInfo(responseData);

                // Everything below reads from this data node; responseData is not looked at again.
                Json dataJson = lecturerToProductInfoContextData.getDataJson();
                //解析totalScore
                lecturerToProductInfoContextData.setTotalScore(dataJson.getInt("totalScore"));
                //解析lecturerInfo  //是表示对对象的读取，需要使用JSONObject而不是Json
                JSONObject lecturerInfoResData = dataJson.getJSONObject("lecturerInfo");
                BTLecturerInfoContextData lecturerInfoData = new BTLecturerInfoContextData();
                lecturerInfoData.setLecturerId(lecturerInfoResData.getInt("lecturerId"));
                String nickName = lecturerInfoResData.getString("nickName");
                // The ternary swaps a value CommonUtils.isNull rejects for an empty string, so the
                // lecturer model holds "" rather than that value; the same pattern repeats for
                // every string field below and in parseListData.
                lecturerInfoData.setNickName(CommonUtils.isNull(nickName) ? "" : nickName);
                String realName = lecturerInfoResData.getString("realName");
                lecturerInfoData.setRealName(CommonUtils.isNull(realName) ? "" : realName);
                String avatar = lecturerInfoResData.getString("avatar");
                lecturerInfoData.setAvatar(CommonUtils.isNull(avatar) ? "" : avatar);
                String introduce = lecturerInfoResData.getString("introduce");
                lecturerInfoData.setIntroduce(CommonUtils.isNull(introduce) ? "" : introduce);
                String certificate = lecturerInfoResData.getString("certificate");
                lecturerInfoData.setCertificate(CommonUtils.isNull(certificate) ? "" : certificate);
                String certificateDeclare = lecturerInfoResData.getString("certificateDeclare");
                lecturerInfoData.setCertificateDeclare(CommonUtils.isNull(certificateDeclare) ? "" : certificateDeclare);
                String certificateNumber = lecturerInfoResData.getString("certificateNumber");
                lecturerInfoData.setCertificateNumber(CommonUtils.isNull(certificateNumber) ? "" : certificateNumber);

                //将数据赋值给lecturerToProductInfoContextData对象
                lecturerToProductInfoContextData.setmBTLecturerInfoContextData(lecturerInfoData);

                //解析roomInfo
                JSONObject roomInfoResData = dataJson.getJSONObject("roomInfo");
                BTRoomInfoContextData roomInfoData = new BTRoomInfoContextData();

                roomInfoData.setRoomID(roomInfoResData.getInt("roomID"));
                String title = roomInfoResData.getString("title");
                roomInfoData.setTitle(CommonUtils.isNull(title) ? "" : title);
                String memo = roomInfoResData.getString("memo");
                roomInfoData.setMemo(CommonUtils.isNull(memo) ? "" : memo);
                String mainImage = roomInfoResData.getString("mainImage");
                roomInfoData.setMainImage(CommonUtils.isNull(mainImage) ? "" : mainImage);

                //将数据赋值给lecturerToProductInfoContextData对象
                lecturerToProductInfoContextData.setmBTRoomInfoContextData(roomInfoData);

                //解析productList
                JSONArray productList = dataJson.getJSONArray("productList");
                int count = productList.length();
                ArrayList<BTMyProductInfoContextData> btMyProductInfoContextDataList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    btMyProductInfoContextDataList.add(parseListData(productList.getJSONObject(i)));
                }

                //将数据赋值给lecturerToProductInfoContextData对象
                lecturerToProductInfoContextData.setmBTMyProductInfoContextDataList(btMyProductInfoContextDataList);


                // Created only after all parts parsed, so the single returned element always has
                // lecturer, room and product list set, which its toString depends on.
                BTLecturerToProductInfoContextDataArrayList = new ArrayList<BTLecturerToProductInfoContextData>();
                BTLecturerToProductInfoContextDataArrayList.add(lecturerToProductInfoContextData);
            }
        }
        return BTLecturerToProductInfoContextDataArrayList;
    }



    /*
    * 解析二级节点里面的内容
    * */
    private BTMyProductInfoContextData parseListData(JSONObject objResData) throws Exception {
        BTMyProductInfoContextData obj = new BTMyProductInfoContextData();
        // Every numeric key of a product entry is required and read with getInt.
        obj.setLecturerId(objResData.getInt("lecturerId"));
        obj.setServiceId(objResData.getInt("serviceId"));
        obj.setUnit(objResData.getInt("unit"));
        String unitStr = objResData.getString("unitStr");
        // unitStr and unitPriceCode get the same empty-string substitution as the lecturer fields.
        obj.setUnitStr(CommonUtils.isNull(unitStr) ? "" : unitStr);
        obj.setUnitDay(objResData.getInt("unitDay"));
        // price is read as an int and widened into the model's float field: 900 becomes 900.0, and
        // getInt truncates a fractional price such as 9.5 to 9.
        obj.setPrice(objResData.getInt("price"));
        obj.setIsMulti(objResData.getInt("isMulti"));
        obj.setUnitPriceId(objResData.getInt("unitPriceId"));
        String unitPriceCode = objResData.getString("unitPriceCode");
        obj.setUnitPriceCode(CommonUtils.isNull(unitPriceCode) ? "" : unitPriceCode);
        return obj;
    }

}
