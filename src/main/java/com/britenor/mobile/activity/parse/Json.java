/*
 * Wrapper around org.json's JSONObject whose typed getters return a default instead of throwing
 * when the object, key or value is missing, null or of the wrong type. They print the stack trace
 * of any JSONException they catch. Nested objects can be wrapped again as Json for chained
 * lookups.
 */
package com.britenor.mobile.activity.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {

	JSONObject jsonObject;

	public Json(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	/**
	 * If parsing fails, jsonObject stays null and every typed getter then returns its default.
	 */
	public Json(String jsonString) {
		try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getInt(String name) {
		return getInt(name, 0);
	}

	public int getInt(String name, int def) {
		// A missing key and an explicit JSON null both give def. A value org.json cannot read as
		// an int, such as a non-numeric string, is caught and also gives def.
		if (jsonObject != null && jsonObject.has(name) && !jsonObject.isNull(name)) {
			try {
				return jsonObject.getInt(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return def;
	}

	public String getString(String name) {
		// The one-argument form defaults to null, so callers get null for a missing key.
		return getString(name, null);
	}

	public String getString(String name, String def) {
		if (name != null && jsonObject != null && jsonObject.has(name) && !jsonObject.isNull(name)) {
			try {
				return jsonObject.getString(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return def;
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean def) {
		// isNull is tested before has here; since isNull is also true for an absent key, the order
		// does not change the result.
		if (jsonObject != null && !jsonObject.isNull(key) && jsonObject.has(key)) {
			try {
				return jsonObject.getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return def;
	}

	public long getLong(String name) {
		return getLong(name, 0);
	}

	public long getLong(String name, long def) {
		// isNotNull dereferences jsonObject, so the null check must stay first in this chain.
		if (jsonObject != null && isNotNull(name) && jsonObject.has(name)) {
			try {
				return jsonObject.getLong(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return def;
	}

	public double getDouble(String name) {
		return getDouble(name, 0.0);
	}

	public double getDouble(String name, double def) {
		if (jsonObject != null && isNotNull(name) && jsonObject.has(name)) {
			try {
				return jsonObject.getDouble(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return def;
	}

	public Json getJsonByJSONObject(String key) {
		JSONObject jsonObject = getJSONObject(key);
		// getJSONObject logs a stack trace when the value is not an object; the opt form below
		// returns null in that case without logging.
		return jsonObject != null ? new Json(jsonObject) : null;
	}

	public Json getJsonByOptJSONObject(String key) {
		JSONObject jsonObject = optJSONObject(key);
		return jsonObject != null ? new Json(jsonObject) : null;
	}

	public JSONObject getJSONObject(String key) {
		if (jsonObject != null && isNotNull(key) && jsonObject.has(key)) {
			try {
				return jsonObject.getJSONObject(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public JSONArray getJSONArray(String key) {
		if (jsonObject != null && isNotNull(key) && jsonObject.has(key)) {
			try {
				return jsonObject.getJSONArray(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private JSONObject optJSONObject(String key) {
		// optJSONObject gives null for a missing key or a non-object value instead of throwing.
		return jsonObject != null ? jsonObject.optJSONObject(key) : null;
	}

	public JSONArray optJSONArray(String key) {
		return jsonObject != null ? jsonObject.optJSONArray(key) : null;
	}

	public boolean has(String key) {
		// Unlike the getters, has, isNull and isNotNull use jsonObject directly and need a
		// successfully parsed object.
		return jsonObject.has(key);
	}

	public boolean isNull(String key) {
		return jsonObject.isNull(key);
	}

	public boolean isNotNull(String key) {
		return !jsonObject.isNull(key);
	}

}
