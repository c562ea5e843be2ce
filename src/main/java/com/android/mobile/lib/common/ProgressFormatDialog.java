package com.android.mobile.lib.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Download progress dialog: takes byte counts and shows them in KB.
 */
public class ProgressFormatDialog extends ProgressDialog {
	private static final int K = 1024;

	public ProgressFormatDialog(Context context) {
		super(context);
		setProgressNumberFormat("%1d/%2d KB");
	}

	public void setDMax(int max) {
		setMax(max / K);
	}

	public void setDProgress(int progress) {
		setProgress(progress / K);
	}
}
