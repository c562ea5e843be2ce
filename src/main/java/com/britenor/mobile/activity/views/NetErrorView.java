/*
 * Full-size vertical layout centring one TextView with an error icon above two lines of text;
 * spans give the first line its own colour and larger absolute size while the second keeps the
 * view's base size. Taps on the text reach the listener set through setOnLoadFailedClickListener,
 * so the host can reload.
 */
package com.britenor.mobile.activity.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.tools.DeviceTool;

/**
 * 网络加载失败提示界面
 * 
 */
public class NetErrorView extends LinearLayout implements View.OnClickListener {

	private TextView contentView;
	private OnNetErrorClickListener netErrorClickListener;

	public NetErrorView(Context context) {
		this(context, null);
	}

	public NetErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		contentView = new TextView(context);
		LinearLayout.LayoutParams child_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(child_param);
		contentView.setGravity(Gravity.CENTER);
		String big = "网络请求失败";
		// The leading newline puts this part on the second line, outside the spans that cover only
		// the first part.
		String small = "\n点击重新加载";
		// The pixel dimension becomes sp because setTextSize takes sp: 24 px at scaledDensity 2.0
		// gives 12 sp, shown again as 24 px.
		contentView.setTextSize(DeviceTool.px_to_sp(
				(int) getResources().getDimension(R.dimen.font_hint_small), context));
		contentView.setTextColor(getResources().getColor(R.color.bt_font_hint_small));
		// Adds 15 px between lines with a multiplier of 1.
		contentView.setLineSpacing(15.0f, 1.0f);

		SpannableString ss = new SpannableString(big + small);
		// Both spans cover 0 to big.length(); INCLUSIVE_EXCLUSIVE means text inserted at the start
		// joins them, text at the end does not.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bt_font_hint_big)), 0,
				big.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(
				new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_hint_big)), 0,
				big.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		contentView.setText(ss);
		contentView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bt_ic_net_error, 0, 0);
		contentView.setCompoundDrawablePadding((int) getResources().getDimension(
				R.dimen.spacing_30px));
		addView(contentView);

		contentView.setOnClickListener(this);
	}

	public void setOnLoadFailedClickListener(OnNetErrorClickListener listener) {
		this.netErrorClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks from any other view and does nothing until a listener is set.
		if (v == contentView && netErrorClickListener != null)
			netErrorClickListener.onNetErrorClicked();
	}

	public interface OnNetErrorClickListener {

		public void onNetErrorClicked();

	}
}
