package com.britenor.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void firstLaunchOpensTheGuide() {
		AppLaunchActivity launch = Robolectric.buildActivity(AppLaunchActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MainSystemSettingHelpActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("isInit", 0));
	}
}
