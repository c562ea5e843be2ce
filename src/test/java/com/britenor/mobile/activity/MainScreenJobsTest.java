/*
 * Robolectric tests that start the app as Android would: the launcher first, then the main screen
 * built from the intent the launcher started, with the request and download services bound by
 * hand. Before each test the servers are started and reset, a first-use preference is stored and a
 * new process is simulated. waitFor turns the main looper until a condition holds and, on timeout,
 * lists every call the servers saw. Helpers read the home list's data rows, tap the first row of a
 * given type, and pull the list with synthetic touch events to page forward or refresh.
 */
package com.britenor.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.service.basic.SystemDownloadForApkService;
import com.android.mobile.lib.service.basic.SystemLocalRequestService;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.db.DBManager;
import com.britenor.mobile.activity.entity.ReportEntity;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.myapp.AppConfigure;
import com.britenor.mobile.activity.tools.DeviceTool;
import com.britenor.mobile.activity.tools.PreferenceTool;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Catalog;
import stubserver.StubServers;
import stubserver.StubState;

/**
 * The main screen as Android starts it (launcher, then MainFragmentActivity with its bound request service),
 * against the stand-in servers: device registration (J03), tabs and action bar (J04), the BT request path (J05),
 * the home list (J10) and Umeng tracking (J55).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StubServers.start();
		StubServers.reset();
		app = RuntimeEnvironment.getApplication();
		// Stored before the launcher runs, so it finds the value already set; the key is used
		// exactly as spelled.
		app.getSharedPreferences("firstUse", Context.MODE_PRIVATE).edit().putInt("fisrtUse_Two", 1).commit();
		newProcess();
	}

	/** A new process of the app: fresh statics, and Android binds the services the screens ask for. */
	private void newProcess() throws Exception {
		// Binding again after the reset attaches freshly created services to the new process's
		// screens.
		FreshProcess.reset();
		bind(SystemLocalRequestService.class);
		bind(SystemDownloadForApkService.class);
	}

	private void bind(Class<? extends Service> type) {
		// Creates the service and takes its binder from onBind. The shadow application then
		// connects any bindService with an intent equal to this one to that binder.
		Service service = Robolectric.buildService(type).create().get();
		Intent intent = new Intent(app, type);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
	}

	/** The launcher screen, then the main screen it opens. */
	private MainFragmentActivity startMain() {
		AppLaunchActivity launch = Robolectric.buildActivity(AppLaunchActivity.class).setup().get();
		// Runs three seconds of clock so the launcher's delayed start of the main screen happens;
		// the main screen is then built from that intent.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
	}

	/** The main screen once the home list shows page 1. */
	private MainFragmentActivity startMainWithHomeList() throws Exception {
		final MainFragmentActivity main = startMain();
		// Page 1 has 10 rows, matching the pageSize of 10 that j05 checks.
		waitFor(() -> rows(main).size() == 10);
		return main;
	}

	/**
	 * Lets the app's clock run (50 ms a step) until the condition holds; the servers answer on other threads.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 400 steps, each with 50 ms of clock and a 20 ms sleep. The condition is checked
		// right after each clock step, so delayed tasks have already run.
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		StringBuilder seen = new StringBuilder();
		for (StubState.Call call : StubServers.state().calls()) {
			// Each call is written as its method, then its page if present, "=" and its code:
			// RoomList with page 2 answered with code c prints as " RoomList2=c".
			seen.append(' ').append(call.method).append(call.params.get("page") == null ? "" : call.params.get("page")).append('=').append(call.code);
		}
		fail("timed out; the servers saw" + seen);
	}

	private static List<StubState.Call> calls(String api, String method) {
		return StubServers.state().calls(api, method);
	}

	private static StubState.Call last(List<StubState.Call> calls) {
		// Fails with an exception on an empty list, so callers first make sure a call was made.
		return calls.get(calls.size() - 1);
	}

	private static PullToRefreshListView homeList(Activity main) {
		return (PullToRefreshListView) main.findViewById(R.id.MainHomeLiveVideoPullToRefreshListView);
	}

	/** The rows the home list shows. */
	private static List<BTRoomListContextDataSubList> rows(Activity main) {
		ListView list = homeList(main).getRefreshableView();
		List<BTRoomListContextDataSubList> rows = new ArrayList<BTRoomListContextDataSubList>();
		// Skips header and footer rows, and returns empty while no adapter is set. With one
		// header, 10 rows and one footer the count is 12 and i runs from 1 to 10.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.add((BTRoomListContextDataSubList) list.getItemAtPosition(i));
		}
		return rows;
	}

	/** A tap on the first row of this type; returns the screen it starts. */
	private static Intent tapRow(Activity main, int objType) {
		ListView list = homeList(main).getRefreshableView();
		List<BTRoomListContextDataSubList> rows = rows(main);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getObjType() == objType) {
				// Adds the header count because list positions include headers, while rows()
				// indexes data rows only.
				int position = i + list.getHeaderViewsCount();
				list.performItemClick(list, position, list.getItemIdAtPosition(position));
				// Returns the started intent and removes it from the queue, or null if the tap
				// started nothing.
				return shadowOf(main).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row of type " + objType);
	}

	/** A tap on a view, and the main looper runs what it posted (a user's next tap comes frames later). */
	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Runs what the click posted, so fragment switches and starts are visible right after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger scrolls the list to its top (pull down) or end (pull up), drags on past it and lets go. */
	private static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		for (int i = 0; i < 50; i++) {
			// 50 scrolls of 300 px reach the end (up) or the top (down) of any list of the lengths
			// these tests load.
			list.scrollListBy(up ? 300 : -300);
		}
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		long time = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// The finger then drags 15 steps of 30 px, 450 px past the edge, in the pull direction
		// before lifting.
		float step = up ? -30 : 30;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 15; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y + 15 * step, 0));
		// the handler's refresh task sends the request and closes the pull indicator 300 ms later
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	@Test
	public void j03DeviceRegistersOnceAndItsTokenServesTheNextStart() throws Exception {
		startMainWithHomeList();
		final String token = APPGlobal.getToken();
		// A registration runs only once, and the server then knows its token, and the database
		// keeps it.
		assertEquals(1, calls("JNet", "devicereg").size());
		assertTrue(StubServers.state().isKnownToken(token));
		assertEquals(token, DBManager.get().findFirst(AppConfigure.class).getToken());
		// the stand-in read the device info that RSAUtil encrypted
		StubState.Device device = StubServers.state().device(token);
		// The device fields the server decoded must match what the device reports.
		assertEquals(DeviceTool.getDeviceId(app), device.machineID);
		assertEquals(Build.MODEL, device.model);
		assertEquals("os_android " + Build.VERSION.RELEASE, device.os);
		assertEquals("britenorTV1.0.2", device.clientVersion);

		// The next start reads the token from the database; JPush has meanwhile given the device an id.
		newProcess();
		APPGlobal.setJPushId("jpush-7");
		MainFragmentActivity main = startMain();
		// The report reasons come from the GlobalSettings answer and must list the catalog's
		// reasons in the same order.
		waitFor(() -> APPGlobal.getAppParam().getReportEntities() != null);
		assertEquals(1, calls("JNet", "devicereg").size());
		assertEquals(token, calls("JNet", "GlobalSettings").get(0).params.get("token"));
		List<String> reasons = new ArrayList<String>();
		for (ReportEntity report : APPGlobal.getAppParam().getReportEntities()) {
			reasons.add(report.desc);
		}
		List<String> served = new ArrayList<String>();
		for (Catalog.ReportType report : StubServers.state().catalog().reportTypes) {
			served.add(report.desc);
		}
		assertEquals(served, reasons);

		// Screens of the CaiFuZhiNanBaseActivity kind send a changed push id; the second one finds it sent.
		for (int i = 0; i < 2; i++) {
			click(main, R.id.ActionBarSearch);
			Robolectric.buildActivity(MainHomeSearchContextActivity.class, shadowOf(main).getNextStartedActivity()).setup();
			waitFor(() -> "jpush-7".equals(new PreferenceTool(app).getString("pushToken", null)));
		}
		// Gives a late second DeviceUpdate time to arrive, so the count of exactly one means
		// something.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls("JNet", "DeviceUpdate").size());
		assertEquals("jpush-7", StubServers.state().device(token).jpushToken);
	}

	@Test
	public void j04TabsSwitchActionBarOpensSearchAndGuideBackReturnsHome() throws Exception {
		MainFragmentActivity main = startMain();
		click(main, R.id.NewsMenuBtn);
		assertTrue(main.getCurrentFragmentContent() instanceof MainFocusCenterFragment);
		click(main, R.id.SettingMenuTextView);
		assertTrue(main.getCurrentFragmentContent() instanceof MainSystemSettingFragment);
		// Back from the settings tab returns to home rather than leaving the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getCurrentFragmentContent() instanceof MainHomeCenterFragment);

		click(main, R.id.ActionBarSearch);
		assertEquals(MainHomeSearchContextActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.ActionBarGuide);
		assertEquals(MainHomeCenterSubGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j05HomeRequestTravelsTheBtPathAndItsReplyReachesTheFragment() throws Exception {
		MainFragmentActivity main = startMainWithHomeList();
		StubState.Call call = calls("BT", "RoomList").get(0);
		// Page 1, ten per page, and the fixed referer, p and platform values are what the BT path
		// sends for the home list.
		assertEquals("1", call.params.get("page"));
		assertEquals("10", call.params.get("pageSize"));
		assertEquals("base", call.params.get("referer"));
		assertEquals("a", call.params.get("p"));
		assertEquals("1", call.params.get("platform"));
		BTRoomListContextDataSubList first = rows(main).get(0);
		Catalog.Room top = StubServers.state().catalog().room(1001);
		// The first row is live room 1001 from the catalog, object type 1.
		assertEquals(1, first.getObjType());
		assertEquals(top.roomID, first.getRoomID());
		assertEquals(top.liveTitle, first.getLiveTitle());
	}

	@Test
	public void j10HomeListPagesUpRefreshesAndOpensRows() throws Exception {
		final MainFragmentActivity main = startMainWithHomeList();
		Intent live = tapRow(main, 1);
		assertEquals(MainLiveVideoRoomCenterActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(String.valueOf(rows(main).get(0).getRoomID()), live.getStringExtra("LiveRoomId"));
		// A type-3 row opens the same live-room screen as a type-1 row.
		Intent forecast = tapRow(main, 3);
		assertEquals(MainLiveVideoRoomCenterActivity.class.getName(), forecast.getComponent().getClassName());

		// Pulling up at the end loads page 2 and appends its rows after the first 10.
		pull(homeList(main), true);
		waitFor(() -> rows(main).size() > 10);
		assertEquals("2", last(calls("BT", "RoomList")).params.get("page"));
		// Takes row 10, the first of page 2, assuming tapRow finds the first type-2 row there.
		BTRoomListContextDataSubList video = rows(main).get(10);
		Intent recorded = tapRow(main, 2);
		assertEquals(MainRecorderVideoRoomCenterActivity.class.getName(), recorded.getComponent().getClassName());
		assertEquals(String.valueOf(video.getRoomVideoID()), recorded.getStringExtra("RoomVideoId"));

		// Pulling down reloads page 1 and replaces the list, back to 10 rows.
		pull(homeList(main), false);
		waitFor(() -> rows(main).size() == 10);
		assertEquals("1", last(calls("BT", "RoomList")).params.get("page"));
	}

	@Test
	public void pagingStopsAtTotalPage() throws Exception {
		final MainFragmentActivity main = startMainWithHomeList();
		pull(homeList(main), true);
		waitFor(() -> rows(main).size() > 10);
		int sent = calls("BT", "RoomList").size();
		// After the last page, another pull sends no request and shows the list-complete toast.
		pull(homeList(main), true);
		// Sleep and a second of clock give any stray request time to be recorded before the count
		// is compared.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(sent, calls("BT", "RoomList").size());
		assertEquals(main.getString(R.string.bt_main_home_live_video_list_complete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedHomeListIsAskedAgainUntilItHasRows() throws Exception {
		StubServers.state().unavailable.add("RoomList");
		final MainFragmentActivity main = startMain();
		// With RoomList unavailable the app shows the message for code 500 and no rows.
		waitFor(() -> ApplicationException.getExceptionMessage(500).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(main).size());

		StubServers.state().unavailable.clear();
		// Once the server answers again, the app's own retries fill the list without a tap. Twenty
		// seconds of clock then bring no further RoomList calls.
		waitFor(() -> rows(main).size() == 10);
		int sent = calls("BT", "RoomList").size();
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(sent, calls("BT", "RoomList").size());
	}

	@Test
	public void code40001ForAForgottenTokenLogsOffAndOpensLogin() throws Exception {
		MainFragmentActivity main = startMainWithHomeList();
		// Resetting the server forgets the app's token, so the next list request is answered 40001
		// and the login screen opens.
		StubServers.reset();
		pull(homeList(main), false);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(40001, last(calls("BT", "RoomList")).code);
		assertEquals(MainSettingUserLoginRegistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j55PagesAndMenuEventsReachUmeng() throws Exception {
		MainFragmentActivity main = startMain();
		// MobclickAgent here records each report as a string in REPORTS, and the first entries
		// come from starting the main screen.
		assertTrue(MobclickAgent.REPORTS.contains("resume MainFragmentActivity"));
		assertTrue(MobclickAgent.REPORTS.contains("pageStart MainHomeCenterFragment"));
		int before = MobclickAgent.REPORTS.size();
		click(main, R.id.SettingMenuBtn);
		// Only the entries added after the tap are checked: the home page ends, the settings page
		// starts, and the menu event is sent.
		List<String> after = MobclickAgent.REPORTS.subList(before, MobclickAgent.REPORTS.size());
		assertTrue(after.contains("pageEnd MainHomeCenterFragment"));
		assertTrue(after.contains("pageStart MainSystemSettingFragment"));
		assertTrue(after.contains("event " + main.getString(R.string.ument_event_main_menu_setting)));
	}
}
