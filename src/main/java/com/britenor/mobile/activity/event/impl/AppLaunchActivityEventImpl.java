/*
 * Holds the Activity that owns the launch screen's events. It is set in the constructor and can be
 * replaced through setObjOwner. The skip-click handler takes the clicked view and a parameter map
 * and does nothing.
 */
package com.britenor.mobile.activity.event.impl;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;

/**
 * 启动页事件
 */
public class AppLaunchActivityEventImpl {

    private Activity objOwner = null;
    
    /**
     * 为依附此事件方法的宿主类赋值
     * 
     * @param objOwner
     *            Activity宿主类
     */
    public void setObjOwner(Activity objOwner) {
        this.objOwner = objOwner;
    }

    public AppLaunchActivityEventImpl(Activity objOwner) {
        this.objOwner = objOwner;
    }

    /**
     * 跳过点击事件
     * 
     * @param objParam
     */
    public void onClickSplashBack(View objControlView, HashMap objParam) {
    }

}
