/*
 * Drives the app under Robolectric against the local servers from StubServers and checks three
 * paths: the push socket (login, device-token upload, message display, acknowledgement and
 * heartbeat reply), the broadcasts the JPush service sends to the app's receiver, and how
 * SocketResponseHandler routes raw answers to the pending requests they name. Before each test,
 * setUp starts and resets the servers, marks the app as already used and resets process-wide state
 * through FreshProcess. After each test, tearDown clears the JPush registration id. The helpers
 * startMain and waitFor pump the main looper by hand, because the servers answer on their own
 * threads and callbacks reach the app only as posted messages.
 */
package com.britenor.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.common.ResourceManagerUtils;
import com.android.mobile.lib.network.SocketRequestContent;
import com.android.mobile.lib.network.SocketResponseDataFilter;
import com.android.mobile.lib.network.SocketResponseHandler;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.ComSharedPreferencesManager;
import com.britenor.mobile.activity.db.DBTool;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.tools.PreferenceTool;
import com.network.socket.nio.buffer.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import stubserver.PushServer;
import stubserver.StubServers;
import stubserver.StubState;

/**
 * The in-app push socket (J07), the JPush receiver (J08) and the generic socket client's request matching (J56),
 * against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	/**
	 * The application Robolectric builds for each test; shared preferences, shown toasts and sent
	 * broadcasts are all read back from it.
	 */
	private Application app;
	/**
	 * The push server handle the tests configure (login result, heartbeat interval) and read back
	 * (logins, online tokens, acks, pongs).
	 */
	private PushServer push;

	@Before
	public void setUp() throws Exception {
		// Reset follows start so that calls and devices recorded by an earlier test in the same
		// JVM are not seen by this one.
		StubServers.start();
		StubServers.reset();
		push = PushServer.get();
		app = RuntimeEnvironment.getApplication();
		// Marks the app as used once, so that the launcher in startMain goes straight on to the
		// main screen.
		app.getSharedPreferences("firstUse", Context.MODE_PRIVATE).edit().putInt("fisrtUse_Two", 1).commit();
		// Resets state kept across the process, so the test begins as a new app process would.
		FreshProcess.reset();
	}

	@After
	public void tearDown() {
		// Clears the registration id that the JPush test sets, so a later test reads no leftover
		// id.
		JPushInterface.setRegistrationID("");
	}

	/** The launcher screen, then the main screen it opens, after its first second (device registration). */
	private MainFragmentActivity startMain() throws Exception {
		// setup() takes the launcher through create, start and resume; three seconds of looper
		// time then let its delayed start of the next screen fire.
		AppLaunchActivity launch = Robolectric.buildActivity(AppLaunchActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// The main screen is built from the exact intent the launcher started, so it receives the
		// same extras.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launch).getNextStartedActivity())
				.setup().get();
		// One second lets the main screen send its device registration; the token comes back on a
		// server thread, which is why a polling wait follows.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> APPGlobal.hasToken());
		return main;
	}

	/** Runs the main looper until the condition holds (the servers answer on other threads). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// 250 rounds with 20 ms sleeps give the servers about 5 s of real time; each round first
		// drains the main looper so callbacks posted from server threads have run before the
		// condition is checked.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// Reached only when all 250 checks have failed.
		fail("timed out");
	}

	/**
	 * Requests the stub state recorded for one API and method, e.g. calls("BT", "DeviceUpdate")
	 * for the push-token uploads.
	 */
	private static List<StubState.Call> calls(String api, String method) {
		return StubServers.state().calls(api, method);
	}

	private String storedPushToken() {
		return ComSharedPreferencesManager.readPushServerTokenSharedPreferences(app);
	}

	/** The title view of the in-app message toast shown last (null if none was shown). */
	private TextView inAppToast() {
		// Every shown toast is scanned and the last one holding the in-app title view wins, so
		// plain text toasts are skipped and a newer message replaces an older one.
		TextView title = null;
		for (Toast toast : shadowOf(app).getShownToasts()) {
			if (toast.getView() != null && toast.getView().findViewById(R.id.NotifyMessageText) != null) {
				title = (TextView) toast.getView().findViewById(R.id.NotifyMessageText);
			}
		}
		return title;
	}

	@Test
	public void j07PushTokenIsUploadedAndPushedMessagesAreShownAndAcknowledged() throws Exception {
		// First start: the push server refuses the login; the app goes on without push and uploads nothing.
		push.setLoginResult(PushServer.NOT_AUTH);
		startMain();
		waitFor(() -> push.logins().contains(PushServer.NOT_AUTH));
		// Two more seconds of looper time leave room for any upload; a refused push login must
		// send no DeviceUpdate and leave the stored push token as it was.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(calls("BT", "DeviceUpdate").isEmpty());
		assertEquals("", storedPushToken());

		// Next start (the device is registered): the push server gives a device token, which is uploaded and kept.
		push.setLoginResult(PushServer.OK);
		// Simulates the second app start; the server side is not reset, so the device registered
		// on the first start is still known.
		FreshProcess.reset();
		startMain();
		waitFor(() -> storedPushToken().length() > 0);
		final String pushToken = storedPushToken();
		// The same token must be online on the push server and saved on the API server as the push
		// token of the device the current app token names.
		assertTrue(push.isOnline(pushToken));
		assertEquals(pushToken, StubServers.state().device(APPGlobal.getToken()).cfznPushToken);

		// A pushed message shows its title in the in-app toast and is acknowledged.
		final String id = push.push(pushToken, "Live now", "The room is on air", 1, "5");
		waitFor(() -> inAppToast() != null && !push.acks().isEmpty());
		assertEquals(id, push.acks().get(0).messageID);
		assertEquals(1, push.acks().get(0).state);
		assertEquals("Live now", inAppToast().getText().toString());

		// The server's heartbeat ping is answered.
		push.setHeartbeatMillis(100);
		waitFor(() -> !push.pongs().isEmpty());
	}

	/** A broadcast as the JPush service sends it to the app. */
	private void jpush(String action, String extra, int notificationId) {
		Intent intent = new Intent(action);
		// The category is the app's package, so a receiver filtered on that category matches the
		// broadcast.
		intent.addCategory(app.getPackageName());
		// Three shapes of intent: with an extra JSON string, a notification broadcast that carries
		// the JSON and the notification id; a connection change flagged as connected; anything
		// else carries the current registration id read from JPushInterface.
		if (extra != null) {
			intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
			intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, notificationId);
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
			intent.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true);
		} else {
			intent.putExtra("cn.jpush.android.REGISTRATION_ID", JPushInterface.getRegistrationID(app));
		}
		app.sendBroadcast(intent);
		// Idling delivers the broadcast, so the receiver has run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void j08JPushBroadcastsStoreTheIdUploadItAndHandleNotifications() throws Exception {
		startMain();

		// A first registration id: stored, and sent 6 s later.
		JPushInterface.setRegistrationID("jpush-1");
		jpush(JPushInterface.ACTION_REGISTRATION_ID, null, 0);
		assertEquals("jpush-1", APPGlobal.getJPushId());
		assertTrue(calls("JNet", "DeviceUpdate").isEmpty());
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		// The upload is confirmed through the app's pushToken preference, which is written once
		// the server has answered.
		final PreferenceTool prefs = new PreferenceTool(app);
		waitFor(() -> "jpush-1".equals(prefs.getString("pushToken", null)));
		assertEquals("jpush-1", StubServers.state().device(APPGlobal.getToken()).jpushToken);

		// A changed id is sent at once.
		JPushInterface.setRegistrationID("jpush-2");
		// A connection-change broadcast is enough to send the new id, with no 6 s delay.
		jpush(JPushInterface.ACTION_CONNECTION_CHANGE, null, 0);
		waitFor(() -> "jpush-2".equals(prefs.getString("pushToken", null)));
		assertEquals("jpush-2", StubServers.state().device(APPGlobal.getToken()).jpushToken);

		// A notification JPush has shown is cancelled.
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 7 is posted first so its removal can be observed; the broadcast names the
		// same id.
		manager.notify(7, new Notification());
		jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":1,\"objId\":\"5\",\"title\":\"Live now\",\"content\":\"on air\"}", 7);
		assertNull(shadowOf(manager).getNotification(7));

		// An opened notification of type 0 marks its message read.
		assertFalse(DBTool.isReaded(42, Account.getCurrUserId()));
		// This payload uses Id and Type keys; Id 42 is then looked up in DBTool for the current
		// user.
		jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"Id\":42,\"Type\":0}", 0);
		assertTrue(DBTool.isReaded(42, Account.getCurrUserId()));
	}

	/** A request of the generic socket client; its answers carry its random id in their first two bytes. */
	private static SocketRequestContent socketRequest(String requestID) {
		// The message and the filter are left null; the test feeds the handler raw bytes and sets
		// the filter on the handler itself.
		SocketRequestContent request = new SocketRequestContent() {
			@Override
			public ByteBuffer getSocketRequestMessage() {
				return null;
			}

			@Override
			public SocketResponseDataFilter getSocketResponseDataFilter() {
				return null;
			}
		};
		// Action and request id together form the broadcast's Response_CombineID, e.g.
		// PushJobsTest_Socket_news.
		request.setIntentAction("PushJobsTest_Socket");
		request.setRequestID(requestID);
		return request;
	}

	/**
	 * Packs the low 16 bits of the request's random id, big-endian, ahead of the text's bytes in
	 * the platform charset; e.g. id 0x1234 with "ab" gives {0x12, 0x34, 'a', 'b'}. Higher id bits
	 * are dropped, so the filter below must read the same two bytes.
	 */
	private static byte[] answer(SocketRequestContent request, String text) {
		long id = request.getSocketRequestRandomID();
		byte[] body = text.getBytes();
		byte[] bytes = new byte[body.length + 2];
		bytes[0] = (byte) (id >> 8);
		bytes[1] = (byte) id;
		System.arraycopy(body, 0, bytes, 2, body.length);
		return bytes;
	}

	@Test
	public void j56SocketAnswersReachTheRequestTheyName() {
		ResourceManagerUtils.setAppContext(app);
		SocketResponseHandler handler = new SocketResponseHandler(1);
		// The filter mirrors answer(): the content is everything after byte 2, and the id is the
		// first two bytes read unsigned, e.g. {0x12, 0x34} gives 0x1234 (4660).
		handler.setSocketResponseDataFilter(new SocketResponseDataFilter() {
			@Override
			public String getSocketResponseContent(byte[] bytes) {
				return new String(bytes, 2, bytes.length - 2);
			}

			@Override
			public long getSocketRequestRandomID(byte[] bytes) {
				return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
			}
		});
		SocketRequestContent quote = socketRequest("quote");
		SocketRequestContent news = socketRequest("news");
		handler.putSocketRequest(quote.getSocketRequestRandomID(), quote, true);
		handler.putSocketRequest(news.getSocketRequestRandomID(), news, true);
		// A new request whose id differs from the pending one only in case still counts as a
		// repeat.
		assertTrue(handler.isRepeatSendRequest(socketRequest("QUOTE")));

		// Two answers for news: the first is delivered and removes news from the pending set, and
		// the late copy then finds no request, so exactly one broadcast is expected.
		handler.onSuccess(answer(news, "news answer"));
		handler.onSuccess(answer(news, "late copy"));
		List<Intent> sent = new ArrayList<Intent>();
		// Only broadcasts whose combine id starts with this test's action prefix are counted,
		// leaving out any others the app sent.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (intent.getStringExtra("Response_CombineID") != null && intent.getStringExtra("Response_CombineID").startsWith("PushJobsTest")) {
				sent.add(intent);
			}
		}
		assertEquals(1, sent.size());
		assertEquals("PushJobsTest_Socket_news", sent.get(0).getStringExtra("Response_CombineID"));
		assertEquals("news answer", sent.get(0).getStringExtra("Response_Content"));
		// quote was never answered and is still pending, while news is not.
		assertTrue(handler.isRepeatSendRequest(socketRequest("quote")));
		assertFalse(handler.isRepeatSendRequest(socketRequest("news")));
		// Clears the handler's pending requests so nothing stays registered after the test.
		handler.removeAllSocketRequest();
	}
}
