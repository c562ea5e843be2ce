/*
 * Tracks outstanding socket requests and routes each server response or failure back to the
 * request that produced it. In onSuccess the data filter extracts a request ID, and
 * getScoketRequest resolves it against three static tables shared by every instance: pending
 * requests, live refresh requests and dormant refresh requests. A fresh HttpResponseHandler then
 * delivers the filtered content. Refresh requests silent for more than requestRefreshTimeVaild
 * seconds move to the dormant table when the next request is added, and a later response for them
 * revives them. onFailure sends the error to the affected requests, then unregisters live refresh
 * requests and clears every table.
 */
package com.android.mobile.lib.network;

import android.content.Context;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.network.socket.nio.NioSocketClient;
import com.network.socket.nio.handler.AbstractNioSocketResponseHandler;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * socket异步请求后，得到服务器响应，的socket响应处理对象
 * 
 */
public class SocketResponseHandler extends AbstractNioSocketResponseHandler {
	// application context
	private static Context applicationContext;
	// 当前服务器请求对象
	private static SocketRequestContent mCurrentSocketRequestContent;
	// LOG显示使用的类别标识
	private static String TAG = "SocketResponseHandler";
	// 与远程服务器连接后进行识别标识的网络地址对象
	private SokectRemoteIPAddress mSokectRemoteIPAddress;
	// socket服务器请求响应的数据过滤对象
	private SocketResponseDataFilter socketResponseDataFilter;
	// 设置服务器请求是否是异步操作
	private boolean isAsyncSocketRequest;
	// 请求失效时间，单位:秒
	private static int requestRefreshTimeVaild = 30;
	// 异步请求列表,异步请求,多个请求是有顺序的
	private static Hashtable<Long, SocketRequestContent> requestList = new Hashtable<Long, SocketRequestContent>();
	// 请求刷新映射表,key是请求对象的ID,value是请求对象，此表中的请求对象是有效
	private static Hashtable<Long, SocketRequestContent> requestRefreshList = new Hashtable<Long, SocketRequestContent>();
	// 请求刷新映射表,key是请求对象的ID,value是请求对象，此表中请求对象是休眠状态
	private static Hashtable<Long, SocketRequestContent> inVaildRequestRefreshList = new Hashtable<Long, SocketRequestContent>();
	// socket请求处理对象
	private NioSocketClient mNioSocketClientHelper;

	/**
	 * 设置socket请求处理对象
	 * 
	 * @param mNioSocketClientHelper
	 */
	public void setNioSocketClientHelper(NioSocketClient mNioSocketClientHelper) {
		// With no client set, sendSocketRequestHandle sends nothing and raises no error.
		this.mNioSocketClientHelper = mNioSocketClientHelper;
	}

	/**
	 * 设置socket远程服务器的ip地址
	 * 
	 * @param mSokectRemoteIPAddress
	 */
	public void setmSokectRemoteIPAddress(
			SokectRemoteIPAddress mSokectRemoteIPAddress) {
		// This address supplies the session key in sendSocketRequestHandle whenever a request
		// carries no address of its own.
		this.mSokectRemoteIPAddress = mSokectRemoteIPAddress;
	}

	/**
	 * 获取socket服务器请求响应的数据过滤对象
	 * 
	 * @return 返回socket服务器请求响应的数据过滤对象
	 */
	public SocketResponseDataFilter getSocketResponseDataFilter() {
		return socketResponseDataFilter;
	}

	/**
	 * 设置socket服务器响应数据的过滤处理对象
	 * 
	 * @param socketResponseDataFilter
	 */
	public void setSocketResponseDataFilter(
			SocketResponseDataFilter socketResponseDataFilter) {
		this.socketResponseDataFilter = socketResponseDataFilter;
	}

