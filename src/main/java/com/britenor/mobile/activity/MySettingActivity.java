/*
 * Runs the "my settings" screen, where initUI registers seven controls with this activity's single
 * onClick. onClick opens the password and phone-binding screens only after an account check. Cache
 * clearing runs in an AsyncTask behind a progress dialog. The version check goes through
 * UmengUpdateAgent, whose listener is cleared in onDestroy. Log-off asks for confirmation first
 * and then calls the main menu fragment's event handler.
 */
package com.britenor.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.event.impl.MainSystemSettingFragmentEventHandler;
import com.britenor.mobile.activity.filecache.FileCacheTool;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.image.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * main_setting_my_setting
 * 
 * 标题：我的设置
 */
public class MySettingActivity extends CaiFuZhiNanBaseActivity
{
	private ImageButton backIBtn;
	private Button modifyPwdBtn;
	private Button mobileBtn;
	private Button cacheBtn;
	private Button versionBtn;
	private Button aboutUsBtn;
	private Button logoffBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_main_setting_my_setting);
		initUI();
		initData();
	}
	
	/**
	 * 初始化页面数据
	 */
	private void initData()
	{
		((TextView) findViewById(R.id.tv_title)).setText(R.string.main_setting_my_setting);
	}
	
	private void initUI()
	{
		backIBtn = (ImageButton) findViewById(R.id.ib_left);
		modifyPwdBtn=(Button)findViewById(R.id.btn_modify_password);
		mobileBtn=(Button)findViewById(R.id.btn_moblie);
		cacheBtn=(Button)findViewById(R.id.btn_clear_cache);
		versionBtn=(Button)findViewById(R.id.btn_version);
		aboutUsBtn=(Button)findViewById(R.id.btn_about_us);
		logoffBtn=(Button)findViewById(R.id.bt_logoff);
		
		backIBtn.setOnClickListener(this);
		modifyPwdBtn.setOnClickListener(this);
		mobileBtn.setOnClickListener(this);
		cacheBtn.setOnClickListener(this);
		versionBtn.setOnClickListener(this);
		aboutUsBtn.setOnClickListener(this);
		logoffBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		// Each control is matched by reference against the fields set in initUI, so one onClick
		// serves every registered button.
		if (v == backIBtn)
		{
			back();
		}
		else if(v==modifyPwdBtn)					// 修改密码
		{
			// The screen opens only when Account.checkLoginAndEffective returns true; otherwise
			// the click has no further effect here.
			if(Account.checkLoginAndEffective(context))
			{
				startActivity(new Intent(context,ResetPasswordActivity.class));
			}
		}else if(v==cacheBtn)						// 清除缓存
		{
			clearCacheClick();
		}else if(v==versionBtn)						// 版本检测
		{
			// The progress dialog stays up until the update listener's callback dismisses it.
			showProgressDialog(R.string.bt_check_version);
			UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi网络下也检查更新
			UmengUpdateAgent.update(context);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() 
			{
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse resp) 
				{
					// Codes 0 to 3 each map to a toast; any other code shows no toast, but the
					// dialog is still dismissed below.
					switch (updateStatus) 
					{
					case 0: // has update
						((CaiFuZhiNanBaseActivity)context).showToast(R.string.bt_check_version_new_version);
						break;
					case 1: // has no update
						((CaiFuZhiNanBaseActivity)context).showToast(R.string.bt_check_version_newest_version);
						break;
					case 2: // none wifi
						((CaiFuZhiNanBaseActivity)context).showToast(R.string.bt_check_version_no_wifi);
						break;
					case 3: // time out
						((CaiFuZhiNanBaseActivity)context).showToast(R.string.bt_check_version_timeout);
						break;
					}
					dismissProgressDialog();
				}
			});
			
		}else if(v==mobileBtn)						// 绑定手机
		{
			if(Account.checkLoginAndEffective(context))
			{
				((CaiFuZhiNanBaseActivity)context).startActivity(new Intent(context,ChangeBindPhone1Activity.class));
			}
		}else if(v==aboutUsBtn)						// 关于我们
		{
			ShareWebviewActivity.start("关于我们", "http://www.app.example/fapp/help/aboutus", context);
		}else if(v==logoffBtn)						// 退出登录
		{
			alertDialogInfo("友情提示", "您确定要退出登录吗？");
		}
		
	}

	private void clearCacheClick() 
	{
		((CaiFuZhiNanBaseActivity) this.context).showProgressDialog(context.getResources().getString(R.string.bt_clear_cache_ing));
		
		// Both caches are cleared on a background thread, and onPostExecute returns to the UI
		// thread to dismiss the dialog and show the success toast.
		new AsyncTask<Void,Void,Void>()
		{
			@Override
			protected Void doInBackground(Void... params) 
			{
		    	ImageLoader.get().clearCache();
		    	FileCacheTool.clearAll();
				return null;
			}
			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				((CaiFuZhiNanBaseActivity) MySettingActivity.this.context).dismissProgressDialog();
				((CaiFuZhiNanBaseActivity) MySettingActivity.this.context).showToast(R.string.bt_clear_cache_success);
			}
		}.execute();
	}


	@Override
	protected void onDestroy()
	{
		// Removes the update listener so that a late update result does not act on this destroyed
		// activity.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	@Override
	public void onNetErrorClicked()
	{
	}

	@Override
	public String getCurrentUI()
	{
		return ReferValue.Setting;
	}
	
	/**
	 * 提示框信息
	 * @param title
	 * @param info
	 */
	private void alertDialogInfo(String title,String info)
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(title);
		ab.setMessage(info);
		// The dialog cannot be cancelled, so only the 是 or 否 button closes it.
		ab.setCancelable(false);
		ab.setPositiveButton("是", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Logs out as the Mine tab's 退出登录 does, whose progress and home tab show once this screen closes.
				MainSystemSettingFragment mine = (MainSystemSettingFragment) WebMobileApplication.getApp()
						.getMainFragmentActivity().getMenuFragment("2");
				((MainSystemSettingFragmentEventHandler) mine.getEventHandlerInterface()).requestLoginOut();
				// This screen closes right after the logout request is made.
				back();
			}
		});

		ab.setNegativeButton("否", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		ab.create().show();
		
	}
}
