/*
 * Caches the child views of one list item layout so an adapter can reuse an inflated row without
 * searching its view tree again. get either inflates a new row, whose holder stores itself as the
 * row's tag, or reads the holder back from a recycled row's tag. getView fills a SparseArray cache
 * on first lookup of each id, and the setter methods chain on that cache. The setters act only on
 * views already fetched through getView.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * @Description android比较ListView的优化，如何减少布局时间？我们一般来说优化Adapter中的convertView的方式是这样的：
 * 
 *              1.如果convertView = null，则进行inflate
 * 
 *              2.如果convertView != null，则重用convertView，
 * 
 *              再进行数据的设置 之后把convertView返回进行显示
 * 
 *              这样的优化后在实际开发中，效果挺好，但是我们还可以对其进行优化，也就是减少重用convertView的时间消耗
 * 
 *              通过findViewById我们可以知道，如果我们需要找到的View在View层级结构越深的话，花费的时间就越久
 * 
 *              何况，往往我们要找到ListView中每个Item的不止一个View，这样无疑是会增加用户等待的时间的。解决方案：
 * 
 *              给每个Item的View设置Tag标签来提高其性能 那么我们可以将convertView中所有View的对象存入一个SparseArray中
 * 
 *              当我们下次要找这个convertView中的控件时，直接将其取出来就可以了，这无疑省去了很多不必要的时间。
 * 
 *              但是这个SparseArray我们直接添加到convertView的Tag中
 */
public class ViewHolder {

	/** 声明 存放View的提高显示效率的数组 */
	private SparseArray<View> views;
	/** 声明 convertView对象 */
	private View convertView;
	/** 声明 定位 变量信息 */
	private int position;
	/** 声明 上下文信息 */
	private Context context;

	/**
	 * 
	 * @Description 设置ViewHolder构造方法 参数 context：上下文对象 参数 layoutId：布局文件 参数 postion：
	 *              布局文件在listView中的位置
	 */
	public ViewHolder(Context context, int layoutId, int postion) {
		this.context = context;
		this.views = new SparseArray<View>();
		this.position = postion;
		// Inflating with a null root attaches no parent, so the row's layout params come from the
		// list when it is added.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, null);
		// Storing the holder as the tag is what lets get recover it from a recycled convertView.
		this.convertView.setTag(this);
	}

	/**
	 * 
	 * @Description 获取ViewHolder对象 参数 context：上下文信息
	 * @param layoutId
	 *            ：实际使用的布局文件
	 * @param position
	 *            ：实际布局文件在ListView中的位置
	 * @param convertView
	 *            ：适配器传递进来的convertView对象
	 * @return ViewHolder
	 */
	public static ViewHolder get(Context context, int layoutId, int position,
			View convertView) {
		// A recycled row returns its existing holder, so the position argument is not stored then;
		// the holder keeps the position it was built with.
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder(context, layoutId, position);
			return viewHolder;
		} else {
			// The cast assumes every convertView passed in was created by this class; a row tagged
			// with anything else throws a ClassCastException here.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			return viewHolder;
		}

	}

	/**
	 * 
	 * @Description 返回当前对象中的成员 convertView
	 * @return View
	 */
	public View getConvertView() {
		return convertView;
	}

	/**
	 * 
	 * @Description 获取布局文件中某资源id的View对象：使用泛型的好处使得调用getView方法的时候不需要进行类型转换
	 * @param viewId
	 *            :布局文件中某资源id
	 * @return T
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// Ids of zero or below are rejected before any lookup.
		if (viewId <= 0) {
			throw new IllegalArgumentException("wrong viewId");
		}
		// The first call for an id searches the row with findViewById and caches the result; later
		// calls for the same id return the cached view directly.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.append(viewId, view);
		}
		return (T) view;
	}

	// 为TextView设置字符串
	public ViewHolder setText(int viewId, CharSequence text) {
		// Reads the cache only, so if getView was never called for this id the text is silently
		// not set; the cast fails if the cached view is not a TextView.
		TextView view = (TextView) views.get(viewId);
		if (view != null) {
			view.setText(text);
		}
		return this;
	}

	// 为TextView设置字符串
	public ViewHolder setText(int viewId, int resid) {
		// Same cache-only rule as the CharSequence version; resid is a string resource id resolved
		// by TextView.
		TextView view = (TextView) views.get(viewId);
		if (view != null) {
			view.setText(resid);
		}
		return this;
	}

	// 为ImageView设置图片
	public ViewHolder setImageView(int viewId, int resid) {
		// Does nothing unless getView already cached this id; the cached view must be an
		// ImageView.
		ImageView view = (ImageView) views.get(viewId);
		if (view != null) {
			view.setImageResource(resid);
		}
		return this;
	}

	// 为ImageView设置图片
	public ViewHolder setImageView(int viewId, Drawable drawable) {
		ImageView view = (ImageView) views.get(viewId);
		if (view != null) {
			view.setImageDrawable(drawable);
		}
		return this;

	}

	// 为某个View设置背景图片
	public ViewHolder setBackgroundResource(int viewId, int resid) {
		// Works on any cached view type, but again only after getView has fetched the id.
		View view = views.get(viewId);
		if (view != null) {
			view.setBackgroundResource(resid);
		}
		return this;
	}

	// 为某个View设置背景色
	public ViewHolder setBackgroundColor(int viewId, int color) {
		View view = views.get(viewId);
		if (view != null) {
			view.setBackgroundColor(color);
		}
		return this;
	}

}
