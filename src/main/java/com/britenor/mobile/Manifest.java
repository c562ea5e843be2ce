/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.britenor.mobile;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.britenor.mobile.permission.JPUSH_MESSAGE";
  }
}