	/**
	 * 设置此请求是否为异步请求
	 * 
	 * @param isAsyncSocketRequest
	 */
	public void setAsyncSocketRequest(boolean isAsyncSocketRequest) {
		// The flag belongs to one instance, but putSocketRequest overwrites it on every call, so
		// it follows the most recently added request. It decides whether onFailure notifies one
		// request or all of them, and whether sendSocketRequest sends anything.
		this.isAsyncSocketRequest = isAsyncSocketRequest;
	}

	/**
	 * SocketResponseHandler 的构造对象
	 * 
	 * @param order
	 *            socket服务器响应的数据的解析order
	 */
	public SocketResponseHandler(int order) {
		super(order);
		// The context is static, so each newly built handler replaces the context that all
		// instances use.
		applicationContext = ResourceManagerUtils.getAppContext();
	}

	@Override
	public void onSuccess(byte[] responseByte) {
		// The filter decides which bytes carry the request ID, and that ID is the key into all
		// three tables.
		long socketRequestRandomID = socketResponseDataFilter
				.getSocketRequestRandomID(responseByte);
		// The lookup tries the pending, live refresh and dormant refresh tables in turn, and moves
		// a dormant entry back to the live table as a side effect.
		SocketRequestContent socketRequestContent = getScoketRequest(socketRequestRandomID);

		// A response whose ID is in no table is dropped without notifying anyone.
		if (socketRequestContent != null) {
			// Only requestList loses the entry, so a refresh request stays registered and later
			// pushes with the same ID still resolve.
			removeSocketRequest(socketRequestRandomID);
			// The next pending request is dispatched before this response is handed on.
			sendRequestForNext();
			// A new handler is built for each response from the request's intent action, ID and
			// resolver.
			HttpResponseHandler httpResponseHandler = initProxHttpResponseHandler(socketRequestContent);
			httpResponseHandler
					.onSuccess(socketResponseDataFilter
							.getSocketResponseContent(responseByte));
		}

	}

	@Override
	public void onFailure(Throwable ex) {
		// Status 200 is not treated as a failure. Without a session nothing happens at all.
		if (ApplicationException.getExceptionStatusCode(ex) != 200
				&& getSession() != null) {
			// The session processor's event queue is cleared before any request is notified.
			getSession().getProcessor().clearEventQueue();
			// Synchronous mode notifies the current request (or every pending one if there is
			// none) plus the refresh requests. Asynchronous mode notifies every pending request
			// and every refresh request.
			if (!isAsyncSocketRequest) {
				sendErrorMessage(ex);
			} else {
				sendErrorMessages(ex);
			}
			// The tables are cleared only after notification, so the notification loops still see
			// every entry.
			removeAllSocketRequest();
		}
	}

	/**
	 * 清空socket请求列表
	 */
	public void removeSocketRequestList() {
		// Unlike removeAllSocketRequest, this leaves the refresh tables and the current request
		// untouched and sends no unregister messages.
		requestList.clear();
	}

	/**
	 * 清除session缓存的请求，并清空所有请求列表
	 */
	public void reomveSocketRequests() {
		// Requires an open session: getSession() is dereferenced here without a null check.
		getSession().getProcessor().clearEventQueue();
		removeAllSocketRequest();
	}

	/**
	 * 将请求对象加入到socket的异步请求池中
	 * 
	 * @param requestRandomId
	 *            请求对象的随机ID
	 * @param socketRequestContent
	 *            socket请求对象数据体
	 * @param isAsyncSocketRequest
	 *            设置此请求是否为异步请求
	 */
	public void putSocketRequest(long requestRandomId,
			SocketRequestContent socketRequestContent,
			boolean isAsyncSocketRequest) {
		// An existing entry with the same ID is replaced.
		requestList.put(new Long(requestRandomId), socketRequestContent);
		// When a request names an unregister target, every live refresh entry whose request ID
		// matches that target (ignoring case) is dropped first.
		if(!CommonUtils.isNull(socketRequestContent.getUnRegisterRequestId()))
		{
			removeUnRegisterRequestFromRequestRefreshList(socketRequestContent.getUnRegisterRequestId());
		}
		
		// Stale refresh entries are swept only here, so expiry takes effect only when a new
		// request is added.
		removeInvaildRequestFromRequestRefreshList();
		// A refresh request is stored in both requestList and requestRefreshList under the same
		// ID. Its first response removes it only from requestList.
		if (socketRequestContent.isRefreshRequest()) {
			requestRefreshList.put(new Long(requestRandomId),
					socketRequestContent);
		}
		// 是否为异步请求
		this.setAsyncSocketRequest(isAsyncSocketRequest);

	}

