/*
 * Settings tab fragment that shows the signed-in user's name and avatar, refreshes the user's
 * profile and score from the server, and lets the user replace the avatar. Whenever the action bar
 * is set up or a broadcast message arrives, initData redraws the header from the stored account
 * and, when logged in, requests fresh user info and score. The avatar flow runs through chained
 * activity results: camera or gallery, then the system crop screen, then saving the 200x200 bitmap
 * and uploading it, after which the returned URL is stored on the current user and the header is
 * redrawn. ownerObj must be set by initLayoutViewObjectProperty before setActionBarLayoutView
 * runs.
 */
package com.britenor.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentActivity;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.entity.User;
import com.britenor.mobile.activity.event.impl.MainSystemSettingFragmentEventHandler;
import com.britenor.mobile.activity.event.impl.Resolve.BTUserScoreResponseDataResolver;
import com.britenor.mobile.activity.filecache.FileCacheTool;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.image.ImageLoader;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.parse.JsonTool;
import com.britenor.mobile.activity.tools.DeviceTool;
import com.britenor.mobile.activity.tools.ImageTools;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MainSystemSettingFragment extends SystemBasicFragment
{
	
	// 定义Popupwindow
	private static String TAG = "MainSystemSettingFragment";
	private PopupWindow getIMGWindow; // 获取照片
	private Button cancelBtn, photoBtn, pictureBtn;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; each step of the
	 * avatar flow needs its own value so the results can be told apart.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Fixed name of the camera output file: doTakePhoto asks the camera to write here and the
	 * PHOTOHRAPH result reads the same path, so each new photo overwrites the last.
	 */
	private static final String photoCacheFile = "temp.jpg";
	/**
	 * Owning activity, cast from getActivity in initLayoutViewObjectProperty; it sends the score
	 * request and supplies the action bar.
	 */
	private SystemBasicFragmentActivity ownerObj = null;
	
	@Override
	public String setLayoutName()
	{
		return "main_system_setting_fragment_layout";
	}

	@Override
	public String initViewOnClickListener()
	{
		// Comma-separated keys of the views that get click handling; several of the same keys are
		// read back through getViewHashMapObj in updateUIByUser.
		return "MainSettingUserHeadImg,MainSettingUserInfoText,MainSettingUsrLogin,"
				+ "MainSettingMyMoneyMenuInfo,MainSettingMyMoneyInfoText,MainSettingMyMoneyMenuInfoIcon,"
				+ "MainSettingMyVipMenuInfo,MainSettingMyVipInfoText,MainSettingMyVipMenuInfoIcon,"
				+ "MainSettingMyMessageMenuInfo,MainSettingMyMessageMenuInfoText,MainSettingMyMessageMenuInfoIcon,"
				+ "MainSettingMyCollectionMenuInfo,MainSettingMyColllectionMenuInfoText,MainSettingMyCollectionMenuInfoIcon,"
				+ "MainSettingMyAskMenuInfo,MainSettingMyAskMenuInfoText,MainSettingMyAskMenuInfoIcon,"
				+ "MainSettingUsrLoginOut,"
				+ "ManSettingHelp,ManSettingHelpText,ManSettingHelpIcon,"
				+ "MainSettingFeedBackUnReadCounter,MainSettingUserBindPhone,"
				+ "MainSettingUserDouCount,MainSettingUserRecharge,MainSettingMySettingMenuInfo,MainSettingMySettingMenuInfoText,MainSettingMySettingMenuInfoIcon,"
				+ "MainSettingNoDisturbMenuInfo,MainSettingNoDisturbMenuInfoText,MainSettingNoDisturbMenuInfoIcon,"
				+ "MainSettingFeedBackInfo,MainSettingFeedBackInfoIcon,ManSettingSoftUpdate";
	}

	@Override
	public boolean isRegisterReceiver()
	{
		return true;
	}

	@Override
	public boolean isSupportCache()
	{
		return true;
	}

	@Override
	public String getFragmentTitle()
	{
		return null;
	}

	@Override
	public int getFragmentIcon()
	{
		return 0;
	}

	@Override
	public void doOnPauseInCacheState()
	{
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public HttpRequestContent initLayoutViewDataRequest(
			HashMap<String, Object> tempViewHashMapObj)
	{
		return null;
	}

	@Override
	public void setActionBarLayoutView(FragmentActivity ownerActivity)
	{
		MobclickAgent.onPageStart(TAG);
		// Only a non-null custom action bar is configured, and the cast assumes the owner is a
		// MainFragmentActivity; initData runs either way.
		if (ownerObj.getActionBarCustomView() != null)
		{
			((MainFragmentActivity) ownerObj).setActionBarProperty(2);
		}
        
		initData();
	}

	/**
	 * The header is redrawn from the stored account first so it shows at once, then the two
	 * requests ask the server for newer data; each request does nothing when the user is not
	 * logged in.
	 */
	private void initData()
	{
		updateUIByUser();
		sendGetUserInfo();
		sendRequestUserScore();
	}

	@Override
	public void initLayoutViewObjectProperty(
			HashMap<String, Object> tempViewHashMapObj)
	{
		ownerObj = (SystemBasicFragmentActivity)getActivity();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		return new MainSystemSettingFragmentEventHandler();
	}

	@Override
	public String getCurrentUI()
	{
		return ReferValue.Setting;
	}

	@Override
	public void onReceivedMessageHandler(int eventType, Object params)
	{
		// Every received message, whatever its eventType, redraws the header and repeats both
		// requests.
		initData();
	}
	
	/**
	 * 发送获取用户斗币请求
	 */
	private void sendRequestUserScore()
	{
		if (Account.isLoginAndEffective())
		{
			HttpRequestContent requestContent =	new HttpRequestContent();
			requestContent.setIntentAction(this.toString());
			// The string resource ID, as text, serves as the request ID, and the same ID selects
			// the command when the URL is built.
			requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_USER_SCORE));
			requestContent.setRequestType(0);
			requestContent.setRefreshRequest(false);	// 是否在请求之前清空原数据
			
			ArrayList<String> params = new ArrayList<String>();
			params.add("method=UserScore");
			params.add("token=" + APPGlobal.getToken());	// 添加token参数
			params.add(ReferValue.TAG + "=" + fromUI);	// 设置点击来源参数
			
			requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_USER_SCORE, params));
			// The response is parsed by BTUserScoreResponseDataResolver, and the request goes out
			// through the owning activity rather than being sent from here.
			requestContent.setResponseDataResolver(BTUserScoreResponseDataResolver.class);
			
			LogUtils.e(TAG, " send initLayoutViewDataRequest...." + requestContent.getRequestUrl());
			// 发送给父级activity
			ownerObj.sendHttpRequest(requestContent);
		}
	}

	/**
	 * 更新当前用户信息
	 */
	public void updateUIByUser()
	{
		// The user is read before the login check but used only in the logged-in branch; when
		// logged out, the login entry is shown, logout and phone binding are hidden and the
		// default head image is set.
		User user = Account.getCurrUser();
		if (!Account.isLoginAndEffective())
		{
			// 未登录状态
			((View) getViewHashMapObj().get("MainSettingUsrLoginOut")).setVisibility(View.GONE);
			((View) getViewHashMapObj().get("MainSettingUsrLogin")).setVisibility(View.VISIBLE);
			((View) getViewHashMapObj().get("MainSettingUserBindPhone")).setVisibility(View.GONE);
			((TextView) getViewHashMapObj().get("MainSettingUserInfoText")).setText(R.string.bt_not_login);
			// 默认头像
			((ImageView) getViewHashMapObj().get("MainSettingUserHeadImg")).setImageResource(R.drawable.ic_head_default_106);
		} else
		{
			// 已登录状态
			((View) getViewHashMapObj().get("MainSettingUsrLoginOut")).setVisibility(View.VISIBLE);
			((View) getViewHashMapObj().get("MainSettingUserBindPhone")).setVisibility(View.VISIBLE);
			((View) getViewHashMapObj().get("MainSettingUsrLogin")).setVisibility(View.GONE);
			((TextView) getViewHashMapObj().get("MainSettingUserInfoText")).setText(user.getUsername());
			// A null or empty avatar URL falls back to the default image; otherwise ImageLoader
			// loads the URL at 45x45, and the default image is passed along as well.
			if (user.getAvatar() != null && user.getAvatar().length() != 0)
			{
				ImageLoader.get().displayImage(
						user.getAvatar(),
						((ImageView) getViewHashMapObj().get("MainSettingUserHeadImg")),
						45, 45, R.drawable.ic_head_default_106);
			}
			else
			{
				// 默认头像
				((ImageView) getViewHashMapObj().get("MainSettingUserHeadImg")).setImageResource(R.drawable.ic_head_default_106);
			}
		}
		
	}
	
	/**
	 * 发送获取用户信息请求
	 */
	private void sendGetUserInfo()
	{
		if (Account.isLoginAndEffective())
		{
			// The password is captured before the request because the callback replaces the stored
			// user and must log it in again with the same password.
			final String password = Account.getCurrUser().getPasswor();
			JNetTool.sendGetUserInfo(fromUI, new JResponse.Listener<String>()
				{
				
					@Override
					public void onSuccess(JResponse<String> response)
					{
						// userInfo and score are parsed from the same data; the score is copied
						// onto the new user before Account.loginedIn stores it, and updateUIByUser
						// then redraws the header. A null user or a failed request leaves the
						// account and screen as they were.
						User user = JsonTool.parseUser(response.resultInfo.getData(), "userInfo");
						int douCount = JsonTool.parseInt(response.resultInfo.getData(), "score");
						if (user != null)
						{
							// 设置余额
							user.setScore(douCount);
							// 设置登录信息
							Account.loginedIn(user, password, null, false);
							
							// 更新UI
							updateUIByUser();
						}
					}
					
					@Override
					public void onFailed(JError error)
					{
					
					}
				});
		}
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case PHOTOHRAPH :
            	// Only RESULT_OK continues; any other camera result breaks out without cropping.
            	// On success, the photo written to the image path is passed to the crop screen.
            	if(resultCode==getActivity().RESULT_OK){
            		try {
            			String imgPathFile = FileCacheTool.getImgPath();
						if(TextUtils.isEmpty(imgPathFile)){
							ToastCommonUtils.sendToastMessage("抱歉,照片存储失败", Toast.LENGTH_SHORT);
							return;
						}
						File picture = new File(imgPathFile + "/" + photoCacheFile);
						Uri uri = Uri.fromFile(picture);    
						startPhotoZoom(uri);	// 启动系统剪切图片功能
					} catch (Exception e) {
						e.printStackTrace();
						ToastCommonUtils.sendToastMessage("抱歉,照片裁剪失败", Toast.LENGTH_SHORT);
					}
            		break;
            	}
            	break;
            case PHOTOZOOM :
            	// The gallery result's data URI goes straight to the crop screen; with no data,
            	// the super call is made and the method returns.
            	if(data == null){
            		super.onActivityResult(requestCode, resultCode, data);
					return;
            	}
            	startPhotoZoom(data.getData());// 读取相册缩放图片
                break;
            case PHOTORESOULT :
            	if(data==null){
            		super.onActivityResult(requestCode, resultCode, data);
					return;
            	}
                // The crop screen returns the bitmap in the data extra because startPhotoZoom sets
                // return-data. It is saved under a name made of g and the current time in
                // milliseconds, and only a saved file is uploaded; an IOException leaves imgFile
                // null, so nothing is uploaded.
                Bundle  extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if(photo==null){
						super.onActivityResult(requestCode, resultCode, data);
						return;
            	    }
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					String imgFile = null;
					try {
						imgFile = ImageTools.saveFile(photo, "g"+System.currentTimeMillis());
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (imgFile != null) {
						uploadFile(imgFile);
					}
				}
                break;
        }
    	// Reached by each case that breaks, and by any request code with no case above.
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 拍照获取照片
     */
    protected void doTakePhoto()
    {
    	// Two checks come before the camera is opened: an SD card must be present and the image
    	// path must be non-empty; either failure only shows a toast.
    	if(!DeviceTool.hasSDCard()){
			ToastCommonUtils.sendToastMessage("sd卡不存在，暂时无法拍照", Toast.LENGTH_SHORT);
        }else{
        	String imgPath = FileCacheTool.getImgPath();
        	if(TextUtils.isEmpty(imgPath)){
        		ToastCommonUtils.sendToastMessage("抱歉，暂时无法拍照", Toast.LENGTH_SHORT);
        	}else{
        		
        		try {
                	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用MediaStore照相程序
					File file = new File(imgPath + "/" + photoCacheFile);
					Uri uri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, PHOTOHRAPH); //启动照相
				} catch (Exception e) {
					e.printStackTrace();
					ToastCommonUtils.sendToastMessage("抱歉，暂时无法拍照", Toast.LENGTH_SHORT);
				}
        	}
        }
    }

    /**
     * 从相册中获取图片
     */
    public void doPickPhotoFromGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED); // 启动系统图片选择功能。
        startActivityForResult(intent, PHOTOZOOM);
        
    }
    
    /**
     * 系统截取图片
     * @param uri
     */
	public void startPhotoZoom(Uri uri)
	{
		// Crop request for a 1:1 square scaled to 200x200 pixels, with the bitmap returned in the
		// result intent; its result arrives as PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");// 裁剪图片
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true"); // 开启剪切
		intent.putExtra("aspectX", 1); // 剪切的宽高比为1：1
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200); // 保存图片的宽和高
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}
    
	/**
	 * 上传头像文件
	 * @param uploadFile
	 */
	private void uploadFile(String uploadFile)
	{
		((MainFragmentActivity) getActivity()).showProgressDialog("开始上传头像", false);

		// The progress dialog opened above is closed on both success and failure, but only while
		// the fragment is still attached, since getActivity returns null after detach.
		JNetTool.sendUploadHead(new File(uploadFile), fromUI, new JResponse.Listener<String>()
		{
			
			@Override
			public void onSuccess(JResponse<String> response)
			{
				String url = JsonTool.parseString(response.resultInfo.getData(), "avatarUrl");
				
				// Only a non-empty avatarUrl counts as success: the server message is shown, the
				// URL is stored on the current user and the header is redrawn; otherwise the
				// stored avatar is kept.
				if (!TextUtils.isEmpty(url))
				{
					ToastCommonUtils.sendToastMessage(response.resultInfo.getMsg(), Toast.LENGTH_SHORT);
					User user = Account.getCurrUser();
					if (user != null)
					{
						user.setAvatar(url);
						Account.setCurrUser(user);
						// 更新头像
						updateUIByUser();
					}
				}
				if (getActivity() != null)
				{
					((MainFragmentActivity) getActivity()).dismissProgressDialog();
				}
			}
			
			@Override
			public void onFailed(JError error)
			{
				if (getActivity() != null)
				{
					((MainFragmentActivity) getActivity()).dismissProgressDialog();
				}
			}
		}, new JResponse.LoadingListener()
			{
				
				@Override
				public void onLoading(long total, long current, boolean isLoading)
				{
					// Percent is computed in floating point; for example, 512 of 2048 bytes gives
					// 25.0, and the dialog shows 25.0 followed by a percent sign.
					double percent = (current / (double) total) * 100D;
					
					if (getActivity() != null)
					{
						((MainFragmentActivity) getActivity()).setProgressDialogMessage("已上传" + percent + "%");
					}
				}
			});
	}
	
	public void showGetIMGWindow()
	{
		// The pop-up and its three button handlers are built on the first call and reused
		// afterwards.
		if (getIMGWindow == null)
		{
			View imgLayout = LayoutInflater.from(getActivity()).inflate(
					R.layout.popwindow_get_img, null);
	
			APPGlobal.getScreen(getActivity());
			getIMGWindow = new PopupWindow(imgLayout, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			getIMGWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// PopupWindow中的view,实例化取得
			cancelBtn = (Button) imgLayout.findViewById(R.id.btn_cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener()
			{
	
				@Override
				public void onClick(View v)
				{
					if (getIMGWindow != null)
					{
						getIMGWindow.dismiss();
					}
	
				}
			});
			// The photo and gallery buttons start their activity before dismissing the pop-up;
			// each dismissal, including the one from the cancel button, triggers the listener that
			// restores full opacity.
			photoBtn = (Button) imgLayout.findViewById(R.id.btn_photo);
			photoBtn.setOnClickListener(new View.OnClickListener()
			{
	
				@Override
				public void onClick(View v)
				{
					doTakePhoto();
					if (getIMGWindow != null)
					{
						getIMGWindow.dismiss();
					}
				}
			});
			pictureBtn = (Button) imgLayout.findViewById(R.id.btn_picture);
			pictureBtn.setOnClickListener(new View.OnClickListener()
			{
	
				@Override
				public void onClick(View v)
				{
					doPickPhotoFromGallery();
					if (getIMGWindow != null)
					{
						getIMGWindow.dismiss();
					}
				}
			});
			getIMGWindow.setTouchable(true);
			getIMGWindow.setOutsideTouchable(true);
			// With a background drawable set and outside touch enabled, a tap outside closes the
			// pop-up and so also restores the window.
			getIMGWindow.setBackgroundDrawable(new BitmapDrawable());
			getIMGWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
	
				@Override
				public void onDismiss()
				{
					setActivityTransparent(1f);
				}
			});
		}

		System.out.println("view = " + this.getView() + "---" + this.getInflaterView());
		// The pop-up is anchored to the bottom of the inflated fragment view, and the activity is
		// then dimmed to half opacity.
		getIMGWindow.showAtLocation(this.getInflaterView(), Gravity.BOTTOM, 0, 0);
		setActivityTransparent(0.5f);
	}

	/**
	 * 设置activity透明度
	 */
	private void setActivityTransparent(float transparent)
	{
		Activity activity = getActivity();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// alpha and dimAmount always sum to 1: 0.5 gives half opacity with a 0.5 dim, and 1 gives
		// full opacity with no dim. FLAG_DIM_BEHIND is added each time so that dimAmount takes
		// effect.
		lp.alpha = transparent;
		lp.dimAmount = 1f - transparent;
		activity.getWindow().setAttributes(lp);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
