package com.android.mobile.lib.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * response handler,when got a response message from server,then this hander
 * will send a boardcast to the Service which controlling the business
 * resolve&refresh UI display. the boardcast data contain the success or not
 * flag and originate request identify,then the controlling service should
 * resolve the response according to the flag and request identify. the
 * originate request identity is the intent action registered by Service and
 * the request id.
 * 
 */
public class HttpResponseHandler extends AsyncHttpResponseHandler {

	private static String TAG = "HttpResponseHandler";
	private static int Response_Success = 200;

	private String combineID;

	// define the response content Resolver,should be expressed class type
	private Class<?> responseDataResolver = null;
	// application context
	private Context applicationContext = null;

	public void setResponseDataResolver(Class<?> dataResolver) {
		this.responseDataResolver = dataResolver;
	}

	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	/**
	 * Combined ID is "action_requestID"; for example action "A" with request "7" gives "A_7". A
	 * null action leaves combineID null.
	 */
	public HttpResponseHandler(String intentAction, String requestID) {
		if (intentAction != null) {
			StringBuffer combineID = new StringBuffer(intentAction);
			combineID.append("_").append(requestID);
			this.combineID = combineID.toString();
		}
	}

	@Override
	public void onStart() {
	}

	/**
	 * Every response goes out on the one fixed action "Service_BoardCast_Message"; receivers tell
	 * requests apart only by Response_CombineID.
	 */
	private void sendBoardCastToService(String mContent, int mResponseState) {
		LogUtils.d(TAG, mContent);
		LogUtils.w(this.toString(), "request : " + "response ==" + mContent);
		
		Intent intent = new Intent("Service_BoardCast_Message");
		Bundle mDataBundle = new Bundle();
		// Only a 200 state carries the body and resolver class; failures carry just the combined
		// ID and state code.
		if (mResponseState == Response_Success) {
			// set the request identify
			mDataBundle.putString("Response_CombineID", combineID);
			// set the response state
			mDataBundle.putInt("Response_State", Response_Success);
			mDataBundle.putString("Response_Content", mContent);
			// set the response content Resolver
			mDataBundle.putSerializable("Response_Resolver", responseDataResolver);
		} else {
			// set the request identify
			mDataBundle.putString("Response_CombineID", combineID);
			// set the response state
			mDataBundle.putInt("Response_State", mResponseState);
		}
		intent.putExtras(mDataBundle);
		// setApplicationContext must have been called before any response arrives.
		applicationContext.sendBroadcast(intent);
	}

	@Override
	public void onSuccess(String content) {
		// send data to callback method to resolve the response
		sendBoardCastToService(content, Response_Success);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// return failure error code number
		int errorStateCode = ApplicationException.getExceptionStatusCode(error);

		// The server's failure body is dropped; only the status code derived from the error is
		// broadcast.
		sendBoardCastToService(null, errorStateCode);
	}

	@Override
	public void onFinish() {

	}
}
