/*
 * Drives the pull-to-refresh list of the user's paid VIP services for its owning activity. A pull
 * from the top resets currentPage to 1 and a pull from the bottom advances it while pages remain;
 * both paths defer the work through an AsyncTask whose onPostExecute sends a paged request built
 * here. onDataReceiveHandle takes the parsed reply, records the total page count, replaces or
 * extends requestDataList and pushes it into the adapter. Row taps open the live room for the
 * tapped service, and a row's button opens the purchase screen. currentPage, pageCount,
 * requestDataList and listView are shared between these paths.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainLiveVideoRoomCenterActivity;
import com.britenor.mobile.activity.MainSettingMyVipContextActivity;
import com.britenor.mobile.activity.MainSettngBuyVipContextActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetUserPaidServiceContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetUserPaidServiceContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetUserPaidServiceResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *我VIP界面数据事件处理
 */
public class mainSettingMyVipContextActivityEventImpl implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,
		MyVipItemsAdapter.onCustomButtonClickedListener {

	// 记录PullToRefreshListView对象
	private PullToRefreshListView listView;
	// 我的VIP列表适配器
	private MyVipItemsAdapter myVipListAdapter;
	// 声明ArrayList<BTGetUserPaidServiceContextDataSubList>的对象的引用
	private ArrayList<BTGetUserPaidServiceContextDataSubList> requestDataList;

	/**
	 * 请求者标记：当前是否是重新请求数据
	 */
	private boolean isRequestMore = false;
	/** 当前页是第几页 默认值为第一页 */
	private int currentPage = 1;
	/** 后台返回的总页数 */
	private int pageCount = 1;
	/** 一页中包含的列表项,默认值为20 **/
	private int listCountOfEveryPage = 20;
	/**
	 * The activity used as context for intents and toasts, as the source of the view map and as
	 * the sender of HTTP requests.
	 */
	private MainSettingMyVipContextActivity owerObj;

	/**
	 * The list view and adapter are not created here; they are looked up or built later when
	 * refreshes and replies arrive.
	 */
	public mainSettingMyVipContextActivityEventImpl(
			MainSettingMyVipContextActivity obj) {
		owerObj = obj;
	}

	/**
	 * 
	 * @Description 数据请求返回后进入的处理方法，如填充数据，更新UI等
	 * @param hashMapObj
	 * @param id
	 * @param state
	 * @param dataList
	 */
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {
		// The loading bar is hidden for every reply, whether it succeeded or not.
		owerObj.showNetWorkLoadingProgressBar(false);
		// The list view is taken from the view map on every reply, so later refresh calls work on
		// the current instance.
		listView = (PullToRefreshListView) hashMapObj
				.get("MainSettingMyVipPullToRefreshListView");
		// 请求服务器成功且是已购买服务列表的请求
		if (state == 200
				&& id.indexOf(String
						.valueOf(R.string.BT_COMMAND_GET_USER_PAID_SERVICE)) != -1) {
			// 获取到请求列表数据
			BTGetUserPaidServiceContextData resData = (BTGetUserPaidServiceContextData) dataList
					.get(0);
			// Without page info the previous pageCount is kept; it starts at 1, so pull-up loading
			// stays off until a reply reports more pages.
			if (resData.getPageInfoContextData() != null) {// 获取到后台可以分成的总页数
				pageCount = resData.getPageInfoContextData().getTotalPage();
			}

			// Page 1 replaces the data. For example, with pageCount 3, a pull-up raises
			// currentPage to 2 and that reply is appended below.
			if (currentPage == 1) {// 为1表示当前的服务请求是刷新操作之后触发的
				if (requestDataList != null) {
					requestDataList.clear();
				}
				// The list reference is swapped for the reply's own list, and the adapter receives
				// the new reference through setRefreshData.
				requestDataList = resData
						.getGetUserPaidServiceContextDataList();
			} else {
				// Later pages append, so requestDataList must already exist from a page-1 reply.
				requestDataList.addAll(resData
						.getGetUserPaidServiceContextDataList());
			}
			// 刷新内容
			refreshListView();
		} else if (state != 200 && currentPage > 1 && id != null
				&& id.indexOf(String
						.valueOf(R.string.BT_COMMAND_GET_USER_PAID_SERVICE)) != -1) {
			// A failed load-more gives its page back, so the next pull-up asks for it again.
			currentPage--;
		}
	}

	/**
	 * 
	 * @Description 数据返回后结束刷新状态并刷新列表
	 */
	private void refreshListView() {
		// Ends the pull indicator right away here, in addition to the delayed close scheduled
		// after each request.
		listView.onRefreshComplete();
		LiveVideoListContentRefresh(listView);
	}

	/**
	 * 
	 * @Description 首次创建适配器，之后更新适配器中的数据
	 */
	private void LiveVideoListContentRefresh(PullToRefreshListView listView) {
		// The adapter is created once with the current list, and this class registers as both
		// button and item click listener; later replies only swap its data and notify.
		if (myVipListAdapter == null) {
			myVipListAdapter = new MyVipItemsAdapter(owerObj, requestDataList);
			myVipListAdapter.setOnCustomButtonClickedListener(this);
			listView.setAdapter(myVipListAdapter);
			// 设置列表项点击监听
			listView.setOnItemClickListener(this);
		} else {
			myVipListAdapter.setRefreshData(requestDataList);
			myVipListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * @Description 列表项点击事件处理
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The pull-to-refresh list has header rows, so the adapter position is shifted; with one
		// header, position 1 maps to index 0.
		int i = position - ((ListView) parent).getHeaderViewsCount();

		BTGetUserPaidServiceContextDataSubList data = requestDataList.get(i);// 在Item点击事件触发时
																				// 先得到点击的对象
		if (data != null) {// 如果对象不为空
			// The service id is passed as the live room id, converted to a string.
			String LiveRoomId = String.valueOf(data.getServiceId());// 根据对象得到对应的LiveRoomId
			if (!CommonUtils.isNull(LiveRoomId)) {// 如果LiveRoomId不为空
				Intent intent = new Intent();
				intent.putExtra("LiveRoomId", LiveRoomId);// 将LiveRoomId存进intent对象的vslue值里
				intent.setClass(owerObj,
						MainLiveVideoRoomCenterActivity.class);// 切换到详情界面
				owerObj.startActivity(intent);
				owerObj.overridePendingTransition(R.anim.overlay_right_in,
						R.anim.overlay_left_out);
			}
		}
	}

	/**
	 * 
	 * @Description 下拉刷新时触发
	 * @param refreshView
	 */
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is read from the activity's view map, not from refreshView, to check which end
		// was pulled.
		PullToRefreshListView newsListView = (PullToRefreshListView) owerObj
				.getViewHashMapObj().get(
						"MainSettingMyVipPullToRefreshListView");// 获取上拉刷新列表对象
		// PULL_FROM_START means a pull-down refresh; any other mode is treated as pull-up loading.
		if (newsListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 如果是下拉(PULL_FROM_START)，表示此时是刷新响应
			String label = DateUtils.formatDateTime(owerObj,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);// 将当前选择更新时间
			// The label shows the current date and time in abbreviated form as the last update
			// time.
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Do work to refresh the list here.
			new GetDataTask().execute();
		} else {
			// 上拉加载更多
			String label = DateUtils.formatDateTime(owerObj,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// For example, with currentPage 3 and pageCount 3 no request is sent; the indicator is
			// closed and a toast says the list is complete.
			if (currentPage < pageCount) {// 服务器还有数据可以取出来
				new GetMoreDataTask().execute();
			} else {
				onRefreshComplete();
				ToastCommonUtils.sendToastMessage(
						owerObj.getString(R.string.bt_main_home_live_video_list_complete),
						0);
			}
		}
	}

	/**
	 * 
	 * @Description 列表项中的按钮点击后，以按钮的tag作为serviceId跳转到购买界面
	 * @param selectedView
	 */
	public void onButtonClickedHandler(View selectedView) {
		// Debug toast showing the clicked button's tag.
		ToastCommonUtils.sendDebugToastMessage(selectedView.getTag()
				+ "My Pay is clicked", 0);
		// 连接到购买界面
		Intent intent = new Intent();
		// The button's tag is read as the service id; a null tag becomes the string "null".
		intent.putExtra("serviceId",
				String.valueOf(selectedView.getTag()));// 参数设置
		// 切换到购买界面
		intent.setClass(owerObj, MainSettngBuyVipContextActivity.class);
		owerObj.startActivity(intent);
		owerObj.overridePendingTransition(R.anim.overlay_right_in,
				R.anim.overlay_left_out);
	}

	/**
	 * 
	 * @Description 发送我已购买的VIP列表的请求
	 * @param pageIndex
	 */
	private void sendGetUserPaidServiceRequest(int pageIndex) {
		HttpRequestContent requestContent = new HttpRequestContent();
		// The owner's string form serves as the intent action, tying the reply back to this
		// activity.
		requestContent.setIntentAction(owerObj.toString());
		// The request id is the string resource id in decimal; onDataReceiveHandle matches replies
		// by finding that text inside the returned id.
		requestContent.setRequestID(String
				.valueOf(R.string.BT_COMMAND_GET_USER_PAID_SERVICE));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);

		// ---------------------------------获取当前用户支付过的服务----------------------------------------------------------------------------
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=GetUserPaidService");
		params.add("token=" + APPGlobal.getToken());
		params.add("type=8");
		// pageIndex is the 1-based page number kept in currentPage.
		params.add("page=" + pageIndex);
		params.add(ReferValue.TAG + "=" + owerObj.fromUI);
		// ---------------------------------------------------------------------------------------------------------------------
		requestContent.setRequestUrl(HttpRequstCommandConstructor
				.getCommandRequestUrl(
						R.string.BT_COMMAND_GET_USER_PAID_SERVICE, params));
		// The resolver class turns the reply into the BTGetUserPaidServiceContextData that
		// onDataReceiveHandle reads at index 0.
		requestContent
				.setResponseDataResolver(BTGetUserPaidServiceResponseDataResolver.class);
		// 发送请求
		owerObj.sendHttpRequest(requestContent);
		// The pull indicator closes about 300 ms after sending, whether or not a reply has arrived
		// yet.
		onRefreshComplete();
	}

	/**
	 * 
	 * @Description 延时结束列表的刷新状态
	 */
	private void onRefreshComplete() {
		// Before any reply has set listView, it is fetched from the owner's view map so the
		// delayed call has a target.
		if (listView == null) {
			listView = (PullToRefreshListView) owerObj
					.getViewHashMapObj()
					.get("MainSettingMyVipPullToRefreshListView");
		}
		// The Handler is bound to the calling thread's looper; here that is the UI thread, because
		// callers run in onPostExecute or onRefresh.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				listView.onRefreshComplete();
			}
		}, 300L);
	}

	/**
	 * 
	 * @Description 上拉加载更多 响应事件
	 */
	private class GetMoreDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// No background work is done; the task only moves the request into onPostExecute on
			// the UI thread.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// ++当前显示的页
			currentPage++;
			// currentPage is raised before the request, and a failed reply later lowers it again
			// in onDataReceiveHandle.
			sendGetUserPaidServiceRequest(currentPage);// 发送请求列表内容
			super.onPostExecute(result);
		}
	}

	/**
	 * 
	 * @Description 下拉刷新 响应事件
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Does nothing in the background; its only job is to run onPostExecute on the UI
			// thread.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// 初始化当前显示的页
			currentPage = 1;
			// Page 1 makes onDataReceiveHandle replace the list rather than append.
			sendGetUserPaidServiceRequest(currentPage);// 发送请求列表内容

			super.onPostExecute(result);
		}
	}
}
