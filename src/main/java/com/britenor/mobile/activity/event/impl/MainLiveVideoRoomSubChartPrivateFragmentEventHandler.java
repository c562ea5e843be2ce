package com.britenor.mobile.activity.event.impl;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播间私聊: the send button sends what is typed in SendPrivateMessageEdit to the chosen manager,
 * the same way as the keyboard's send action that the fragment handles (with its login and manager
 * checks). The fragment registers no receiver, so no data arrives here.
 */
public class MainLiveVideoRoomSubChartPrivateFragmentEventHandler extends SystemBasicFragmentEventHandler {

	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapViewObj, String dataIntentAction, int mode,
			ArrayList<?> data) {
	}

	public void onClickSendMessageBtn(View view, HashMap hashMapObj) {
		((EditText) hashMapObj.get("SendPrivateMessageEdit")).onEditorAction(EditorInfo.IME_ACTION_SEND);
	}
}
