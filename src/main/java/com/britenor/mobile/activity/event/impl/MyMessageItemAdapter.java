/*
 * Binds each notification in the list to a bt_my_message_item row, reusing recycled rows through a
 * Holder kept in the view's tag. Each row shows the title, coloured by Utility.DAYNIGHT_MODE and
 * by whether SharedPreferencesManager marks the notification ID as read. It also shows the content
 * only when not empty and the formatted time only when positive. A go button appears only for
 * objType 1, and its clicks pass to the listener set by setOnCustomButtonClickedListener. All
 * instances share one static Volley queue, and each builds its own ImageLoader and BitmapCache
 * over it.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobile.lib.common.CommonUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.common.Util;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetNotifyListContextDataSubList;
import com.britenor.mobile.lib.ui.component.BitmapCache;

import java.util.List;

public class MyMessageItemAdapter extends BaseAdapter {
    /**
     * May stay null; clicks check it at click time, so it can be set after rows are bound.
     */
    private onCustomButtonClickedListener mOnCustomButtonClickedListener;
    /**
     * Reassigned on every getView call, so it holds only the holder of the row bound last.
     */
    Holder holder = null;
    HotNewsTiltleHolder hotNewsTiltleHolder = null;
    private Context mContext;
    /**
     * Must not be null, because getCount and getView use it directly.
     */
    private List<BTGetNotifyListContextDataSubList> mRoomVideotList;
    private LayoutInflater inflater;
    /** One queue, with its worker threads, for every adapter of this kind. */
    private static RequestQueue queue;
    private ImageLoader imageLoader;
    private boolean isNight = false;

    /**
     * 回调
     * @param onCustomButtonClickedListenerv
     */
    public void setOnCustomButtonClickedListener(onCustomButtonClickedListener onCustomButtonClickedListenerv) {
        this.mOnCustomButtonClickedListener = onCustomButtonClickedListenerv;
    }

    public MyMessageItemAdapter(Context context, List<BTGetNotifyListContextDataSubList> liveVideoList) {
        mContext = context;
        mRoomVideotList = liveVideoList;
        inflater = LayoutInflater.from(context);
        // The first adapter creates the Volley request queue; later ones reuse it.
        if (queue == null)
            queue = Volley.newRequestQueue(context.getApplicationContext());
        // Each adapter gets its own ImageLoader with a fresh BitmapCache over the shared queue.
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    @Override
    public int getCount() {
        return mRoomVideotList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BTGetNotifyListContextDataSubList ndc = mRoomVideotList.get(position);

        // A new row is inflated, its views are looked up once and stored in a Holder; a recycled
        // row takes its Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.bt_my_message_item, null);
            holder.item_container = (RelativeLayout) convertView.findViewById(R.id.item_container);

            holder.MessageTitle = (TextView) convertView.findViewById(R.id.MessageTitle);
            holder.MessageContext = (TextView) convertView.findViewById(R.id.MessageContext);
            holder.NotifyTimeInfo = (TextView) convertView.findViewById(R.id.NotifyTimeInfo);
            holder.NotifyGo = (TextView) convertView.findViewById(R.id.NotifyGo);

                //设置条目背景
           convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.newsitem));

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final String data = String.valueOf(ndc.getNotifyID());
        holder.MessageTitle.setText(ndc.getTitle());


        android.content.res.Resources resources=mContext.getResources();
        // The read state is keyed by the notification ID as a string. Read titles end up
        // 0xff606060 when DAYNIGHT_MODE is -1 and 0xff808080 otherwise, and one of these replaces
        // the 0xffBCBBBB set first.
        if(SharedPreferencesManager.isRead(mContext,String.valueOf(ndc.getNotifyID()))){
            holder.MessageTitle.setTextColor(0xffBCBBBB);

            if(Utility.DAYNIGHT_MODE== -1){
                holder.MessageTitle.setTextColor(0xff606060);
            }else{
                holder.MessageTitle.setTextColor(0xff808080);
            }
        }else{
            // Unread titles are 0xffADADAD when DAYNIGHT_MODE is -1 and black otherwise.
            if(Utility.DAYNIGHT_MODE== -1){
                holder.MessageTitle.setTextColor(0xffADADAD);
            }else{
                holder.MessageTitle.setTextColor(0xff000000);
            }
        }
        // Each branch sets visibility or text, so a recycled row never keeps the previous item's
        // content or time.
        if(!CommonUtils.isNull(ndc.getContent())) {
            holder.MessageContext.setVisibility(View.VISIBLE);
            holder.MessageContext.setText(ndc.getContent());
        }else{
            holder.MessageContext.setVisibility(View.GONE);
        }

        // A time of zero or less shows empty text.
        if( ndc.getNotifyTime()>0){
            holder.NotifyTimeInfo.setText(Util.generateTimeFormate(ndc.getNotifyTime()));
        }else{
            holder.NotifyTimeInfo.setText("");
        }


        if (ndc.getObjType() == 1) {
            holder.NotifyGo.setVisibility(View.VISIBLE);
            // The tag carries the notification so the listener can read it back from the clicked
            // view; a new click listener is set on each bind.
            holder.NotifyGo.setTag(ndc);
            holder.NotifyGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCustomButtonClickedListener != null) {
                        mOnCustomButtonClickedListener.onButtonClickedHandler(v);
                    }
                }
            });
        } else {
            // Hidden for any other type, so a recycled row doesn't keep a previous item's button.
            holder.NotifyGo.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setRefreshData(List<com.britenor.mobile.activity.event.impl.Resolve.BTGetNotifyListContextDataSubList> newsList) {

        // An empty list keeps the current data; this method doesn't notify the list view, so the
        // caller has to call notifyDataSetChanged for the rows to update.
        if (newsList.size() > 0) {// 取动态数组大小来处理
            this.mRoomVideotList = newsList;
        }
    }

    public void onNightModeChange(boolean pIsNight) {
        isNight = pIsNight;
        // Stores the flag; rows are redrawn only when there is at least one.
        if (getCount() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * 从url的文件名中取出数字id，不是数字则返回空串
     *
     * @param url
     * @return
     */
    private String getUrlId(String url) {
        String urlNameId;
        if (CommonUtils.isNull(url)) {
            urlNameId = "";
        } else {
            urlNameId = CommonUtils.split(Util.getUrlContentName(url), ".")[0];
            if (!CommonUtils.isNumeric(urlNameId)) {
                urlNameId = "";
            }
        }
        return urlNameId;
    }

    /**
     * Row views looked up once per inflated row and kept in that row's tag.
     */
    public final class Holder {
        RelativeLayout item_container;
        TextView MessageTitle;
        TextView MessageContext;
        TextView NotifyTimeInfo;
        TextView NotifyGo;
    }

    /**
     * 自定义的一个接口
     */
    public interface onCustomButtonClickedListener {
        /**
         * 自定义一个回调方法
         *
         * @param view
         */
        public void onButtonClickedHandler(View view);
    }

    public final class HotNewsTiltleHolder {
        LinearLayout item_hotNewsTiltle;
    }

}
