/*
 * JNet implementation whose three send overloads do nothing with the request and whose two cancel
 * overloads return false, so requests given to it are never sent.
 */
package com.britenor.mobile.activity.net.tool;

import com.britenor.mobile.activity.net.JNet;
import com.britenor.mobile.activity.net.JRequest;
import com.britenor.mobile.activity.net.JResponse;

public class JSocketNet extends JNet {

	@Override
	public void send(JRequest request) {

	}

	@Override
	public void send(JRequest request, JResponse.Listener listener) {

	}

	@Override
	public void send(JRequest request, JResponse.Listener listener,
			JResponse.LoadingListener loadingListener) {

	}

	@Override
	public boolean cancel(int requestId) {
		return false;
	}

	@Override
	public boolean cancel(JRequest request) {
		return false;
	}

}
