/*
 * Fills each row of the report popup layout with the desc text of one ReportEntity. Row inflation
 * and view lookup come from IAdapter, and onClick does nothing, so any selection handling sits
 * outside this class.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.entity.ReportEntity;

import java.util.List;

public class ReportAdapter extends IAdapter<ReportEntity> {
	public ReportAdapter(Context context,
			List<ReportEntity> datas) {
		super(context, datas, R.layout.popwindow_report_item);
	}

	@Override
	protected void getView(ViewHolder viewHolder, ReportEntity entity,
			int position, View convertView, boolean isConvert, int itemViewType,
			ViewGroup parent) {
		TextView tv = viewHolder.getView(R.id.item_report);
		// desc is shown as stored. No formatting or null check happens here.
		tv.setText(entity.desc);
	}

	@Override
	public void onClick(View v) {
	}
}
