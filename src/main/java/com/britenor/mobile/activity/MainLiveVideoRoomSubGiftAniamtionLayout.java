/*
 * Plays incoming gift banners through two slots, with a FIFO queue of waiting gifts.
 * `addGiftToAnimate` queues a gift and calls `playNextAnimation`, which takes the head of the
 * queue if a slot is free, preferring slot 1. Each slot runs three chained animations: it slides
 * in for 250 ms, holds for a time that shortens as the queue grows, then rises and fades for 250
 * ms. The last step frees the slot and pulls the next gift, so the per-slot flags are the only
 * record of which slots are busy.
 */
package com.britenor.mobile.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.Util;
import com.britenor.mobile.chat.service.RecvGiftBean;

import java.util.LinkedList;

public class MainLiveVideoRoomSubGiftAniamtionLayout extends LinearLayout {
    public MainLiveVideoRoomSubGiftAniamtionItemLayout item1;
    public MainLiveVideoRoomSubGiftAniamtionItemLayout item2;
    /**
     * Recomputed in step 1 as 220 dp in pixels; steps 2 and 3 reuse it so the banner keeps the
     * same horizontal offset.
     */
    private int GiftItemTranslate;

    private LinkedList<RecvGiftBean> giftList = new LinkedList<>();

    /**
     * True while the slot is idle; cleared when a gift starts there and set again at the end of
     * step 3.
     */
    private boolean item1CanPlay = true;
    private boolean item2CanPlay = true;

    public MainLiveVideoRoomSubGiftAniamtionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.main_live_video_room_gift_animation,this);
        item1 = (MainLiveVideoRoomSubGiftAniamtionItemLayout)findViewById(R.id.MainLiveVideoRoomSubGiftAniamtionItem1);
        item2 = (MainLiveVideoRoomSubGiftAniamtionItemLayout)findViewById(R.id.MainLiveVideoRoomSubGiftAniamtionItem2);
    }

    public MainLiveVideoRoomSubGiftAniamtionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public MainLiveVideoRoomSubGiftAniamtionLayout(Context context) {
        super(context);
        this.initView(context);
    }

    /**
     * Any position other than 1 or 2 is ignored.
     */
    private void setCanPlayFlag(int position, boolean canPlayFlag) {
        if (position == 1) {
            item1CanPlay = canPlayFlag;
        }else if (position == 2) {
            item2CanPlay = canPlayFlag;
        }
    }

    public void addGiftToAnimate(RecvGiftBean gift) {
        giftList.addLast(gift);
        playNextAnimation();
    }

    private void playNextAnimation() {
        // 两个位置都在播放时礼物留在队列中，待播放结束后再取出
        if (giftList.size() != 0 && (item1CanPlay || item2CanPlay)) {
            RecvGiftBean gift = giftList.get(0);
            giftList.remove(0);

            // Slot 1 is chosen whenever it is free, so slot 2 is used only while slot 1 is busy.
            if (item1CanPlay) {
                setCanPlayFlag(1, false);
                item1.setGift(gift);
                playAnimationAtItem(1, item1);
            }else if (item2CanPlay) {
                setCanPlayFlag(2, false);
                item2.setGift(gift);
                playAnimationAtItem(2, item2);
            }
        }
    }

    /**
     * 当有礼物大量到来时缩短停留时间
     */
    private long getAnimationDuration() {
        // Read when step 2 starts, after the playing gift has been removed from the queue. With 6
        // or more waiting gifts the hold lasts 600 ms, with 3 to 5 it lasts 1000 ms, and with 0 to
        // 2 it lasts 2000 ms.
        return (giftList.size() > 5 ? 600 : (giftList.size() > 2 ? 1000 : 2000));
    }

    private void playAnimationAtItem(int position, MainLiveVideoRoomSubGiftAniamtionItemLayout item) {
        playItemAniamtionStep1(position, item);
    }
    private void playItemAniamtionStep1(final int position, final MainLiveVideoRoomSubGiftAniamtionItemLayout item) {
        GiftItemTranslate = Util.dip2px(getContext(), 220);
        AnimationSet clickAnimationSet = new AnimationSet(false);
        // Moves from x 0 to x `GiftItemTranslate` with no vertical change. No fill-after is set,
        // so step 2 must start at the same offset to keep the banner in place.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, GiftItemTranslate, 0, 0);
        clickAnimationSet.addAnimation(translateAnimation);

        clickAnimationSet.setDuration(250);
        clickAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playItemAniamtionStep2(position, item);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The slot is made visible before the slide so it appears as the motion begins.
        item.setVisibility(View.VISIBLE);
        item.startAnimation(clickAnimationSet);
    }

    private void playItemAniamtionStep2(final int position, final MainLiveVideoRoomSubGiftAniamtionItemLayout item) {
        AnimationSet clickAnimationSet = new AnimationSet(false);
        // Start and end x are equal, so the banner holds still at the offset for
        // `getAnimationDuration()`.
        TranslateAnimation translateAnimation = new TranslateAnimation(GiftItemTranslate, GiftItemTranslate, 0, 0);
        clickAnimationSet.addAnimation(translateAnimation);

        clickAnimationSet.setDuration(getAnimationDuration());
        clickAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playItemAniamtionStep3(position, item);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        item.startAnimation(clickAnimationSet);
    }

    private void playItemAniamtionStep3(final int position, final MainLiveVideoRoomSubGiftAniamtionItemLayout item) {
        AnimationSet clickAnimationSet = new AnimationSet(false);
        // Keeps the x offset while moving up by 100 pixels, not dp; the alpha animation runs
        // alongside it, taking the banner from opaque to fully transparent.
        TranslateAnimation translateAnimation = new TranslateAnimation(GiftItemTranslate, GiftItemTranslate, 0, -100);
        clickAnimationSet.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        clickAnimationSet.addAnimation(alphaAnimation);
        clickAnimationSet.setDuration(250);
        clickAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slot is freed before `playNextAnimation` runs, so a queued gift can start in
                // this slot, or in slot 1 if that slot is also free.
                setCanPlayFlag(position, true);
                playNextAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        item.startAnimation(clickAnimationSet);
    }
}
