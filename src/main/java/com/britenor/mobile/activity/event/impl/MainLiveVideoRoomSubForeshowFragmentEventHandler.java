package com.britenor.mobile.activity.event.impl;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播间预告页: the page is a web view that loads itself, so this handler has nothing to do. The
 * fragment registers no receiver and wires no click.
 */
public class MainLiveVideoRoomSubForeshowFragmentEventHandler extends SystemBasicFragmentEventHandler {

	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapViewObj, String dataIntentAction, int mode,
			ArrayList<?> data) {
	}
}
