/*
 * Walks the screens of the Mine tab under Robolectric against the local servers: the collection
 * list, messages with paging and read marks, the per-room no-disturb switches, the feedback form
 * and its validation, the web-based online feedback with replies, cache clearing, about and
 * log-out, the version checks with the APK download, and the help page. Each test begins with
 * launch, which runs the launcher, opens the main screen from the intent the launcher started, and
 * waits until the server knows the token and the home list has rows; tests that need a user then
 * log in through row and logIn. Screens are reached as a user reaches them: a tap, then next
 * builds the activity from the intent the previous screen started. Results are read back from the
 * StubState that StubServers.start returns.
 */
package com.britenor.mobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.filecache.FileCacheTool;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.tools.MyJavaScriptInterface;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.SettingsState;
import stubserver.StubServers;
import stubserver.StubState;

/**
 * J44-J52: my collection, my messages, no-disturb, feedback, online feedback, my settings, the update checks and
 * the help pages, each opened from the Mine tab. Seeded user: trader01 / abc123, id 10001
 * (stubs/stubserver/accounts.json), with three notices (stubs/stubserver/settings.json).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/** The file cache's key of the report reasons (JNetTool.sendGlobalParam). */
	private static final String GLOBAL_SETTINGS = "http://api.service.example/api?method=GlobalSettings";

	/**
	 * The servers' shared state: recorded calls, settings (notices, reports, online feedback,
	 * releases) and the set of methods the tests mark unavailable.
	 */
	private StubState server;

	@Before
	public void setUp() throws Exception {
		// Process state is reset before the servers, so each test runs as a fresh app process
		// against freshly reset servers.
		FreshProcess.reset();
		server = StubServers.start();
		StubServers.reset();
	}

	/** Runs the main looper (and its clock) until the condition holds; the replies come on other threads. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Unlike a plain idle, idleMainLooper also advances the looper clock by 50 ms each round,
		// so delayed posts such as list retries fire; 200 rounds give about 10 s of looper time
		// and, with the 25 ms sleeps, about 5 s of real time.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, postCreate, resume and visible, so its
		// views exist when the test reads them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that `from` started (waiting for it), built as Android builds it. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// The wait only peeks; getNextStartedActivity then consumes the intent, so a second call
		// of next on the same screen waits for a newer start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the tap opened a different screen than the one expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * The app as the launcher starts it (a later launch: no guide), once the main screen has its token and its home
	 * list: until the list has rows the home tab asks again every 3 s, and the request service hands its answers to
	 * the screen that asked last.
	 */
	private MainFragmentActivity launch() throws Exception {
		SharedPreferencesManager.writePreferencesFirstUse(RuntimeEnvironment.getApplication());
		AppLaunchActivity launcher = start(AppLaunchActivity.class, null);
		// Three seconds of looper time let the launcher's delayed start of the main screen fire.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainFragmentActivity main = next(launcher, MainFragmentActivity.class);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		PullToRefreshListView home = (PullToRefreshListView) main.findViewById(R.id.MainHomeLiveVideoPullToRefreshListView);
		// The token must be one the server registered, not just any token that is set; and the
		// home list must be past its empty retries, or its later requests would take answers meant
		// for the screen under test.
		waitFor(() -> server.isKnownToken(APPGlobal.getToken()) && rows(home) > 0);
		return main;
	}

	/** The Mine tab, shown by its menu button. */
	private static MainSystemSettingFragment mine(MainFragmentActivity main) {
		// The tap switches fragments; the idle lets that commit before the fragment is looked up
		// under key "2".
		main.findViewById(R.id.SettingMenuBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (MainSystemSettingFragment) main.getMenuFragment("2");
	}

	/** Taps a row of the Mine tab and builds the screen it opens. */
	private static <T extends Activity> T row(MainFragmentActivity main, String name, Class<T> type) throws Exception {
		((View) mine(main).getViewHashMapObj().get(name)).performClick();
		// The Mine tab's views are found by name in its view map, and the opened screen is built
		// from the intent the main activity started.
		return next(main, type);
	}

	/** Logs trader01 in through the Mine tab's login row (J31). */
	private void logIn(MainFragmentActivity main) throws Exception {
		MainSettingUserLoginRegistActivity login = row(main, "MainSettingUsrLogin", MainSettingUserLoginRegistActivity.class);
		((EditText) login.findViewById(R.id.editU_account)).setText("trader01");
		((EditText) login.findViewById(R.id.editU_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		// Waits for the app's own test of a valid login, which holds only after the login answer
		// has arrived.
		waitFor(() -> Account.isLoginAndEffective());
	}

	/** The list's rows, without the pull-to-refresh header and footer (-1 before it has an adapter). */
	private static int rows(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// E.g. an adapter of 22 entries with one header and one footer gives 20 data rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A finger drags the list down (refresh) or, scrolled to its end, up (more) and lets go. */
	static void pull(PullToRefreshListView view, boolean down) throws Exception {
		// A drag made while the list is still refreshing would not start a new one, so the
		// previous refresh has to end first.
		waitFor(() -> !view.isRefreshing());
		if (!down) {
			// Scrolled to the end first.
			ListView list = view.getRefreshableView();
			// Scrolls half the list height once per adapter entry, which reaches the end whenever
			// no row is taller than half the list.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				list.scrollListBy(list.getHeight() / 2);
			}
		}
		// Every event shares one timestamp; the moves step 10 px at a time out to 600 px from the
		// centre, down for refresh or up for more, and the finger lifts at that last point.
		long time = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int d = 10; d <= 600; d += 10) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + (down ? d : -d), 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + (down ? 600 : -600), 0));
	}

	/** Taps the list's row (0 = first data row). */
	private static void tap(PullToRefreshListView view, int row) {
		ListView list = view.getRefreshableView();
		// Headers shift positions: with one header, data row 0 is adapter position 1, and that
		// position is passed as both position and id.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void j44MyCollectionListsTheCollectedVideosLastFirstAndOpensOne() throws Exception {
		MainFragmentActivity main = launch();
		logIn(main);
		// Collects 3001 and then 3004, so 3004 is the most recently collected.
		for (String video : new String[] { "3001", "3004" }) {
			MainRecorderVideoRoomCenterActivity screen = start(MainRecorderVideoRoomCenterActivity.class,
					new Intent(main, MainRecorderVideoRoomCenterActivity.class).putExtra("RoomVideoId", video));
			TextView collect = (TextView) screen.getViewHashMapObj().get("LecturerCollection");
			// Once the video's info and related list are in.
			ListView related = (ListView) screen.getViewHashMapObj().get("RoomVideoPullToRefreshListView");
			waitFor(() -> related.getAdapter() != null);
			collect.performClick();
			waitFor(() -> "取消收藏".equals(text(collect)));
		}
		MainSettingMyCollectionActivity collection = row(main, "MainSettingMyCollectionMenuInfo",
				MainSettingMyCollectionActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) collection.getViewHashMapObj()
				.get("MainSettingMyCollectionPullToRefreshListView");
		// Waits for both collected videos to be listed.
		waitFor(() -> rows(list) == 2);
		// One page holds them all: pulling up asks for no more.
		pull(list, false);
		// A pull-up is answered locally with the list-complete toast; a single
		// CollectionRoomVideoList call shows that no second page was asked for.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(collection.getString(R.string.bt_main_home_live_video_list_complete), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.calls("BT", "CollectionRoomVideoList").size());
		// Row 0 is the most recently collected video, 3004.
		tap(list, 0);
		Intent opened = shadowOf(collection).getNextStartedActivity();
		assertEquals(MainRecorderVideoRoomCenterActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("3004", opened.getStringExtra("RoomVideoId"));
	}

	@Test
	public void j45MyMessagesPageByPageOpenTheRoomOrTheMessage() throws Exception {
		MainFragmentActivity main = launch();
		logIn(main);
		// Twenty-two new notices for user 10001, on top of the three seeded ones, make 25 in all,
		// more than the 20 rows of one page.
		for (int i = 1; i <= 22; i++) {
			server.settings.notify("10001", 2, 0, "每日复盘 " + i, "第 " + i + " 期复盘已上线");
		}
		MainSettingMyMessageActivity messages = row(main, "MainSettingMyMessageMenuInfo", MainSettingMyMessageActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) messages.getViewHashMapObj()
				.get("MainSettingMyMessagePullToRefreshListView");
		// The first page shows 20 rows; the pull-up below brings in the remaining 5.
		waitFor(() -> rows(list) == 20);
		pull(list, false);
		waitFor(() -> rows(list) == 25);
		// The second getNotifyList call, index 1, asks for page 2.
		assertEquals("2", server.calls("BT", "getNotifyList").get(1).params.get("page"));
		// The seed's notices are the oldest: room 1001's, then room 1003's, then the maintenance notice.
		tap(list, 22);
		Intent room = shadowOf(messages).getNextStartedActivity();
		assertEquals(MainLiveVideoRoomCenterActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("1001", room.getStringExtra("LiveRoomId"));
		// Row 24, the maintenance notice, opens a dialog instead of a screen.
		tap(list, 24);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("系统维护通知", text(dialog.findViewById(R.id.title)));
		assertEquals("我知道了", text(dialog.findViewById(R.id.positiveButton)));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
		// The opened ones show as read (dimmed titles), the other as unread.
		assertEquals(0xff808080, titleColor(list, 22));
		assertEquals(0xff000000, titleColor(list, 23));
		assertEquals(0xff808080, titleColor(list, 24));
		// Opening the screen again starts no second set of image request threads.
		long dispatchers = volleyDispatchers();
		MainSettingMyMessageActivity again = row(main, "MainSettingMyMessageMenuInfo", MainSettingMyMessageActivity.class);
		waitFor(() -> rows((PullToRefreshListView) again.getViewHashMapObj().get("MainSettingMyMessagePullToRefreshListView")) == 20);
		assertEquals(dispatchers, volleyDispatchers());
	}

	private static long volleyDispatchers() {
		// Counts across every live thread in the JVM, so only a change in this number is
		// meaningful.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/** The title colour of the list's row (0 = first data row) as shown, scrolled to it. */
	private static int titleColor(PullToRefreshListView view, int row) {
		ListView list = view.getRefreshableView();
		int position = row + list.getHeaderViewsCount();
		// setSelection plus a second of looper time lays the row out, so its child can be found
		// relative to the first visible position.
		list.setSelection(position);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		return ((TextView) shown.findViewById(R.id.MessageTitle)).getCurrentTextColor();
	}

	@Test
	public void j46NoDisturbSwitchesEachFollowedRoomAndAll() throws Exception {
		MainFragmentActivity main = launch();
		logIn(main);
		// Follows room 1003 first and then 1001; the no-disturb list shows room 1003 in its first
		// row.
		for (String roomId : new String[] { "1003", "1001" }) {
			MainLiveVideoRoomCenterActivity room = start(MainLiveVideoRoomCenterActivity.class,
					new Intent(main, MainLiveVideoRoomCenterActivity.class).putExtra("LiveRoomId", roomId));
			HashMap<String, Object> views = ((MainLiveVideoRoomFragment) room.getCurrentFragmentContent()).getViewHashMapObj();
			TextView follow = (TextView) views.get("MainLiveRoomFocusClassBtn");
			String followed = room.getString(R.string.bt_live_video_room_focus_selected);
			// Once the room's info is in.
			waitFor(() -> text((View) views.get("MainLiveVideoUserName")).length() > 0);
			// The room asks for its gifts a second after it opens; that request takes over the
			// request service's answers (the last asker gets them), so the follow goes after it.
			int gifts = server.calls("BT", "GiftList").size();
			// One second of looper time sets off the gift request, and the follow tap waits until
			// the server has recorded it.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			waitFor(() -> server.calls("BT", "GiftList").size() > gifts);
			follow.performClick();
			waitFor(() -> followed.equals(text(follow)));
		}
		MainSettingNoDisturbActivity settings = row(main, "MainSettingNoDisturbMenuInfo", MainSettingNoDisturbActivity.class);
		ViewGroup items = (ViewGroup) settings.getViewHashMapObj().get("ItemSettingLayout");
		// One switch row per followed room.
		waitFor(() -> items.getChildCount() == 2);
		assertEquals("张老师黄金直播间", text(items.getChildAt(0).findViewById(R.id.RoomName)));
		ImageView gold = (ImageView) items.getChildAt(0).findViewById(R.id.SettingMessageSwitch);
		ImageView all = (ImageView) settings.getViewHashMapObj().get("SettingCloseAll");
		// Every followed room starts with notifications on, so the close-all switch shows its open
		// drawable.
		assertEquals(R.drawable.bt_main_setting_disturb_open, shadowOf(all.getDrawable()).getCreatedFromResId());

		// Each row's tag holds the room id and its state, e.g. "1003,-1" once room 1003 is muted
		// and "1003,1" once it is turned back on.
		gold.performClick();
		waitFor(() -> "1003,-1".equals(gold.getTag()));
		assertEquals(SettingsState.NOTIFY_OFF, server.settings.notifyType("10001", 1003));
		assertEquals(SettingsState.NOTIFY_ON, server.settings.notifyType("10001", 1001));
		assertEquals(R.drawable.bt_main_setting_disturb_open, shadowOf(gold.getDrawable()).getCreatedFromResId());
		// With one room muted, the close-all switch shows its closed drawable.
		assertEquals(R.drawable.bt_main_setting_disturb_close, shadowOf(all.getDrawable()).getCreatedFromResId());

		// Not all on: the close-all switch turns them all on.
		all.performClick();
		waitFor(() -> "1003,1".equals(gold.getTag()));
		assertEquals(SettingsState.NOTIFY_ON, server.settings.notifyType("10001", 1003));
		assertEquals(R.drawable.bt_main_setting_disturb_open, shadowOf(all.getDrawable()).getCreatedFromResId());
		assertEquals("已开启全部消息提醒", ShadowToast.getTextOfLatestToast());
		// Pressed again with every room on, the switch mutes them all, which room 1001's row tag
		// shows.
		all.performClick();
		waitFor(() -> "1001,-1".equals(items.getChildAt(1).findViewById(R.id.SettingMessageSwitch).getTag()));
		assertEquals(SettingsState.NOTIFY_OFF, server.settings.notifyType("10001", 1001));
		assertEquals(SettingsState.NOTIFY_OFF, server.settings.notifyType("10001", 1003));
	}

	/** Fills the feedback form. */
	private static void fill(MainSystemSettingFeedbackActivity form, String content, String phone, String name) {
		((EditText) form.getViewHashMapObj().get("content")).setText(content);
		((EditText) form.getViewHashMapObj().get("phone")).setText(phone);
		((EditText) form.getViewHashMapObj().get("name")).setText(name);
		((EditText) form.getViewHashMapObj().get("QQ")).setText("10086");
	}

	@Test
	public void j47FeedbackFromTheMineTabPostsTheFormAndCloses() throws Exception {
		MainFragmentActivity main = launch();
		MainSystemSettingFeedbackActivity form = row(main, "MainSettingMyAskMenuInfo", MainSystemSettingFeedbackActivity.class);
		// The form's help web view loads the help tip page, followed by its query parameters.
		assertTrue(shadowOf((WebView) form.getViewHashMapObj().get("webv_helpUrl")).getLastLoadedUrl()
				.startsWith("http://www.help.example/fapp/help/tip?"));
		// Sent as typed, with its space and '&'.
		fill(form, "画面卡顿 但是声音&画面正常", "13800138001", "王 先生");
		// A failed request keeps the screen and what was typed.
		server.unavailable.add("AddUserReport");
		((View) form.getViewHashMapObj().get("confirm")).performClick();
		waitFor(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		server.unavailable.clear();
		((View) form.getViewHashMapObj().get("confirm")).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List<SettingsState.UserReport> reports = server.settings.reports();
		// Exactly one report reaches the server: the failed attempt stored none, and every field
		// arrives as typed, including the space and the & in the content.
		assertEquals(1, reports.size());
		assertEquals("画面卡顿 但是声音&画面正常", reports.get(0).content);
		assertEquals("13800138001", reports.get(0).phone);
		assertEquals("王 先生", reports.get(0).username);
		assertEquals("10086", reports.get(0).qq);
		assertEquals(APPGlobal.getToken(), reports.get(0).token);
	}

	@Test
	public void feedbackFormRefusesContentOutside10To200PhoneNot11AndNoName() throws Exception {
		launch();
		MainSystemSettingFeedbackActivity form = start(MainSystemSettingFeedbackActivity.class, null);
		// Nine characters, one below the minimum; appending one character makes ten.
		String nine = "直播画面卡顿请处理";
		// 201 copies of one character, one above the maximum.
		String long201 = new String(new char[201]).replace('\0', '卡');
		// Each row holds content, phone, name and the toast the form must show; the rows cover
		// empty content, too short, too long, empty phone, a 10-digit phone and an empty name.
		String[][] refused = { { "", "13800138001", "王先生", "反馈内容不能为空" },
				{ nine, "13800138001", "王先生", "字数在10-200之间" },
				{ long201, "13800138001", "王先生", "字数在10-200之间" },
				{ nine + "。", "", "王先生", "联系电话不能为空" },
				{ nine + "。", "1380013800", "王先生", "联系电话格式不正确" },
				{ nine + "。", "13800138001", "", "名字不能为空" } };
		for (String[] input : refused) {
			fill(form, input[0], input[1], input[2]);
			((View) form.getViewHashMapObj().get("confirm")).performClick();
			assertEquals(input[3], ShadowToast.getTextOfLatestToast());
		}
		// Dropping one character leaves exactly 200, the largest accepted length, and the content
		// reaches the server intact.
		fill(form, long201.substring(1), "13800138001", "王先生");
		((View) form.getViewHashMapObj().get("confirm")).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals(1, server.settings.reports().size());
		assertEquals(200, server.settings.reports().get(0).content.length());
	}

	@Test
	public void j48OnlineFeedbackListSubmitAndReply() throws Exception {
		// The online feedback is for users of the legacy passport login (J54), which stores them in user_infohunt.
		MainSystemSettingLoginActivity passport = start(MainSystemSettingLoginActivity.class, null);
		// REDIRECT_URL is a private static field, read by reflection to build the redirect the
		// passport page would follow.
		Field redirect = MainSystemSettingLoginActivity.class.getDeclaredField("REDIRECT_URL");
		redirect.setAccessible(true);
		WebView passportWeb = (WebView) passport.getViewHashMapObj().get("LoginWebview");
		// Hands the web client the redirect, with name, id, token and cookies as query parameters,
		// as if the passport page had just finished logging in.
		shadowOf(passportWeb).getWebViewClient().shouldOverrideUrlLoading(passportWeb,
				redirect.get(null) + "?name=trader01&id=10001&token=tk1&snapcookie=s1&statecookie=c1");

		MainFragmentActivity main = launch();
		MainSystemSettingFeedBackOnLineActivity online = row(main, "MainSettingFeedBackInfo",
				MainSystemSettingFeedBackOnLineActivity.class);
		WebView page = (WebView) online.getViewHashMapObj().get("FeedbackItemsWebView");
		// The list URL carries the stored user's id and account, plus a product id and
		// nightMode=0.
		assertEquals("http://m.feedback.example/feedback/messages.php?uid=10001&account=trader01&productId=6001&nightMode=0",
				shadowOf(page).getLastLoadedUrl());

		((View) online.getViewHashMapObj().get("submite")).performClick();
		MainSystemSettingFeedbackOnlineSubmitFeedbackActivity submit = next(online,
				MainSystemSettingFeedbackOnlineSubmitFeedbackActivity.class);
		((EditText) submit.getViewHashMapObj().get("content")).setText("希望增加夜间模式");
		((View) submit.getViewHashMapObj().get("submite")).performClick();
		// A submit made before any question type is picked is refused with a toast.
		assertEquals("请选择一个问题类型", ShadowToast.getTextOfLatestToast());
		((View) submit.getViewHashMapObj().get("feedBackTypeLinear")).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView typeList = (ListView) types.getContentView().findViewById(R.id.pop_list);
		// Picks the first entry of the type popup; the server later records it as the question
		// type.
		typeList.performItemClick(typeList.getAdapter().getView(0, null, typeList), 0, 0);
		((View) submit.getViewHashMapObj().get("submite")).performClick();
		waitFor(() -> submit.isFinishing());
		SettingsState.OnlineFeedback feedback = server.settings.feedbacks().get(0);
		assertEquals(10001L, feedback.uid);
		assertEquals("trader01", feedback.account);
		assertEquals("需求建议", feedback.questionType);
		assertEquals("希望增加夜间模式", feedback.content);
		// The submitted extra fields include the app's version name.
		assertEquals("1.0.2", feedback.fields.get("versionName"));
		// After a successful submit, the screen goes back to the online feedback list.
		assertEquals(MainSystemSettingFeedBackOnLineActivity.class.getName(),
				shadowOf(submit).getNextStartedActivity().getComponent().getClassName());

		// The list page links each feedback to its detail page.
		String detailUrl = "http://m.feedback.example/feedback/showOnlineM.php?uid=10001&feedbackId=" + feedback.feedbackId;
		// The list page's client claims detail URLs (it returns true) and starts the detail screen
		// instead of loading them in place.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, detailUrl));
		MainSystemSettingFeedbackOnlineDetailActivity detail = next(online, MainSystemSettingFeedbackOnlineDetailActivity.class);
		assertEquals(detailUrl, shadowOf((WebView) detail.getViewHashMapObj().get("FeedbackItemsWebView")).getLastLoadedUrl());
		detail.editText.setText("补充：晚上看盘太刺眼");
		detail.findViewById(R.id.submite).performClick();
		// A successful reply is stored as the feedback's first reply, and the input box is
		// cleared.
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("补充：晚上看盘太刺眼", feedback.replies().get(0).content);
		assertEquals("", detail.editText.getText().toString());
		// Emoji are filtered out before sending, so a reply of emoji alone reaches the server empty.
		detail.editText.setText("\uD83D\uDC4D\uD83D\uDC4D");
		detail.findViewById(R.id.submite).performClick();
		waitFor(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// Still a single reply, because the empty one was refused.
		assertEquals(1, feedback.replies().size());
	}

	@Test
	public void j49MySettingsClearsTheCachesOpensAboutUsAndLogsOut() throws Exception {
		MainFragmentActivity main = launch();
		logIn(main);
		// Free space on the device, without which the file cache (CacheConfig) keeps nothing.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// An answer kept as the JNet requests keep theirs (JHttpNet), beside the image loader's cache.
		FileCacheTool.save(GLOBAL_SETTINGS, "{\"code\":0}");
		assertNotNull(FileCacheTool.load(GLOBAL_SETTINGS));
		MySettingActivity settings = row(main, "MainSettingMySettingMenuInfo", MySettingActivity.class);
		// Taken before clearing, so that the directory itself can be checked afterwards.
		File cacheDir = main.getExternalCacheDir();
		settings.findViewById(R.id.btn_clear_cache).performClick();
		waitFor(() -> settings.getString(R.string.bt_clear_cache_success).equals(ShadowToast.getTextOfLatestToast()));
		String[] left = cacheDir.list();
		// Clearing may remove the directory (list() gives null) or leave it empty; either way
		// passes.
		assertTrue(left == null || left.length == 0);
		// Looked up last: opening the cache writes its journal there again.
		assertNull(FileCacheTool.load(GLOBAL_SETTINGS));

		settings.findViewById(R.id.btn_about_us).performClick();
		ShareWebviewActivity about = next(settings, ShareWebviewActivity.class);
		assertEquals("关于我们", text(about.findViewById(R.id.tv_title)));
		assertTrue(shadowOf((WebView) about.findViewById(R.id.wv_share_content)).getLastLoadedUrl()
				.startsWith("http://www.app.example/fapp/help/aboutus?"));

		String userToken = APPGlobal.getToken();
		settings.findViewById(R.id.bt_logoff).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the dialog logs the user out: the app gets a new token and shows the home
		// fragment "0" again.
		waitFor(() -> !userToken.equals(APPGlobal.getToken()) && !main.getMenuFragment("0").isHidden());
		assertTrue(settings.isFinishing());
		assertNull(Account.getCurrUser());
		// The new token belongs to no user on the server.
		assertNull(server.userOf(APPGlobal.getToken()));
	}

	@Test
	public void j50VersionButtonReportsTheUmengAnswer() throws Exception {
		MainFragmentActivity main = launch();
		MySettingActivity settings = row(main, "MainSettingMySettingMenuInfo", MySettingActivity.class);
		settings.findViewById(R.id.btn_version).performClick();
		// With no newer release on the server, the button reports the newest-version message.
		waitFor(() -> settings.getString(R.string.bt_check_version_newest_version).equals(ShadowToast.getTextOfLatestToast()));
		// Publishing a release makes the same button report a new version on the next tap.
		server.settings.release("1.0.10", "1.新增夜间模式");
		settings.findViewById(R.id.btn_version).performClick();
		waitFor(() -> settings.getString(R.string.bt_check_version_new_version).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Launches the app and waits until its start has stored the update check's answer. */
	private MainFragmentActivity launchAndCheck() throws Exception {
		MainFragmentActivity main = launch();
		// The stored update data begins with the release's version followed by "$|", e.g.
		// "1.0.3$|".
		String expected = server.settings.release().version + "$|";
		waitFor(() -> Utility.getSoftUpdateData(main).startsWith(expected));
		return main;
	}

	@Test
	public void j51NewerVersionOffersTheUpgradeAndDownloadsTheApk() throws Exception {
		// 1.0.3 is above the version name 1.0.2 that the feedback test sees in the submitted
		// fields.
		SettingsState.Release release = server.settings.release("1.0.3", "1.新增夜间模式");
		MainFragmentActivity main = launchAndCheck();
		((View) mine(main).getViewHashMapObj().get("ManSettingSoftUpdate")).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1.新增夜间模式", text(dialog.findViewById(R.id.AlertDialogContext)));
		TextView upgrade = (TextView) dialog.findViewById(R.id.positiveButton);
		assertEquals("立即升级", text(upgrade));
		upgrade.performClick();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The upgrade tap posts one download notification.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		// The install intent is started from the application context once the download ends.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file is named after the release version and holds exactly the server's APK bytes.
		assertEquals("britenor-1.0.3.apk", apk.getName());
		assertArrayEquals(release.apk(), Files.readAllBytes(apk.toPath()));
		// The download notification has been removed by the time the install starts.
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void sameVersionAsTheServerIsTheLatest() throws Exception {
		// The server's release is left unchanged here; launchAndCheck waits for its stored answer,
		// so the dialog reflects it.
		MainFragmentActivity main = launchAndCheck();
		((View) mine(main).getViewHashMapObj().get("ManSettingSoftUpdate")).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(text(dialog.findViewById(R.id.AlertDialogContext)).startsWith("恭喜您！当前使用的版本为最新版本"));
		// For the current version the upgrade button is hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.positiveButton).getVisibility());
	}

	@Test
	public void j52HelpPageOpensWithItsUrlTitleAndBridge() throws Exception {
		MainFragmentActivity main = launch();
		ShareWebviewActivity help = row(main, "ManSettingHelp", ShareWebviewActivity.class);
		assertEquals("帮助", text(help.findViewById(R.id.tv_title)));
		WebView web = (WebView) help.findViewById(R.id.wv_share_content);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://www.help.example/fapp/help/index?isopenp=1&"));
		// The page gets a MyJavaScriptInterface under the name injectedObject.
		assertTrue(shadowOf(web).getJavascriptInterface("injectedObject") instanceof MyJavaScriptInterface);
	}
}
