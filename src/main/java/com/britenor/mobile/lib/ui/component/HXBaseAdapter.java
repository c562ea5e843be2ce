package com.britenor.mobile.lib.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter over a list of items that all use one row layout. A new row is inflated from
 * that layout, a recycled row is reused, and the subclass fills it in bindView.
 */
public abstract class HXBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected int mItemResId;
	protected List<T> mItems = new ArrayList<T>();

	protected HXBaseAdapter(Context context, int itemResId) {
		mContext = context;
		mItemResId = itemResId;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Appends the items; with clear set the old items are dropped first. The list is redrawn.
	 */
	public void addAll(List<T> items, boolean clear) {
		if (clear) {
			mItems.clear();
		}
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(mItemResId, parent, false);
		}
		bindView(position, view);
		return view;
	}

	/**
	 * Fills the row view for the item at position.
	 */
	public abstract void bindView(int position, View view);
}
