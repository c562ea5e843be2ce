/*
 * Creates a resolver object from its class by delegating to ComClassFactory.getInstance, passing
 * any exception on.
 */
package com.android.mobile.lib.data.resolver;

import com.android.mobile.lib.common.ComClassFactory;

public class ResponseDataResolveInterfaceFactory {

	public static Object getResponseDataResolveInterface(Class<?> className) throws Exception {
		return ComClassFactory.getInstance(className);
	}

}
