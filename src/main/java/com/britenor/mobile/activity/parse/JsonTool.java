/*
 * Static helpers that turn server JSON text into plain values, lists and entity objects. Most
 * methods return null or a given default when the input string is null or empty, before any
 * parsing is done. Many parse through the Json wrapper and check its results for null. The rest
 * use org.json objects directly and catch JSONException. parseResult reads the common
 * msg/code/ver/data envelope, and its data string is the usual input for the other methods.
 * parseAppGlobal writes report types into the AppParam object taken from APPGlobal rather than
 * building a new one.
 */
package com.britenor.mobile.activity.parse;

import android.text.TextUtils;

import com.britenor.mobile.activity.entity.AppParam;
import com.britenor.mobile.activity.entity.RegistInfoEntity;
import com.britenor.mobile.activity.entity.ReportEntity;
import com.britenor.mobile.activity.entity.User;
import com.britenor.mobile.activity.entity.WalletInfo;
import com.britenor.mobile.activity.event.impl.Resolve.BTSearchHotContextData;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *Json解析工具类，具体模块中具体解析都可以写到这里面来
 */
public class JsonTool {

	/**
	 * 解析得到返回结果信息
	 *
	 * @return
	 */
	public static ResultInfo parseResult(Object object) {
		// A String or JSONObject is wrapped in Json; any other type, null included, returns this
		// ResultInfo with none of its setters called.
		ResultInfo result = new ResultInfo();
		Json json = null;
		if (object instanceof String) {
			json = new Json((String) object);
		} else if (object instanceof JSONObject) {
			json = new Json((JSONObject) object);
		}
		if (json != null) {
			result.setMsg(json.getString("msg", ""));
			// Integer.MIN_VALUE is the fallback given for code, so it stays apart from ordinary
			// codes such as 0 or 200.
			result.setCode(json.getInt("code", Integer.MIN_VALUE));
			result.setVer(json.getString("ver", ""));
			// data is kept as a string, which is the input form that the other parse methods take.
			result.setData(json.getString("data", ""));
		}
		return result;
	}

	/**
	 * 解析 json string 返回一个参数字符串
	 * 
	 * @param resultString
	 * @param key
	 * @return 如果为 null 返回 - null，如果请求中没有对应的字段，返回则为 null ;如果有对应的字段，返回为 后台设定的值
	 */
	public static String parseString(String resultString, String key) {
		// Delegates with a null default, so an empty input gives null.
		return parseString(resultString, key, null);
	}

	/**
	 * 解析 json string 返回一个参数字符串
	 * 
	 * @param resultString
	 * @param key
	 * @param defaultValue
	 *            如果后台返回的总数为空时候，返回的默认值
	 * @return 如果为空或没有对应的字段，返回默认值 ;如果有对应的字段，返回为 后台设定的值
	 */
	public static String parseString(String resultString, String key, String defaultValue) {
		String value = defaultValue;
		// TextUtils.isEmpty is true for null as well as "", so neither case reaches the Json
		// constructor.
		if (TextUtils.isEmpty(resultString)) {
			return value;
		}
		Json json = new Json(resultString);
		value = json.getString(key, defaultValue);
		return value;
	}

