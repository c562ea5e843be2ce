// Stand-in for xUtils 2.x com.lidroid.xutils.http.callback.RequestCallBack (library not served): the
// callbacks of HttpUtils.send, called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	/** Upload progress: bytes sent so far of total. */
	public void onLoading(long total, long current, boolean isUploading) {
	}
}
