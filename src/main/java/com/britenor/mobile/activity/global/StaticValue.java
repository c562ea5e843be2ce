/*
 * App-wide statics: mutable refresh flags and screen Density, plus fixed wait times, numeric IDs,
 * page size and a placeholder character.
 */
package com.britenor.mobile.activity.global;

public class StaticValue {

    public static boolean RefreshMessDetail = false;
    public static boolean RefreshMyCenter = false;

    public static final String HOLDER = "\uFFFC";

    public static final int MaxWaitTime = 60;
    public static final int TTS_WaitTime = 40;
    public static final int LecMiShuID = 1000007;
    public static final int LecComplaint = 10024154;
    public static final int PAGE_SIZE = 10;


    public static int Density;
    

}
