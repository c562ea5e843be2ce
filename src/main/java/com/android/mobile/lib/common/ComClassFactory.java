package com.android.mobile.lib.common;

/**
 * Builds an object of the given class by its no-argument constructor (fragments by menu tag,
 * response resolvers by the class a request names). No class, or one that can't be built, gives
 * null: callers such as SystemBasicFragment.onCreate test the result for null.
 */
public class ComClassFactory {

	public static Object getInstance(Class<?> clazz) {
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
