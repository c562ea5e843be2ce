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
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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

import com.britenor.mobile.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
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
public class SettingsJobsTmpTest {

	/** The file cache's key of the report reasons (JNetTool.sendGlobalParam). */
	private static final String GLOBAL_SETTINGS = "http://api.service.example/api?method=GlobalSettings";

	private StubState server;

	@Before
	public void setUp() throws Exception {
		FreshProcess.reset();
		server = StubServers.start();
		StubServers.reset();
	}

	/** Runs the main looper (and its clock) until the condition holds; the replies come on other threads. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		for (StubState.Call c : StubServers.state().calls()) System.out.println("DBGCALL " + c.api + " " + c.method + " " + c.params + " " + c.code);
		System.out.println("DBG toast=" + ShadowToast.getTextOfLatestToast());
		fail("timed out");
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that `from` started (waiting for it), built as Android builds it. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The app as the launcher starts it (a later launch: no guide), once the main screen has its token. */
	private MainFragmentActivity launch() throws Exception {
		com.britenor.mobile.activity.common.SharedPreferencesManager.writePreferencesFirstUse(RuntimeEnvironment.getApplication());
		AppLaunchActivity launcher = start(AppLaunchActivity.class, null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainFragmentActivity main = next(launcher, MainFragmentActivity.class);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> server.isKnownToken(APPGlobal.getToken()));
		return main;
	}

	/** The Mine tab, shown by its menu button. */
	private static MainSystemSettingFragment mine(MainFragmentActivity main) {
		main.findViewById(R.id.SettingMenuBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (MainSystemSettingFragment) main.getMenuFragment("2");
	}

	/** Taps a row of the Mine tab and builds the screen it opens. */
	private static <T extends Activity> T row(MainFragmentActivity main, String name, Class<T> type) throws Exception {
		((View) mine(main).getViewHashMapObj().get(name)).performClick();
		return next(main, type);
	}

	/** Logs trader01 in through the Mine tab's login row (J31). */
	private void logIn(MainFragmentActivity main) throws Exception {
		MainSettingUserLoginRegistActivity login = row(main, "MainSettingUsrLogin", MainSettingUserLoginRegistActivity.class);
		((EditText) login.findViewById(R.id.editU_account)).setText("trader01");
		((EditText) login.findViewById(R.id.editU_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> Account.isLoginAndEffective());
	}

	/** The list's rows, without the pull-to-refresh header and footer (-1 before it has an adapter). */
	private static int rows(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A finger drags the list down (refresh) or, scrolled to its end, up (more) and lets go. */
	private static void pull(PullToRefreshListView view, boolean down) throws Exception {
		waitFor(() -> !view.isRefreshing());
		if (!down) {
			// Scrolled to the end first.
			ListView list = view.getRefreshableView();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				list.scrollListBy(list.getHeight() / 2);
			}
		}
		long time = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int d = 10; d <= 600; d += 10) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + (down ? d : -d), 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + (down ? 600 : -600), 0));
		ListView lv = view.getRefreshableView();
		System.out.println("DBG h=" + view.getHeight() + " lvh=" + lv.getHeight() + " children=" + lv.getChildCount() + " last=" + lv.getLastVisiblePosition() + " count=" + lv.getAdapter().getCount() + " state=" + view.getState() + " mode=" + view.getCurrentMode());
	}

	/** Taps the list's row (0 = first data row). */
	private static void tap(PullToRefreshListView view, int row) {
		ListView list = view.getRefreshableView();
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void j45MyMessagesPageByPageOpenTheRoomOrTheMessage() throws Exception {
		MainFragmentActivity main = launch();
		logIn(main);
		for (int i = 1; i <= 22; i++) {
			server.settings.notify("10001", 2, 0, "每日复盘 " + i, "第 " + i + " 期复盘已上线");
		}
		MainSettingMyMessageActivity messages = row(main, "MainSettingMyMessageMenuInfo", MainSettingMyMessageActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) messages.getViewHashMapObj()
				.get("MainSettingMyMessagePullToRefreshListView");
		waitFor(() -> rows(list) == 20);
		pull(list, false);
		for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(25); }
		System.out.println("DBG45 rows=" + rows(list) + " state=" + list.getState() + " calls=" + server.calls("BT", "getNotifyList").size());
		waitFor(() -> rows(list) == 25);
		assertEquals("2", server.calls("BT", "getNotifyList").get(1).params.get("page"));
		// The seed's notices are the oldest: room 1001's, then room 1003's, then the maintenance notice.
		tap(list, 22);
		Intent room = shadowOf(messages).getNextStartedActivity();
		assertEquals(MainLiveVideoRoomCenterActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("1001", room.getStringExtra("LiveRoomId"));
		tap(list, 24);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("系统维护通知", text(dialog.findViewById(R.id.title)));
		assertEquals("我知道了", text(dialog.findViewById(R.id.positiveButton)));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
	}

}
