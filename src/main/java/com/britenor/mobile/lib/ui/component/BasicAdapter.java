/*
 * Abstract list adapter that builds each row from a layout chosen by name and hands the row's
 * views to subclass hooks. getView resolves the layout through BasicAdapterUtils and inflates it
 * only when no recycled row is given. For a new row it collects the named child views into a map
 * for setViewsProperty, which fills a fresh ViewHolder stored as the row's tag. Recycled rows just
 * take that tag back before setListViewContent binds data. The viewholder field is shared by all
 * rows and always points at the holder of the row being drawn in the current call.
 */
package com.britenor.mobile.lib.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.britenor.mobile.R;
import com.britenor.mobile.lib.filedownload.photo.BasicImageLoader;

import java.util.HashMap;
import java.util.List;

abstract public class BasicAdapter extends BaseAdapter {
	/**
	 * Row heights that doSelfAdaptive picks, from the widest screen band to the narrowest; they
	 * are written straight into layout params.
	 */
	public final static int BIG_PIX_VIEW_HEIGHT = 115;
	public final static int NORMAL_PIX_VIEW_HEIGHT = 96;
	public final static int SMALL_BIG_PIX_VIEW_HEIGHT = 74;
	public final static int SMALL_PIX_VIEW_HEIGHT = 55;
	private GridView gridView;
	public ListView listView; // 显示的ListView
	protected LayoutInflater mInflater; // 扩充项目布局
	protected List<?> items; // 目前数据列表
	public Context context; // 上下文
	/**
	 * Named child views of the most recently inflated row, rebuilt on each inflation; keys are the
	 * id names listed in the layout's string resource.
	 */
	protected HashMap<String, View> viewHashMapObj = null;
	public ViewHolder viewholder;

	public BasicImageLoader imageLoader;

	/** 定义共用的ViewHolder的内容，极大的减少需要定义多个holder的麻烦和冗余成都 */
	public class ViewHolder {
		public String id;
		public ImageView img;
		public TextView title;
		public TextView title0;
		public ImageView imgtop;
		public TextView time;
		public TextView summary;
		public RelativeLayout item_container;
		public ImageView newsgo;
		public ImageView specialnewsimg;
		public LinearLayout divider;

		public RelativeLayout item_container0;
		public LinearLayout newslistrightimgitembg;

		// 专家问答
		public ImageView isexpert;
		public TextView username;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param items
	 */
	@SuppressWarnings("deprecation")
	public BasicAdapter(Context context, List<?> items, GridView gridView) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
		this.gridView = gridView;
	}

	@SuppressWarnings("deprecation")
	public BasicAdapter(Context context, List<?> items, ListView listView) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
		this.listView = listView;