	/**
	 * 解析json数据，得到字符串数组
	 * @param resultString
	 * @param key
	 * @return
	 */
	public static List<String> parseStringList(String resultString, String key){
		// Returns null for empty input, and also when getJSONArray gives null or an empty array,
		// not an empty list.
		if (TextUtils.isEmpty(resultString)) {
			return null;
		}
		Json json = new Json(resultString);
		List<String> list = null;
		JSONArray jsonArray = json.getJSONArray(key);
		if (jsonArray != null && jsonArray.length() > 0) {
			list = new ArrayList<String>();
			for (int i=0;i<jsonArray.length(); i++) {
				try {
					// An element that throws here is skipped, so the list can be shorter than the
					// array.
					list.add(jsonArray.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 解析 json string 返回一个整数
	 * 
	 * @param resultString
	 * @param key
	 * @return 如果为空或没有对应的字段，返回 0 ;如果有对应的字段，返回为 后台设定的值
	 */
	public static int parseInt(String resultString, String key) {
		// Delegates with default 0, so a missing field and a real 0 cannot be told apart.
		return parseInt(resultString, key, 0);
	}

	/**
	 * 解析 json string 返回一个整数
	 * 
	 * @param resultString
	 * @param key
	 * @param defaultValue
	 *            如果后台返回的总数为空时候，返回的默认值
	 * @return 如果为空或没有对应的字段，返回默认值 ;如果有对应的字段，返回为 后台设定的值
	 */
	public static int parseInt(String resultString, String key, int defaultValue) {
		int value = defaultValue;
		if (TextUtils.isEmpty(resultString)) {
			return value;
		}
		Json json = new Json(resultString);
		value = json.getInt(key, defaultValue);
		return value;
	}

	/**
	 * 解析 json string 返回一个长整数
	 * 
	 * @param resultString
	 * @param key
	 * @return 如果为空或没有对应的字段，返回 0 ;如果有对应的字段，返回为 后台设定的值
	 */
	public static long parseLong(String resultString, String key) {
		// Delegates with default 0L.
		return parseLong(resultString, key, 0);
	}

	/**
	 * 解析 json string 返回一个长整数
	 * 
	 * @param resultString
	 * @param key
	 * @param defaultValue
	 *            如果后台返回的总数为空时候，返回的默认值
	 * @return 如果为空或没有对应的字段，返回默认值 ;如果有对应的字段，返回为 后台设定的值
	 */
	public static long parseLong(String resultString, String key, long defaultValue) {
		long value = defaultValue;
		if (TextUtils.isEmpty(resultString)) {
			return value;
		}
		Json json = new Json(resultString);
		value = json.getLong(key, defaultValue);
		return value;
	}

	/**
	 * 解析得到参数信息
	 * 
	 * @param resultString
	 * @return
	 */
	public static AppParam parseAppGlobal(String resultString) {
		if (TextUtils.isEmpty(resultString)) {
			return null;
		}
		// The object from APPGlobal.getAppParam() is updated and returned, not replaced by a new
		// one. When reportTypeList is absent, it is returned unchanged.
		AppParam appGlobal = APPGlobal.getAppParam();

		Json json = new Json(resultString);
		if (json != null && json.has("reportTypeList")){
			ArrayList<ReportEntity> list = parseReports(json.getJSONArray("reportTypeList"));
			appGlobal.setReportEntities(list);
		}
		return appGlobal;
	}

	/**
	 * Returns null for a null or empty array. Each element that getJSONObject cannot read is
	 * skipped and its JSONException is printed.
	 */
	private static ArrayList<ReportEntity> parseReports(JSONArray array) {
		ArrayList<ReportEntity> list = null;
		if (array != null && array.length() > 0) {
			list = new ArrayList<ReportEntity>();
			for (int i=0; i<array.length(); i++){
				try {
					Json jsonA = new Json(array.getJSONObject(i));
					ReportEntity report = null;
					if (jsonA != null){
						report = new ReportEntity();
						report.desc = jsonA.getString("desc");
						report.type = jsonA.getInt("type");
						list.add(report);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 解析json单个用户类对象
	 * 
	 * @param resultString
	 *            解析的json字符串
	 * @param key
	 *            json字符串里对应用户对象的键
	 * @return
	 */
	public static User parseUser(String resultString, String key) {
		if (TextUtils.isEmpty(resultString)) {
			return null;
		}
		User user = null;
		Json json = new Json(resultString);
		Json userJson = json.getJsonByJSONObject(key);
		if (userJson != null) {
			user = new User();
			setUserProperty(user, userJson);
		}
		return user;
	}

	/**
	 * Copies thirteen fields from userJson into user. parseUser and parseUsers both use this
	 * method, so a new User field read from JSON only has to be added here.
	 */
	private static void setUserProperty(User user, Json userJson) {
		user.setUserId(userJson.getInt("userId"));
		user.setUsername(userJson.getString("username"));
		user.setEmail(userJson.getString("email"));
		user.setMobilePhone(userJson.getString("mobilePhone"));
		user.setAvatar(userJson.getString("avatar"));
		user.setIntroducerId(userJson.getInt("introducerId"));
		user.setLastTime(userJson.getString("lastTime"));
		user.setType(userJson.getInt("type"));
		user.setStatus(userJson.getInt("status"));
		user.setCreateTime(userJson.getString("createTime"));
		user.setUpdateTime(userJson.getString("updateTime"));
		user.setOpId(userJson.getInt("opId"));
		user.setScore(userJson.getInt("score"));
	}

	/**
	 * 解析热词列表，解析出错时返回已解析的部分
	 */
	public static ArrayList<BTSearchHotContextData> parseHotWords(String resultString, String key) {
		// Only in this method does an empty input or a missing or JSON-null key give null; an
		// empty array gives an empty list.
		if (TextUtils.isEmpty(resultString)) {
			return null;
		}
		ArrayList<BTSearchHotContextData> hotwords = null;
		try {
			JSONObject reader = new JSONObject(resultString);
			// has and isNull are checked first, because getJSONArray throws on a missing or null
			// key.
			if (!reader.has(key) || reader.isNull(key)) {
				return null;
			}
			JSONArray jsonArrayData = reader.getJSONArray(key);
			if (jsonArrayData != null) {
				hotwords = new ArrayList<BTSearchHotContextData>();
				// If getJSONObject(i) throws, control jumps to the catch. hotwords then holds the
				// entries added before index i, and that partial list is returned at the end.
				for (int i = 0; i < jsonArrayData.length(); i++) {
					BTSearchHotContextData hotquery = new BTSearchHotContextData();
					JSONObject jsonObjectItem = jsonArrayData.getJSONObject(i);
					Json json = new Json(jsonObjectItem);
					hotquery.setQuery(json.getString("query"));
					hotquery.setAmount(json.getInt("amount"));
					hotquery.setSeq(json.getInt("seq"));
					hotwords.add(hotquery);
				}

				return hotwords;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hotwords;
	}

	/**
	 * 解析json多个用户列表
	 * 
	 * @param resultString
	 *            解析的json字符串
	 * @param key
	 *            json字符串里对应的用户列表
	 * @return
	 */
	public static List<User> parseUsers(String resultString, String key) {
		// Returns null for empty input or a null or empty array. Otherwise each element that reads
		// as an object becomes one User.
		if (TextUtils.isEmpty(resultString)) {
			return null;
		}
		Json json = new Json(resultString);
		List<User> users = null;
		JSONArray jsonArray = json.getJSONArray(key);
		if (jsonArray != null && jsonArray.length() > 0) {
			users = new ArrayList<User>();
			Json userJson = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				// The reset keeps a failed getJSONObject from reusing the previous element's Json,
				// so that element is skipped instead of added twice.
				userJson = null;
				try {
					userJson = new Json(jsonArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (userJson != null) {
					User user = new User();
					setUserProperty(user, userJson);
					users.add(user);
				}
			}
		}
		return users;
	}
    /**
     * 解析json多个用户的头像列表
     * @param resultString
     * @param key
     * @return
     */
	public static List<User> parseUsersOnlyAvatar(String resultString, String key) {
        // The array holds bare avatar strings, not user objects. Each non-empty one is wrapped in
        // a User with only the avatar set.
        if (TextUtils.isEmpty(resultString)) {
            return null;
        }
        List<User> users = null;
        Json json = new Json(resultString);
        // Returns null without reading the array when the key is absent or isNotNull is false for
        // it.
        if (!json.has(key) || !json.isNotNull(key)) {
            return users;
        }
        JSONArray jsonArray = json.getJSONArray(key);
        if (jsonArray != null && jsonArray.length() > 0) {
            users = new ArrayList<User>();
            String avatar = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    avatar = jsonArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(avatar)) {
                    User user = new User();
                    user.setAvatar(avatar);
                    users.add(user);
                }
            }
        }
        return users;
	}

	/**
	 * 解析点赞用户名字符串
	 * 
	 * @param resultString
	 * @param key
	 * @return
	 */
	public static String parsePraiseUsers(String resultString, String key) {
		// Joins the username of each array object, adding a full-width comma after each name. For
		// [{"username":"a"},{"username":"b"}] the result is "a，b，", with the trailing separator
		// kept. An empty or missing array gives "", while empty input gives null.
		if (TextUtils.isEmpty(resultString)) {
			return null;
		}
		Json json = new Json(resultString);
		StringBuffer stringBuffer = new StringBuffer();
		JSONArray jsonArray = json.getJSONArray(key);
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					stringBuffer.append(jsonArray.getJSONObject(i).getString("username")).append('，');
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * 解析推荐码信息
	 * 
	 * @param resultString
	 * @param key
	 * @return
	 */
	public static String[] parseRecommendedCodeInfo(String resultString, String key) {
		if (TextUtils.isEmpty(resultString)) {
			return null;
		}
		Json json = new Json(resultString);
		String[] info = null;
		JSONArray jsonArray = json.getJSONArray(key);
		if (jsonArray != null && jsonArray.length() > 0) {
			// The array is sized to the JSON array, so an entry whose getString throws stays null
			// instead of being dropped.
			info = new String[jsonArray.length()];
			for (int i = 0; i < info.length; i++) {
				try {
					info[i] = jsonArray.getString(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return info;
	}

	/**
	 * 解析注册页开关信息
	 * 
	 * @param resultString
	 * @param key
	 * @return
	 */
	public static List<RegistInfoEntity> parseRegistPageInfo(String resultString, String key) {
		// Each array item must have type, title and show. The JSONObject getters throw when one is
		// missing, and the list then returns only the items added before that one.
		if (TextUtils.isEmpty(resultString)) {
			return null;
		}
		JSONObject jo = null;
		List<RegistInfoEntity> list = null;
		try {
			jo = new JSONObject(resultString);
			// A missing or non-array key throws here and is caught, so list stays null and null is
			// returned.
			JSONArray array = jo.getJSONArray(key);
			if (array == null) {
				return null;
			}
			list = new ArrayList<RegistInfoEntity>();
			for (int i = 0; i < array.length(); i++) {
				RegistInfoEntity info = new RegistInfoEntity();
				JSONObject jsonObjectItem = array.getJSONObject(i);
				info.setType((jsonObjectItem.getInt("type")));
				info.setTitle(jsonObjectItem.getString("title"));
				// show is read with getBoolean, which accepts a JSON boolean or the strings "true"
				// and "false".
				info.setShow(jsonObjectItem.getBoolean("show"));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	public static List<WalletInfo>parseWalletdInfos(String resultString,String key){
		List<WalletInfo> list = null;
		if(TextUtils.isEmpty(resultString)){
			return  null;
		}
		JSONArray jsonArrayData=null;

		try {
			JSONObject reader=new JSONObject(resultString);
			// Checking has and isNull first makes a missing or null key return null rather than
			// throw; a present but empty array gives an empty list.
			if(!reader.has(key)||reader.isNull(key))
			{
				return null;
			}
			jsonArrayData=reader.getJSONArray(key);
			if(jsonArrayData==null)
			{
				return null;
			}
			list=new ArrayList<WalletInfo>();

			for(int i=0;i<jsonArrayData.length();i++){
				JSONObject  jsoni=jsonArrayData.getJSONObject(i);
				WalletInfo  bean=new WalletInfo();
				// isNull is true for both a missing key and JSON null, so such fields become 0 or
				// "". A present value of the wrong type still throws, and the list then returns
				// only the earlier items.
				bean.setProductInfoId(jsoni.isNull("productInfoId") ? 0 : jsoni.getInt("productInfoId"));
				bean.setIsMulti(jsoni.isNull("isMulti") ? 0 : jsoni.getInt("isMulti"));
				bean.setProductCode(jsoni.isNull("productCode") ? "" : jsoni.getString("productCode"));
				bean.setTitle(jsoni.isNull("title") ? "" : jsoni.getString("title"));
				bean.setMemo(jsoni.isNull("memo") ? "" : jsoni.getString("memo"));
				bean.setAppId(jsoni.isNull("appId") ? 0 : jsoni.getInt("appId"));
				bean.setLecturerId(jsoni.isNull("lecturerId") ? 0 : jsoni.getInt("lecturerId"));
				bean.setLecturerUsername(jsoni.isNull("lecturerUsername") ? "" : jsoni.getString("lecturerUsername"));
				bean.setSourceObjId(jsoni.isNull("sourceObjId") ? 0 : jsoni.getInt("sourceObjId"));
				bean.setTimeUnit(jsoni.isNull("timeUnit") ? 0 : jsoni.getInt("timeUnit"));
				bean.setTimeCount(jsoni.isNull("timeCount") ? 0 : jsoni.getInt("timeCount"));
				bean.setTimeRemark(jsoni.isNull("timeRemark") ? "" : jsoni.getString("timeRemark"));
				bean.setUnitPrice(jsoni.isNull("unitPrice") ? 0 : jsoni.getInt("unitPrice"));
				bean.setServiceType(jsoni.isNull("serviceType") ? 0 : jsoni.getInt("serviceType"));
				bean.setIsOnline(jsoni.isNull("isOnline") ? 0 : jsoni.getInt("isOnline"));
				// createTime is read with getLong and passed to setCreateTime, so values beyond
				// the int range are kept.
				bean.setCreateTime(jsoni.isNull("createTime") ? 0 : jsoni.getLong("createTime"));
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

}
