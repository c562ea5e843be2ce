/*
 * Static, package-private entry point that creates one JHttpNet on the first get() and hands each
 * added request to it with optional response and loading listeners. Each add returns the same
 * request it was given.
 */
package com.britenor.mobile.activity.net.tool;

import com.britenor.mobile.activity.net.JHttpNet;
import com.britenor.mobile.activity.net.JNet;
import com.britenor.mobile.activity.net.JRequest;
import com.britenor.mobile.activity.net.JResponse;

class JNetManager {

	private static JNet jNet;

	private static JNet jSocketNet;

	private JNetManager() {
	}

	public static JNet get() {
		if (jNet == null)
			jNet = new JHttpNet();
		return jNet;
	}

	public static JRequest add(JRequest request) {
		get().send(request, null);
		return request;
	}

	public static JRequest add(JRequest request, JResponse.Listener listener) {
		get().send(request, listener, null);
		return request;
	}

	public static JRequest add(JRequest request, JResponse.Listener listener,
			JResponse.LoadingListener loadingListener) {
		get().send(request, listener, loadingListener);
		return request;
	}

	public static boolean cancel(JRequest request) {
		get();
		return false;
	}
	
	public static boolean cancel(int requestId) {
		get();
		return false;
	}

}