	/**
	 * 从请求池中，获取请求包对象
	 * 
	 * @param requestRandomId
	 *            请求对象的随机ID
	 * @return socket请求对象数据体
	 */
	public SocketRequestContent getScoketRequest(long requestRandomId) {
		SocketRequestContent socketRequestContent = requestList
				.get(new Long(requestRandomId));
		// 如果包不存在，从刷新包列表中找此
		if (socketRequestContent == null) {
			// A hit in the live refresh table renews its timestamp, which keeps it from being
			// swept as stale.
			socketRequestContent = requestRefreshList
					.get(new Long(requestRandomId));
			// 有新的请求包到来后，更新其最新的时间戳。
			if (socketRequestContent != null) {
				socketRequestContent
						.setRequestRefreshTimeStamp(System.currentTimeMillis());
			}
		}
		// 如果包还是不存在，则检测内无效的包列表中找此，是否是停位后又到来的请求包，如找到，则将其添加到有效列表中去。
		if (socketRequestContent == null) {
			// A hit in the dormant table means the server is still sending for that request. The
			// entry moves back to the live table with a fresh timestamp.
			socketRequestContent = inVaildRequestRefreshList
					.get(new Long(requestRandomId));
			if (socketRequestContent != null) {
				inVaildRequestRefreshList.remove(new Long(requestRandomId));
				requestRefreshList.put(new Long(requestRandomId),
						socketRequestContent);

				socketRequestContent
						.setRequestRefreshTimeStamp(System.currentTimeMillis());

				LogUtils.w(TAG,
						"request refresh of requestId : " + requestRandomId
								+ "is valid and it is be put to requestRefreshList");

			}

		}

		// Only positive IDs are logged as missing. A zero or negative ID returns null without a
		// warning.
		if (requestRandomId > 0 && socketRequestContent == null) {
			LogUtils.w(TAG, "Warnning: request refresh of requestId : "
					+ requestRandomId + " has been removed from requestRefreshList. or the request content's isRefreshRequest property set false. or the request content's unRegisterRequestContent property is not be set");

		}

		// Returns null when no table holds the ID.
		return socketRequestContent;
	}

	/**
	 * 停止所有需要刷新的服务器请求
	 */
	public void stopRequestRefresh() {
		// Unregister messages are sent, but the refresh tables are kept, so restartRequestRefresh
		// can resend the same requests later.
		sendUnRegisterRequest();
	}

	/**
	 * 重新开启所有需要刷新的请求
	 */
	public void restartRequestRefresh() {
		// Only live entries are resent. Dormant ones wait until a response revives them.
		sendRegisterRefreshRequest();
	}

	/**
	 * 从请求池中，删除请求包对象
	 * 
	 * @param requestRandomId
	 *            请求对象的随机ID
	 */
	public void removeSocketRequest(long requestRandomId) {
		// The refresh tables are not touched, so a refresh request with this ID can still be
		// resolved.
		requestList.remove(new Long(requestRandomId));
	}

