/*
 * Wraps a PopupWindow that shows a title above a list of strings. The constructor inflates the
 * layout once through buildPopView, and each show method restyles the views before displaying
 * them. Tapping a row closes the window and reports the value given to setTag, together with the
 * row position, to the registered OnPopItemClickListener. Tapping the blank area of the root view
 * also closes the window.
 */
package com.britenor.mobile.lib.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britenor.mobile.R;

import java.util.List;

/**
 * PopupWindow列表控件
 */
public class HXPopListMenu {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mPopView;

    private TextView mTextView;
    private ListView mListView;
    private PopListAdapter mAdapter;

    /**
     * Stays -1 until setTag is called and is passed back unchanged, so one listener can tell
     * several menus apart.
     */
    private int mTag = -1;
    private OnPopItemClickListener mOnPopItemClickListener;

    public HXPopListMenu(Context context, int width, int height) {
        mContext = context;
        // buildPopView assigns mPopView, mTextView, mListView and mAdapter here, so setTitle,
        // setItems and the show methods depend on this constructor having run.
        mPopupWindow = new PopupWindow(buildPopView(), width, height);
        // Outside touches are delivered and the window takes focus, so keys such as Back reach the
        // popup rather than the screen below it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A semi-transparent black drawable fills the window area around the inflated content.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x60, 0, 0, 0)));
    }

    public void showAsDropDown(View anchor) {
        // Background, title divider, list divider, selector and row text color are applied again
        // on every show, here with isNight false.
        onNightModeChange(false);
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        onNightModeChange(false);
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        onNightModeChange(false);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setTag(int tag) {
        mTag = tag;
    }

    public void setTitle(String title) {
        mTextView.setText(title);
    }

    public void setItems(List<String> items) {
        // Passes the strings to the adapter and scrolls back to the first row, so a reused menu
        // does not open partway down the list.
        mAdapter.addAll(items, true);
        mListView.setSelection(0);
    }

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        mOnPopItemClickListener = listener;
    }

    private View buildPopView() {
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_menu, null);
        // 添加空白区域关闭窗口
        mPopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mTextView = (TextView) mPopView.findViewById(R.id.pop_title);
        mListView = (ListView) mPopView.findViewById(R.id.pop_list);
        // mOnItemClickListener is a field initializer, so it is assigned before the constructor
        // body calls buildPopView and is non-null here.
        mListView.setOnItemClickListener(mOnItemClickListener);

        mAdapter = new PopListAdapter(mContext, R.layout.pop_list_menu_item);
        mListView.setAdapter(mAdapter);
        return mPopView;
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index,
                                long id) {
            // Closes the popup first, then forwards mTag and the adapter position of the tapped
            // row; nothing is reported when no listener is set.
            mPopupWindow.dismiss();
            if (mOnPopItemClickListener != null) {
                mOnPopItemClickListener.onPopItemClick(mTag, index);
            }
        }
    };

    private void onNightModeChange(boolean isNight) {
        // An exception from a resource or view lookup is caught, so the show call still goes ahead
        // with whatever styling was already in place.
        try {
            final Resources res = mContext.getResources();
            mPopView.findViewById(R.id.pop_parent).setBackgroundColor(res.getColor(R.color.color_light_main_setting_feedback_normal_bg));
            mPopView.findViewById(R.id.pop_title_div).setBackgroundColor(isNight ? 0xff292929 : 0xffd7d7d7);

            mListView.setDivider(res.getDrawable(R.drawable.divider));
            // Divider height is given in pixels.
            mListView.setDividerHeight(2);
            mListView.setSelector(res.getDrawable(R.drawable.list_item_bg));

            // The adapter only stores the flag; bindView reads it when rows are next bound.
            mAdapter.onNightModeChange(isNight);
        } catch (Exception e) {
        }
    }

    class PopListAdapter extends HXBaseAdapter<String> {
        boolean isNight;

        public PopListAdapter(Context context, int itemResId) {
            super(context, itemResId);
        }

        public void onNightModeChange(boolean isNight) {
            this.isNight = isNight;
        }

        @Override
        public void bindView(int position, View view) {
            // Each row view is cast straight to TextView, so the root of the row layout must be a
            // TextView.
            TextView tv = (TextView) view;
            tv.setTextColor(isNight ? 0xff999999 : 0xff333333);
            tv.setText((CharSequence) getItem(position));
        }
    }

    /**
     * Receives the menu's tag and the zero-based position of the tapped row.
     */
    public interface OnPopItemClickListener {
        public void onPopItemClick(int tag, int pos);
    }
}
