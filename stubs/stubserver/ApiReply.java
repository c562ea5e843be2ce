/*
 * Stand-in for the app's servers, run on this machine: the answer envelope {"code":int,"msg":str,"ver":str,"data":{}}
 * as BTComResponseContextData.parseBaseInfo and JsonTool.parseResult read it. msg stays "" on success, since the app
 * toasts any non-empty msg.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

final class ApiReply {

	static final int OK = 0;
	static final int NO_DATA = 30001;
	static final int NOT_AUTHORIZED = 40001;
	static final int SERVER_FAILED = 50000;
	static final int PARAMETER_MISSING = 50001;
	static final int PARAMETER_WRONG = 50002;

	final int code;
	final String msg;
	final JSONObject data;

	private ApiReply(int code, String msg, JSONObject data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	static ApiReply ok(JSONObject data) {
		return new ApiReply(OK, "", data);
	}

	/** Success with a msg, for the screens that show it (the app also toasts it). */
	static ApiReply ok(JSONObject data, String msg) {
		return new ApiReply(OK, msg, data);
	}

	static ApiReply error(int code, String msg) {
		return new ApiReply(code, msg, new JSONObject());
	}

	/**
	 * An unknown or missing token: no msg (the app handles 40001 itself: it registers the device again when it has no
	 * token, else logs off and opens the login screen) and no replacement token in data.
	 */
	static ApiReply notAuthorized() {
		return new ApiReply(NOT_AUTHORIZED, "", new JSONObject());
	}

	JSONObject toJson(String ver) {
		try {
			JSONObject json = new JSONObject();
			json.put("code", code);
			json.put("msg", msg);
			json.put("ver", ver);
			json.put("data", data == null ? new JSONObject() : data);
			return json;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
