/*
 * Binds room video entries to list rows, showing the title, cover image, lecturer name, deploy
 * month and recorded duration. getView reuses recycled rows through a Holder stored as the row's
 * tag. Cover images load through a Volley NetworkImageView using a request queue shared by all
 * instances and a bitmap cache per adapter. Title and name colors depend on the read state in
 * SharedPreferencesManager and on Utility.DAYNIGHT_MODE. onNightModeChange only triggers a redraw
 * so those are read again.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobile.lib.common.CommonUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.common.Util;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.event.impl.Resolve.BTComGetRoomVideosListContextDataSubList;
import com.britenor.mobile.activity.views.CustomImageView;
import com.britenor.mobile.lib.ui.component.BitmapCache;

import java.util.List;

public class RoomVideoItemAdapter extends BaseAdapter {
	private List<BTComGetRoomVideosListContextDataSubList> mRoomVideotList;
	Holder holder = null;
	HotNewsTiltleHolder hotNewsTiltleHolder = null;
	private Context mContext;
	private boolean isNight = false;
	/** One queue, with its worker threads, for every adapter of this kind. */
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	private onCustomButtonClickedListener mOnCustomButtonClickedListener;
    /**
     * Created once from the constructor's context and used to inflate each new row.
     */
    private LayoutInflater inflater;
    
	public void setOnCustomButtonClickedListener(onCustomButtonClickedListener onCustomButtonClickedListener){
		this.mOnCustomButtonClickedListener = onCustomButtonClickedListener;
	}
	
	public RoomVideoItemAdapter(Context context,
			List<BTComGetRoomVideosListContextDataSubList> liveVideoList) {
		mContext = context;
		mRoomVideotList = liveVideoList;
		inflater = LayoutInflater.from(context);
		// The first adapter creates the static queue with the application context, and later
		// adapters reuse it.
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	public int getCount() {
		// The row count is the list size, so the list must be non-null.
		return mRoomVideotList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Position must be inside the list, because the item is read before any view work.
		final BTComGetRoomVideosListContextDataSubList ndc = mRoomVideotList.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.bt_room_video_com_item, null);
			holder.item_container = (RelativeLayout) convertView.findViewById(R.id.item_container);
			holder.RecorderVideoTimeConstainer = (LinearLayout) convertView.findViewById(R.id.RecorderVideoTimeConstainer);
			holder.VideoTitle = (TextView) convertView.findViewById(R.id.VideoTitle);
			holder.VideoImg = (NetworkImageView) convertView.findViewById(R.id.VideoImg);
			holder.LecturerName = (TextView) convertView.findViewById(R.id.LecturerName);
			holder.DevelopTimeInfo = (TextView) convertView.findViewById(R.id.DevelopTimeInfo);
			holder.LecturerHeadImg = (CustomImageView) convertView.findViewById(R.id.LecturerHeadImg);
			holder.RecorderVideoPlayedTime = (TextView) convertView.findViewById(R.id.RecorderVideoPlayedTime);
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.newsitem));
			// The else branch relies on every recycled view having been inflated here with a
			// Holder tag.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String newsContextId = String.valueOf(ndc.getRoomVideoID());

		String VideoImgUrl = ndc.getMainImage();
		
		holder.VideoTitle.setText(ndc.getTitle());
		 

		Resources resource = mContext.getResources();
		// Read state is keyed by the video ID as text.
		if (SharedPreferencesManager.isRead(mContext, String.valueOf(ndc.getRoomVideoID()))) {
			holder.VideoTitle.setTextColor(0xffbcbbbb);
			if (Utility.DAYNIGHT_MODE == -1) {
				holder.VideoTitle.setTextColor(0xff606060);
				holder.LecturerName.setTextColor(0xff606060);
			} else {
				holder.VideoTitle.setTextColor(0xff808080);
				holder.LecturerName.setTextColor(0xff808080);
			}

		} else {
			if (Utility.DAYNIGHT_MODE == -1) {
				holder.VideoTitle.setTextColor(0xffadadad);
				holder.LecturerName.setTextColor(0xff606060);
			} else {
				holder.VideoTitle.setTextColor(0xff000000);
				holder.LecturerName.setTextColor(0xff808080);
			}
		}
		
		// The image field may hold several URLs joined by "|", and only the first is loaded, e.g.
		// "a.jpg|b.jpg" loads "a.jpg". The same drawable is set as default and error image, so a
		// placeholder shows while loading and when the load fails.
		if (!CommonUtils.isNull(VideoImgUrl) && !"".equals(VideoImgUrl)) {
			holder.VideoTitle.setMaxLines(1);
			holder.VideoImg.setVisibility(View.VISIBLE);
			String[] newsImg = CommonUtils.split(VideoImgUrl, "|");
			holder.VideoImg.setDefaultImageResId(R.drawable.viewpagedefault);
			holder.VideoImg.setErrorImageResId(R.drawable.viewpagedefault);
			holder.VideoImg.setImageUrl(newsImg[0], imageLoader);
		} else {
			// Without an image, the title gets two lines and the image view is hidden.
			holder.VideoTitle.setMaxLines(2);
			holder.VideoImg.setVisibility(View.GONE);
		}
		if (!CommonUtils.isNull(ndc.getLecturerName())) {
			holder.LecturerName.setVisibility(View.VISIBLE);
			holder.LecturerName.setText(ndc.getLecturerName());
		} else {
			holder.LecturerName.setVisibility(View.GONE);
		}
		if (!CommonUtils.isNull(String.valueOf(ndc.getDeployTime()))) {
			// The deploy time is shown with the "yy-MM" pattern, i.e. two-digit year and month.
			holder.DevelopTimeInfo.setText(CommonUtils.getDataTimeFormat("yy-MM", ndc.getDeployTime()));
		}
		// A positive duration is multiplied by 1000 before Util.generateTime, e.g. 90 becomes
		// 90000, and is shown after a label prefix. Zero or less hides the whole time container.
		if(ndc.getDuration()>0){
			holder.RecorderVideoTimeConstainer.setVisibility(View.VISIBLE);
			holder.RecorderVideoPlayedTime.setText("录播:"+Util.generateTime(ndc.getDuration()*1000));
		} else {
			holder.RecorderVideoTimeConstainer.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * An empty list leaves the current data in place. Nothing is redrawn here, so the caller must
	 * notify afterwards.
	 */
	public void setRefreshData(List<BTComGetRoomVideosListContextDataSubList> newsList) {
		if (newsList.size() > 0) {
			mRoomVideotList = newsList;
		}
	}

	/**
	 * Only a redraw is triggered, and only when rows exist.
	 */
	public void onNightModeChange(boolean isNight) {
		this.isNight = isNight;
		if (getCount() > 0) {
			notifyDataSetChanged();
		}
	}


	public final class HotNewsTiltleHolder {
		LinearLayout item_hotNewsTiltle;

	}

	/**
	 * Caches view lookups per inflated row.
	 */
	public final class Holder {
		RelativeLayout item_container;
		CustomImageView LecturerHeadImg;
		TextView LecturerName;
		TextView DevelopTimeInfo;
		TextView VideoTitle;
		NetworkImageView VideoImg;
		TextView RecorderVideoPlayedTime;
		LinearLayout RecorderVideoTimeConstainer;
	}

	private String getUrlId(String url) {
		String urlNameId;
		if (CommonUtils.isNull(url)) {
			urlNameId = "";
		} else {
			String urlName = Util.getUrlContentName(url);
			urlNameId = CommonUtils.split(urlName, ".")[0];
			if (!CommonUtils.isNumeric(urlNameId)) {
				urlNameId = "";
			}
		}
		return urlNameId;

	}

	public interface onCustomButtonClickedListener{
		void onButtonClickedHandler(View view);
	}

}
