/*
 * Fragment-based form of the forecast room list: pages of rooms are fetched from the server into a
 * pull-to-refresh list, and a tapped row opens its live room. onRefresh starts a reload of page 1
 * or a load of the next page. sendRoomListRequest sends the request through the owner fragment,
 * and onDataReceiveHandle merges the reply into requestDataList and updates the adapter. The owner
 * fragment and activity are looked up through the base handler's getOwnerFragment and
 * getOwnerActivity rather than held from a constructor argument.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentActivity;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainHomeCenterSubGuideFragment;
import com.britenor.mobile.activity.MainLiveVideoRoomCenterActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.event.impl.Resolve.BTWonderfulRoomForecastContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTWonderfulRoomForecastContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTWonderfulRoomForecastResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/*精彩预告*/
public class MainHomeCenterSubGuideFragmentEventHandler extends SystemBasicFragmentEventHandler implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Set in the constructor and read again on each reply, so replies use the fragment the base
	 * handler reports at that moment.
	 */
	private MainHomeCenterSubGuideFragment objOwner;
	private boolean isRequestMore = false;
	/**
	 * Page last asked for; pull-up adds one, pull-down resets it to 1, and a failed later page
	 * subtracts one.
	 */
	private int currentPage = 1;
	private int pageCount = 1;
	private int listCountOfEveryPage = 20;
	private PullToRefreshListView listView;
	private GuideVideoItemsAdapter liveVideoListAdapter;
	/**
	 * Rows loaded so far; set from the page-1 reply and extended by later pages.
	 */
	private ArrayList<BTWonderfulRoomForecastContextDataSubList> requestDataList;

	public MainHomeCenterSubGuideFragmentEventHandler() {
		objOwner = (MainHomeCenterSubGuideFragment) getOwnerFragment();
	}

	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj, String id, int state, ArrayList<?> dataList) {
		objOwner = (MainHomeCenterSubGuideFragment) getOwnerFragment();
		objOwner.showNetWorkLoadingProgressBar(false);
		// The list view comes from the owner's view map, not from hashMapObj. onRefreshComplete
		// reads it from the same map if it is not set yet.
		listView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainHomeGuideVideoPullToRefreshListView");
		if (state == 200) {
			if (id.indexOf(String.valueOf(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST)) != -1) {
				BTWonderfulRoomForecastContextData resData = (BTWonderfulRoomForecastContextData) dataList.get(0);
				// A reply always updates the page total, so the next pull-up compares against the
				// latest count.
				pageCount = resData.getPageInfo().getTotalPage();
				// Page 1 takes the reply's list as the row list; later pages append to it. No
				// no-data layout is shown here for an empty reply.
				if (currentPage == 1) {
					if (requestDataList != null) {
						requestDataList.clear();
					}
					requestDataList = resData.getWonderfulRoomForecastContextList();
				} else {
					requestDataList.addAll(resData.getWonderfulRoomForecastContextList());
				}
				// Closes the pull indicator and gives the rows to the adapter.
				refreshListView();
			}
		} else if (currentPage > 1 && id != null && id.indexOf(String.valueOf(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST)) != -1) {
			// A failed load-more gives its page back, so the next pull-up asks for it again.
			currentPage--;
		}
	}

	private void refreshListView() {
		listView.onRefreshComplete();
		LiveVideoListContentRefresh(listView);
	}

	/**
	 * The adapter is built once, with the owner fragment's activity as context, and the click
	 * listener is set at the same time; later calls pass the list through setDatas.
	 */
	private void LiveVideoListContentRefresh(PullToRefreshListView listView) {
		if (liveVideoListAdapter == null) {
			liveVideoListAdapter = new GuideVideoItemsAdapter(objOwner.getActivity(), requestDataList);
			listView.setAdapter(liveVideoListAdapter);
			listView.setOnItemClickListener(this);
		} else {
			liveVideoListAdapter.setDatas(requestDataList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (requestDataList.size() > 0) {
			// Row index is position minus one; tapping position 1 opens the first loaded room.
			BTWonderfulRoomForecastContextDataSubList mBTWonderfulRoomForecastContext = requestDataList.get(position - 1);
			String LiveRoomId = String.valueOf(mBTWonderfulRoomForecastContext.getRoomID());
			if (!CommonUtils.isNull(LiveRoomId)) {
				Intent intent = new Intent();
				intent.putExtra("LiveRoomId", LiveRoomId);
				// The owner activity is used as the context, both to start the room screen and to
				// apply the slide animations.
				intent.setClass((Context) this.getOwnerActivity(), MainLiveVideoRoomCenterActivity.class);
				((Context) this.getOwnerActivity()).startActivity(intent);
				((SystemBasicFragmentActivity) this.getOwnerActivity()).overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);
			}
		}
	}

	/**
	 * Runs no background work; its onPostExecute resets to page 1 and sends the request from the
	 * UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			currentPage = 1;
			sendRoomListRequest(currentPage);
			super.onPostExecute(result);
		}
	}

	/**
	 * Advances the page before requesting it; a failed reply takes it back in onDataReceiveHandle.
	 */
	private class GetMoreDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			currentPage++;
			sendRoomListRequest(currentPage);
			super.onPostExecute(result);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull from the start reloads page 1; any other mode loads the next page while
		// currentPage is below pageCount.
		PullToRefreshListView newsListView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainHomeGuideVideoPullToRefreshListView");
		if (newsListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			String label = DateUtils.formatDateTime((Context) this.getOwnerActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			new GetDataTask().execute();
		} else {
			String label = DateUtils.formatDateTime((Context) this.getOwnerActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// For example, pageCount 4 and currentPage 4 means no more pages: the indicator is
			// closed and the end-of-list toast is shown.
			if (currentPage < pageCount) {
				new GetMoreDataTask().execute();
			} else {
				onRefreshComplete();
				ToastCommonUtils.sendToastMessage(((Context) this.getOwnerActivity()).getString(R.string.bt_main_home_live_video_list_complete), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Builds a request tagged with the owner fragment's toString and this screen's request id,
	 * then sends it through the fragment.
	 */
	private void sendRoomListRequest(int pageIndex) {
		/*获取首页精彩推荐内容汇总:BTWonderfulRoomForecastContextData*/
		HttpRequestContent requestContent = new HttpRequestContent();
		requestContent.setIntentAction(getOwnerFragment().toString());
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=WonderfulRoomForecast");
		params.add("page=" + pageIndex);
		// Each page asks the server for 10 rows.
		params.add("pageSize=" + 10);
		params.add("token=" + APPGlobal.getToken());
		params.add(ReferValue.TAG + "=" + getOwnerFragment().fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST, params));
		requestContent.setResponseDataResolver(BTWonderfulRoomForecastResponseDataResolver.class);
		getOwnerFragment().sendHttpRequestData(requestContent);
		// The indicator is closed 300 ms after sending, whether or not a reply has come.
		onRefreshComplete();
	}

	/**
	 * Posts the close on a Handler of the calling thread, 300 ms later.
	 */
	private void onRefreshComplete() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The lookup happens inside the delayed runnable, so a pull before any reply still
				// finds the list view from the owner's view map.
				if (listView == null) {
					listView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainHomeGuideVideoPullToRefreshListView");
				}
				listView.onRefreshComplete();
			}
		}, 300);
	}

}
