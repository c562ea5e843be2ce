/*
 * Robolectric tests of app start-up, each driving real activities and reading the next started
 * Intent from the shadow activity. AppLaunchActivity sends a first run to the guide with isInit 1
 * and writes the first-use flag. Once that flag is set, it opens the main tabs after the stored
 * show time, and a stored value of 9 leaves the start between the second and third second. One
 * test launches twice in the same application to show the shortcut broadcast is sent only once and
 * the stray apk file in external storage is deleted.
 */
package com.britenor.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.common.WebMobileApplicationRefreshDataBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J01 launch, J02 application start, J09 shortcut and leftover apk, J53 first-run guide, J57 transition. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds and resumes the launch screen, then advances the main looper's clock by the given
	 * seconds so its delayed post runs; getNextStartedActivity consumes the Intent, so a second
	 * call returns the next one or null.
	 */
	private Intent launchAndWait(int seconds) {
		AppLaunchActivity launch = Robolectric.buildActivity(AppLaunchActivity.class).setup().get();
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		return shadowOf(launch).getNextStartedActivity();
	}

	/**
	 * Counts the launcher install-shortcut broadcasts sent so far in this application; the list
	 * accumulates across launches within one test.
	 */
	private int shortcutBroadcasts() {
		int count = 0;
		for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void applicationStartRegistersItsReceiver() {
		// Robolectric builds the application class named in the manifest, so this checks that
		// wiring before looking at receivers.
		assertTrue(app() instanceof WebMobileApplication);
		boolean registered = false;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
			IntentFilter filter = wrapper.getIntentFilter();
			// The |= means any one matching receiver is enough; the receiver must both be the
			// refresh type and listen for that action.
			registered |= wrapper.getBroadcastReceiver() instanceof WebMobileApplicationRefreshDataBroadcastReceiver
					&& filter.hasAction("ServiceBoardCastMessageBackgroundActionContant");
		}
		assertTrue(registered);
	}

	@Test
	public void firstLaunchOpensTheGuideAndWritesTheFlag() {
		// No first-use flag is written, so this is the first-run path; three seconds covers the
		// default wait.
		Intent next = launchAndWait(3);
		assertEquals(MainSystemSettingHelpActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("isInit", 0));
		assertEquals(1, SharedPreferencesManager.readPreferencesFirstUse(app()));
	}

	@Test
	public void laterLaunchOpensTheMainTabsAfterTheShownTime() {
		SharedPreferencesManager.writePreferencesFirstUse(app());
		// With a show time of 1, one second of looper time is enough for the main tabs to start.
		SharedPreferencesManager.writePreferencesAppStartAdsShowTime(app(), 1);
		Intent next = launchAndWait(1);
		assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
		// Lets pending fragment transactions commit before the home fragment is looked up by its
		// tag.
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof MainHomeCenterFragment);
		for (int tab : new int[] { R.id.MainMenuBtn, R.id.NewsMenuBtn, R.id.SettingMenuBtn }) {
			assertTrue(main.findViewById(tab).isShown());
		}
	}

	@Test
	public void shownTimeAboveTheMaximumKeepsTheDefault() {
		SharedPreferencesManager.writePreferencesFirstUse(app());
		SharedPreferencesManager.writePreferencesAppStartAdsShowTime(app(), 9);
		AppLaunchActivity launch = Robolectric.buildActivity(AppLaunchActivity.class).setup().get();
		// At two seconds nothing has started yet, so the stored value 9 did not make the wait
		// longer.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(launch).getNextStartedActivity());
		// One more second, three in all, and the next screen has started.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNotNull(shadowOf(launch).getNextStartedActivity());
	}

	@Test
	public void shortcutOncePerVersionAndLeftoverApkRemoved() throws Exception {
		File apk = new File(Environment.getExternalStorageDirectory(), "hexunmobile.apk");
		apk.getParentFile().mkdirs();
		// createNewFile returns true only if the file did not exist yet, so the test begins
		// without a leftover apk.
		assertTrue(apk.createNewFile());
		launchAndWait(3);
		assertEquals(1, shortcutBroadcasts());
		assertFalse(apk.exists());
		// A second launch in the same application must not add a shortcut broadcast, so the count
		// stays at 1.
		launchAndWait(3);
		assertEquals(1, shortcutBroadcasts());
	}

	@Test
	public void guideOpenedAtFirstRunLeadsToTheMainTabs() {
		// isInit 1 marks the guide as opened at first run, which is what makes its right button
		// lead on to the main tabs.
		Intent intent = new Intent(app(), MainSystemSettingHelpActivity.class).putExtra("isInit", 1);
		Activity guide = Robolectric.buildActivity(MainSystemSettingHelpActivity.class, intent).setup().get();
		guide.findViewById(R.id.bt_right).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void transitionScreenOpensTheMainTabs() {
		Activity transition = Robolectric.buildActivity(AppLoadTransitionActivity.class).setup().get();
		// Five seconds of looper time lets the transition screen's delayed start run.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Intent next = shadowOf(transition).getNextStartedActivity();
		assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
	}
}
