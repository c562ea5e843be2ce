/*
 * Stand-in for the app's servers, run on this machine: the methods of the JNet API
 * (POST https://api.service.example/api?method=..., form body with token, p, ver, screenW, screenH), field names as
 * act/parse/JsonTool and the callers of act/net/tool/JNetTool read them. The other method classes add theirs
 * in their own register.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JNetMethods {

	/**
	 * The private half (RSA 1024, PKCS#8, Base64) of the key pair made for this project, whose public half is the app's
	 * RSAUtil.PUBLIC_KEY.
	 */
	private static final String DEVICE_PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAK3XvllJjadLN17Bw/+fDMZfNYWYDmxp1KOFxNS5+NVvlzExR7NypB+Z9I69Dbk1piLaGYTs04AacMT5kPIlQlcKtF5boeSuqFFLOAY/CSj+MppW4ak4Qg2Y8sT0PfICvQCz275Cb36GPdIz1uUfahfNDRGsqgOuJAqojPtDZ83hAgMBAAECgYA8+6fMjp7ghuQ/m110OIk0tYWC/dphcaakTnLD5RFDXkf9e7oZWyfz5gACapN72zQSmcvF84YmNCBHGP0d1LA2YIEUDxYZtwJ1LHONnVdJdWxFTx8BIVDytt3IvMvj5fmwOw1PCx++ggRXTZTwg8QUiI3pKxaZWzO4CMDO8c04oQJBANfFDguRoMXGsQG1eP/XODto9tOl0jfpKnW23FRThnHWOs1rUYTJWk+1QbkDYMQdhpscioRJuxcWMnZJ7HqCn70CQQDOQXapKo7QwqsC7S6yyp5UZUHXPBqzRJkzkzay4hsD0nXDMKQOWUSCCx82bkByJF2Qm1LsEe5JAY9G/IfAaIb1AkBL4pD6/p+ljyinqjRA/mdXdaYBb7tMUKPPPJ2mxq1tEeQiZNEJu2sYx22y7P42WxABM3t/5RJ4nyTmNz+FIrWdAkEAjQ/srenzXwekmg3JQHKfMq1GCISM5kpmVQW8BT/qpgSMkgB0U3PuDNq6cCmbXfVNIJd6cQYaaEfuy+fumENk+QJAEhRtOfh7UgEmdfm5jMigGsofTV2c7vuVe3nMfEsbvRi0zHa8XTiL3zJyLaEkg4YLadv7d0A0IxkIc+U9hEvzpg==";

	/** One RSA 1024 cipher block: RSAUtil joins one per 117 bytes of the device info. */
	private static final int CIPHER_BLOCK = 128;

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
	 * Registers the device with what "data" says of it (DeviceTool.getDeviceInfo: machineID, memo (the model), os,
	 * clientVersion, encrypted by RSAUtil; 50002 if it cannot be read); every call gets a new token (data.token).
	 */
	static ApiReply deviceReg(ApiRequest request, StubState state) {
		JSONObject info = deviceInfo(request.required("data"));
		StubState.Device device = state.registerDevice(info.optString("machineID"), info.optString("memo"),
				info.optString("os"), info.optString("clientVersion"), request.param("canal"));
		try {
			JSONObject json = new JSONObject();
			json.put("token", device.token);
			return ApiReply.ok(json);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The device info: RSA/ECB/PKCS1Padding blocks joined, in Base64, as RSAUtil.encryptByPublicKey writes them. */
	private static JSONObject deviceInfo(String data) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(DEVICE_PRIVATE_KEY)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] encrypted = Base64.getDecoder().decode(data);
			ByteArrayOutputStream plain = new ByteArrayOutputStream();
			for (int offset = 0; offset < encrypted.length; offset += CIPHER_BLOCK) {
				plain.writeBytes(cipher.doFinal(encrypted, offset, Math.min(CIPHER_BLOCK, encrypted.length - offset)));
			}
			return new JSONObject(new String(plain.toByteArray(), StandardCharsets.UTF_8));
		} catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "参数错误 data");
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