		// Only this constructor creates the image loader, and only when the subclass's
		// isNeedImageLoader returns true; otherwise imageLoader stays null.
		if (isNeedImageLoader()) {
			imageLoader = new BasicImageLoader();
		}
	}

	/**
	 * 用来改变Adapter中的item的集合
	 * 
	 * @param items
	 */
	public void setitems(List<?> items) {
		this.items = items;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// The layout file comes from the root of setLayoutName() (text before the first
			// underscore), while the view list below uses the full name; for example "news_item"
			// inflates R.layout.news and reads the id names from R.string.news_item.
			int layoutResId = BasicAdapterUtils.getResourceId("layout",
					BasicAdapterUtils.getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResId, null);
				viewHashMapObj = BasicAdapterUtils.getViewInLayout(context,
						convertView, setLayoutName());
				// The holder is created before setViewsProperty so the subclass can fill it from
				// the view map; it is then kept as the row's tag for recycling.
				viewholder = new ViewHolder();
				setViewsProperty(viewHashMapObj);
				convertView.setTag(viewholder);
				// Self-adaptation runs after setViewsProperty because doSelfAdaptive reads
				// viewholder.title, time, img and imgtop, which must already be filled.
				if (isSelfAdapter())
					doSelfAdaptive(convertView);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
			// Any failure resolving or inflating the layout, such as a missing R entry, is
			// rethrown unchecked to the caller.
			throw new RuntimeException(e);
		}
		try {
			// Binding uses the viewholder just set for this row; an exception thrown here is
			// caught and dropped, so the row is still returned with whatever was bound.
			setListViewContent(items, position);
		} catch (Exception e) {
		}
		return convertView;
	}
	
	/**
	 * @Description: 自适应问题函数，如果适配器需要自适应问题，这个函数应该做相应的工作。
	 */
	public void doSelfAdaptive(View convertView) {
		RelativeLayout item_container = (RelativeLayout) convertView
				.findViewById(R.id.item_container);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) item_container.getLayoutParams();
		// Branches on SystemCommonInfoUtils.Screen_Width: 720 gives height 115 and title size 17,
		// 480 gives 96, 400 gives 74 with time size 15 and a 70x47 image, and anything under 320
		// gives 55 with the top image set to the same height.
		if (SystemCommonInfoUtils.Screen_Width >= 640)
		{
			param.height = BIG_PIX_VIEW_HEIGHT;
			viewholder.title.setTextSize(17);
		} else if (SystemCommonInfoUtils.Screen_Width >= 480)
		{
			param.height = NORMAL_PIX_VIEW_HEIGHT;
		} else if (SystemCommonInfoUtils.Screen_Width >= 320)
		{
			param.height = SMALL_BIG_PIX_VIEW_HEIGHT;
			viewholder.time.setTextSize(15);
			RelativeLayout.LayoutParams paramImg = (RelativeLayout.LayoutParams) viewholder.img
					.getLayoutParams();
			paramImg.setMargins(0, 5, 5, 5);
			paramImg.width = 70;
			paramImg.height = 47;
			viewholder.img.setLayoutParams(paramImg);
		} else
		{
			param.height = SMALL_PIX_VIEW_HEIGHT;
			viewholder.time.setTextSize(15);

			RelativeLayout.LayoutParams paramImg = (RelativeLayout.LayoutParams) viewholder.img
					.getLayoutParams();
			paramImg.setMargins(0, 5, 5, 5);
			paramImg.width = 70;
			paramImg.height = 47;
			viewholder.img.setLayoutParams(paramImg);

			RelativeLayout.LayoutParams paramImgTop = (RelativeLayout.LayoutParams) viewholder.imgtop
					.getLayoutParams();
			paramImgTop.height = SMALL_PIX_VIEW_HEIGHT;
			viewholder.imgtop.setLayoutParams(paramImgTop);

		}
		// The params are reassigned so the new height takes effect; the cast above assumes the
		// container's parent is a LinearLayout.
		item_container.setLayoutParams(param);
	}

	/**
	 * @Description: 是否需要做自适应处理
	 * @return true or false
	 */
	public abstract boolean isSelfAdapter();

	/**
	 * @Description: 设置layout的名字
	 * @return layout的名字
	 */
	public abstract String setLayoutName();

	/**
	 * @Description: 向布局中添加内容
	 * @param items
	 * @param position
	 */
	public abstract void setListViewContent(List<?> items, int position);

	/**
	 * @Description: 设置view的属性
	 * @param views
	 */
	public abstract void setViewsProperty(HashMap<String, View> views);

	/**
	 * 功能描述:是否开启图片缓存 true.开启 false.不开启
	 * 
	 * @return true or false
	 */
	public abstract boolean isNeedImageLoader();

	/** *****************************常用的功能部分************************************** **/
	// 刷新数据
	public void refreshData(List<?> list) {
		// If list is the same object as items, it is kept and not cleared.
		if (items != null && items != list && items.size() > 0) { // 先重置
			// Clears the old list in place before swapping, so any other reference to that list
			// object also sees it empty.
			items.clear();
		}
		setitems(list); // 重新赋值
		notifyDataSetChanged(); // 刷新整个列表
	}

	// 删除通知
	public void clearData(List<?> list) {
		// Empties the caller's list in place, and that same empty object becomes items, so
		// getCount returns 0 afterwards; a null list throws NullPointerException.
		list.removeAll(list);
		setitems(list); // 重新赋值
		notifyDataSetChanged(); // 刷新整个列表
	}

	/** *****************************常用的功能部分*************************************** **/
}
