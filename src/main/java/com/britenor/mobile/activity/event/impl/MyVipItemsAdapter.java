/*
 * Binds a list of paid-service entries to list rows. Each row shows the room title and image, the
 * lecturer avatar and name, the days left or an expired message, and a pay button whose clicks go
 * to a listener the owner sets. getView reuses recycled rows through a Holder stored as the row's
 * tag, then rebinds the row for the item at that position. Title and name colors depend on whether
 * SharedPreferencesManager marks the service ID as read and on Utility.DAYNIGHT_MODE.
 * onNightModeChange only asks for a redraw, so those values are read again.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.common.Util;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetUserPaidServiceContextDataSubList;
import com.britenor.mobile.lib.ui.component.BitmapCache;

import java.util.List;

public class MyVipItemsAdapter extends BaseAdapter {
	private List<BTGetUserPaidServiceContextDataSubList> mMyVipList;
	/**
	 * Holds the Holder of the row being bound. Because it is a field rather than a local, it only
	 * means something during a getView call.
	 */
	Holder holder = null;
	HotNewsTiltleHolder hotNewsTiltleHolder = null;
	private Context mContext;
	private boolean isNight = false;
	/** One queue, with its worker threads, for every adapter of this kind. */
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	/**
	 * May stay null. Pay-button clicks are then ignored.
	 */
	private onCustomButtonClickedListener mOnCustomButtonClickedListener;
    private LayoutInflater inflater;
    
	public void setOnCustomButtonClickedListener(onCustomButtonClickedListener onCustomButtonClickedListener){
		this.mOnCustomButtonClickedListener = onCustomButtonClickedListener;
	}
	
	/**
	 * The list is kept by reference. Each adapter also creates its own bitmap cache; the Volley
	 * request queue is shared.
	 */
	public MyVipItemsAdapter(Context context,
			List<BTGetUserPaidServiceContextDataSubList> liveVideoList) {
		mContext = context;
		mMyVipList = liveVideoList;
		inflater = LayoutInflater.from(context);
		// The static queue is created by the first adapter only. It uses the application context
		// so the long-lived queue does not keep an activity context.
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	public int getCount() {
		// A null list counts as zero rows.
		return mMyVipList == null ? 0 : mMyVipList.size();
	}

	public Object getItem(int position) {
		return mMyVipList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The item is read first, so position must be inside the list.
		final BTGetUserPaidServiceContextDataSubList ndc = mMyVipList.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.bt_main_setting_my_vip_item, null);
			holder.item_container = (RelativeLayout) convertView.findViewById(R.id.item_container);
			holder.LiveVideoTitle = (TextView) convertView.findViewById(R.id.LiveVideoTitle);
			holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.liveVideoImg = (ImageView) convertView.findViewById(R.id.liveVideoImg);
			holder.liveVideoPlayedTime = (TextView) convertView.findViewById(R.id.liveVideoPlayedTime);
			holder.myVipLeftTimeInfo = (TextView) convertView.findViewById(R.id.myVipLeftTimeInfo);
			holder.myVipPay = (Button) convertView.findViewById(R.id.myVipPay);
			 
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.newsitem));
			// The else branch relies on every recycled view having been inflated here with a
			// Holder tag.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		String newsContextId = String.valueOf(ndc.getServiceId());

		String VideoImgUrl = ndc.getRoomImage();
		
		holder.LiveVideoTitle.setText(ndc.getRoomTitle());
		 

		Resources resource = mContext.getResources();
		// Read state is looked up by the service ID as text, e.g. service 42 is checked as "42".
		if (SharedPreferencesManager.isRead(mContext, String.valueOf(ndc.getServiceId()))) {
			// One of the branches below always replaces this first color.
			holder.LiveVideoTitle.setTextColor(0xffbcbbbb);
			if (Utility.DAYNIGHT_MODE == -1) {
				holder.LiveVideoTitle.setTextColor(0xff606060);
				holder.userName.setTextColor(0xff606060);
			} else {
				holder.LiveVideoTitle.setTextColor(0xff808080);
				holder.userName.setTextColor(0xff808080);
			}

		} else {
			// For an unread item, the title color depends on Utility.DAYNIGHT_MODE being -1, and
			// the name color matches the read case.
			if (Utility.DAYNIGHT_MODE == -1) {
				holder.LiveVideoTitle.setTextColor(0xffadadad);
				holder.userName.setTextColor(0xff606060);
			} else {
				holder.LiveVideoTitle.setTextColor(0xff000000);
				holder.userName.setTextColor(0xff808080);
			}
		}
		
		// With an image, the title gets one line. Without one, it gets two lines, and the image is
		// cleared and hidden so a reused row shows no earlier picture.
		if (!TextUtils.isEmpty(VideoImgUrl)) {
			holder.LiveVideoTitle.setMaxLines(1);
			holder.liveVideoImg.setVisibility(View.VISIBLE);
			com.britenor.mobile.activity.image.ImageLoader.get().displayImage(VideoImgUrl, holder.liveVideoImg);
		} else {
			holder.LiveVideoTitle.setMaxLines(2);
			holder.liveVideoImg.setImageDrawable(null);
			holder.liveVideoImg.setVisibility(View.GONE);
		}
		if (!CommonUtils.isNull(ndc.getAvatar())) {
			holder.headImg.setVisibility(View.VISIBLE);
			// The default head drawable is given as a fallback for the avatar load.
			com.britenor.mobile.activity.image.ImageLoader.get().displayImage(ndc.getAvatar(), holder.headImg,R.drawable.ic_head_default_70);
		} else {
			holder.headImg.setVisibility(View.GONE);
		}
		if (!CommonUtils.isNull(ndc.getLecturerName())) {
			holder.userName.setVisibility(View.VISIBLE);
			holder.userName.setText(ndc.getLecturerName());
		} else {
			holder.userName.setVisibility(View.GONE);
		}
		// A positive day count builds HTML font tags that show the number in its own color between
		// gray text, e.g. 3 gives the highlighted "3" inside the sentence. Zero or less shows the
		// expired string resource.
		if(ndc.getRemainDays() > 0){
			if(!CommonUtils.isNull(String.valueOf(ndc.getRemainDays()))){
				String leftTime = "<font color='#b8bbc0'>"+"还有"+"</font><font color='#fe3c00'>"+ndc.getRemainDays()+"</font>"+"<font color='#b8bbc0'>"+"天到期"+"</font>"; 
			 	ToastCommonUtils.sendDebugToastMessage(leftTime,0);
				holder.myVipLeftTimeInfo.setText(Html.fromHtml(leftTime));
			}
		}else{
			holder.myVipLeftTimeInfo.setText(mContext.getString(R.string.bt_user_paid_service_expired_message));
		}
		// Only positive service IDs show the button. The ID goes into the button's tag so the
		// listener can tell which service was tapped, and a fresh click listener is attached on
		// each bind.
		if(ndc.getServiceId()>0){
			holder.myVipPay.setTag(ndc.getServiceId());
			holder.myVipPay.setVisibility(View.VISIBLE);
			holder.myVipPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mOnCustomButtonClickedListener != null){
						mOnCustomButtonClickedListener.onButtonClickedHandler(v);
					}
				}});
		} else {
			// Clearing the tag keeps a reused, hidden button from carrying an earlier ID.
			holder.myVipPay.setTag(null);
			holder.myVipPay.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * An empty list leaves the current data in place. No redraw is requested here, so the caller
	 * must notify the adapter afterwards.
	 */
	public void setRefreshData(List<BTGetUserPaidServiceContextDataSubList> newsList) {
		if (newsList.size() > 0) {
			mMyVipList = newsList;
		}
	}

	/**
	 * The flag is stored, and a redraw happens only when there are rows. Colors in getView come
	 * from Utility.DAYNIGHT_MODE.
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
	 * Caches each row's view lookups so findViewById runs once per inflated row.
	 */
	public final class Holder {
		RelativeLayout item_container;
		ImageView headImg;
		TextView userName;
		TextView LiveVideoTitle;
		ImageView liveVideoImg;
		Button myVipPay;
		TextView liveVideoPlayedTime;
		TextView myVipLeftTimeInfo;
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

	/**
	 * Receives the tapped pay button. Its tag holds the service ID set in getView.
	 */
	public interface onCustomButtonClickedListener{
		void onButtonClickedHandler(View view);
	}

	private String remainDays(long expireTime,long startTime){
		int remainSeconds =  (int)((expireTime - startTime)/1000);
		return (remainSeconds / (3600*24))+"";
	}
}
