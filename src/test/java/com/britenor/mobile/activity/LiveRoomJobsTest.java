/*
 * Robolectric tests for the live-room screen and the screens it opens, run against the stub
 * servers. Each test resets process state, starts the servers and opens the main screen, then
 * waits until that screen has a token and home rows. Rooms are opened with a "LiveRoomId" extra.
 * Their views are read by name from the room fragment's view map, and waitFor turns the main
 * looper until answers from the server threads show up. Assertions check shown text, the intents a
 * tap starts, and the calls and room state that StubState records.
 */
package com.britenor.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.mobile.lib.ui.component.CustomActionTabHost;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.ComSharedPreferencesManager;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.RoomState;
import stubserver.StubServers;
import stubserver.StubState;

/** J19 enter a live room (with its paid and login gates), J23 follow, J24 room info, J25-J27, J28 report. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {

	/**
	 * Shared server state returned by StubServers.start(), which tests read for recorded calls,
	 * the codes they were answered with, follows and reports.
	 */
	private StubState server;

	@Before
	public void setUp() throws Exception {
		// Runs before the servers start and before any activity is built, so the main screen built
		// below starts from the state this call leaves.
		FreshProcess.reset();
		server = StubServers.start();
		// Tests read calls(...).get(0) as this test's first request, so this reset comes after
		// start and before any screen sends anything.
		StubServers.reset();
		// The rooms are opened from the main screen's lists: it registers the device first.
		// Waiting for its room list keeps its requests from crossing ours (the request service hands each
		// answer to the screen that asked last).
		final MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// Holds once a token exists and the list has at least one data row: with one header and
		// one footer, a count of 2 still means no rows.
		waitFor(() -> {
			PullToRefreshListView home = (PullToRefreshListView) main.findViewById(R.id.MainHomeLiveVideoPullToRefreshListView);
			ListView list = home == null ? null : home.getRefreshableView();
			return APPGlobal.hasToken() && list != null
					&& list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
		});
	}

	/** Runs the main looper (and its clock) until the condition holds, at most 10 s of real time. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The loop takes at most 200 steps. Each step advances the looper clock 50 ms, so delayed
		// posts run, then sleeps 50 ms so server threads can answer. That caps the wait at about
		// 10 s.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		// Checks again after the loop, so a condition that became true on the last step still
		// passes and any other outcome fails the test.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Counts every call the servers recorded for this API and method since the reset in setUp.
	 */
	private int calls(String api, String method) {
		return server.calls(api, method).size();
	}

	/**
	 * Builds the room through setup without waiting for any answer; the gate tests use this
	 * because their room info never fills the screen.
	 */
	private MainLiveVideoRoomCenterActivity openRoom(String roomId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLiveVideoRoomCenterActivity.class)
				.putExtra("LiveRoomId", roomId);
		return Robolectric.buildActivity(MainLiveVideoRoomCenterActivity.class, intent).setup().get();
	}

	private static View view(MainLiveVideoRoomCenterActivity room, String name) {
		// Looks views up by string key in the fragment's map. A key that isn't there gives null,
		// and text() then throws, so names must match the fragment's keys exactly.
		return (View) ((MainLiveVideoRoomFragment) room.getCurrentFragmentContent()).getViewHashMapObj().get(name);
	}

	private static String text(MainLiveVideoRoomCenterActivity room, String name) {
		return ((TextView) view(room, name)).getText().toString();
	}

	/** Opens a room and waits until its info is shown and the gift list it asks for a second later is kept. */
	private MainLiveVideoRoomCenterActivity enterRoom(String roomId) throws InterruptedException {
		final MainLiveVideoRoomCenterActivity room = openRoom(roomId);
		// Waits on both: the user name comes from the room info, and the gift list is stored by a
		// later request, so a test that leaves earlier could see that request cross its own.
		waitFor(() -> text(room, "MainLiveVideoUserName").length() > 0
				&& ComSharedPreferencesManager.readGiftListSharedPreferences(room).length() > 0);
		return room;
	}

	private void login() throws InterruptedException {
		// Logs in through the real login screen, typing the stub account's name and password, so
		// the token and account state come from the server's answer.
		MainSettingUserLoginRegistActivity login = Robolectric.buildActivity(MainSettingUserLoginRegistActivity.class)
				.setup().get();
		((TextView) login.findViewById(R.id.editU_account)).setText("trader01");
		((TextView) login.findViewById(R.id.editU_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		// Returns only once the account reports a logged-in, effective session; a wrong password
		// makes waitFor fail after its time limit.
		waitFor(() -> Account.isLoginAndEffective());
	}

	private static Intent started(android.app.Activity activity, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so successive calls check
		// successive starts in the order they happened.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		// Compares class names because the component holds the started activity's class name.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void enteringARoomShowsItAndPlaysItsStream() throws Exception {
		// Room 1001 is a live room with a stream, so info, notice, stream path and player state
		// can all be checked.
		MainLiveVideoRoomCenterActivity room = enterRoom("1001");
		assertEquals("盘中趋势解读", text(room, "MainLiveVideoTitle"));
		assertEquals("王老师趋势直播间", text(room, "MainLiveVideoUserName"));
		assertEquals(room.getString(R.string.bt_live_video_room_focus_normal), text(room, "MainLiveRoomFocusClassBtn"));
		assertEquals("今日直播：盘中趋势解读，14:00 答疑",
				((TextView) room.findViewById(R.id.ChatRoomNoticeText)).getText().toString());
		assertEquals("rtmp://live.livestudio.example/live/room1001",
				ReflectionHelpers.getField(view(room, "VideoView"), "path"));
		// the player reports prepared: the buffering indicator goes
		assertEquals(View.GONE, view(room, "BufferingIndicator").getVisibility());
		assertEquals(View.GONE, view(room, "VideoStatus").getVisibility());

		// The first tap switches to landscape and hides the room info; the second restores
		// portrait and shows it again, which shows the button toggles.
		view(room, "MainLiveVideoFullScreenBtn").performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
		assertEquals(View.GONE, view(room, "MainLiveVideoSubRoomInfoLayout").getVisibility());
		view(room, "MainLiveVideoFullScreenBtn").performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
		assertEquals(View.VISIBLE, view(room, "MainLiveVideoSubRoomInfoLayout").getVisibility());
	}

	@Test
	public void roomOffAirShowsTheVideoStatus() throws Exception {
		// Room 1005 is off air: the status view stays shown and the player is never given a path.
		MainLiveVideoRoomCenterActivity room = enterRoom("1005");
		assertEquals(View.VISIBLE, view(room, "VideoStatus").getVisibility());
		assertEquals(null, ReflectionHelpers.getField(view(room, "VideoView"), "path"));
	}

	/** Waits for the gate dialog of the room's first answer and presses its button. */
	private AlertDialog pressGateDialog(int button) throws InterruptedException {
		// The gate dialog appears only once the room's first answer arrives, so this waits for any
		// dialog to exist.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Empties the queue of starts so that only what the button press starts is left for
		// started() to find.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens started before the press
		}
		dialog.getButton(button).performClick();
		// Runs what the click posted so the resulting start is already queued when the caller
		// looks.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void paidRoomNotBoughtOffersTheVipPurchase() throws Exception {
		login();
		MainLiveVideoRoomCenterActivity room = openRoom("1002");
		// The user is logged in but has not bought room 1002, so the dialog offers the purchase
		// rather than the login.
		AlertDialog dialog = pressGateDialog(AlertDialog.BUTTON_POSITIVE);
		// The stub answered the first room-info request with 40002 here and with 40001 in the
		// logged-out test below; the dialog's text and button follow that code.
		assertEquals(40002, server.calls("BT", "getRoomInfo").get(0).code);
		assertEquals("该房间为VIP房间，开通服务后即可观看", shadowOf(dialog).getMessage().toString());
		assertEquals("去开通", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		Intent buy = started(room, MainSettngBuyVipContextActivity.class);
		assertEquals("1002", buy.getStringExtra("serviceId"));
		// A gated room never receives a stream path.
		assertEquals(null, ReflectionHelpers.getField(view(room, "VideoView"), "path"));
	}

	@Test
	public void roomNeedingALoginOffersTheLogin() throws Exception {
		// Opened without logging in, the same room 1002 is answered with 40001 and its dialog
		// offers the login.
		MainLiveVideoRoomCenterActivity room = openRoom("1002");
		AlertDialog dialog = pressGateDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(40001, server.calls("BT", "getRoomInfo").get(0).code);
		assertEquals("登录", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		started(room, MainSettingUserLoginRegistActivity.class);
	}

	@Test
	public void roomInfoIsAskedAgainUntilItHasARoomName() throws Exception {
		// Room 9999's info lacks a room name. After the first answer the status view shows, a
		// second request follows without any tap, and the refresh button sends a third.
		MainLiveVideoRoomCenterActivity room = openRoom("9999");
		waitFor(() -> calls("BT", "getRoomInfo") == 1 && view(room, "VideoStatus").getVisibility() == View.VISIBLE);
		// Checks exact counts, so a request that skips straight to 3 before this check makes the
		// wait time out.
		waitFor(() -> calls("BT", "getRoomInfo") == 2);
		view(room, "NetWorkErrorRefresh").performClick();
		waitFor(() -> calls("BT", "getRoomInfo") == 3);
	}

	@Test
	public void followAndUnfollowFlipTheButtonAndFollowTheServer() throws Exception {
		login();
		final MainLiveVideoRoomCenterActivity room = enterRoom("1003");
		// Maps the session token to the server's user id so the follow state can be checked on the
		// server side too.
		final String follower = server.userOf(APPGlobal.getToken());
		view(room, "MainLiveRoomFocusClassBtn").performClick();
		// Each tap waits for the button text to flip, then checks both the server's follow record
		// and the room ids kept in shared preferences.
		waitFor(() -> text(room, "MainLiveRoomFocusClassBtn").equals(room.getString(R.string.bt_live_video_room_focus_selected)));
		assertTrue(server.rooms.isFollowing(follower, 1003));
		assertTrue(ComSharedPreferencesManager.readUserInfoFocusSharedPreferences(room).contains("1003"));

		view(room, "MainLiveRoomFocusClassBtn").performClick();
		waitFor(() -> text(room, "MainLiveRoomFocusClassBtn").equals(room.getString(R.string.bt_live_video_room_focus_normal)));
		assertFalse(server.rooms.isFollowing(follower, 1003));
		assertFalse(ComSharedPreferencesManager.readUserInfoFocusSharedPreferences(room).contains("1003"));
	}

	@Test
	public void followLoggedOutOpensTheLogin() throws Exception {
		MainLiveVideoRoomCenterActivity room = enterRoom("1003");
		// Empties the queue of earlier starts so started() below sees only what the follow tap
		// started.
		while (shadowOf(room).getNextStartedActivity() != null) {
			// screens started before the tap
		}
		view(room, "MainLiveRoomFocusClassBtn").performClick();
		// peek leaves the intent queued, so started() on the next line can still take and check
		// it.
		waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
		started(room, MainSettingUserLoginRegistActivity.class);
		// The follow request was sent and answered 40001; the button keeps its normal text rather
		// than flipping.
		assertEquals(40001, server.calls("BT", "FollowRoom").get(0).code);
		assertEquals(room.getString(R.string.bt_live_video_room_focus_normal), text(room, "MainLiveRoomFocusClassBtn"));
	}

	@Test
	public void roomInfoPopUpShowsTheSummaryTheLatestRoomAndVideo() throws Exception {
		MainLiveVideoRoomCenterActivity room = enterRoom("1001");
		// Tapping the head image opens the room-info pop-up, taken as the application's latest
		// PopupWindow.
		view(room, "MainLiveVideoUserHeadImg").performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final View content = pop.getContentView();
		final ListView rooms = (ListView) content.findViewById(R.id.lv_recommend_live_video);
		final ListView videos = (ListView) content.findViewById(R.id.lv_recommend_record_video);
		// Both lists fill and the owner name is set by separate answers, so all three are awaited
		// before the checks.
		waitFor(() -> rooms.getAdapter() != null && videos.getAdapter() != null
				&& ((TextView) content.findViewById(R.id.MainLiveRoomUserName)).length() > 0);
		assertEquals("王老师趋势直播间", ((TextView) content.findViewById(R.id.MainLiveRoomName)).getText().toString());
		assertEquals("房主：王老师", ((TextView) content.findViewById(R.id.MainLiveRoomUserName)).getText().toString());

		content.findViewById(R.id.MainLiveVideoRoomVideoText).performClick();
		// Each link starts one screen, and started() consumes it, so these checks must match the
		// order of the taps.
		assertEquals("1001", started(room, MainLiveVideoRoomSubVideosActivity.class).getStringExtra("RoomId"));
		content.findViewById(R.id.MainLiveVideoUserOtherVideoText).performClick();
		assertEquals("201", started(room, MainLiveVideoRoomSubOtherRoomActivity.class).getStringExtra("LectureId"));
		content.findViewById(R.id.MainLiveVideoRoomInfoText).performClick();
		started(room, ShareWebviewActivity.class);

		assertEquals(1, rooms.getAdapter().getCount());
		// The single recommended room is 1001 itself, opened again with its id as the extra.
		rooms.performItemClick(rooms.getAdapter().getView(0, null, rooms), 0, 0);
		assertEquals("1001", started(room, MainLiveVideoRoomCenterActivity.class).getStringExtra("LiveRoomId"));
		assertEquals(1, videos.getAdapter().getCount());
		videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
		assertEquals("3002", started(room, MainRecorderVideoRoomCenterActivity.class).getStringExtra("RoomVideoId"));
		// Opening the recommended video finishes the current room.
		assertTrue(room.isFinishing());
	}

	@Test
	public void roomVideosAreListedAndOpen() throws Exception {
		// newIntent carries the room id and name; the screen asks the server for that room's
		// videos.
		final MainLiveVideoRoomSubVideosActivity screen = Robolectric.buildActivity(MainLiveVideoRoomSubVideosActivity.class,
				MainLiveVideoRoomSubVideosActivity.newIntent(RuntimeEnvironment.getApplication(), "1001", "王老师趋势直播间"))
				.setup().get();
		final ListView list = (ListView) screen.getViewHashMapObj().get("MainLiveRoomVideosListView");
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second of the two videos, which opens video 3001.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("3001", started(screen, MainRecorderVideoRoomCenterActivity.class).getStringExtra("RoomVideoId"));
	}

	@Test
	public void lecturersOtherRoomsAreListedAndOpen() throws Exception {
		final MainLiveVideoRoomSubOtherRoomActivity screen = Robolectric.buildActivity(
				MainLiveVideoRoomSubOtherRoomActivity.class,
				MainLiveVideoRoomSubOtherRoomActivity.newIntent(RuntimeEnvironment.getApplication(), "201")).setup().get();
		final ListView list = (ListView) screen.getViewHashMapObj().get("MainLiveRoomOtherRoomListView");
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("1005", started(screen, MainLiveVideoRoomCenterActivity.class).getStringExtra("LiveRoomId"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void previewTabLoadsTheRoomsPage() throws Exception {
		MainLiveVideoRoomCenterActivity room = enterRoom("1003");
		CustomActionTabHost tabs = (CustomActionTabHost) view(room, "LiveRoomTabHost");
		// Selects the tab at index 2 by clicking its label text; idling lets the fragment load its
		// page.
		tabs.getSelectedActionTab(2).getItemTextView().performClick();
		ShadowLooper.idleMainLooper();
		WebView page = (WebView) room.findViewById(R.id.FragWebview);
		String url = shadowOf(page).getLastLoadedUrl();
		// The page URL carries the room id first, then further parameters, including the current
		// token.
		assertTrue(url, url.startsWith("http://www.app-host.example/fapp/room/foreshow?roomid=1003&"));
		assertTrue(url, url.contains("token=" + APPGlobal.getToken()));
	}

	/** Picks the reason at {@code index} in the report pop-up that was just opened. */
	private static void pickReason(int index) {
		// Reads the list from whichever pop-up opened last, so it must be called right after a
		// report button.
		ListView reasons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.ReportListView);
		// the five reasons of GlobalSettings and "取消"
		assertEquals(6, reasons.getAdapter().getCount());
		// Passes the index as both position and id.
		reasons.performItemClick(reasons.getAdapter().getView(index, null, reasons), index, index);
	}

	@Test
	public void reportingARoomOrAVideoSendsTheChosenReason() throws Exception {
		MainLiveVideoRoomCenterActivity room = enterRoom("1001");
		view(room, "MainLiveVideoReportBtn").performClick();
		// Index 2 becomes report type 3 and index 0 becomes type 1 below, so each type is its
		// index plus one with these reasons; source type 1 marks a room.
		pickReason(2);
		waitFor(() -> "举报成功!".equals(ShadowToast.getTextOfLatestToast()));
		RoomState.Report report = server.rooms.reports().get(0);
		assertEquals(3, report.reportType);
		assertEquals(1, report.sourceType);
		assertEquals(1001, report.sourceObjectId);

		MainRecorderVideoRoomCenterActivity video = Robolectric.buildActivity(MainRecorderVideoRoomCenterActivity.class,
				MainRecorderVideoRoomCenterActivity.newIntent(room, "3001")).setup().get();
		((View) video.getViewHashMapObj().get("MainRecorderVideoReportBtn")).performClick();
		pickReason(0);
		// Waits on the report count rather than the toast, because the first report's toast text
		// would already match.
		waitFor(() -> server.rooms.reports().size() == 2);
		report = server.rooms.reports().get(1);
		// Reason index 0 gives type 1, and source type 2 marks a recorded video with its video id.
		assertEquals(1, report.reportType);
		assertEquals(2, report.sourceType);
		assertEquals(3001, report.sourceObjectId);
	}

	@Test
	public void reportWithNoReasonsLoadedSaysSo() throws Exception {
		MainLiveVideoRoomCenterActivity room = enterRoom("1001");
		// Empties the loaded reasons, so the report button shows a toast and sends no
		// AddUserReport request.
		APPGlobal.getAppParam().getReportEntities().clear();
		view(room, "MainLiveVideoReportBtn").performClick();
		assertEquals("暂无举报数据，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(0, calls("JNet", "AddUserReport"));
	}
}