	/**
	 * 清空socket的异步请求池中所有请求对象
	 */
	public void removeAllSocketRequest() {
		requestList.clear();
		// With the current request reset to null, sendRequestForNext will send any non-null next
		// request.
		mCurrentSocketRequestContent = null;
		// Unregister messages must go out before requestRefreshList is cleared, because they are
		// built from its entries.
		sendUnRegisterRequest();
		requestRefreshList.clear();
		inVaildRequestRefreshList.clear();
		LogUtils.w(TAG, "Socket requestList is Cleared");
		LogUtils.w(TAG, "Socket requestRefreshList is Cleared");
		LogUtils.w(TAG, "Socket inVaildRequestRefreshList is Cleared");

	}

	/**
	 * 
	 * 发送注销刷新请求，通知服务器不再继续响应本地正在刷新的请求。
	 */
	private void sendUnRegisterRequest() {
		for (Long requestId : requestRefreshList.keySet()) {
			SocketRequestContent socketRequestContent = requestRefreshList
					.get(requestId);
			// Entries without an unregister message are skipped. No table is modified in this
			// loop.
			if (socketRequestContent.getUnRegisterRequestContent() != null) {
				sendSocketRequestHandle(socketRequestContent
						.getUnRegisterRequestContent());
				LogUtils.w(TAG, "request refresh of requestId : "
						+ socketRequestContent.getRequestID()
						+ " is unRegistered");
			}
		}
	}

	/**
	 * 重新发送，需要刷新的请求(超时的请求会被移到无效的刷新请求列表，不在此重新发送)
	 */
	private void sendRegisterRefreshRequest() {
		for (Long requestId : requestRefreshList.keySet()) {
			SocketRequestContent socketRequestContent = requestRefreshList.get(requestId);
			if (socketRequestContent != null) {
				// The original registration message is resent unchanged.
				sendSocketRequestHandle(socketRequestContent);
				LogUtils.w(TAG, "request refresh of requestId : "
								+ socketRequestContent.getRequestID()
								+ " restart be registered");
			}
		}
	}

	/**
	 * 发送socket请求 ，发送本地请求至服务器
	 * 
	 * @param socketRequestContent
	 *            socket请求对象数据体
	 */
	private void sendSocketRequestHandle(SocketRequestContent socketRequestContent) {
		if (mNioSocketClientHelper != null) {
			// The request's own address takes precedence. Otherwise the handler's address supplies
			// the session key, so in that case mSokectRemoteIPAddress must already be set.
			mNioSocketClientHelper.sendSocketRequest(socketRequestContent
					.getSocketRequestMessage(), socketRequestContent.getSokectRemoteIPAddress() != null ? socketRequestContent.getSokectRemoteIPAddress().getSocketSessionKey() : mSokectRemoteIPAddress.getSocketSessionKey());
		}
	}

	/**
	 * 获取socket请求池中，当前请求列表 中请求对象的数量
	 * 
	 * @return socket请求池中，当前请求列表 中请求对象的数量
	 */
	public int getSocketRequestCount() {
		// Counts only requestList. Entries held only in the refresh tables are not included.
		return requestList.size();
	}

	/**
	 * 发送当前请求后，发送下一个请求
	 */
	private void sendRequestForNext() {
		// The candidate is the last element of the sorted array built from requestList.
		SocketRequestContent nextSocketRequestContent = pollFromRequestList();
		// The reference comparison skips resending a request that is already recorded as current,
		// for example when a refresh response arrives while the same pending request is still
		// chosen.
		if (nextSocketRequestContent != null
				&& nextSocketRequestContent != mCurrentSocketRequestContent) {
			sendSocketRequest(nextSocketRequestContent);
		}
		// The current request is updated even when nothing was sent, and becomes null once
		// requestList is empty.
		mCurrentSocketRequestContent = nextSocketRequestContent;
	}

	/**
	 * 发送socket请求
	 * 
	 * @param socketRequestContent
	 *            socket请求对象数据体
	 */
	private void sendSocketRequest(SocketRequestContent socketRequestContent) {
		// In asynchronous mode nothing is sent from here. Only synchronous mode pushes the next
		// queued request.
		if (!isAsyncSocketRequest) {
			sendSocketRequestHandle(socketRequestContent);
		}
	}

