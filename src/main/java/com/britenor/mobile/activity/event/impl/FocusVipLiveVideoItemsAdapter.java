/*
 * Binds course-selection live rows from BTFollowRoomListContextDataSubList into the shared home
 * row layout, with the same steps as the followed live adapter. Each bind sizes and loads the room
 * image and styles the time badge from the live status. It then fills the live title, the owner's
 * avatar and name and the room name, and toggles a marker that only paid rooms show.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomListContextDataSubList;
import com.britenor.mobile.activity.image.ImageLoader;
import com.britenor.mobile.activity.tools.UITool;
import com.britenor.mobile.activity.views.CustomImageView;

import java.util.List;

/**
 * 选课直播播放页面的adapter。
 * 
 */

public class FocusVipLiveVideoItemsAdapter extends IAdapter<BTFollowRoomListContextDataSubList> {

    public FocusVipLiveVideoItemsAdapter(Context context, List<BTFollowRoomListContextDataSubList> datas) {
        // item_video_home is the layout the other home adapters in this package also inflate.
        super(context, datas, R.layout.item_video_home);
    }

    @Override
    protected void getView(ViewHolder viewHolder, BTFollowRoomListContextDataSubList entity, final int position, View convertView,
            boolean isConvert, int itemViewType, ViewGroup parent) {
        TextView LiveVideoTitle = (TextView) viewHolder.getView(R.id.LiveVideoTitle);
        CustomImageView headImg = (CustomImageView) viewHolder.getView(R.id.headImg);
        TextView userName = (TextView) viewHolder.getView(R.id.userName);
        ImageView liveVideoImg = (ImageView) viewHolder.getView(R.id.liveVideoImg);
        TextView liveVideoPlayedTime = (TextView) viewHolder.getView(R.id.liveVideoPlayedTime);

        TextView vipFlag = (TextView) viewHolder.getView(R.id.liveVideoTagInfo);
        TextView videoRoomName = (TextView) viewHolder.getView(R.id.videoRoomName);

        String videoImg = entity.getRoomImg();
        String username = entity.getRoomOwnerName();
        String headimg = entity.getRoomOwnerImg();
        // A liveStatus of exactly 1 selects the live background and play icon. Every other status
        // gets the ended background and icon. Both drawables are replaced in each branch, so a
        // reused row shows the correct badge.
        if (entity.getLiveStatus() != 1) {
            liveVideoPlayedTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bt_com_list_time_recorder_notify_message));
            liveVideoPlayedTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_com_time_play_over_icon, 0, 0, 0);
        } else {
            liveVideoPlayedTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bt_com_list_time_notify_message));
            liveVideoPlayedTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_com_time_play_icon, 0, 0, 0);
        }

        // The preview view is given its size by UITool before ImageLoader fills it.
        UITool.setImageWidthAndHeight(liveVideoImg);

        ImageLoader.get().displayImage(videoImg, liveVideoImg);
        // The formatter receives 1, the same argument the followed live adapter uses for the same
        // entity type.
        liveVideoPlayedTime.setText(entity.getTimeFromat(1));
        liveVideoPlayedTime.setVisibility(View.VISIBLE);

        LiveVideoTitle.setText(entity.getLiveTitle());
        // Views are forced visible on each bind, so a reused row always shows the header, name and
        // room name.
        headImg.setVisibility(View.VISIBLE);
        ImageLoader.get().displayImage(headimg, headImg, R.drawable.ic_head_default_70);
        userName.setVisibility(View.VISIBLE);
        userName.setText(username);

        videoRoomName.setText(entity.getRoomName());
        videoRoomName.setVisibility(View.VISIBLE);

        View liveVideoVipFlag = viewHolder.getView(R.id.liveVideoVipFlag);
        // Paid rooms show the marker and others set it to GONE. Both cases must be handled because
        // a reused row keeps its last visibility.
        if (entity.isPaid()) {
            liveVideoVipFlag.setVisibility(View.VISIBLE);
        } else {
            liveVideoVipFlag.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

    }
}
