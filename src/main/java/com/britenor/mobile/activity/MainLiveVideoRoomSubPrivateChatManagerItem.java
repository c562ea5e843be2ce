/*
 * A list row that inflates its layout into itself in every constructor, caches the nickname, role
 * and avatar views, and lets setUser fill those views from one MUCUser.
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
import com.britenor.mobile.chat.service.muc.MUCUser;

public class MainLiveVideoRoomSubPrivateChatManagerItem extends
		RelativeLayout {
	public TextView nickNameTextView;
	public TextView roleTextView;
	public ImageView userHeadImageView;
	public MUCUser user;

	public MainLiveVideoRoomSubPrivateChatManagerItem(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		View.inflate(context,
				R.layout.main_live_video_room_sub_private_chat_manager_item,
				this);
		nickNameTextView = (TextView) findViewById(R.id.MainLivePrivateChatManagerNickName);
		roleTextView = (TextView) findViewById(R.id.MainLivePrivateChatManagerRole);
		userHeadImageView = (ImageView) findViewById(R.id.MainLivePrivateChatManagerHeadImage);
	}

	public MainLiveVideoRoomSubPrivateChatManagerItem(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MainLiveVideoRoomSubPrivateChatManagerItem(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The user is stored before the null check, so it is kept even if the layout lacked the
	 * nickname view; the null check guards only the nickname view, while the role and avatar views
	 * are used without their own checks.
	 */
	public void setUser(MUCUser user) {
		this.user = user;
		if (nickNameTextView != null) {
			nickNameTextView.setText(user.getNickname());
			String role = user.getRole();
			// Only the first character of the role is shown, so a role of "moderator" displays
			// "m"; a null or empty role leaves the role view's current text unchanged.
			if (role != null && role.length() >= 1) {
				roleTextView.setText(role.substring(0, 1));
			}
			// The avatar is loaded from the user's head image value, with the default head
			// drawable passed alongside it.
			ImageLoader imageLoader = ImageLoader.get();
			imageLoader.displayImage(user.getHeadImage(),
					userHeadImageView, R.drawable.ic_head_default_70);
		}
	}
}