	/**
	 * 从请求池中，获取下一个 请求对象
	 * 
	 * @return 请求对象数据体
	 */
	private SocketRequestContent pollFromRequestList() {
		// 取按key排序后的最后一个请求
		Map.Entry<Long, SocketRequestContent>[] set = CommonUtils.getSortedHashtableByKey(requestList);
		// An empty requestList yields null, which sendRequestForNext treats as nothing to send.
		if (set.length > 0) {
			return set[set.length - 1].getValue();
		} else {
			return null;
		}
	}

	/**
	 * socket请求的httpResponseHandler 及其结果处理事件初始化
	 * 
	 * @param socketRequestContent
	 *            socket请求对象数据对现
	 * @return 返回的httpResponseHandler 及其结果处理事件
	 */
	private HttpResponseHandler initProxHttpResponseHandler(SocketRequestContent socketRequestContent) {

		HttpResponseHandler httpResponseHandler = new HttpResponseHandler(socketRequestContent.getIntentAction(),
				socketRequestContent.getRequestID());
		// The static application context is used, so at least one handler must have been
		// constructed before this runs.
		httpResponseHandler.setApplicationContext(applicationContext);
		httpResponseHandler.setResponseDataResolver(socketRequestContent
				.getResponseDataResolver());
		return httpResponseHandler;

	}

	/**
	 * 当socket请求，从服务提返回数据异常时，所有请求列表都返回同一个异常，要错弹出
	 * 
	 * @param ex
	 *            异常对象
	 */
	private void sendErrorMessages(Throwable ex) {
		sendErrorMessageFromReqeustAndRefreshList(requestList, ex);
		// A refresh request that is also still in requestList is notified once from each table.
		sendErrorMessageFromReqeustAndRefreshList(requestRefreshList, ex);
	}

	/**
	 * 将异常对象通过httpResponseHandler广播出去
	 * 
	 * @param requestAndRefreshList
	 *            待发送异常对象的请求列表或刷新列表
	 * @param ex
	 *            异常对象
	 */
	private void sendErrorMessageFromReqeustAndRefreshList(
			Hashtable<Long, SocketRequestContent> requestAndRefreshList,
			Throwable ex) {
		for (Long requestId : requestAndRefreshList.keySet()) {
			SocketRequestContent socketRequestContent = requestAndRefreshList
					.get(requestId);
			LogUtils.w(TAG, "network error to begin send message with broadcase");
			if (socketRequestContent != null) {
				LogUtils.w(TAG, "network error to send message with broadcase");
				// The second onFailure argument is passed as null.
				initProxHttpResponseHandler(socketRequestContent).onFailure(ex,
						null);
			}
		}
	}

	/**
	 * 当socket请求，从服务提返回数据异常时，将异常发给当前请求(没有当前请求时发给请求列表)及刷新列表
	 * 
	 * @param ex
	 *            异常对象
	 */
	private void sendErrorMessage(Throwable ex) {
		// The current request is the one most recently chosen by sendRequestForNext. If there is
		// none, every pending request gets the error instead.
		if (mCurrentSocketRequestContent != null) {
			initProxHttpResponseHandler(mCurrentSocketRequestContent)
					.onFailure(ex, null);
		} else {
			sendErrorMessageFromReqeustAndRefreshList(requestList, ex);
		}

		// Refresh requests are notified whichever branch ran.
		sendErrorMessageFromReqeustAndRefreshList(requestRefreshList, ex);
	}

