/*
 * Fills rows of the home list that leads into upcoming live sessions, using
 * BTWonderfulRoomForecastContextDataSubList items. Each bind sets the title, a preview image sized
 * by UITool, the lecturer's avatar and names, the formatted start time, and a marker that is
 * visible only for paid items.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.event.impl.Resolve.BTWonderfulRoomForecastContextDataSubList;
import com.britenor.mobile.activity.image.ImageLoader;
import com.britenor.mobile.activity.tools.UITool;
import com.britenor.mobile.activity.views.CustomImageView;

import java.util.List;

/**
 * 首页引导开始直播的list列表
 * 
 * 
 */
public class GuideVideoItemsAdapter extends IAdapter<BTWonderfulRoomForecastContextDataSubList> {

    public GuideVideoItemsAdapter(Context context, List<BTWonderfulRoomForecastContextDataSubList> datas) {
        // Inflates the guide row layout, whose view ids differ from those of the home video rows.
        super(context, datas, R.layout.item_video_main_home_guide);

    }

    @Override
    protected void getView(ViewHolder viewHolder, BTWonderfulRoomForecastContextDataSubList entity, int position, View convertView,
            boolean isConvert, int itemViewType, ViewGroup parent) {

        TextView titileTextView = (TextView) viewHolder.getView(R.id.tv_titles);
        ImageView img_new_log = (ImageView) viewHolder.getView(R.id.iv_video_img);
        CustomImageView img_user_header = (CustomImageView) viewHolder.getView(R.id.iv_userhead);
        TextView timeTextView = (TextView) viewHolder.getView(R.id.tv_time);
        TextView usernameTextView = (TextView) viewHolder.getView(R.id.tv_username);

        titileTextView.setText(entity.getTitle());

        // Sizes the preview view before its image is loaded.
        UITool.setImageWidthAndHeight(img_new_log);
        // 内容预览图
        ImageLoader.get().displayImage(entity.getMainImage(), img_new_log);
        // Unlike the other adapters here, the avatar call passes no default head drawable.
        ImageLoader.get().displayImage(entity.getLecturerAvatar(), img_user_header);
        // The start time arrives as already formatted text from the entity.
        timeTextView.setText(entity.getStartTimeFormat());
        usernameTextView.setText(entity.getLecturerNames());

        View liveVideoVipFlag = viewHolder.getView(R.id.liveVideoVipFlag);
        // The marker is switched between VISIBLE and GONE on every bind, so reused rows never keep
        // a previous item's paid state.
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
