package com.britenor.mobile.activity.event.impl;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.britenor.mobile.activity.MainLiveVideoRoomSubChartFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播间公聊: the send button sends what is typed in SendMessageEdit, the same way as the
 * keyboard's send action that the fragment handles; the gift button opens the gift panel. The
 * fragment registers no receiver, so no data arrives here.
 */
public class MainLiveVideoRoomSubChartFragmentEventHandler extends SystemBasicFragmentEventHandler {

	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapViewObj, String dataIntentAction, int mode,
			ArrayList<?> data) {
	}

	/**
	 * Runs the edit box's editor action, which sends the text to the room, clears the box and
	 * hides the keyboard.
	 */
	public void onClickSendMessageBtn(View view, HashMap hashMapObj) {
		((EditText) hashMapObj.get("SendMessageEdit")).onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	/**
	 * The bottom bar's gift button opens the room's gift panel (login checked there).
	 */
	public void onClickSendGiftBtn(View view, HashMap hashMapObj) {
		((MainLiveVideoRoomSubChartFragment) getOwnerFragment()).getCtx().showGiftFragment();
	}
}