	/**
	 * 在处理，将需要刷新的服务器请求对象，加到刷新请求列表之前
	 * 需要将刷新列表中的无效的（即，一段时间没有刷新刷新的请求对象）服务器请求对象 移到无效的刷新列表中。
	 */
	private void removeInvaildRequestFromRequestRefreshList() {
		// Removal goes through the iterator, so entries can be dropped while the key set is being
		// traversed.
		for (Iterator<Long> iterator = requestRefreshList.keySet().iterator(); iterator.hasNext();) {
			long requestId = iterator.next();
			SocketRequestContent socketRequestContent = requestRefreshList.get(requestId);
			// Expired entries move to inVaildRequestRefreshList instead of being discarded, so a
			// late response can still revive them in getScoketRequest.
			if (!isRequestRefreshVaild(socketRequestContent)) {
				LogUtils.w(TAG, "request refresh content of id : " + String.valueOf(requestId)
								+ " is sleeping and it will be put to inVaildRequestRefreshList");
				inVaildRequestRefreshList.put(new Long(requestId), socketRequestContent);
				iterator.remove();
			}
		}
	}

	/**
	 * 将跟给定未注销的请求ID条目请求，从requestRefreshList中移除
	 * 
	 * @param unResgisterRequestId：未注销的ID请求记录
	 */
	private void removeUnRegisterRequestFromRequestRefreshList(
			String unResgisterRequestId) 
	{
		for (Iterator<Long> iterator = requestRefreshList.keySet().iterator(); iterator.hasNext();) 
		{
			long requestId = iterator.next();
			SocketRequestContent socketRequestContent = requestRefreshList.get(requestId);
			// Every matching live entry is removed, comparing request IDs ignoring case. The
			// dormant table is not checked.
			if (socketRequestContent.getRequestID().equalsIgnoreCase(
					unResgisterRequestId)) 
			{
				LogUtils.w(TAG, "request refresh content of id : " + String.valueOf(requestId)
								+ " is unRegister and it will be removed from requestRefreshList");
				iterator.remove();
			}
		}
	}

	/**
	 * 判断刷新服务器请求对象，是否还有效
	 * 
	 * @param socketRequestContent
	 *            刷新的请求对像
	 * @return 有效返回true,否则返回false
	 */
	private boolean isRequestRefreshVaild(
			SocketRequestContent socketRequestContent) {
		boolean result = true;
		long currentTime = System.currentTimeMillis();
		// Elapsed milliseconds are truncated to whole seconds before the comparison. With the
		// 30-second limit, 30999 ms gives 30 and stays valid, while 31000 ms gives 31 and is
		// stale.
		if ((currentTime - socketRequestContent.getRequestRefreshTimeStamp())/1000 > requestRefreshTimeVaild) {
			result = false;
		}
		return result;
	}

	/**
	 * 判断是否有重复发送的请求包
	 * 
	 * @param socketRequestContent
	 *            待发送的请求对象
	 * @return 如果是重复的包则返回true，否则返回false
	 */
	public boolean isRepeatSendRequest(
			SocketRequestContent socketRequestContent) {
		// A duplicate is a request ID equal, ignoring case, to one in the pending or live refresh
		// table. Dormant entries do not count.
		return checkRepeatSendRequest(requestList, socketRequestContent)
				|| checkRepeatSendRequest(requestRefreshList,
						socketRequestContent);
	}

	/**
	 * 检查某一列表中是否有指定的请求包ID 的请求对象
	 * 
	 * @param list 要检查的请求列表
	 * @param checkedRequestContent 待检查的请求对象
	 * @return 如果有相同请求对象ID的，返回true 反之返回false
	 */
	private boolean checkRepeatSendRequest(
			Hashtable<Long, SocketRequestContent> list,
			SocketRequestContent checkedRequestContent) {
		boolean result = false;
		// The scan continues after a match; the result only ever moves from false to true.
		for (Long requestId : list.keySet()) {
			SocketRequestContent socketRequestContent = list.get(requestId);
			if (socketRequestContent != null
					&& socketRequestContent.getRequestID()
							.equalsIgnoreCase(
									checkedRequestContent.getRequestID())) {
				result = true;
			}
		}
		return result;
	}

}
