// Plain stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent (not served): update() compares
// the app's version with the latest release that the stand-in servers keep (stubserver, the one the app's own
// update check names) and answers on the main thread to the listener set by then: status 0 (has update) when the
// release is newer, 1 (no update) when not, 3 (time out) when no stand-in server runs. It only lets the code run.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import stubserver.StubServers;

public class UmengUpdateAgent {
	private static final int STATUS_HAS_UPDATE = 0;
	private static final int STATUS_NO_UPDATE = 1;
	private static final int STATUS_TIMEOUT = 3;
	private static UmengUpdateListener updateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void update(Context context) {
		final int status;
		if (StubServers.state() == null) {
			status = STATUS_TIMEOUT;
		} else {
			String latest = StubServers.state().settings.release().version;
			status = newer(latest, versionName(context)) ? STATUS_HAS_UPDATE : STATUS_NO_UPDATE;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(status, null);
				}
			}
		});
	}

	private static String versionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether version a (e.g. 1.0.10) comes after b (1.0.2), compared number by number. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int difference = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (difference != 0) {
				return difference > 0;
			}
		}
		return false;
	}
}
