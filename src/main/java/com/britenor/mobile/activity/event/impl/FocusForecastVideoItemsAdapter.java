/*
 * Fills each row of a forecast list from a BTGetFollowFreeOrVipRoomForecastListContextDataSubList.
 * Each row shows a formatted time, a title, the lecturer's avatar and the lecturer names. The
 * title can start with an inline flag image, which is picked from the item's paid value and type.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetFollowFreeOrVipRoomForecastListContextDataSubList;
import com.britenor.mobile.activity.image.ImageLoader;
import com.britenor.mobile.activity.views.CustomImageView;
import com.britenor.mobile.activity.views.VerticalImageSpan;

import java.util.List;

/**
 * 首页我关注预加载页面的adapter
 * 
 */

public class FocusForecastVideoItemsAdapter extends IAdapter<BTGetFollowFreeOrVipRoomForecastListContextDataSubList> {

    public FocusForecastVideoItemsAdapter(Context context, List<BTGetFollowFreeOrVipRoomForecastListContextDataSubList> datas) {
        super(context, datas, R.layout.item_video_focus_forecast);
    }

    @Override
    protected void getView(ViewHolder viewHolder, BTGetFollowFreeOrVipRoomForecastListContextDataSubList entity, final int position, View convertView,
            boolean isConvert, int itemViewType, ViewGroup parent) {

        TextView vidoeTime = (TextView) viewHolder.getView(R.id.vidoeTime);
        TextView LiveVideoTitle = (TextView) viewHolder.getView(R.id.LiveVideoTitle);
        CustomImageView headImg = (CustomImageView) viewHolder.getView(R.id.headImg);
        TextView userName = (TextView) viewHolder.getView(R.id.userName);

        // The time text comes already formatted from the entity.
        vidoeTime.setText(entity.getTimeFromat());

        // Flag choice: paid == 1 gives the VIP flag and takes priority over type. Otherwise type
        // == 2 gives the highlight flag. Any other combination leaves resId at 0 and shows a plain
        // title. For example, paid 1 with type 2 shows the VIP flag.
        int resId = 0;
        if (entity.getPaid() == 1) {
            resId = R.drawable.ic_flag_vip;
        } else if (entity.getType() == 2) {
            resId = R.drawable.ic_flag_wonderful;
        }
        if (resId > 0) {
            // the object replacement character is replaced by the flag image
            String title = "\uFFFC " + entity.getTitle();
            SpannableString spannableString = new SpannableString(title);
            VerticalImageSpan imageSpan = new VerticalImageSpan(context, resId);
            // The span covers only index 0, the one-character placeholder. The following space
            // keeps the image apart from the title text.
            spannableString.setSpan(imageSpan, 0, "\uFFFC".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            LiveVideoTitle.setText(spannableString);
        } else {
            // Setting plain text here also clears any span left on a recycled row.
            LiveVideoTitle.setText(entity.getTitle());
        }
        // The avatar goes through the shared ImageLoader, with a default head drawable as its
        // third argument.
        ImageLoader.get().displayImage(entity.getLecturerAvatar(), headImg, R.drawable.ic_head_default_70);
        userName.setText(entity.getLecturerNames());
    }

    @Override
    public void onClick(View v) {

    }
}
