/*
 * Stand-in for the app's servers, run on this machine: the methods of the JNet API
 * (POST https://api.service.example/api?method=..., form body with token, p, ver, screenW, screenH), field names as
 * act/parse/JsonTool and the callers of act/net/tool/JNetTool read them (shared/jobs.md 3.3). Later issues add their
 * methods in register.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JNetMethods {

	private JNetMethods() {
	}

	static void register(ApiHandler jnet) {
		jnet.add("devicereg", ApiHandler.Access.OPEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return deviceReg(request, state);
			}
		});
		jnet.add("GlobalSettings", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return globalSettings(request, state);
			}
		});
		jnet.add("DeviceUpdate", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return deviceUpdate(request, state);
			}
		});
	}

	/**
	 * Registers the device: "data" is the device info encrypted with a public key whose private half this server does
	 * not have, so it is stored as sent; every call gets a new token (data.token).
	 */
	static ApiReply deviceReg(ApiRequest request, StubState state) {
		String data = request.required("data");
		StubState.Device device = state.registerDevice(data, request.param("canal"), request.param("ver"));
		try {
			JSONObject json = new JSONObject();
			json.put("token", device.token);
			return ApiReply.ok(json);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** data.reportTypeList [{desc, type}] (JsonTool.parseAppGlobal). */
	static ApiReply globalSettings(ApiRequest request, StubState state) {
		try {
			JSONArray list = new JSONArray();
			for (Catalog.ReportType report : state.catalog().reportTypes) {
				JSONObject json = new JSONObject();
				json.put("desc", report.desc);
				json.put("type", report.type);
				list.put(json);
			}
			JSONObject data = new JSONObject();
			data.put("reportTypeList", list);
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Stores the JPush id (jpushToken) on the caller's device. The answer has no data.token: the device keeps its
	 * token.
	 */
	static ApiReply deviceUpdate(ApiRequest request, StubState state) {
		String jpushToken = request.required("jpushToken");
		StubState.Device device = state.device(request.token());
		device.jpushToken = jpushToken;
		String cfznPushToken = request.param("cfznPushToken");
		if (cfznPushToken != null && cfznPushToken.length() > 0) {
			device.cfznPushToken = cfznPushToken;
		}
		return ApiReply.ok(new JSONObject());
	}
}
