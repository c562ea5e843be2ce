/*
 * Binds rows of a followed-column replay list from BTRoomListContextDataSubList into the shared
 * home row layout. Each row gets the preview from mainImage, a time badge, the title, the owner's
 * avatar and name, the room name, and a marker shown only for paid items. Unlike the live
 * adapters, this adapter styles the badge the same way for every row, with no status check.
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

/**
 * 
 * 首页我关注专栏回放页面的adapter。
 * 
 */

public class FocusRecorderVideoItemAdapter extends IAdapter<BTRoomListContextDataSubList> {

    public FocusRecorderVideoItemAdapter(Context context, List<BTRoomListContextDataSubList> datas) {
        // Shares item_video_home with the two live adapters, so the view ids looked up below must
        // exist in that layout.
        super(context, datas, R.layout.item_video_home);
    }

    @Override
    protected void getView(ViewHolder viewHolder, BTRoomListContextDataSubList entity, final int position, View convertView,
            boolean isConvert, int itemViewType, ViewGroup parent) {
        TextView LiveVideoTitle = (TextView) viewHolder.getView(R.id.LiveVideoTitle);
        CustomImageView headImg = (CustomImageView) viewHolder.getView(R.id.headImg);
        TextView userName = (TextView) viewHolder.getView(R.id.userName);
        ImageView liveVideoImg = (ImageView) viewHolder.getView(R.id.liveVideoImg);
        TextView liveVideoPlayedTime = (TextView) viewHolder.getView(R.id.liveVideoPlayedTime);

        TextView vipFlag = (TextView) viewHolder.getView(R.id.liveVideoTagInfo);
        TextView videoRoomName = (TextView) viewHolder.getView(R.id.videoRoomName);

        String videoImg = entity.getMainImage();
        String username = entity.getRoomOwnerName();
        String headimg = entity.getRoomOwnerImg();
        // The replay background and icon are set on every bind, with no status branch.
        liveVideoPlayedTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bt_com_list_time_recorder_notify_message));
        liveVideoPlayedTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_com_time_recorder_icon, 0, 0, 0);

        // UITool sizes the preview view before the image load starts.
        UITool.setImageWidthAndHeight(liveVideoImg);

        ImageLoader.get().displayImage(videoImg, liveVideoImg);
        // Passes 2 to the entity's time formatter, where the live adapters pass 1.
        liveVideoPlayedTime.setText(entity.getTimeFromat(2));
        liveVideoPlayedTime.setVisibility(View.VISIBLE);

        LiveVideoTitle.setText(entity.getTitle());
        // Visibility is set explicitly on each bind, so reused rows always show the header, name
        // and room name.
        headImg.setVisibility(View.VISIBLE);
        ImageLoader.get().displayImage(headimg, headImg, R.drawable.ic_head_default_70);
        userName.setVisibility(View.VISIBLE);
        userName.setText(username);

        videoRoomName.setText(entity.getRoomName());
        videoRoomName.setVisibility(View.VISIBLE);

        View liveVideoVipFlag = viewHolder.getView(R.id.liveVideoVipFlag);
        // The paid check switches the marker between VISIBLE and GONE on every bind. A reused row
        // therefore never carries a stale marker, and unpaid rows leave no gap.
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
