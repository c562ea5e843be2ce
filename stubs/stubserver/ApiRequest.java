/*
 * Stand-in for the app's servers, run on this machine: one request to the BT or JNet API as the method sees it
 * (query, form and multipart fields in one map; uploaded files by field name).
 */
package stubserver;

import java.util.Collections;
import java.util.Map;

public final class ApiRequest {

	/** "BT" or "JNet". */
	public final String api;
	/** GET or POST. */
	public final String httpMethod;
	/** The value of "method=". */
	public final String method;
	public final Map<String, String> params;
	public final Map<String, byte[]> files;

	ApiRequest(String api, String httpMethod, Map<String, String> params, Map<String, byte[]> files) {
		this.api = api;
		this.httpMethod = httpMethod;
		this.method = params.get("method");
		this.params = Collections.unmodifiableMap(params);
		this.files = Collections.unmodifiableMap(files);
	}

	public String param(String name) {
		return params.get(name);
	}

	/** The caller's token; null when absent or empty or the text "null" (the app appends a null token as text). */
	public String token() {
		String token = params.get("token");
		return token == null || token.length() == 0 || "null".equals(token) ? null : token;
	}

	/** A required string parameter (code 50001 if absent or empty). */
	String required(String name) {
		String value = params.get(name);
		if (value == null || value.length() == 0) {
			throw new ApiError(ApiReply.PARAMETER_MISSING, "缺少参数 " + name);
		}
		return value;
	}

	/** A required whole number at least {@code min} (50001 if absent, 50002 if not a number or below min). */
	int requiredInt(String name, int min) {
		String value = required(name);
		int number;
		try {
			number = Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "参数错误 " + name);
		}
		if (number < min) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "参数错误 " + name);
		}
		return number;
	}
}
