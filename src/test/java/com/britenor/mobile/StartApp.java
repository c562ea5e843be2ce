package com.britenor.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britenor.mobile.activity.AppLaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServers;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the stand-in servers, then the app
 * as Android does (launcher activity from the manifest), follows the screens it opens and prints
 * what each one shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServers.start();
		Activity screen = Robolectric.buildActivity(AppLaunchActivity.class).setup().get();
		for (int step = 0; step < 3 && screen != null; step++) {
			print(screen);
			Intent next = null;
			for (int wait = 0; wait < 10 && next == null; wait++) {
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				// the first-run guide waits for the person to tap its enter button
				View enter = screen.findViewById(R.id.bt_right);
				if (wait == 3 && enter != null && enter.isShown()) {
					enter.performClick();
				}
				next = shadowOf(screen).getNextStartedActivity();
			}
			screen = next == null ? null : start(next);
		}
	}

	private Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// let the screen's first requests reach the stand-ins and come back
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		return activity;
	}

	private void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
