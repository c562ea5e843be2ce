/*
 * Binds one home-list row for a room entry, using the single item_video_home layout. The entry's
 * object type chooses the cover image, the name shown and the style of the time badge: live rooms
 * use the room image and owner, replays and previews use the main image, and previews show
 * lecturer names. After that, the badge text, title, avatar, name and paid flag are set on every
 * row.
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
import com.britenor.mobile.activity.views.CustomImageView;

import java.util.List;

public class LiveVideoItemsAdapter extends IAdapter<BTRoomListContextDataSubList>
{

	/**
	 * Passes a single layout id, so getViewTypeCount is 1 and every row uses item_video_home.
	 */
	public LiveVideoItemsAdapter(Context context, List<BTRoomListContextDataSubList> datas) {
		super(context, datas, R.layout.item_video_home);
	}

	@Override 
	protected void getView(ViewHolder viewHolder,BTRoomListContextDataSubList entity, int position, View convertView, boolean isConvert, int type, ViewGroup parent)
	{
		TextView LiveVideoTitle = viewHolder.getView(R.id.LiveVideoTitle);
		CustomImageView headImg = viewHolder.getView(R.id.headImg);
		TextView userName = viewHolder.getView(R.id.userName);
		ImageView liveVideoImg = viewHolder.getView(R.id.liveVideoImg); //直播图片
		TextView liveVideoPlayedTime = viewHolder.getView(R.id.liveVideoPlayedTime);
		TextView view = viewHolder.getView(R.id.liveVideoTagInfo);
		String videoImgUrl = null;
		String name = null;
		String headImgStr = null;
		if(entity.getObjType() == 1) //视频直播
		{
			videoImgUrl = entity.getRoomImg();
			name = entity.getRoomOwnerName();
			headImgStr = entity.getRoomOwnerImg();
			// A live room whose status is not 1 gets the recorder background with the play-over
			// icon; status 1 gets the plain badge background and the play icon.
			if(entity.getLiveStatus() != 1){
				liveVideoPlayedTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bt_com_list_time_recorder_notify_message));
				liveVideoPlayedTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_com_time_play_over_icon, 0, 0, 0);
			}else{
				liveVideoPlayedTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bt_com_list_time_notify_message));
				liveVideoPlayedTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_com_time_play_icon, 0, 0, 0);
			}
			
		}else if(entity.getObjType() == 2) //视频点播
		{
			videoImgUrl = entity.getMainImage();
			name = entity.getRoomOwnerName();
			headImgStr = entity.getRoomOwnerImg();
			liveVideoPlayedTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bt_com_list_time_recorder_notify_message));
			liveVideoPlayedTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_com_time_recorder_icon, 0, 0, 0);
		}else if(entity.getObjType() == 3) //预告
		{
			// Previews have no owner avatar, so headImgStr stays null for the avatar load below.
			videoImgUrl = entity.getMainImage();
			name = entity.getLecturerNames();
			liveVideoPlayedTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bt_com_list_time_notify_message));
			liveVideoPlayedTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			userName.setVisibility(View.VISIBLE);
			userName.setText(entity.getLecturerNames());
		}
		// For an object type other than 1, 2 or 3, the cover URL and name stay null and the badge
		// keeps whatever background and icon the row had before.
		UITool.setImageWidthAndHeight(liveVideoImg);
		ImageLoader.get().displayImage(videoImgUrl, liveVideoImg);
		
		// Preview rows set the layout's badge background and no icon, so a recycled row does not
		// keep the style the previous row used.
		liveVideoPlayedTime.setText(entity.getTimeFromat(entity.getObjType()));
		liveVideoPlayedTime.setVisibility(View.VISIBLE);
		// Live rooms take their title from getLiveTitle, and all other types take it from
		// getTitle.
		LiveVideoTitle.setText(entity.getObjType() == 1?entity.getLiveTitle():entity.getTitle());
		headImg.setVisibility(View.VISIBLE);
		ImageLoader.get().displayImage(headImgStr, headImg,
				R.drawable.ic_head_default_70);
		userName.setVisibility(View.VISIBLE);
		userName.setText(name);
		
		// The paid flag is set in both directions on every row because rows are recycled.
		View vipFlag = viewHolder.getView(R.id.liveVideoVipFlag);
		if (entity.isPaid()) {
			vipFlag.setVisibility(View.VISIBLE);
		} else {
			vipFlag.setVisibility(View.GONE);
		}
		
		
	}

	@Override
	public void onClick(View v)
	{
	}
}
