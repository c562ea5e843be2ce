/*
 * Dialog with the MyDialog style showing a hint in the progress_dialog layout. onCreate copies the
 * message into the text view, so the message must be set by constructor or setMessage before the
 * dialog is first shown; later setMessage calls only change the field.
 */
package com.britenor.mobile.activity.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.britenor.mobile.R;

/**
 * 等待对话框
 * 
 */
public class ProgressDialog extends Dialog {

	private String message;
	private TextView hintTView;
	private Context context;

	public ProgressDialog(Context context, String message) {
		super(context, R.style.MyDialog);
		this.message = message;
		this.context=context;
	}

	public ProgressDialog(Context context, int messageResId) {
		super(context, R.style.MyDialog);
		this.context=context;
		// Ids of 0 or below are ignored, leaving message null so the layout's own text stays.
		if (messageResId > 0) {
			this.message = context.getResources().getString(messageResId);
		}
	}
	
	public ProgressDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context=context;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessage(int messageResId) {
		if (messageResId > 0) {
			this.message = context.getResources().getString(messageResId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		hintTView = (TextView) findViewById(R.id.tv_hint);
		// A null message keeps whatever text the layout defines.
		if (message != null) {
			hintTView.setText(message);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
