/*
 * Drives the live room's chat panel. It has a message list, an input box that sends typed text to
 * the MucRoom from the parent MainLiveVideoRoomFragment, and a notice bar whose detail button
 * opens the full notice in a dialog. Views are taken by name from the map given to
 * initLayoutViewObjectProperty, so that method must run before setNoticeText. Messages are
 * appended through addData into mDataArrays, which the chat adapter reads. The adapter is built
 * lazily by whichever of onResume and addData first finds an attached activity.
 */
package com.britenor.mobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomChatContext;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomChatViewAdapter;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomSubChartFragmentEventHandler;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.chat.exception.NotConnectedException;
import com.britenor.mobile.chat.service.muc.MucRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainLiveVideoRoomSubChartFragment extends SystemBasicFragment {

	private String TAG = "MainLiveVideoRoomSubChartFragment";
	
	private ListView ChatContextList;

	public MainLiveVideoRoomSubGiftAniamtionLayout giftAniamtionLayout;
	
	/**
	 * Parent live room fragment, null until setCtx is called. Sending a message and opening the
	 * notice both dereference it, so it must be set first.
	 */
	public MainLiveVideoRoomFragment ctx;
	private Button SendMessageBtn;
	public EditText SendMessageEdit;
	/**
	 * 获取数据
	 */
	private List<MainLiveVideoRoomChatContext> mDataArrays = new ArrayList<MainLiveVideoRoomChatContext>();

	/**
	 * Built over mDataArrays itself rather than a copy, so messages stored before it exists appear
	 * once it is created.
	 */
	public MainLiveVideoRoomChatViewAdapter mMainLiveVideoRoomChatViewAdapter;
	
	private RelativeLayout noticeRelativeLayout;
	private Button noticeDetailBtn;
	
	private String noticeText;
	public TextView noticeTextView;
	
	public String getNoticeText() {
		return noticeText;
	}

	public void setNoticeText(String noticeText) {
		this.noticeText = noticeText;
		// Dereferences noticeTextView, so this must follow initLayoutViewObjectProperty.
		noticeTextView.setText(noticeText);
		// This only ever shows the bar. Null or empty text leaves its visibility as it was, so a
		// notice bar that is already shown stays visible with empty text.
		if(noticeText != null && noticeText.length() > 0){
			noticeRelativeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String setLayoutName() {
		return "main_live_video_room_sub_chart_fragment_layout";
	}

	@Override
	public String initViewOnClickListener() {
		// SendGiftBtn before ChatContextListView: a ListView refuses a click listener, which ends the wiring
		return "ChatSendBottomLayout,SendBottomLayout,SendMessageBtn,SendGiftBtn," +
				"SendMessageEdit,ChatContextListView,ChatRoomNoticeDetailButton";
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isSupportCache() {
		return true;
	}

	@Override
	public String getFragmentTitle() {
		return null;
	}

	@Override
	public int getFragmentIcon() {
		return 0;
	}

	@Override
	public void setActionBarLayoutView( final FragmentActivity ownerActivity) {
	}

	@Override
	public HttpRequestContent initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj) {
		return null;
	}

	@Override
	public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
		ChatContextList = (ListView) tempViewHashMapObj.get("ChatContextListView");
		giftAniamtionLayout = (MainLiveVideoRoomSubGiftAniamtionLayout) tempViewHashMapObj.get("MainLiveGiftAniamtion");
		
		SendMessageBtn = (Button) tempViewHashMapObj.get("SendMessageBtn");
		SendMessageEdit = (EditText) tempViewHashMapObj.get("SendMessageEdit");
		// Reacts to any editor action and always returns true, consuming it. Text that
		// CommonUtils.isNull rejects is not sent. The box is cleared and the keyboard hidden only
		// after a successful send, so when the room is null or not connected the typed text stays.
		SendMessageEdit.setOnEditorActionListener(new EditText.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				LogUtils.d(TAG, "发送" + v.getText());
				String willSendMessage = v.getText().toString();
				if(!CommonUtils.isNull(willSendMessage)){
					MucRoom room;
					try {
						room = ctx.getRoom();
						if(room != null){
							room.sendMessage(willSendMessage);
							v.setText("");
							hideInputSoftKeyBoard((EditText) v);
						}
					} catch (NotConnectedException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});
		
		noticeRelativeLayout = (RelativeLayout) tempViewHashMapObj.get("ChatRoomNotice");
		noticeTextView = (TextView) tempViewHashMapObj.get("ChatRoomNoticeText");
		noticeDetailBtn = (Button) tempViewHashMapObj.get("ChatRoomNoticeDetailButton");
		noticeDetailBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The dialog uses the parent's owner activity as its context. Because it is not
				// cancelable, only its confirm button closes it.
				AlertDialog.Builder ab=new AlertDialog.Builder(ctx.owerActivityObj);
				ab.setTitle("公告");
				ab.setMessage(noticeText);
				ab.setCancelable(false);
				ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ab.create().show();
			}
		});	
	}

	public void hideInputSoftKeyBoard(EditText editText){

	    // Gets the input method service from the application context; the field's window token
	    // picks the window whose keyboard is hidden.
	    InputMethodManager imm = (InputMethodManager) ResourceManagerUtils.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MainLiveVideoRoomSubChartFragmentEventHandler();
	}

	@Override
	public void doOnPauseInCacheState() {

	}

	@Override
	public void onResume() {
		// Creates the adapter once, over the shared mDataArrays. With no activity attached it logs
		// and returns early, leaving creation to a later onResume or addData.
		if(mMainLiveVideoRoomChatViewAdapter == null ){
			
			FragmentActivity act = getActivity();
			if(act == null){
				LogUtils.w(TAG, "activity is null");
				return;
			}
			mMainLiveVideoRoomChatViewAdapter = new MainLiveVideoRoomChatViewAdapter(act, mDataArrays);
			// The adapter is attached to the list only in the block that creates it, so if the
			// list view is missing at that moment, later calls do not attach it.
			if(ChatContextList !=null){
				ChatContextList.setAdapter(mMainLiveVideoRoomChatViewAdapter);
			}

		}
		
		super.onResume();
		
	}
	
	@Override
	public String getCurrentUI() {
		return ReferValue.Living;
	}
	/**
	 * 添加一条消息
	 * 
	 * @param mainLiveVideoRoomChatContext
	 */
	public void addData(MainLiveVideoRoomChatContext mainLiveVideoRoomChatContext) {

		// The message is stored first, so even when no activity is attached and the method returns
		// early, it is kept and shown once the adapter is built.
		mDataArrays.add(mainLiveVideoRoomChatContext);

		LogUtils.d(TAG, "mDataArrays.size() is " +mDataArrays.size());
		
		if(mMainLiveVideoRoomChatViewAdapter == null ){
			
			FragmentActivity act = getActivity();
			if(act == null){
				LogUtils.w(TAG, "activity is null");
				return;
			}
			mMainLiveVideoRoomChatViewAdapter = new MainLiveVideoRoomChatViewAdapter(act, mDataArrays);
			if(ChatContextList !=null){
				ChatContextList.setAdapter(mMainLiveVideoRoomChatViewAdapter);
			}
		}

		mMainLiveVideoRoomChatViewAdapter.notifyDataSetChanged();
		
		if(ChatContextList !=null){
			// The second call sets the final position to the last message. For example, with five
			// stored messages it selects index 4, scrolling to the newest entry.
			ChatContextList.setSelection(130);
			ChatContextList.setSelection(mDataArrays.size() - 1);
		}
	}
	public MainLiveVideoRoomFragment getCtx() {
		return ctx;
	}

	public void setCtx(MainLiveVideoRoomFragment ctx) {
		this.ctx = ctx;
	}
	
}
