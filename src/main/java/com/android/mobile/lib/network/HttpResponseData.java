package com.android.mobile.lib.network;

/**************************************************
 * http response data: the ID of the request it answers and the raw reply body.
 ***************************************************/
public class HttpResponseData {
	private String responseID;
	private String responseDataPackage;

	public String getResponseID() {
		return responseID;
	}

	public void setResponseID(String responseID) {
		this.responseID = responseID;
	}

	public String getResponseDataPackage() {
		return responseDataPackage;
	}

	public void setResponseDataPackage(String responseDataPackage) {
		this.responseDataPackage = responseDataPackage;
	}
}
