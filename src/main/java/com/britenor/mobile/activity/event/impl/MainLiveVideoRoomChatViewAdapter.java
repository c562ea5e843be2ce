package com.britenor.mobile.activity.event.impl;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.chat.service.RecvGiftBean;

import java.util.List;

/**
 * 直播间聊天列表: one row per MainLiveVideoRoomChatContext of the list it is given (the list is kept
 * by reference, so the fragments add to it and call notifyDataSetChanged). A row shows the sender
 * and time above the text; a system line shows its text only; a gift row shows who sent which gift
 * and how many.
 */
public class MainLiveVideoRoomChatViewAdapter extends BaseAdapter {

	private List<MainLiveVideoRoomChatContext> mDataArrays;
	private LayoutInflater mInflater;
	private FragmentActivity mActivity;

	public MainLiveVideoRoomChatViewAdapter(FragmentActivity activity, List<MainLiveVideoRoomChatContext> dataArrays) {
		mActivity = activity;
		mDataArrays = dataArrays;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mDataArrays.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataArrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_live_video_room_chat_item, parent, false);
			holder = new ChatViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.MainLiveChatItemName);
			holder.dateTextView = (TextView) convertView.findViewById(R.id.MainLiveChatItemDate);
			holder.textTextView = (TextView) convertView.findViewById(R.id.MainLiveChatItemText);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}

		MainLiveVideoRoomChatContext chatContext = mDataArrays.get(position);
		if (chatContext.isGiftMessage()) {
			RecvGiftBean gift = chatContext.getGift();
			setNameLine(holder, gift.getNickName(), "", true);
			holder.textTextView.setText("送 " + gift.getGiftName() + " x" + gift.getShowCount());
		} else {
			setNameLine(holder, chatContext.getName(), chatContext.getDate(), chatContext.getMsgType());
			holder.textTextView.setText(chatContext.getText());
		}
		return convertView;
	}

	/**
	 * A line without a sender (system line) hides the name row. The user's own messages (msgType
	 * false) show the sender in the highlight colour.
	 */
	private void setNameLine(ChatViewHolder holder, String name, String date, boolean msgType) {
		if (TextUtils.isEmpty(name)) {
			holder.nameTextView.setVisibility(View.GONE);
			holder.dateTextView.setVisibility(View.GONE);
			return;
		}
		holder.nameTextView.setVisibility(View.VISIBLE);
		holder.nameTextView.setText(name);
		holder.nameTextView.setTextColor(mActivity.getResources().getColor(
				msgType ? R.color.color_c6_b8bcc0 : R.color.color_c1_0078D2));
		holder.dateTextView.setVisibility(TextUtils.isEmpty(date) ? View.GONE : View.VISIBLE);
		holder.dateTextView.setText(date);
	}

	static class ChatViewHolder {
		TextView nameTextView;
		TextView dateTextView;
		TextView textTextView;
	}
}
