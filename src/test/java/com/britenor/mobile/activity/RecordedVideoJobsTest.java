package com.britenor.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.pili.pldroid.player.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServers;

/** J29 watch a recorded video, J30 collect and uncollect it. */
@RunWith(RobolectricTestRunner.class)
public class RecordedVideoJobsTest {

	/**
	 * A device registered on an earlier start (so the main screen loads the report reasons), then the main screen,
	 * which binds the request service the recorded-video screen sends through (TestWebMobileApplication).
	 */
	@Before
	public void setUp() throws Exception {
		FreshProcess.reset();
		StubServers.start();
		StubServers.reset();
		JNetTool.sendDeviceReg(RuntimeEnvironment.getApplication());
		waitFor(() -> APPGlobal.hasToken());
		Robolectric.buildActivity(MainFragmentActivity.class).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> APPGlobal.getAppParam().getReportEntities() != null);
		settle();
	}

	/**
	 * Lets the screens behind finish their requests, as a user who looks before tapping: the request service hands a
	 * reply only to the screen that sent last, so a later send of the main screen would take the video screen's.
	 */
	private static void settle() throws Exception {
		int sent = -1;
		for (int i = 0; i < 10 && sent != StubServers.state().calls().size(); i++) {
			sent = StubServers.state().calls().size();
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the condition holds (the replies come from other threads). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The screen as the lists open it, once the video info and the related list are in. */
	private static MainRecorderVideoRoomCenterActivity open(String roomVideoId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainRecorderVideoRoomCenterActivity.class)
				.putExtra("RoomVideoId", roomVideoId);
		final MainRecorderVideoRoomCenterActivity screen = Robolectric
				.buildActivity(MainRecorderVideoRoomCenterActivity.class, intent).setup().get();
		waitFor(() -> related(screen).getAdapter() != null);
		return screen;
	}

	private static View view(MainRecorderVideoRoomCenterActivity screen, String name) {
		return (View) screen.getViewHashMapObj().get(name);
	}

	private static ListView related(MainRecorderVideoRoomCenterActivity screen) {
		return (ListView) view(screen, "RoomVideoPullToRefreshListView");
	}

	@Test
	public void j29VideoPlaysLoopsListsRelatedAndWiresItsButtons() throws Exception {
		MainRecorderVideoRoomCenterActivity screen = open("3001");
		assertEquals("趋势交易入门（上）", ((TextView) view(screen, "MainRecorderVideoTitle")).getText().toString());
		assertEquals("王老师趋势直播间", ((TextView) view(screen, "RoomName")).getText().toString());
		VideoView player = (VideoView) view(screen, "VideoView");
		assertEquals("http://vod.livestudio.example/vod/video3001.m3u8", ReflectionHelpers.getField(player, "path"));
		// The stand-in player ends a recorded stream after 60 s; the screen starts it again.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(player.getCurrentPosition() < 60000);

		view(screen, "MainRecorderVideoReportBtn").performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		view(screen, "MainRecorderVideoServiceBtn").performClick();
		assertEquals(MainSystemSettingFeedbackActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		view(screen, "MainRecorderVideoFullScreenBtn").performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());

		// Room 1001's videos, newest first: 3002, then this one.
		assertEquals(2, related(screen).getAdapter().getCount());
		related(screen).performItemClick(null, 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainRecorderVideoRoomCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3002", next.getStringExtra("RoomVideoId"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void j30CollectAndUncollectFollowTheUsersCollection() throws Exception {
		MainSettingUserLoginRegistActivity login = Robolectric.buildActivity(MainSettingUserLoginRegistActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editU_account)).setText("trader01");
		((EditText) login.findViewById(R.id.editU_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> Account.isLoginAndEffective());
		settle();
		String user = StubServers.state().userOf(APPGlobal.getToken());

		final MainRecorderVideoRoomCenterActivity screen = open("3002");
		final TextView collect = (TextView) view(screen, "LecturerCollection");
		assertEquals("收藏", collect.getText().toString());
		collect.performClick();
		waitFor(() -> "取消收藏".equals(collect.getText().toString()));
		assertTrue(StubServers.state().videos.isCollected(user, 3002));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		collect.performClick();
		waitFor(() -> "收藏".equals(collect.getText().toString()));
		assertFalse(StubServers.state().videos.isCollected(user, 3002));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
	}
}
