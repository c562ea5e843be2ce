/*
 * A single gift banner. Each constructor inflates the item layout into this view and caches its
 * four child views, and `setGift` fills them from a `RecvGiftBean`.
 */
package com.britenor.mobile.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.image.ImageLoader;
import com.britenor.mobile.chat.service.RecvGiftBean;

public class MainLiveVideoRoomSubGiftAniamtionItemLayout  extends RelativeLayout {
    public TextView nickNameTextView;
    public TextView giftNameTextView;
    public ImageView giftImageView;
    public TextView giftCountTextView;
    public RecvGiftBean gift;

    public MainLiveVideoRoomSubGiftAniamtionItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.main_live_video_room_gift_animation_item,this);
        nickNameTextView = (TextView)findViewById(R.id.MainLiveGiftAniationItemNickName);
        giftNameTextView = (TextView)findViewById(R.id.MainLiveGiftAniationItemGiftName);
        giftImageView = (ImageView)findViewById(R.id.MainLiveGiftAniationItemImage);
        giftCountTextView = (TextView)findViewById(R.id.MainLiveGiftAnimationItemCount);
    }

    public MainLiveVideoRoomSubGiftAniamtionItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public MainLiveVideoRoomSubGiftAniamtionItemLayout(Context context) {
        super(context);
        this.initView(context);
    }

    /**
     * The gift is stored even when the views are missing; the null check covers only the nickname
     * view, so the other three must exist whenever it does.
     */
    public void setGift(RecvGiftBean gift) {
        this.gift = gift;
        if (nickNameTextView != null) {
            nickNameTextView.setText(gift.getNickName());
            giftNameTextView.setText("送 " +  gift.getGiftName());
            // The icon is loaded from the gift's URL through the shared image loader.
            ImageLoader.get().displayImage(gift.getGiftIconUrl(), giftImageView, 0);

            // Concatenating with "" turns the count into a String before `setText` is called.
            giftCountTextView.setText(gift.getShowCount() + "");

        }
    }
}
