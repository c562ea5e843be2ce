package com.android.mobile.lib.data.resolver;

import com.android.mobile.lib.network.HttpResponseData;

import java.util.ArrayList;

/**
 * Basic Response data resolver(Parsing): another can implement the interface or
 * extend this class.
 * 
 */
public abstract class ResponseDataBasicResolver implements ResponseDataResolveInterface {

	@Override
	public ArrayList<?> getData(HttpResponseData dataPackage) {
		// Unpacks the response ID and raw body so subclasses parse plain strings without handling
		// HttpResponseData.
		ArrayList<?> resolverData = getResolverData(dataPackage.getResponseID(),
				dataPackage.getResponseDataPackage());
		return resolverData;
	}

	public abstract ArrayList<?> getResolverData(String responseID, String responeData);
}
