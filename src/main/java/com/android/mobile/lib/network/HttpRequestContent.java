package com.android.mobile.lib.network;

import java.util.HashMap;

/**************************************************
 * http request content: the request URL, its type (0 GET, 1 POST, 2 GET with cookies,
 * 3 POST with cookies, 4 GET over https), its parameters and cookies, and where the reply goes
 * (intent action, request ID, response data resolver).
 ***************************************************/
public class HttpRequestContent {
	//the request url
	private String requestUrl;
	//the request type, see SystemLocalRequestService.sendRequest
	private int requestType = 0;
	//the request parameters
	private HashMap<String, String> paramMap;
	//the custom cookies
	private HashMap<String, String> cookiesMap;
	//the intent action
	private String intentAction;
	//the responseDataResolver
	private Class<?> responseDataResolver = null;
	//to distinguish a kind of a bussiness's same request
	private String requestID;
	//to distinguish it is a refresh request or not.
	private boolean isRefreshRequest = false;

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public HashMap<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(HashMap<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public HashMap<String, String> getCookiesMap() {
		return cookiesMap;
	}

	public String getIntentAction() {
		return intentAction;
	}

	public void setIntentAction(String intentAction) {
		this.intentAction = intentAction;
	}

	public Class<?> getResponseDataResolver() {
		return responseDataResolver;
	}

	public void setResponseDataResolver(Class<?> responseDataResolver) {
		this.responseDataResolver = responseDataResolver;
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public boolean isRefreshRequest() {
		return isRefreshRequest;
	}

	public void setRefreshRequest(boolean isRefreshRequest) {
		this.isRefreshRequest = isRefreshRequest;
	}
}
