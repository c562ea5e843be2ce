/*
 * Builds a full-screen PopupWindow holding a title, a grid of icon-and-label cells and a bottom
 * cancel button, all inflated once in the constructor. The constructor order matters: createView
 * fills the view fields and creates the window, setViewClickListener then makes grid taps and the
 * button close it, and setGridData installs an adapter only when the list is non-null. Each cell
 * is bound from a map whose "item_image" key holds a drawable resource id and whose "item_text"
 * key holds the label. Callers may replace the grid tap handler or reach the inner views through
 * the getters to customize them.
 */
package com.britenor.mobile.lib.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britenor.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopGridView {
    private Context mContext;
    private PopupWindow mPopWindow;

    private Button mButton;
    private GridView mGridView;
    private TextView mTextView;
    private View mRootView;
    private LinearLayout bottom;

    public PopGridView(Context context) {
        // With no data the grid has no adapter until setGridData receives a non-null list.
        this(context, null);
    }

    public PopGridView(Context context, List<HashMap<String, Object>> data) {
        this.mContext = context;
        createView();
        setViewClickListener();
        setGridData(data);
    }

    public boolean isShowing() {
        // Reports false when the window has not been created instead of dereferencing null.
        return mPopWindow == null ? false : mPopWindow.isShowing();
    }

    public void dismiss() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopWindow != null) {
            mPopWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    private void createView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_grid,
                null);
        bottom = (LinearLayout) mRootView.findViewById(R.id.bottom);
        mTextView = (TextView) mRootView.findViewById(R.id.pop_grid_title);
        mGridView = (GridView) mRootView.findViewById(R.id.pop_grid_gridView);
        mButton = (Button) mRootView.findViewById(R.id.pop_grid_bottom_button);
        // MATCH_PARENT in both directions makes the popup cover the whole window it is shown in;
        // the false focus flag is overridden by setFocusable(true) below.
        mPopWindow = new PopupWindow(mRootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);

        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        Drawable drawable = new BitmapDrawable(null, "");
        mPopWindow.setBackgroundDrawable(drawable);
    }

    private void setViewClickListener() {
        // By default any cell tap just closes the popup; setOnItemClickListener replaces this
        // listener, so a replacement must call dismiss itself if the popup should close.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                dismiss();
            }
        });
        // The cancel button only closes the popup.
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The getters return the live inflated views, so changes made through them show directly in
     * the popup.
     */
    public View getRootView() {
        return mRootView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public GridView getGridView() {
        return mGridView;
    }

    public Button getButton() {
        return mButton;
    }

    public void setTitle(CharSequence text) {
        mTextView.setText(text);
    }

    /**
     * A null list is ignored and the current cells stay. The first non-null list creates the
     * adapter, and later lists go through setData. The cast requires that any adapter set on the
     * grid from outside be a PopGridAdapter.
     */
    public void setGridData(List<HashMap<String, Object>> data) {
        if (data != null) {
            PopGridAdapter adp = (PopGridAdapter) mGridView.getAdapter();
            if (adp == null) {
                adp = new PopGridAdapter(mContext, data);
                mGridView.setAdapter(adp);
            } else {
                adp.setData(data);
            }
        }
    }

    public void setCancelTitle(CharSequence text) {
        mButton.setText(text);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Replaces the default listener installed by setViewClickListener.
        mGridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 主题更新
     *
     * @param isNight
     */
    public void onNightModeChange(boolean isNight) {
        // 背景
        bottom.setBackgroundColor(mContext.getResources().getColor(R.color.color_light_key_share_bg));
        // The title and the cancel button text take the same color resource.
        mTextView.setTextColor(mContext.getResources().getColor(R.color.color_light_key_share_munu_button_bg));
        mButton.setTextColor(mContext.getResources().getColor(R.color.color_light_key_share_munu_button_bg));
        mButton.setBackgroundResource(R.drawable.sharecancelbtn);
        // 子内容
        PopGridAdapter adp = (PopGridAdapter) mGridView.getAdapter();
        // An adapter exists only after setGridData has received a non-null list; until then only
        // the frame views are restyled.
        if (adp != null) {
            adp.onNightModeChange(isNight);
        }
    }

    /**
     * Grid adapter over a list of maps, one map per cell.
     */
    public class PopGridAdapter extends BaseAdapter {
        private List<HashMap<String, Object>> mData;
        private LayoutInflater mInflater;

        public PopGridAdapter(Context context,
                              List<HashMap<String, Object>> data) {
            // The first list is held by reference, and setData later clears and refills that same
            // list object in place.
            mData = data;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return mData.size();
        }

        public Object getItem(int position) {
            return mData.get(position);
        }

        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return createViewFromResource(position, convertView, parent,
                    R.layout.pop_grid_item);
        }

        public void setData(List<HashMap<String, Object>> data) {
            // Creates an empty list when none is held yet.
            if (mData == null) {
                mData = new ArrayList<HashMap<String, Object>>();
            }
            // Skipped when the same list is passed again, because clearing it first would empty
            // the source before addAll and every item would be lost.
            if (mData != data) {
                mData.clear();
                mData.addAll(data);
            }
            // Notifies in both cases, so edits made directly to the held list are also shown.
            notifyDataSetChanged();
        }

        private View createViewFromResource(int position, View convertView,
                                            ViewGroup parent, int resource) {
            View view;
            // A recycled cell is reused as is, and only its contents are rebound.
            if (convertView == null) {
                view = mInflater.inflate(resource, parent, false);
            } else {
                view = convertView;
            }
            bindView(position, view);
            return view;
        }

        /**
         * 用ViewHolder缓存子控件，并填充图片和文字
         *
         * @param position
         * @param view
         */
        private void bindView(int position, View view) {
            // The holder is kept in the view tag, so the children are looked up once per inflated
            // cell rather than on every bind.
            GridItemHolder itemHolder = (GridItemHolder) view.getTag();
            if (itemHolder == null) {
                itemHolder = new GridItemHolder();
                itemHolder.itemImage = (ImageView) view
                        .findViewById(R.id.pop_gird_item_image);
                itemHolder.itemText = (TextView) view
                        .findViewById(R.id.pop_gird_item_text);
                view.setTag(itemHolder);
            }
            Map<String, ?> dataSet = mData.get(position);
            // A null map leaves a recycled cell showing whatever it held before.
            if (dataSet == null) {
                return;
            }
            itemHolder.itemText.setTextColor(mContext.getResources().getColor(R.color.color_light_key_share_munu_button_bg));
            // Both keys must be present: a missing "item_image" fails when unboxed to Integer, and
            // a missing "item_text" fails on toString.
            itemHolder.itemImage
                    .setImageResource((Integer) dataSet.get("item_image"));
            itemHolder.itemText.setText(dataSet.get("item_text").toString());
        }

        /**
         * 主题更新
         *
         * @param isNight
         */
        public void onNightModeChange(boolean isNight) {
            // notifyDataSetChanged makes the grid rebind its visible cells.
            mIsNight = isNight;
            notifyDataSetChanged();
        }

        private boolean mIsNight = false;

        /**
         * Holds the icon and label views of one cell.
         */
        class GridItemHolder {
            ImageView itemImage;
            TextView itemText;
        }
    }
}
