/*
 * Sends one request through SystemLocalRequestService to a JDK HttpServer on a free localhost
 * port, with a RefreshDataBroadcastReceiver registered for the request's action. The server's
 * handler records the request method and query. The test then runs the main looper until the
 * Screen records the broadcast reply.
 */
package com.android.mobile.lib.service.basic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.mobile.lib.common.ResourceManagerUtils;
import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.android.mobile.lib.network.HttpRequestClient;
import com.android.mobile.lib.network.HttpRequestContent;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A request of type 0 goes out as a GET with its parameters in the query, and the reply comes back to
 * the screen registered for the request's intent action, under "action_requestID".
 */
@RunWith(RobolectricTestRunner.class)
public class SystemLocalRequestServiceTest {

	/**
	 * Reached by the receiver through reflection, so onDataReceiveHandle keeps the exact signature
	 * the receiver looks up.
	 */
	public static class Screen {
		String id;
		int state;
		ArrayList<?> data;

		public void onDataReceiveHandle(HashMap<String, Object> views, String id, int state, ArrayList<?> data) {
			this.id = id;
			this.state = state;
			this.data = data;
		}
	}

	@Test
	public void getRequestCarriesItsParamsAndItsReplyReachesTheScreenOfItsAction() throws Exception {
		// A one-element array lets the anonymous handler, which runs on the server's thread, store
		// a value that the test reads afterwards.
		final String[] received = new String[1];
		// Port 0 lets the system pick a free port, which is read back from getAddress when the URL
		// is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/api", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				received[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery();
				// The test later expects this exact string as the first data element, which shows
				// the body is handed on unparsed.
				byte[] body = "{\"code\":0}".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// the client is a process-wide singleton: drop one made for an earlier test's application
			Field client = HttpRequestClient.class.getDeclaredField("httpRequestClientIns");
			client.setAccessible(true);
			// Setting the static field to null forces the next use to build a client for this
			// test's application.
			client.set(null, null);
			ResourceManagerUtils.setAppContext(app);
			// as in the app, a screen has read the system info before the service is bound
			SystemCommonInfoUtils.initSystemInfo(Robolectric.buildActivity(Activity.class).create().get());
			SystemLocalRequestService service = Robolectric.setupService(SystemLocalRequestService.class);
			((SystemLocalRequestService.LocalBinder) service.onBind(new Intent(app, SystemLocalRequestService.class))).getService();

			Screen screen = new Screen();
			RefreshDataBroadcastReceiver receiver = new RefreshDataBroadcastReceiver();
			receiver.setEventHandleInterface(screen);
			// The filter action matches setIntentAction below, so this receiver gets the reply
			// broadcast.
			app.registerReceiver(receiver, new IntentFilter("screen"));

			HttpRequestContent request = new HttpRequestContent();
			request.setIntentAction("screen");
			// With action "screen" and request ID "7", the expected id is "screen_7".
			request.setRequestID("7");
			request.setRequestType(0);
			request.setRequestUrl("http://localhost:" + server.getAddress().getPort() + "/api");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("method", "RoomList");
			request.setParamMap(params);
			service.sendHttpRequest(request);

			// Polls up to 250 times with 20 ms sleeps, about five seconds. The reply arrives
			// asynchronously, and idling the main looper delivers the broadcast to the receiver.
			for (int i = 0; i < 250 && screen.id == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			// The query must be exactly the single parameter, and the method must be GET.
			assertEquals("GET method=RoomList", received[0]);
			assertEquals("screen_7", screen.id);
			assertEquals(200, screen.state);
			assertEquals("{\"code\":0}", screen.data.get(0));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
