/*
 * Loads a paged list of forecast rooms from the server into a pull-to-refresh list and opens a
 * live room when a row is tapped. A pull-down resets to page 1 and a pull-up asks for the next
 * page while pages remain; both go through sendRoomListRequest. The reply comes back through
 * onDataReceiveHandle, which replaces or extends the shared requestDataList and hands it to the
 * adapter. currentPage and pageCount are kept between calls and decide which page is asked for
 * next.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainHomeCenterSubGuideActivity;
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
import java.util.List;

/*精彩预告*/
public class MainHomeCenterSubGuideActivityEventImpl implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Owning activity; it supplies the view map, the context, the request sender and the fromUI
	 * tag.
	 */
	private MainHomeCenterSubGuideActivity objOwner;
	private boolean isRequestMore = false;
	/**
	 * Last page requested; onDataReceiveHandle uses it to choose between replacing and appending,
	 * and onRefresh compares it with pageCount.
	 */
	private int currentPage = 1;
	private int pageCount = 1;
	private int listCountOfEveryPage = 20;
	private PullToRefreshListView listView;
	private GuideVideoItemsAdapter liveVideoListAdapter;
	/**
	 * Rows shown so far, in server order; the adapter is given this list, and onItemClick indexes
	 * into it.
	 */
	private ArrayList<BTWonderfulRoomForecastContextDataSubList> requestDataList;

	public MainHomeCenterSubGuideActivityEventImpl(MainHomeCenterSubGuideActivity obj) {
		objOwner = obj;
	}

	/**
	 * Handles a reply: it hides the progress bar, then only acts on a reply whose id contains this
	 * screen's request id.
	 */
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj, String id, int state, ArrayList<?> dataList) {
		objOwner.showNetWorkLoadingProgressBar(false);
		listView = (PullToRefreshListView) hashMapObj.get("MainHomeGuideVideoPullToRefreshListView");
		if (state == 200) {
			if (id.indexOf(String.valueOf(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST)) != -1) {
				((View) hashMapObj.get("LayoutNoData")).setVisibility(View.GONE);
				BTWonderfulRoomForecastContextData resData = (BTWonderfulRoomForecastContextData) dataList.get(0);
				// Total pages reported by the server; with 3 pages and currentPage 3, the next
				// pull-up only shows the end-of-list toast.
				pageCount = resData.getPageInfo().getTotalPage();
				List<BTWonderfulRoomForecastContextDataSubList> datas = resData.getWonderfulRoomForecastContextList();
				if (datas != null && !datas.isEmpty()) {
					// Page 1 replaces the list with the reply's own list object; later pages are
					// appended to it, so rows keep page order.
					if (currentPage == 1) {
						if (requestDataList != null) {
							requestDataList.clear();
						}
						requestDataList = resData.getWonderfulRoomForecastContextList();
					} else {
						requestDataList.addAll(resData.getWonderfulRoomForecastContextList());
					}
				} else if (currentPage == 1) {
					// An empty first page clears the rows and shows the server's message in the
					// no-data layout; an empty later page leaves the rows unchanged.
					if (requestDataList != null) {
						requestDataList.clear();
					}
					((View) hashMapObj.get("LayoutNoData")).setVisibility(View.VISIBLE);
					((TextView) hashMapObj.get("NoData")).setText(resData.getMsg());
				}
				// Runs even when a later page was empty, so the refresh indicator is still closed
				// and the adapter gets the same list.
				refreshListView();
			}
		} else if (currentPage > 1 && id != null && id.indexOf(String.valueOf(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST)) != -1) {
			// A failed load-more gives its page back, so the next pull-up asks for it again.
			currentPage--;
		}
	}

	/**
	 * Closes the pull indicator at once and pushes the current rows to the list.
	 */
	private void refreshListView() {
		listView.onRefreshComplete();
		LiveVideoListContentRefresh(listView);
	}

	private void LiveVideoListContentRefresh(PullToRefreshListView listView) {
		// The adapter and click listener are set up only on the first reply; later replies just
		// hand it the new list through setDatas.
		if (liveVideoListAdapter == null) {
			liveVideoListAdapter = new GuideVideoItemsAdapter(objOwner, requestDataList);
			listView.setAdapter(liveVideoListAdapter);
			listView.setOnItemClickListener(this);
		} else {
			liveVideoListAdapter.setDatas(requestDataList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks before any rows are loaded do nothing.
		if (requestDataList != null && requestDataList.size() > 0) {
			// Positions in the list are one ahead of the data: position 1 maps to row 0.
			BTWonderfulRoomForecastContextDataSubList mBTWonderfulRoomForecastContext = requestDataList.get(position - 1);
			String LiveRoomId = String.valueOf(mBTWonderfulRoomForecastContext.getRoomID());
			if (!CommonUtils.isNull(LiveRoomId)) {
				Intent intent = new Intent();
				intent.putExtra("LiveRoomId", LiveRoomId);
				intent.setClass(objOwner, MainLiveVideoRoomCenterActivity.class);
				objOwner.startActivity(intent);
				// The room screen gets the room id as a string extra and opens with a slide
				// transition.
				objOwner.overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);
			}
		}
	}

	/**
	 * Does no background work; onPostExecute runs on the UI thread, so the page reset and the
	 * request are sent from there.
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

	private class GetMoreDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// The page advances before the request is sent; a failed reply takes it back in
			// onDataReceiveHandle.
			currentPage++;
			sendRoomListRequest(currentPage);
			super.onPostExecute(result);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling from the start reloads page 1; any other mode is a pull-up that loads the next
		// page. Both stamp the label with the current date and time.
		PullToRefreshListView newsListView = (PullToRefreshListView) objOwner.getViewHashMapObj().get("MainHomeGuideVideoPullToRefreshListView");
		if (newsListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			String label = DateUtils.formatDateTime(objOwner, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			new GetDataTask().execute();
		} else {
			String label = DateUtils.formatDateTime(objOwner, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// With currentPage 2 and pageCount 3 this asks for page 3; at currentPage 3 it closes
			// the indicator and shows the end-of-list toast.
			if (currentPage < pageCount) {
				new GetMoreDataTask().execute();
			} else {
				onRefreshComplete();
				ToastCommonUtils.sendToastMessage(objOwner.getString(R.string.bt_main_home_live_video_list_complete), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Builds and sends one list request; the reply is parsed by the forecast resolver into the
	 * data that onDataReceiveHandle reads as dataList.get(0).
	 */
	private void sendRoomListRequest(int pageIndex) {
		/*获取首页精彩推荐内容汇总:BTWonderfulRoomForecastContextData*/
		HttpRequestContent requestContent = new HttpRequestContent();
		requestContent.setIntentAction(objOwner.toString());
		// The resource id as a string is the request id; onDataReceiveHandle matches replies by
		// finding it in their id.
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=WonderfulRoomForecast");
		params.add("page=" + pageIndex);
		params.add("pageSize=" + listCountOfEveryPage);
		params.add("token=" + APPGlobal.getToken());
		params.add(ReferValue.TAG + "=" + objOwner.fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST, params));
		requestContent.setResponseDataResolver(BTWonderfulRoomForecastResponseDataResolver.class);
		objOwner.sendHttpRequest(requestContent);
		// The indicator closes shortly after the request leaves and does not wait for the reply.
		onRefreshComplete();
	}

	/**
	 * Falls back to the owner's view map when no reply has set listView yet, so a pull before the
	 * first reply can still be closed.
	 */
	private void onRefreshComplete() {
		if (listView == null) {
			listView = (PullToRefreshListView) objOwner.getViewHashMapObj().get("MainHomeGuideVideoPullToRefreshListView");
		}
		// The Handler binds to the calling thread's looper, which is the UI thread here; the
		// indicator closes after 300 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 300);
	}

}
