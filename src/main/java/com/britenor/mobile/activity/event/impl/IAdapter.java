/*
 * Backs a ListView with a list of items of type T and one or more row layouts, and leaves row
 * binding to subclasses. getView picks the layout for the row's view type, obtains a ViewHolder
 * for it, then calls the abstract getView with the item, the position and whether an old row was
 * handed in. The convertable flag is shared by getView and notifyDataSetChangedOnceNoConvertable,
 * and it can make getView drop the recycled row so that rows are built fresh.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class IAdapter<T> extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Starts at Integer.MIN_VALUE; this class only stores and returns it.
	 */
	private int bindPage = Integer.MIN_VALUE;
	Context context;
	
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected int[] mLayoutIds;
	
	public static final int CONVERTABLE_DEFAULT = 0;
	public static final int CONVERTABLE_NO = 1;
	
	private int convertable = CONVERTABLE_DEFAULT;

	public IAdapter(Context context, List<T> datas, int layoutId)
	{
		this.context = context;
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
		mLayoutIds = new int[1];
		mLayoutIds[0] = layoutId;
	}
	
	/**
	 * 此方法不默认支持多布局
	 * @param context
	 * @param datas
	 * @param layoutIds	布局参数
	 */
	public IAdapter(Context context, List<T> datas, int[] layoutIds)
	{
		this.context = context;
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
		mLayoutIds = layoutIds;
	}

	public int getBindPage() {
		return bindPage;
	}

	public void setBindPage(int bindPage) {
		this.bindPage = bindPage;
	}
	
	/**
	 * 0: 允许getView时复用旧的View
	 * 1: 不允许getView时复用旧的View
	 * @return
	 */
	public int getConvertable() {
		return convertable;
	}
	
	/**
	 * 0: 允许getView时复用旧的View
	 * 1: 不允许getView时复用旧的View
	 */
	public void setConvertable(int convertable) {
		this.convertable = convertable;
	}
	
	/**
	 * Sets convertable to CONVERTABLE_NO before notifying, so the redraw that follows builds new
	 * rows; the flag stays set afterwards until setConvertable(CONVERTABLE_DEFAULT) is called.
	 */
	public void notifyDataSetChangedOnceNoConvertable() {
		setConvertable(CONVERTABLE_NO);
		super.notifyDataSetChanged();
	}

	public List<T> getDatas()
	{
		return mDatas;
	}

	/**
	 * Null or empty input returns without a redraw; when no list is held yet, the caller's list
	 * itself becomes the backing list, so later appends go into that same list.
	 */
	public void addDatas(List<T> datas)
	{
		if(datas == null || datas.isEmpty()) return;
		if(mDatas == null) {
			mDatas = datas;
		}else{
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	public void setDatas(List<T> datas)
	{
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public T getItem(int position)
	{
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		return mLayoutIds.length > 1 ? mLayoutIds.length : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// With any value other than CONVERTABLE_DEFAULT the recycled row is discarded, so
		// isConvert passed below is false for every row.
		if(getConvertable() != CONVERTABLE_DEFAULT) 
			convertView = null;
		int type = getItemViewType(position);
		final ViewHolder viewHolder = ViewHolder.get(context, mLayoutIds[type], position, convertView);
		getView(viewHolder, getItem(position), position, viewHolder.getConvertView(), convertView != null, type, parent);
		return viewHolder.getConvertView();
	}

	protected abstract void getView(ViewHolder holder, T item, int position, View convertView, boolean isConvert, int type, ViewGroup parent);
}
