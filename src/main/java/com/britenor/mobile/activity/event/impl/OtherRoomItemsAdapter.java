/*
 * Binds room-list entries to rows through IAdapter, which is given the row layout and supplies a
 * ViewHolder for view lookups. getView fills in the title, room name, cover image, formatted time,
 * tags and paid flag from each entity. Every view it touches is set on each call, so recycled rows
 * take no state from earlier items.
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

public class OtherRoomItemsAdapter extends IAdapter<BTRoomListContextDataSubList> {
	private static String TAG = OtherRoomItemsAdapter.class.getSimpleName();
		public OtherRoomItemsAdapter(Context context,
			List<BTRoomListContextDataSubList> datas) {
		super(context, datas, R.layout.item_video_main_live_room_other_room);
	}

	@Override
	public void onClick(View v) {
	}


	@Override
	protected void getView(ViewHolder viewHolder, BTRoomListContextDataSubList entity, int position,
			View convertView, boolean isConvert, int itemViewType, ViewGroup parent) {
		
		TextView LiveVideoTitle = viewHolder.getView(R.id.LiveVideoTitle);
		TextView newsChannelName = viewHolder.getView(R.id.newsChannelName);
		ImageView liveVideoImg = viewHolder.getView(R.id.liveVideoImg);
		TextView liveVideoPlayedTime = viewHolder.getView(R.id.liveVideoPlayedTime);
		TextView liveVideoTagInfo = viewHolder.getView(R.id.liveVideoTagInfo);
		
		LiveVideoTitle.setText(entity.getLiveTitle());
		newsChannelName.setText(entity.getRoomName());

		// The image view is sized by UITool before the load starts.
		UITool.setImageWidthAndHeight(liveVideoImg);
		ImageLoader.get().displayImage(entity.getRoomImg(), liveVideoImg);
		liveVideoPlayedTime.setText(entity.getTimeFromat(1));

		// A live status of 1 gets the play background and icon. Any other value gets the
		// finished-playback background and icon.
		if(entity.getLiveStatus()!= 1){
			liveVideoPlayedTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bt_com_list_time_recorder_notify_message));
			liveVideoPlayedTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_com_time_play_over_icon, 0, 0, 0);
	 
		}else{
			liveVideoPlayedTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bt_com_list_time_notify_message));
			liveVideoPlayedTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_com_time_play_icon, 0, 0, 0);
		}
		// The tags text is shown after a fixed label prefix.
		liveVideoTagInfo.setText("标签:"+entity.getTags());
		View vipFlag=viewHolder.getView(R.id.liveVideoVipFlag);
		// Visibility is set in both cases so a reused row never keeps an earlier item's paid
		// marker.
		if(entity.isPaid())
			vipFlag.setVisibility(View.VISIBLE);
		else
			vipFlag.setVisibility(View.GONE);
	}
	
	
}
