/*
 * Stand-in for the app's servers, run on this machine: the account methods of the JNet API
 * (UserLogin, UserLoginOut, UserReg, MobileValidate, IsMobileValidated, RetrievePassword, ChangePassword,
 * ChangeMobile, GetLectureInfoByRecCode, GetUserInfo, UploadAvatar) and BT UserScore, field names as
 * act/parse/JsonTool.parseUser and the account screens read them. Users, passwords and SMS codes are in
 * StubState.accounts; logging in (or registering, or resetting the password) gives the device a new token bound to
 * the user, logging out a new anonymous one. A wrong value is refused with 50002 and a msg the app shows.
 */
package stubserver;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountMethods {

	/** What the server takes as a phone number: 11 digits starting with 1. */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	private AccountMethods() {
	}

	static void register(ApiHandler bt, ApiHandler jnet) {
		jnet.add("UserLogin", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return userLogin(request, state);
			}
		});
		jnet.add("UserLoginOut", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return userLoginOut(request, state);
			}
		});
		jnet.add("UserReg", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return userReg(request, state);
			}
		});
		jnet.add("MobileValidate", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return mobileValidate(request, state);
			}
		});
		jnet.add("IsMobileValidated", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return isMobileValidated(request, state);
			}
		});
		jnet.add("RetrievePassword", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return retrievePassword(request, state);
			}
		});
		jnet.add("ChangePassword", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return changePassword(request, state);
			}
		});
		jnet.add("ChangeMobile", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return changeMobile(request, state);
			}
		});
		jnet.add("GetLectureInfoByRecCode", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return lectureInfoByRecCode(request, state);
			}
		});
		jnet.add("GetUserInfo", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return getUserInfo(request, state);
			}
		});
		jnet.add("UploadAvatar", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return uploadAvatar(request, state);
			}
		});
		bt.add("UserScore", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return userScore(request, state);
			}
		});
	}

	/** username is the phone or the user name; data {userInfo, token}. */
	static ApiReply userLogin(ApiRequest request, StubState state) {
		String account = request.required("username");
		String password = request.required("password");
		Accounts.User user = state.accounts.byMobile(account);
		if (user == null) {
			user = state.accounts.byName(account);
		}
		if (user == null) {
			throw refused("账号不存在");
		}
		if (!user.passwordMd5.equalsIgnoreCase(password)) {
			throw refused("密码错误");
		}
		user.lastTime = System.currentTimeMillis();
		return loggedIn(request, state, user, "");
	}

	/** Drops the caller's login; data.token is a new anonymous token for the device. */
	static ApiReply userLoginOut(ApiRequest request, StubState state) {
		state.unbindUser(request.token());
		try {
			JSONObject data = new JSONObject();
			data.put("token", newToken(request, state));
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Registers the phone with the code sent to it (type 0), logs the new user in; data {scoreInviteCode, lectureId,
	 * token, userInfo}.
	 */
	static ApiReply userReg(ApiRequest request, StubState state) {
		String mobile = mobile(request, "mobilePhone");
		String username = request.required("username");
		String password = request.required("password");
		String code = request.required("code");
		String lectureId = request.param("lectureId");
		int lecturerId = lectureId == null || lectureId.length() == 0 ? 0 : request.requiredInt("lectureId", 1);
		if (lecturerId > 0 && state.catalog().lecturer(lecturerId) == null) {
			throw refused("推荐老师不存在");
		}
		if (state.accounts.byMobile(mobile) != null) {
			throw refused("该手机号已注册");
		}
		if (state.accounts.byName(username) != null) {
			throw refused("该用户名已被使用");
		}
		if (!state.accounts.useCode(mobile, code, Accounts.CODE_NEW_PHONE)) {
			throw refused("验证码错误或已过期");
		}
		Accounts.User user = state.accounts.register(username, mobile, password, lecturerId);
		ApiReply reply = loggedIn(request, state, user, "注册成功");
		try {
			reply.data.put("scoreInviteCode", "INV" + user.userId);
			reply.data.put("lectureId", lecturerId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return reply;
	}

	/** Sends a code to the phone: type 0 only to a phone not registered, type 1 only to a registered one. */
	static ApiReply mobileValidate(ApiRequest request, StubState state) {
		String mobile = mobile(request, "mobile");
		String type = request.required("type");
		boolean registered = state.accounts.byMobile(mobile) != null;
		int codeType;
		if (String.valueOf(Accounts.CODE_NEW_PHONE).equals(type)) {
			if (registered) {
				throw refused("该手机号已注册");
			}
			codeType = Accounts.CODE_NEW_PHONE;
		} else if (String.valueOf(Accounts.CODE_REGISTERED_PHONE).equals(type)) {
			if (!registered) {
				throw refused("该手机号未注册");
			}
			codeType = Accounts.CODE_REGISTERED_PHONE;
		} else {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "参数错误 type");
		}
		state.accounts.sendCode(mobile, codeType);
		return ApiReply.ok(new JSONObject(), "验证码已发送");
	}

	/** Checks (and uses up) the code sent to a registered phone (the first step of changing the bound phone). */
	static ApiReply isMobileValidated(ApiRequest request, StubState state) {
		String mobile = mobile(request, "mobile");
		String code = request.required("code");
		if (!state.accounts.useCode(mobile, code, Accounts.CODE_REGISTERED_PHONE)) {
			throw refused("验证码错误或已过期");
		}
		return ApiReply.ok(new JSONObject());
	}

	/** Sets a new password with the code sent to the registered phone and logs the user in; data {userInfo, token}. */
	static ApiReply retrievePassword(ApiRequest request, StubState state) {
		String mobile = mobile(request, "mobile");
		String password = request.required("password");
		String code = request.required("code");
		Accounts.User user = state.accounts.byMobile(mobile);
		if (user == null) {
			throw refused("该手机号未注册");
		}
		if (!state.accounts.useCode(mobile, code, Accounts.CODE_REGISTERED_PHONE)) {
			throw refused("验证码错误或已过期");
		}
		user.passwordMd5 = password;
		user.updateTime = System.currentTimeMillis();
		user.lastTime = user.updateTime;
		return loggedIn(request, state, user, "");
	}

	/** The logged-in user's new password, given the old one. */
	static ApiReply changePassword(ApiRequest request, StubState state) {
		Accounts.User user = caller(request, state);
		String oldPassword = request.required("oldPassword");
		String password = request.required("password");
		if (!user.passwordMd5.equalsIgnoreCase(oldPassword)) {
			throw refused("原密码错误");
		}
		user.passwordMd5 = password;
		user.updateTime = System.currentTimeMillis();
		return ApiReply.ok(new JSONObject(), "密码修改成功");
	}

	/** Binds the logged-in user to a new phone, with the code sent to that phone (type 0). */
	static ApiReply changeMobile(ApiRequest request, StubState state) {
		Accounts.User user = caller(request, state);
		String mobile = mobile(request, "mobile");
		String code = request.required("code");
		if (state.accounts.byMobile(mobile) != null) {
			throw refused("该手机号已注册");
		}
		if (!state.accounts.useCode(mobile, code, Accounts.CODE_NEW_PHONE)) {
			throw refused("验证码错误或已过期");
		}
		user.mobilePhone = mobile;
		user.updateTime = System.currentTimeMillis();
		return ApiReply.ok(new JSONObject(), "更换手机号成功");
	}

	/** data {lectureId, recommendedCodeInfo[]}: the lecturer a recommend code names, as lines of text. */
	static ApiReply lectureInfoByRecCode(ApiRequest request, StubState state) {
		String code = request.required("recommendCode").trim();
		Catalog.Lecturer lecturer = state.catalog().lecturer(state.accounts.lecturerOfRecommendCode(code));
		if (lecturer == null) {
			throw refused("推荐码无效");
		}
		try {
			JSONArray info = new JSONArray();
			info.put("推荐老师：" + lecturer.nickName);
			info.put("执业资格：" + lecturer.certificate);
			info.put("证书编号：" + lecturer.certificateNumber);
			JSONObject data = new JSONObject();
			data.put("lectureId", lecturer.lecturerId);
			data.put("recommendedCodeInfo", info);
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** data {userInfo, score}. */
	static ApiReply getUserInfo(ApiRequest request, StubState state) {
		Accounts.User user = caller(request, state);
		try {
			JSONObject data = new JSONObject();
			data.put("userInfo", userInfo(user, state));
			data.put("score", state.balance(user.id()));
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps the multipart file "file" as the logged-in user's avatar; data.avatarUrl is where it is now named. */
	static ApiReply uploadAvatar(ApiRequest request, StubState state) {
		Accounts.User user = caller(request, state);
		byte[] image = request.files.get("file");
		if (image == null || image.length == 0) {
			throw new ApiError(ApiReply.PARAMETER_MISSING, "缺少参数 file");
		}
		long now = System.currentTimeMillis();
		user.avatarImage = image;
		user.avatar = "http://api.livestudio.example/img/avatar/" + user.userId + "-" + now + ".jpg";
		user.updateTime = now;
		try {
			JSONObject data = new JSONObject();
			data.put("avatarUrl", user.avatar);
			return ApiReply.ok(data, "头像上传成功");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** BT: data.total, the logged-in user's coins (BTUserScoreResponseDataResolver). */
	static ApiReply userScore(ApiRequest request, StubState state) {
		Accounts.User user = caller(request, state);
		try {
			JSONObject data = new JSONObject();
			data.put("total", (long) state.balance(user.id()));
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** data.userInfo as JsonTool.parseUser reads it. */
	static JSONObject userInfo(Accounts.User user, StubState state) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("userId", user.userId);
		json.put("username", user.username);
		json.put("email", user.email);
		json.put("mobilePhone", user.mobilePhone);
		json.put("avatar", user.avatar);
		json.put("introducerId", user.introducerId);
		json.put("lastTime", Accounts.time(user.lastTime));
		// An ordinary (not lecturer) account, active.
		json.put("type", 0);
		json.put("status", 1);
		json.put("createTime", Accounts.time(user.createTime));
		json.put("updateTime", Accounts.time(user.updateTime));
		json.put("opId", 0);
		json.put("score", state.balance(user.id()));
		return json;
	}

	/** Gives the device a new token logged in as the user; data {userInfo, token}. */
	private static ApiReply loggedIn(ApiRequest request, StubState state, Accounts.User user, String msg) {
		String token = newToken(request, state);
		state.bindUser(token, user.id());
		try {
			JSONObject data = new JSONObject();
			data.put("userInfo", userInfo(user, state));
			data.put("token", token);
			return ApiReply.ok(data, msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new token for the caller's device (a new entry with the same device data and push ids). */
	private static String newToken(ApiRequest request, StubState state) {
		StubState.Device device = state.device(request.token());
		StubState.Device fresh = state.registerDevice(device.machineID, device.model, device.os, device.clientVersion,
				device.canal);
		fresh.jpushToken = device.jpushToken;
		fresh.cfznPushToken = device.cfznPushToken;
		return fresh.token;
	}

	/** The user the caller's token is logged in as; 40001 (the app opens its login screen) if none. */
	private static Accounts.User caller(ApiRequest request, StubState state) {
		Accounts.User user = state.accounts.user(state.userOf(request.token()));
		if (user == null) {
			throw new ApiError(ApiReply.NOT_AUTHORIZED, "");
		}
		return user;
	}

	/** A required phone number parameter (50002 if it is not one). */
	private static String mobile(ApiRequest request, String name) {
		String mobile = request.required(name).trim();
		if (!MOBILE.matcher(mobile).matches()) {
			throw refused("请输入正确的手机号");
		}
		return mobile;
	}

	private static ApiError refused(String msg) {
		return new ApiError(ApiReply.PARAMETER_WRONG, msg);
	}
}
