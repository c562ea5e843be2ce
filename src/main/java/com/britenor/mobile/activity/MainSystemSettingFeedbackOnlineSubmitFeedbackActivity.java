/*
 * Screen for submitting online feedback: it looks up its views by key, loads the stored user name
 * and ID, and lets the user pick a problem category from a pop-up list. showPopListMenu opens the
 * list, and onPopItemClick copies the chosen entry of types into the category label and
 * selectedTypes. getData receives the submit outcome and either returns to the feedback list
 * screen or shows a toast. Event handling is delegated to the object returned by
 * setEventHandlerInterface.
 */
package com.britenor.mobile.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.common.ApplicationException;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;
import com.britenor.mobile.activity.common.Util;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.event.impl.MainSystemSettingFeedbackOnlineSubmitFeedbackActivityEventImpl;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.lib.ui.component.HXPopListMenu;

import java.util.Arrays;

public class MainSystemSettingFeedbackOnlineSubmitFeedbackActivity extends
		SystemCustomActionBarCommonActivity implements
		HXPopListMenu.OnPopItemClickListener
{
	private LinearLayout feedBackTypeLinear;
	private TextView kindsofproblem;
	private Button submite;
	private ImageView back;
	public String name;
	public String selectedTypes;
	public long custId;
	public String content;
	public EditText editText;
	public InputMethodManager imm = null;		//软键盘管理优化
	private AlertDialog.Builder builder;

	private HXPopListMenu mPopListMenu;
		
	
	/**
	 * Category labels shown in the pop-up list; onPopItemClick indexes this array by the clicked
	 * position, so the list passed to showPopListMenu must use the same order.
	 */
	public String types[] =
		{
			"需求建议", "bug", "数据问题", "交易问题", "其他"
		};

	@Override
	public String setLayoutName()
	{
		return "main_system_setting_feedback_online_submit_feedback_activity_layout";
	}

	@Override
	public void getInitIntent()
	{

	}

	@Override
	public String SetViewOnClickListener()
	{
		// Comma-separated view keys; setViewsProperty reads the same keys back from
		// getViewHashMapObj, so renaming one here needs the matching change there.
		return "feedBackTypeLinear,content,backBtn,submite,kindsofproblem";
	}

	@Override
	public void setViewsProperty()
	{
		super.setViewsProperty();
		setActionbarSubTitle(R.string.main_setting_system_feedback_tiltle_online_submit);
		feedBackTypeLinear = (LinearLayout) getViewHashMapObj().get(
				"feedBackTypeLinear");
		editText = (EditText) getViewHashMapObj().get("content");
		submite = (Button) getViewHashMapObj().get("submite");
		back = (ImageView) getViewHashMapObj().get("backBtn");
		kindsofproblem = (TextView) getViewHashMapObj().get("kindsofproblem");
		// name and custId come from the preferences stored under user_infohunt, read once when the
		// views are set up.
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");
		name = sm.getUserName();
		custId = sm.getUserID();
		builder  = new  AlertDialog.Builder(this);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 	//初始化输入法管理对象
		// The keyboard starts hidden and the window resizes when it appears, so the content field
		// and submit button are not covered by it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN  
			      | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);     //设置软件输入模式向上平移
		Utility.netWorkType = Util.getNetWorkType(this); 					//查询网络状态
		Utility.ip = Util.getPhoneIp();										//获得当前ip
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	
  /**
   * A single menu is created on first use and reused; a menu still showing is dismissed before its
   * title, items and listener are replaced. The parent's view ID is stored as the tag, and the
   * menu is centred over the parent.
   */
  public void showPopListMenu(View parent, String title,  
			String[] items, HXPopListMenu.OnPopItemClickListener listener)
	{
		if (mPopListMenu == null) {
			mPopListMenu = new HXPopListMenu(this, 
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT); 
		}
        //消除下拉框
		if (mPopListMenu.isShowing())
		{
			mPopListMenu.dismiss();
		}
		mPopListMenu.setTag(parent.getId());
		mPopListMenu.setTitle(title);
		mPopListMenu.setItems(Arrays.asList(items));
		mPopListMenu.setOnPopItemClickListener(listener);
		mPopListMenu.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		content = null;
		imm = null;
	}

	@Override
	public String getCurrentUI()
	{
		return ReferValue.Feedback;
	}

	/**
	 * true opens the feedback list screen and finishes this one, so back does not return to the
	 * filled form; false keeps the form and shows a short failure toast.
	 */
	public void getData(boolean result)
	{
		if (result)
		{
			startActivityCommon(
					MainSystemSettingFeedbackOnlineSubmitFeedbackActivity.this,
					MainSystemSettingFeedBackOnLineActivity.class);
			finish();
		}
		else
		{
			Toast.makeText(this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{		
		return new MainSystemSettingFeedbackOnlineSubmitFeedbackActivityEventImpl();
	}
	
	@Override
	public boolean isRegisterReceiver()
	{
		return true;
	}
	
	@Override
	public boolean isNeedBindService()
	{
		return true;
	}

	@Override
	public boolean isMainActivity()
	{
		return false;
	}

	@Override
	public void onPopItemClick(int popTag, int position)
	{
		// popTag is not checked, so any pop-up list shown from here is read as a category list;
		// position 1, for example, sets both the label and selectedTypes to types[1].
		TextView tv = (TextView)findViewById(R.id.kindsofproblem);
		if (tv != null) {
			tv.setText(types[position]);
			selectedTypes = types[position];
		}
	}
}
