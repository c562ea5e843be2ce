package com.britenor.mobile.activity.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.android.mobile.lib.service.basic.SystemDownloadForApkService;
import com.android.mobile.lib.service.basic.SystemLocalRequestService;

import org.robolectric.Robolectric;

/**
 * Robolectric runs this in place of WebMobileApplication (robolectric.properties): the real application
 * start, plus what Android does for bindService and Robolectric does not: the app's bound services
 * are created and their binders handed to the screens that bind them.
 */
public class TestWebMobileApplication extends WebMobileApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		bind(SystemLocalRequestService.class);
		bind(SystemDownloadForApkService.class);
	}

	private void bind(Class<? extends Service> serviceClass) {
		Service service = Robolectric.buildService(serviceClass).create().get();
		Intent intent = new Intent(this, serviceClass);
		shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(this, serviceClass), service.onBind(intent));
	}
}
