/*
 * Handles the two action-bar tabs of the focus centre screen. Each click handler marks the tapped
 * text view as selected and finds its partner through their shared parent. It resets that partner
 * to the unselected look, then asks the owner fragment to switch content to the sub-menu key "0"
 * or "1". The owner fragment is looked up on the first click and cached for both handlers.
 */
package com.britenor.mobile.activity.event.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.britenor.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterFragmentEventHandler extends
		SystemBasicFragmentEventHandler {

	private SystemBasicFragment ownerFragment;
	
	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,String requestID, int responseCode, ArrayList<?> arrayList) {
	}

	public void onActionBarTitleClick(View view) {
		if(ownerFragment == null)
			ownerFragment = getOwnerFragment();
		Activity ownerObj = (Activity)getOwnerActivity();
		((TextView)view).setBackgroundResource(R.drawable.bt_main_focus_left_button_sel);
		((TextView)view).setTextColor(ownerObj.getResources().getColor(R.color.color_c7_ffffff));
		// The partner is found under the clicked view's parent, so both title views must sit in
		// the same parent layout; the partner loses its background and takes the c1 colour.
		TextView actionBarTitile = (TextView)((View)view.getParent()).findViewById(R.id.ActionBarSubTitle);
		actionBarTitile.setBackgroundResource(0);
		actionBarTitile.setTextColor(ownerObj.getResources().getColor(R.color.color_c1_0078D2));
		
		ownerFragment.subMenuItemToSwitchContent(ownerFragment.getSubMenuKey("0"));
	}
	
	public void onActionBarSubTitleClick(View view) {
		if(ownerFragment == null)
			ownerFragment = getOwnerFragment();
		Activity ownerObj = (Activity)getOwnerActivity();
		((TextView)view).setBackgroundResource(R.drawable.bt_main_focus_right_button_sel);
		((TextView)view).setTextColor(ownerObj.getResources().getColor(R.color.color_c7_ffffff));
		// Mirror of the title handler: here the title is reset and the sub-title carries the
		// right-hand selected drawable.
		TextView actionBarTitile = (TextView)((View)view.getParent()).findViewById(R.id.ActionBarTitle);
		actionBarTitile.setBackgroundResource(0);
		actionBarTitile.setTextColor(ownerObj.getResources().getColor(R.color.color_c1_0078D2));
		
		ownerFragment.subMenuItemToSwitchContent(ownerFragment.getSubMenuKey("1"));
	}
	
}
