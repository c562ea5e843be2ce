package com.android.mobile.lib.common;

/**
 * Builds an object of the given class by its no-argument constructor (fragments by menu tag,
 * response resolvers by the class a request names).
 */
public class ComClassFactory {

	public static Object getInstance(Class<?> clazz) {
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("can not create " + clazz, e);
		}
	}
}
