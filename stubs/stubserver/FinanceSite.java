/*
 * Stand-in for the app's servers, run on this machine: the legacy site http://wiapi.finance.example (on the BT
 * server's port 80; stubs/hosts maps the name to the loopback address) with what the app still asks of it:
 * - GET /version?pid=6001, the update check (CheckUpdataUtils): the plain text
 *   newVersion$|releaseDate$|apkUrl$|updateInfo$|channel of the product's latest version (StubState.settings),
 *   or an empty body for an unknown product;
 * - GET /download/britenor-<version>.apk, that version's apk (with its length, which the download needs);
 * - POST /stock/feedbackv2.php?action=addOnlineMessage (uid, account, questionType, content and the device's
 *   fields) and ?action=addReply (feedbackId, content, account), the online feedback: the text "1" when kept,
 *   "0" when refused.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class FinanceSite implements HttpHandler {

	static final String HOST = "wiapi.finance.example";
	static final String VERSION_PATH = "/version";
	static final String FEEDBACK_PATH = "/stock/feedbackv2.php";
	static final String DOWNLOAD_PATH = "/download/";

	private final StubState state;

	FinanceSite(StubState state) {
		this.state = state;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = new LinkedHashMap<String, String>();
			ApiHandler.putPairs(exchange.getRequestURI().getRawQuery(), params, true);
			boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
			if (post) {
				ApiHandler.putPairs(new String(ApiHandler.readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1),
						params, true);
			}
			if (host == null || !HOST.equals(host.toLowerCase(Locale.ROOT).replaceFirst(":80$", ""))) {
				send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
			} else if (VERSION_PATH.equals(path) && !post) {
				send(exchange, 200, version(params.get("pid")).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
			} else if (path.startsWith(DOWNLOAD_PATH) && !post) {
				SettingsState.Release release = state.settings.release();
				if (release.apkUrl().endsWith(path)) {
					send(exchange, 200, release.apk(), "application/vnd.android.package-archive");
				} else {
					send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
				}
			} else if (FEEDBACK_PATH.equals(path) && post) {
				String action = params.get("action");
				boolean kept = "addOnlineMessage".equals(action) ? addOnlineMessage(params)
						: "addReply".equals(action) && addReply(params);
				send(exchange, 200, (kept ? "1" : "0").getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
			} else {
				send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
			}
		} finally {
			exchange.close();
		}
	}

	/** The product's latest version as the app parses it, or "" for another product. */
	private String version(String pid) {
		SettingsState.Release release = state.settings.release();
		if (!release.pid.equals(pid)) {
			return "";
		}
		return release.version + "$|" + release.releaseDate + "$|" + release.apkUrl() + "$|" + release.updateInfo + "$|"
				+ release.channel;
	}

	/** Keeps a new feedback of a user (uid a number, account, question type and content required). */
	private boolean addOnlineMessage(Map<String, String> params) {
		long uid;
		try {
			uid = Long.parseLong(params.get("uid"));
		} catch (NumberFormatException e) {
			return false;
		}
		String account = params.get("account");
		String questionType = params.get("questionType");
		String content = params.get("content");
		if (uid <= 0 || empty(account) || empty(questionType) || empty(content)) {
			return false;
		}
		Map<String, String> fields = new LinkedHashMap<String, String>(params);
		fields.remove("action");
		state.settings.addFeedback(uid, account, questionType, content, fields);
		return true;
	}

	/** Adds a reply to a feedback of the same account. */
	private boolean addReply(Map<String, String> params) {
		SettingsState.OnlineFeedback feedback;
		try {
			feedback = state.settings.feedback(Integer.parseInt(params.get("feedbackId")));
		} catch (NumberFormatException e) {
			return false;
		}
		String content = params.get("content");
		if (feedback == null || empty(content) || !feedback.account.equals(params.get("account"))) {
			return false;
		}
		SettingsState.addReply(feedback, new SettingsState.Reply(feedback.account, content, System.currentTimeMillis()));
		return true;
	}

	private static boolean empty(String text) {
		return text == null || text.trim().length() == 0;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
