package com.android.mobile.lib.data.resolver;

import com.android.mobile.lib.network.HttpResponseData;

import java.util.ArrayList;

/**
 * Interface of the response Data Resolver.
 * 
 */
public interface ResponseDataResolveInterface {
	/**
	 * Turns one received response package into a list of parsed objects.
	 */
	public ArrayList<?> getData(HttpResponseData dataPackage);
}
