/*
 * Shows simple alert dialogs and a progress dialog for a file download, all tied to the Activity
 * passed in. The download reports progress through a Handler that updates the progress bar,
 * installs the file on success, or shows an error dialog on failure. Every entry point casts its
 * Context to Activity and keeps it in a shared field.
 */
package com.android.mobile.lib.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.android.mobile.lib.filedownload.FileDownLoaderUtil;

import java.util.HashMap;

public class ApplicationDialogUtils {
	public static final String Dialog_Type_Error = "Error";
	public static final String Dialog_Type_Warning = "Warning";
	public static final String Dialog_Type_Info = "提示信息";
	public Activity activity;
	/**
	 * Set only after a failed download, so that confirming the error dialog also finishes the
	 * activity.
	 */
	boolean isFinishActivity = false;
	private ProgressFormatDialog progressDialog;
	private FileDownLoaderUtil fileDownLoader;

	public void creatCommonDialog(String dialogType, String exeception,
			Context mContext) {
		// The Context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) mContext;
		AlertCommonDialogConfig dialogConfig = new AlertCommonDialogConfig();
		dialogConfig.setTitle(dialogType);
		dialogConfig.setMessage(exeception);
		dialogConfig.setYesButton("确定");
		// The method name must match the public onClickYes below, because AlertCommonDialog finds
		// it by reflection using exactly (DialogInterface, HashMap) parameters.
		dialogConfig.setYesButtonClickName("onClickYes");
		dialogConfig.setYesButtonClickMethodParam(new HashMap<Object, Object>());
		dialogConfig.setEventClickobj(this);
		AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
		dialog.showAlertDialog(mContext);
	}

	public void createCustomDialog(AlertCommonDialogConfig dialogConfig,
			Context mContext) {
		this.activity = (Activity) mContext;
		AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
		dialog.showAlertDialog(mContext);
	}

	public void onClickYes(DialogInterface dialog, HashMap objHashMap) {
		dialog.dismiss();
		if (isFinishActivity) {
			this.activity.finish();
		}
	}

	/**
	 * Receives messages from the FileDownLoaderUtil it is passed to: what 1 carries a "size"
	 * progress value, 2 marks completion, and -1 marks failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int size = msg.getData().getInt("size");
				progressDialog.setDProgress(size);
				break;
			case 2:
				progressDialog.setMessage("File Download Finish");
				progressDialog.dismiss();
				// The activity is finished before the install is started with it as the context.
				activity.finish();
				fileDownLoader.installUpdateApk(activity);
				break;
			case -1:
				progressDialog.dismiss();
				creatCommonDialog(Dialog_Type_Info,
						"file download falsed  ,Please try again",
						ApplicationDialogUtils.this.activity);
				// Set after the dialog is shown, but before the user can tap its button, so
				// onClickYes then finishes the activity.
				isFinishActivity = true;
				break;
			}
		}
	};

	public void showDownLoadProgressDialog(final Context mContext, String Url) {
		// A null or empty URL, as judged by CommonUtils.isNull, does nothing: no dialog and no
		// download.
		if (!CommonUtils.isNull(Url)) {
			this.activity = (Activity) mContext;
			progressDialog = new ProgressFormatDialog(mContext);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("System Update");
			fileDownLoader = new FileDownLoaderUtil(handler, Url);
			progressDialog.setMessage(" File "
					+ fileDownLoader.getFileName() + " downloading... ");
			// The maximum is set from the downloader's reported file size, so progress messages
			// with what 1 fill the bar relative to it.
			progressDialog.setDMax(fileDownLoader.getFileSize());
			progressDialog.setCancelable(false);
			progressDialog.show();
			fileDownLoader.fileDownLoad();
		}
	}
}
