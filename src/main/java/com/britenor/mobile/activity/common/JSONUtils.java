/*
 * Converts org.json values into plain Java collections: objects become HashMaps keyed by field
 * name, and arrays of objects become ArrayLists of those maps. The string and keyed overloads
 * parse or look up their input and pass it to the JSONArray or JSONObject version, so every list
 * conversion ends in getMap. Most methods catch any exception, print it and return null or
 * whatever was built so far. The keyed getValue instead returns null without printing.
 */
package com.britenor.mobile.activity.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    
    /**
     * 将给定的JSON格式的字符串转换为List<Map<String,Object>>对象
     * @param jsonString 给定的JSON格式的字符串
     * @return 返回转换后的List<Map<String,Object>>对象，如果转换失败则传回null
     */
    public static List<Map<String,Object>> getList(String jsonString) {
        List<Map<String,Object>> retList = null;
        try{
            // Text that is not a JSON array fails in the JSONArray constructor and gives null.
            retList = getList(new JSONArray(jsonString));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return retList;
    }
    
    /**
     * 将给定的JSONArray对象转换为List<Map<String,Object>>对象
     * @param jsonArray 给定的JSONArray对象
     * @return 返回转换后的List<Map<String,Object>>对象，如果转换失败则传回null
     */
    public static List<Map<String,Object>> getList(JSONArray jsonArray) {
        List<Map<String,Object>> retList = null;
        try {
            // The list exists before the loop. If element ii is not an object, the maps for
            // elements 0 to ii-1 are returned, and a null array gives an empty list.
            retList = new ArrayList<Map<String,Object>>();
            for(int ii = 0 ; ii < jsonArray.length() ; ii++){
                JSONObject jsonObject = jsonArray.getJSONObject(ii);
                retList.add(getMap(jsonObject));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return retList;
    }
    
    /**
     * 将指定的JSONObject对象下指定的key值转换为List<Map<String,Object>>对象
     * @param jsonObj 指定的JSONObject对象
     * @param key 指定的key值
     * @return 返回转换后的List<Map<String,Object>>对象，如果转换失败则传回null
     */
    public static List<Map<String,Object>> getList(JSONObject jsonObj , String key) {
        List<Map<String,Object>> retList = null;
        try {
            // A null object, a missing key or a non-array value throws in getJSONArray and yields
            // null.
            retList = getList(jsonObj.getJSONArray(key));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return retList;
    }
    
    /**
     * 将给定的JSON格式的字符串转换为Map<String,Object>对象
     * @param jsonString 给定的JSON格式的字符串
     * @return 返回转换后的Map<String,Object>对象，如果转换失败则传回null
     */
    public static Map<String,Object> getMap(String jsonString) {
        Map<String,Object> retMap = null;
        try{
            retMap = getMap(new JSONObject(jsonString));
        }catch(Exception e) {
            e.printStackTrace();
        }
        return retMap;
    }
    
    /**
     * 将给定的JSONObject对象转换为Map<String,Object>对象
     * @param jsonObj 给定的需要转换的JSONObject对象
     * @return 返回转换后的Map<String,Object>对象，如果转换失败则传回null
     */
    public static Map<String,Object> getMap(JSONObject jsonObj) {
        Map<String,Object> retMap = null;
        try{
            // keys() is read before the map is created, so a null object returns null rather than
            // an empty map. Values are stored exactly as get returns them, so nested objects and
            // arrays stay JSONObject and JSONArray.
            Iterator<String> it = jsonObj.keys();
            retMap = new HashMap<String,Object>();
            while(it.hasNext()){
                String key = it.next();
                Object value = jsonObj.get(key);
                retMap.put(key,value);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return retMap;
    }
    /**
     * 获取给定的JSON格式的字符串中指定key的字符串值
     * @param jsonString 给定的JSON格式的字符串
     * @param key 指定的key值
     * @return 返回该key对应的字符串，如果解析失败则传回null
     */
    public static String getValue(String jsonString,String key) {
        String v = null;
        try{
			JSONObject jsonObject = new JSONObject(jsonString);
			// Returns null when the text is not a JSON object or the key is absent.
			v = jsonObject.getString(key);
		}catch(Exception e) {
            e.printStackTrace();
        }
        return v;
    }
	/**
	 * 将给定的key的对象转换为String
	 * @param jsonObj 给定的需要转换的JSONObject对象
	 * @return 返回转换后的String，如果转换失败则传回null
	 */
	public static String getValue(JSONObject jsonObj , String key) {
	    // Checking has first makes a null object or a missing key return null without an
	    // exception; a JSONException from getString is dropped silently.
	    if(null != jsonObj && jsonObj.has(key)) {
        try {
			return jsonObj.getString(key);
        } catch (JSONException e) {
        }
        }
        return null;
    }

}
