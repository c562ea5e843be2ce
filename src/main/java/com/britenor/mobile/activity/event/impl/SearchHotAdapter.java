/*
 * Lays out hot search words two per row: row n shows entries 2n and 2n+1. When the count is odd,
 * the last row's right slot is hidden. Each word view carries its entity as its tag, and the
 * adapter itself handles the clicks, passing the tapped query to the hosting search activity.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainHomeSearchContextActivity;
import com.britenor.mobile.activity.event.impl.Resolve.BTSearchHotContextData;

import java.util.List;

public class SearchHotAdapter extends IAdapter<BTSearchHotContextData> {
	public SearchHotAdapter(Context context,
			List<BTSearchHotContextData> datas) {
		super(context, datas, R.layout.item_hot_search);
	}

	// Each row shows two words, so the row count is half the data size rounded up
	@Override
	public int getCount() {
		// For example, 5 words give 5/2 = 2 plus 1 for the remainder, so 3 rows. 4 words give 2
		// rows.
		int size = mDatas.size();
		int temp = mDatas.size() % 2 == 0 ? 0 : 1;
		return (size / 2) + temp;
	}

	@Override
	protected void getView(ViewHolder viewHolder, BTSearchHotContextData entity,
			int position, View convertView, boolean isConvert, int itemViewType,
			ViewGroup parent) {
		
		TextView wordLeftTView = viewHolder.getView(R.id.tv_word_left);
		TextView wordRightTView = viewHolder.getView(R.id.tv_word_right);
		
		// Words are read from mDatas by index position*2 rather than from the entity argument,
		// because each row covers two entries.
		wordLeftTView.setText(mDatas.get(position * 2).getQuery());
		wordLeftTView.setOnClickListener(this);
		wordLeftTView.setTag(mDatas.get(position * 2));
		
		if (mDatas.size() > (position * 2) + 1) {
			
			wordRightTView.setVisibility(View.VISIBLE);
			wordRightTView.setText(mDatas.get((position * 2) + 1).getQuery());
			wordRightTView.setOnClickListener(this);
			wordRightTView.setTag(mDatas.get((position * 2) + 1));
		}else{
			// INVISIBLE keeps the right slot's space, so the left word stays in place on the last
			// odd row.
			wordRightTView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_word_left:
		case R.id.tv_word_right:
			// Both word views carry their entity as tag, so the query comes from whichever view
			// was tapped.
			BTSearchHotContextData tag = (BTSearchHotContextData) v.getTag();
			((MainHomeSearchContextActivity)context).performSearchClickExternal(tag.getQuery());
			break;

		}
	}
	
	
}
