/*
 * Shows a long-duration toast pinned to the top of the screen and stretched to full width, with
 * the message text placed in a layout the caller supplies. The constructor inflates that layout
 * and keeps its NotifyMessageText TextView. Each show call then writes the message into that view,
 * attaches the click listener if one has been set, logs the text and displays the toast. A
 * listener set after a show takes effect on the next show.
 */
package com.britenor.mobile.activity.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.common.LogUtils;
import com.britenor.mobile.R;

public class CustomToastUtils {


    private View.OnClickListener mNotiftyOnClickListener;

    /**
     * Stored only; it reaches the message view on the next show call, and a null value leaves any
     * listener attached earlier in place.
     */
    public void setNotiftyOnClickListener(View.OnClickListener mNotiftyOnClickListener) {
        this.mNotiftyOnClickListener = mNotiftyOnClickListener;
    }

    private TextView Title;
    private Toast mCustomToast;
    public static WindowManager mWindowManager = null;
    /**
     * The layout named by resId must contain a TextView with id NotifyMessageText, because show
     * writes into it without a null check.
     */
    public CustomToastUtils(Activity context, int resId){
        mCustomToast = new Toast(context);
        mCustomToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        mCustomToast.setDuration(Toast.LENGTH_LONG);
        mCustomToast.setView(getCustomView(context,resId));

    }

    private View getCustomView(Activity context,int resId){
        View customLayout = context.getLayoutInflater().inflate(resId, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        customLayout.setLayoutParams(params);
        Title = (TextView) customLayout.findViewById(R.id.NotifyMessageText);
        return customLayout;
    }

    public void show(String messageContext){
        Title.setText(messageContext);
        if(mNotiftyOnClickListener != null){
            Title.setOnClickListener(mNotiftyOnClickListener);
        }
        LogUtils.d("CustomToastUtils", "====CustomToastUtils===" +messageContext);
        mCustomToast.show();
    }
}
