/*
 * Stand-in for the app's servers, run on this machine: the HTTP side shared by the BT command API and the JNet API
 * (path /api, method name in the query's "method"). It reads the request's parameters, checks the token where the
 * method asks for one, calls the method and writes the envelope {"code","msg","ver","data"}.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * One API: a registry of methods by name. The BT API sends its query values as they are (not URL-encoded, see
 * HttpRequstCommandConstructor.getUrlParams), so there only %XX escapes are decoded and '+' stays '+'; the JNet API
 * sends form-encoded bodies (and for uploads a query plus a multipart body), where '+' is a space.
 */
final class ApiHandler implements HttpHandler {

	/** Who may call a method. */
	enum Access {
		/** Anyone (devicereg). */
		OPEN,
		/** Only with a token this server gave out; otherwise code 40001. */
		TOKEN,
		/**
		 * Without a token too (the home list, whose first request the app builds before the device has
		 * registered and sends with token=null); a token this server did not give out gets code 40001.
		 */
		ANONYMOUS
	}

	interface Method {
		ApiReply handle(ApiRequest request, StubState state);
	}

	private static final class Entry {
		final Access access;
		final Method method;

		Entry(Access access, Method method) {
			this.access = access;
			this.method = method;
		}
	}

	private final String api;
	private final StubState state;
	private final boolean formEncoded;
	private final Map<String, Entry> methods = new HashMap<String, Entry>();

	ApiHandler(String api, StubState state, boolean formEncoded) {
		this.api = api;
		this.state = state;
		this.formEncoded = formEncoded;
	}

	/** Adds a method under the exact name the app sends in "method=". */
	void add(String name, Access access, Method method) {
		methods.put(name, new Entry(access, method));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"/api".equals(exchange.getRequestURI().getPath())) {
				send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			ApiRequest request = parse(exchange);
			if (state.unavailable.contains(request.method)) {
				state.logCall(api, request, 500);
				send(exchange, 500, "text/plain; charset=utf-8", "server error".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Entry entry = methods.get(request.method);
			if (entry == null) {
				System.err.println("stubserver: " + api + " has no method " + request.method);
				ApiReply reply = ApiReply.error(ApiReply.PARAMETER_WRONG, "unknown method " + request.method);
				state.logCall(api, request, reply.code);
				sendJson(exchange, 404, reply);
				return;
			}
			ApiReply reply;
			try {
				if ((entry.access == Access.TOKEN || entry.access == Access.ANONYMOUS && request.token() != null)
						&& !state.isKnownToken(request.token())) {
					reply = ApiReply.notAuthorized();
				} else {
					reply = entry.method.handle(request, state);
				}
			} catch (ApiError e) {
				reply = ApiReply.error(e.code, e.getMessage());
			}
			state.logCall(api, request, reply.code);
			sendJson(exchange, 200, reply);
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(exchange, 500, ApiReply.error(ApiReply.SERVER_FAILED, "server error"));
		} finally {
			exchange.close();
		}
	}

	private ApiRequest parse(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		putPairs(exchange.getRequestURI().getRawQuery(), params, formEncoded);
		if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			String lowerType = type == null ? "" : type.toLowerCase(Locale.ROOT);
			if (lowerType.startsWith("multipart/form-data")) {
				Multipart.parse(body, type, params, files);
			} else if (body.length > 0) {
				putPairs(new String(body, StandardCharsets.ISO_8859_1), params, true);
			}
		}
		return new ApiRequest(api, exchange.getRequestMethod(), params, files);
	}

	/** Splits k=v&k=v (empty pairs, as from the BT URL's trailing '&', are skipped). */
	static void putPairs(String text, Map<String, String> params, boolean plusIsSpace) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key, plusIsSpace), decode(value, plusIsSpace));
		}
	}

	/**
	 * Decodes %XX escapes; the text holds one byte per char (the JDK server reads the request line so, and the body
	 * is read so), and the bytes are UTF-8. A '%' not followed by two hex digits is kept as it is.
	 */
	static String decode(String text, boolean plusIsSpace) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		for (int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];
			if (b == '%' && i + 2 < bytes.length && hex(bytes[i + 1]) >= 0 && hex(bytes[i + 2]) >= 0) {
				out.write(hex(bytes[i + 1]) * 16 + hex(bytes[i + 2]));
				i += 2;
			} else if (b == '+' && plusIsSpace) {
				out.write(' ');
			} else {
				out.write(b);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(byte b) {
		return Character.digit((char) b, 16);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private void sendJson(HttpExchange exchange, int status, ApiReply reply) throws IOException {
		JSONObject json = reply.toJson(state.apiVersion());
		send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
