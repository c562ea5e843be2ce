package com.britenor.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.lib.ui.component.MainFocusFragmentPagerAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServers;
import stubserver.StubState;

/** J11 programme guide, J12 search, J13-J18 the Focus tab's lists. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

	@Before
	public void setUp() throws Exception {
		FreshProcess.reset();
		StubServers.start();
		StubServers.reset();
	}

	private static StubState server() {
		return StubServers.state();
	}

	/** Runs the main looper until the condition holds (the replies come on other threads). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	private static int calls(String api, String method) {
		return server().calls(api, method).size();
	}

	/** The list's rows, without the pull-to-refresh header and footer. */
	private static int rows(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A finger drags the list down (refresh) or up (more) and lets go, once the last refresh has ended. */
	private static void pull(final PullToRefreshListView view, boolean down) throws Exception {
		waitFor(() -> !view.isRefreshing());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// Scrolled to the end it is pulled from first.
		ListView list = view.getRefreshableView();
		for (int i = 0; i < 100; i++) {
			list.scrollListBy(down ? -list.getHeight() / 2 : list.getHeight() / 2);
		}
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
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The screen the activity started last: its class and intent. */
	private static Intent started(Activity activity, Class<?> type) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The main screen as the launcher leaves it, once the device has its token. */
	private static MainFragmentActivity startMain() throws Exception {
		final MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		waitFor(() -> APPGlobal.hasToken());
		// Until the home list has its rows it asks again every 3 s, and the request service hands each reply only
		// to the screen that sent last: a screen opened before then can lose its replies.
		waitFor(() -> {
			MainHomeCenterFragment home = (MainHomeCenterFragment) main.getMenuFragment("0");
			SystemBasicFragment homeList = home == null ? null : (SystemBasicFragment) home.getSubMenuFragment(home.getSubMenuKey("0"));
			return homeList != null && rows(list(homeList)) > 0;
		});
		return main;
	}

	@Test
	public void guideListsForecastsRefreshesAndOpensTheRoom() throws Exception {
		MainFragmentActivity main = startMain();
		main.findViewById(R.id.ActionBarGuide).performClick();
		MainHomeCenterSubGuideActivity guide = Robolectric.buildActivity(MainHomeCenterSubGuideActivity.class,
				started(main, MainHomeCenterSubGuideActivity.class)).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) guide.getViewHashMapObj().get("MainHomeGuideVideoPullToRefreshListView");
		// The seed's four forecasts, soonest first.
		waitFor(() -> rows(list) == 4);

		pull(list, true);
		waitFor(() -> calls("BT", "WonderfulRoomForecast") == 2);
		assertEquals("1", server().calls("BT", "WonderfulRoomForecast").get(1).params.get("page"));
		pull(list, false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, calls("BT", "WonderfulRoomForecast"));
		assertEquals(guide.getString(R.string.bt_main_home_live_video_list_complete), ShadowToast.getTextOfLatestToast());

		tap(list, 0);
		assertEquals("1005", started(guide, MainLiveVideoRoomCenterActivity.class).getStringExtra("LiveRoomId"));
	}

	/** The search screen opened from the main screen's action bar. */
	private static MainHomeSearchContextActivity openSearch() throws Exception {
		MainFragmentActivity main = startMain();
		main.findViewById(R.id.ActionBarSearch).performClick();
		return Robolectric.buildActivity(MainHomeSearchContextActivity.class, started(main, MainHomeSearchContextActivity.class))
				.setup().get();
	}

	@Test
	public void searchShowsHotWordsAndOpensWhatItFinds() throws Exception {
		final MainHomeSearchContextActivity search = openSearch();
		waitFor(() -> search.findViewById(R.id.HotSearchContainerLayout).getVisibility() == View.VISIBLE);
		// The most searched word of the last day first (the seed's earlier searches).
		ListView hot = (ListView) search.findViewById(R.id.lv_hot);
		TextView word = (TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.tv_word_left);
		assertEquals("黄金", word.getText().toString());

		word.performClick();
		final PullToRefreshListView results = (PullToRefreshListView) search.findViewById(R.id.SearchNewsPullToRefreshListView);
		// Room 1003 (its name) and video 3004 (its title).
		waitFor(() -> rows(results) == 2);
		assertEquals("黄金", server().calls("JNet", "search").get(0).params.get("q"));
		tap(results, 0);
		assertEquals("1003", started(search, MainLiveVideoRoomCenterActivity.class).getStringExtra("LiveRoomId"));
		tap(results, 1);
		assertEquals("3004", started(search, MainRecorderVideoRoomCenterActivity.class).getStringExtra("RoomVideoId"));
	}

	@Test
	public void searchPagesSaysNothingFoundAndSendsNoEmptyQuery() throws Exception {
		MainHomeSearchContextActivity search = openSearch();
		EditText text = (EditText) search.findViewById(R.id.NewsSearchEdit);
		text.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, calls("JNet", "search"));

		// Every room and video has a 老师: 13 rows, 12 a page.
		text.setText("老师");
		text.onEditorAction(EditorInfo.IME_ACTION_SEND);
		final PullToRefreshListView results = (PullToRefreshListView) search.findViewById(R.id.SearchNewsPullToRefreshListView);
		waitFor(() -> rows(results) == 12);
		pull(results, false);
		waitFor(() -> rows(results) == 13);
		assertEquals("2", server().calls("JNet", "search").get(1).params.get("page"));
		pull(results, true);
		waitFor(() -> rows(results) == 12);

		text.setText("没有这个词");
		search.findViewById(R.id.SearchSubmitBtn).performClick();
		waitFor(() -> "没有搜索到任何内容".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in on the login screen as the seed's trader01. */
	private static void logIn() throws Exception {
		MainSettingUserLoginRegistActivity login = Robolectric.buildActivity(MainSettingUserLoginRegistActivity.class).setup().get();
		((TextView) login.findViewById(R.id.editU_account)).setText("trader01");
		((TextView) login.findViewById(R.id.editU_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> Account.isLoginAndEffective());
	}

	/** Sends the stand-in a BT request for the logged-in user, as the live room's follow and the VIP purchase do. */
	private static void bt(String query) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://api.livestudio.example/api?" + query + "&token="
				+ APPGlobal.getToken() + "&p=a&platform=1&").openConnection();
		InputStream in = connection.getInputStream();
		try {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
		} finally {
			in.close();
		}
	}

	/** The main screen with trader01 logged in, following rooms 1001, 1003 and 1005 and holding room 1002's service. */
	private static MainFragmentActivity startMainFollowing() throws Exception {
		MainFragmentActivity main = startMain();
		logIn();
		bt("method=FollowRoom&roomID=1001");
		bt("method=FollowRoom&roomID=1003");
		bt("method=FollowRoom&roomID=1005");
		server().setBalance("10001", 300);
		bt("method=PayLecturerService&lecturerId=202&serviceId=1002&p=1&quantity=1&priceId=1101");
		return main;
	}

	/** The Focus tab's "all" or "VIP" sub-tab, swiped to the page (0 live, 1 recorded, 2 forecasts). */
	private static SystemBasicFragment focusPage(MainFragmentActivity main, boolean vip, int page) throws Exception {
		main.findViewById(R.id.NewsMenuBtn).performClick();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		if (vip) {
			main.getActionBarCustomView().findViewById(R.id.ActionBarSubTitle).performClick();
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		MainFocusCenterFragment focus = (MainFocusCenterFragment) main.getMenuFragment("1");
		SystemBasicFragment tab = (SystemBasicFragment) focus.getSubMenuFragment(focus.getSubMenuKey(vip ? "1" : "0"));
		ViewPager pager = (ViewPager) tab.getViewHashMapObj().get(vip ? "FocusVipViewpager" : "FocusAllViewpager");
		pager.setCurrentItem(page);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return (SystemBasicFragment) ((MainFocusFragmentPagerAdapter) pager.getAdapter()).getItem(page);
	}

	/** The page's list. */
	private static PullToRefreshListView list(SystemBasicFragment page) {
		for (Object view : page.getViewHashMapObj().values()) {
			if (view instanceof PullToRefreshListView) {
				return (PullToRefreshListView) view;
			}
		}
		throw new AssertionError("no list on " + page);
	}

	/** The Focus list, once it shows the rows. */
	private static PullToRefreshListView focusList(MainFragmentActivity main, boolean vip, int page, final int rows) throws Exception {
		final PullToRefreshListView list = list(focusPage(main, vip, page));
		waitFor(() -> rows(list) == rows);
		return list;
	}

	@Test
	public void followedLiveRoomsListRefreshAndOpen() throws Exception {
		MainFragmentActivity main = startMainFollowing();
		// On air first (latest start first), then the room off air.
		PullToRefreshListView list = focusList(main, false, 0, 3);
		int sent = calls("BT", "FollowRoomList");
		pull(list, true);
		waitFor(() -> calls("BT", "FollowRoomList") == sent + 1);
		tap(list, 0);
		assertEquals("1001", started(main, MainLiveVideoRoomCenterActivity.class).getStringExtra("LiveRoomId"));
	}

	@Test
	public void followedRoomsVideosListPagesAndOpen() throws Exception {
		// Room 1001 puts 20 older recordings online: 24 followed, a page of 20 and one of 4.
		for (int id = 4001; id <= 4020; id++) {
			server().catalog().addVideo(new JSONObject("{roomVideoID:" + id + ",roomID:1001,title:'录播" + id + "',memo:'',"
					+ "mainImage:'',duration:600,videoType:1,deployMinutes:-" + id * 10 + ",roomVideoDigest:0,tags:[],top:false,paid:0}"));
		}
		MainFragmentActivity main = startMainFollowing();
		// 3006, 3004, 3002, 3001, then the added ones: newest first.
		final PullToRefreshListView list = focusList(main, false, 1, 20);
		pull(list, false);
		waitFor(() -> rows(list) == 24);

		// Home and back: the tab asks for page 1 again, which takes the place of the rows shown.
		main.findViewById(R.id.MainMenuBtn).performClick();
		int sent = calls("BT", "FollowRoomVideoList");
		focusPage(main, false, 1);
		waitFor(() -> calls("BT", "FollowRoomVideoList") > sent && rows(list) != 24);
		assertEquals(20, rows(list));
		tap(list, 0);
		assertEquals("3006", started(main, MainRecorderVideoRoomCenterActivity.class).getStringExtra("RoomVideoId"));
	}

	@Test
	public void followedRoomsForecastsListAndOpen() throws Exception {
		MainFragmentActivity main = startMainFollowing();
		PullToRefreshListView list = focusList(main, false, 2, 1);
		// A pull-up asks for the next page; the empty one keeps the row.
		int sent = calls("BT", "GetFollowRoomForecastList");
		pull(list, false);
		waitFor(() -> calls("BT", "GetFollowRoomForecastList") == sent + 1 && !list.isRefreshing());
		assertEquals(1, rows(list));
		tap(list, 0);
		assertEquals("1005", started(main, MainLiveVideoRoomCenterActivity.class).getStringExtra("LiveRoomId"));
	}

	@Test
	public void vipRoomsListAndOpen() throws Exception {
		MainFragmentActivity main = startMainFollowing();
		PullToRefreshListView list = focusList(main, true, 0, 1);
		// Through the recordings to the forecasts and back: the page shows its list again.
		focusPage(main, true, 1);
		focusPage(main, true, 2);
		assertEquals(list, list(focusPage(main, true, 0)));
		assertTrue(list.isShown());
		tap(list, 0);
		assertEquals("1002", started(main, MainLiveVideoRoomCenterActivity.class).getStringExtra("LiveRoomId"));
	}

	@Test
	public void vipRoomsVideosListAndOpen() throws Exception {
		MainFragmentActivity main = startMainFollowing();
		PullToRefreshListView list = focusList(main, true, 1, 1);
		tap(list, 0);
		assertEquals("3003", started(main, MainRecorderVideoRoomCenterActivity.class).getStringExtra("RoomVideoId"));
	}

	@Test
	public void vipRoomsForecastsListAndOpen() throws Exception {
		MainFragmentActivity main = startMainFollowing();
		PullToRefreshListView list = focusList(main, true, 2, 1);
		tap(list, 0);
		assertEquals("1002", started(main, MainLiveVideoRoomCenterActivity.class).getStringExtra("LiveRoomId"));
	}

	@Test
	public void focusWithoutLoginAsksForItAndSendsNothingUntilLogin() throws Exception {
		MainFragmentActivity main = startMain();
		SystemBasicFragment live = focusPage(main, false, 0);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, live.getInflaterView().findViewById(R.id.LayoutNotLogin).getVisibility());
		assertEquals(0, calls("BT", "FollowRoomList") + calls("BT", "FollowRoomVideoList") + calls("BT", "GetFollowRoomForecastList"));

		logIn();
		waitFor(() -> calls("BT", "FollowRoomList") > 0 && calls("BT", "GetFollowRoomForecastList") > 0);
		assertEquals(View.GONE, live.getInflaterView().findViewById(R.id.LayoutNotLogin).getVisibility());
	}

	@Test
	public void emptyFocusListsSayWhyAndLeadHome() throws Exception {
		MainFragmentActivity main = startMain();
		logIn();
		final SystemBasicFragment live = focusPage(main, false, 0);
		waitFor(() -> ((View) live.getViewHashMapObj().get("MainFocusMessageLayout")).getVisibility() == View.VISIBLE);
		final SystemBasicFragment forecasts = focusPage(main, false, 2);
		waitFor(() -> ((View) forecasts.getViewHashMapObj().get("LayoutNoData")).getVisibility() == View.VISIBLE);
		assertEquals("暂无节目预告", ((TextView) forecasts.getViewHashMapObj().get("NoData")).getText().toString());

		((View) live.getViewHashMapObj().get("AddMyFocusRoom")).performClick();
		assertTrue(main.getCurrentFragmentContent() instanceof MainHomeCenterFragment);
		focusPage(main, false, 2);
		((View) forecasts.getViewHashMapObj().get("GoToHome")).performClick();
		assertTrue(main.getCurrentFragmentContent() instanceof MainHomeCenterFragment);
	}
}
