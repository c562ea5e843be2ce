/*
 * Binds each room entry to a row of the item_video_main_live_room layout: title, room name,
 * thumbnail, played time, deploy time, tags and a paid flag. The bind page, set through the base
 * class, chooses the thumbnail source. Rows arrive through a ViewHolder, so their views may be
 * reused.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.britenor.mobile.activity.image.ImageLoader;
import com.britenor.mobile.activity.tools.UITool;

import java.util.List;

public class MainLiveVideoRoomSubVideoesItemsAdapter extends
		IAdapter<BTRoomListContextDataSubList> {
	/**
	 * Bind page values: PAGE_RECORDER switches the thumbnail to the main image, and any other
	 * value keeps the room image.
	 */
	public static final int PAGE_LVIE = 1;
	public static final int PAGE_RECORDER = 2;
	private static String TAG = MainLiveVideoRoomSubVideoesItemsAdapter.class
			.getSimpleName();

	public MainLiveVideoRoomSubVideoesItemsAdapter(Context context,
			List<BTRoomListContextDataSubList> datas) {
		super(context, datas, R.layout.item_video_main_live_room);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void getView(ViewHolder viewHolder,
			BTRoomListContextDataSubList entity, int position, View convertView,
			boolean isConvert, int itemViewType, ViewGroup parent) {
		TextView LiveVideoTitle = (TextView) viewHolder
				.getView(R.id.LiveVideoTitle);
		TextView roomNameTView = (TextView) viewHolder
				.getView(R.id.RoomName);
		ImageView liveVideoImg = (ImageView) viewHolder
				.getView(R.id.liveVideoImg);
		TextView liveVideoPlayedTime = (TextView) viewHolder
				.getView(R.id.liveVideoPlayedTime);
		TextView liveVideoTagInfo = (TextView) viewHolder
				.getView(R.id.liveVideoTagInfo);
		TextView liveVideoDepoyTime = (TextView) viewHolder
				.getView(R.id.liveVideoDepoyTime);
		LiveVideoTitle.setText(entity.getTitle());
		// Sizes the image view before the loader fills it.
		UITool.setImageWidthAndHeight(liveVideoImg);
		String imgUrl = entity.getRoomImg();
		if (getBindPage() == PAGE_RECORDER) {
			imgUrl = entity.getMainImage();
		}
		ImageLoader.get().displayImage(imgUrl, liveVideoImg);
		roomNameTView.setText(entity.getRoomName());
		liveVideoPlayedTime.setText(entity.getTimeFromat(2));
		liveVideoDepoyTime.setText(String.valueOf(entity.getDeployTimeFormate()));
		// The tags text is shown after a fixed label prefix.
		liveVideoTagInfo.setText("标签:" + entity.getTags());
		// Both branches set visibility, so a reused row never keeps the flag from an earlier paid
		// entry.
		View vipFlag = viewHolder.getView(R.id.liveVideoVipFlag);
		if (entity.isPaid()) {
			vipFlag.setVisibility(View.VISIBLE);
		} else {
			vipFlag.setVisibility(View.GONE);
		}
	}
}
