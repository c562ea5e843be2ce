/*
 * Search screen for rooms: it first loads hot search words into a plain list, then on submit sends
 * a paged search and shows the results in a pull-to-refresh list. The submitted text is stored in
 * searchContent, and pulling the list reuses it: pulling from the top restarts at page 1, and
 * pulling from the bottom fetches pageNo. Results build up in datas behind one
 * LiveVideoItemsAdapter, which is recreated for each new search and appended to for later pages.
 * show switches which of the hot-word area and the result list is visible, and tapping a result
 * opens a live or recorded room depending on its object type.
 */
package com.britenor.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mobile.lib.common.CommonUtils;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.event.impl.LiveVideoItemsAdapter;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListResponseDataResolver;
import com.britenor.mobile.activity.event.impl.Resolve.BTSearchHotContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTWonderfulRoomForecastContextDataSubList;
import com.britenor.mobile.activity.event.impl.SearchHotAdapter;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.parse.JsonTool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MainHomeSearchContextActivity  extends CaiFuZhiNanBaseActivity implements AdapterView.OnItemClickListener{
	
	private static String TAG = "MainHomeCenterSubGuideActivity";
	
	/**
	 * 页面上下拉组件
	 */
	private PullToRefreshListView mMainHomeGuideListView;
	
	private ArrayList<BTWonderfulRoomForecastContextDataSubList> requestDataList;

	private View backIBtn;
	private EditText searchEText;
	private ImageButton searchBtn;
	private ImageButton clearIBtn;
	private PullToRefreshListView searchLView;
	private LiveVideoItemsAdapter liveVideoListAdapter;
	private ArrayList<BTRoomListContextDataSubList> datas;
	private int pageNo = 1;
	private View hotSearchLayout;
	private ListView hotLView;
	private SearchHotAdapter hotAdapter;
	private static final int FLAG_SHOW_HISTORY = 0;
	private static final int FLAG_SHOW_SEARCH = 1;
	private static final int FLAG_SHOW_NODATA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_main_home_search_context_activity);
		hotSearchLayout = findViewById(R.id.HotSearchContainerLayout);
		backIBtn = findViewById(R.id.ib_back);
		searchEText = (EditText) findViewById(R.id.NewsSearchEdit);
		searchBtn = (ImageButton) findViewById(R.id.SearchSubmitBtn);
		clearIBtn = (ImageButton) findViewById(R.id.CearSearchWord);
		searchLView = (PullToRefreshListView) findViewById(R.id.SearchNewsPullToRefreshListView);
		hotLView = (ListView) findViewById(R.id.lv_hot);
		backIBtn.setOnClickListener(this);
		clearIBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		
		searchEText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Both the IME send action and a hardware Enter key go through the search button,
				// so typing and tapping share the onClick path; while a search runs the button is
				// disabled, yet the key is still reported as handled.
				if ((actionId == EditorInfo.IME_ACTION_SEND) ||
						((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
					if(searchBtn.isEnabled())
						searchBtn.performClick();
					handled = true;
				}
				return handled;
			}
		});
		
		searchLView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Uses searchContent, the text of the last submitted search, not what is in the
				// box now; a pull from the start restarts at page 1, and a pull from the end loads
				// pageNo.
				sendSearch(searchContent,searchLView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START);
			}
		});
		searchLView.setMode(PullToRefreshBase.Mode.BOTH);
		searchLView.setOnItemClickListener(this);
		
		sendHotSearch();
	}
	
	/* (non-Javadoc)
	 * @see com.britenor.mobile.activity.CaiFuZhiNanBaseActivity#getCurrentUI()
	 */
	@Override
	public String getCurrentUI() {
		return ReferValue.Search;
	}

	private List<BTSearchHotContextData> words;

	private String searchContent;
	private void sendHotSearch(){
		// On failure nothing changes, so the hot-word area keeps whatever visibility it already
		// had.
		JNetTool.sendSearchHot(fromUI,new JResponse.Listener() {
			@Override
			public void onSuccess(JResponse response) {
				words = JsonTool.parseHotWords(response.resultInfo.getData(), "list");
				initHotSearch();
			}
			@Override
			public void onFailed(JError error) {
			}
		});
	}
	
	private void initHotSearch(){
		// Runs only after the hot-word request succeeds; an empty or unparsed list hides the area
		// instead of showing an empty adapter.
		if(words != null && !words.isEmpty()){
			hotSearchLayout.setVisibility(View.VISIBLE);
			hotAdapter = new SearchHotAdapter(this, words);
			hotLView.setAdapter(hotAdapter);
			show(FLAG_SHOW_HISTORY);
		}else{
			hotSearchLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * FLAG_SHOW_HISTORY shows hot words only when there are some, FLAG_SHOW_SEARCH shows only the
	 * results, and FLAG_SHOW_NODATA shows the hot-word area whether or not words loaded; any other
	 * value changes nothing.
	 */
	private void show(int flag){
		switch(flag){
		case FLAG_SHOW_HISTORY:
			if(words != null && !words.isEmpty()){
				hotSearchLayout.setVisibility(View.VISIBLE);
			}else{
				hotSearchLayout.setVisibility(View.GONE);
			}
			searchLView.setVisibility(View.GONE);
			break;
		case FLAG_SHOW_SEARCH:
			hotSearchLayout.setVisibility(View.GONE);
			searchLView.setVisibility(View.VISIBLE);
			break;
		case FLAG_SHOW_NODATA:
			hotSearchLayout.setVisibility(View.VISIBLE);
			searchLView.setVisibility(View.GONE);
			break;
		}
	}
	
	public void performSearchClickExternal(String label){
		// Empty labels are ignored; otherwise the cursor is placed at the end of the text and the
		// search goes through the button click, so the same dialog and disabled-button handling
		// applies.
		if(!TextUtils.isEmpty(label)){
			searchEText.setText(label);
			searchEText.setSelection(label.length());
			searchBtn.performClick();
		}
	}
	
	/**
	 * Empty text sends nothing and only clears dialogs and the refresh indicator. Otherwise the search button stays disabled
	 * until either callback re-enables it, which keeps searches from overlapping.
	 */
	private void sendSearch(String content,boolean refresh){
		if(TextUtils.isEmpty(content)){
			searchLView.onRefreshComplete();
			dismissAll();
			searchBtn.setEnabled(true);
		}else{
			searchBtn.setEnabled(false);
			// A refresh drops the adapter so that onSuccess builds a new one instead of appending
			// to the previous results.
			if(refresh){
				pageNo = 1;
				liveVideoListAdapter = null;
				searchLView.setAdapter(null);
			}
			JNetTool.sendSearch(content,pageNo,fromUI,new JResponse.Listener() {
				@Override
				public void onSuccess(JResponse response) {
					BTRoomListResponseDataResolver responseDataResolver = new BTRoomListResponseDataResolver();
					// The room-list resolver is reused with a null first argument, and only the
					// first resolved element's room list is used.
					ArrayList<BTRoomListContextData> contextDatas = (ArrayList<BTRoomListContextData>) responseDataResolver.getResolverData(null, response.result.toString());
					if (!(contextDatas == null || contextDatas.isEmpty())) {
						BTRoomListContextData contextData = contextDatas.get(0);
						ArrayList<BTRoomListContextDataSubList> tempDatas = contextData.getRoomListContextDataSubList();
						if(tempDatas != null && !tempDatas.isEmpty()){
							// A null adapter marks the first page of this search: datas becomes
							// the returned list itself, and later pages are added to that same
							// list.
							if (liveVideoListAdapter == null){
								datas = tempDatas;
								liveVideoListAdapter = new LiveVideoItemsAdapter(context, datas);
								searchLView.setAdapter(liveVideoListAdapter);
								
							}else{
								datas.addAll(tempDatas);
								liveVideoListAdapter.notifyDataSetChanged();
							}
							show(FLAG_SHOW_SEARCH);
							// pageNo advances only after a non-empty page, so an empty later page
							// leaves it unchanged and the next pull asks for the same page again;
							// for example, page 1 returns rooms, pageNo becomes 2, and pulling up
							// requests page 2.
							pageNo++;
						}else if(pageNo == 1){
							showToast("没有搜索到任何内容");
						}
					}
					// These run on every success path, so the button is re-enabled even when
					// nothing could be parsed.
					searchLView.onRefreshComplete();
					dismissAll();
					searchBtn.setEnabled(true);
				}

				@Override
				public void onFailed(JError error) {
					// The error text is shown only for a no-data error on the first page; any
					// other failure just resets the refresh indicator, button and dialogs.
					if(error.nodata() && pageNo <= 1){
						showToast(error.getMessage());
					}
					searchLView.onRefreshComplete();
					searchBtn.setEnabled(true);
					dismissAll();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if(v == backIBtn){
			back();
		}else if(v== searchBtn){
			// The text is captured here, so later pulls keep searching for it even if the box is
			// edited afterwards.
			searchContent = searchEText.getText().toString();
			showProgressDialog();
			sendSearch(searchContent,true);
		}else if(v == clearIBtn){
			// Clearing the box does not clear searchContent or the shown results.
			searchEText.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list can put header rows before the data, so the raw position is
		// shifted by the header count to index into datas.
		position = position - ((ListView)parent).getHeaderViewsCount();
		if(datas != null){
			BTRoomListContextDataSubList mLiveVideoDataContext =  datas.get(position);
			if(mLiveVideoDataContext != null){
				// Types 1 and 3 both open the live room with the id in the LiveRoomId extra, type
				// 2 opens a recorded video by its id, and any other type does nothing.
				int type = mLiveVideoDataContext.getObjType();
				if(type == 1) {
					String LiveRoomId = String.valueOf(mLiveVideoDataContext.getRoomID());
					if(!CommonUtils.isNull(LiveRoomId)){
						Intent intent = new Intent();
						intent.putExtra("LiveRoomId", LiveRoomId);
						intent.setClass(this, MainLiveVideoRoomCenterActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);
					}
				}else if(type == 2){
					String RoomVideoId = String.valueOf(mLiveVideoDataContext.getRoomVideoID());
					if(!CommonUtils.isNull(RoomVideoId)){
						MainRecorderVideoRoomCenterActivity.start(this, RoomVideoId);
					}
				}else if(type == 3){
					String LiveRoomId = String.valueOf(mLiveVideoDataContext.getRoomID());
					if(!CommonUtils.isNull(LiveRoomId)){
						Intent intent = new Intent();
						intent.putExtra("LiveRoomId", LiveRoomId);
						intent.setClass(this, MainLiveVideoRoomCenterActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);
					}
				}
			}
		}
	}
}
