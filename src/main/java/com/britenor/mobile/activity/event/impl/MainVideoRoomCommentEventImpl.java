/*
 * Shows a bottom popup of report reasons for a live room or a recorded video and sends the chosen
 * reason to the server. The reasons come from APPGlobal's app parameters. The popup is built on
 * the first show and reused; while it is open the host window is dimmed, and the dismiss listener
 * restores it. Callers set the anchor view with setReportWindowDepend and the target with
 * setReportObjectId before showReportPopWindow; the id defaults to "0".
 */
package com.britenor.mobile.activity.event.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainLiveVideoRoomFragment;
import com.britenor.mobile.activity.MainRecorderVideoRoomCenterActivity;
import com.britenor.mobile.activity.entity.ReportEntity;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;

import java.util.ArrayList;

public class MainVideoRoomCommentEventImpl {
    private PopupWindow reportWindow;
    private Context context;
    private Activity activity;
    private View popDependView;
    private String reportObjectId = "0";
    /**
     * Source kind, FROM_ROOM or FROM_VIDEO; it is sent as the report's source type and also picks
     * where fromUI is read.
     */
    private int from;
    private Fragment fragment;

    public static final int FROM_ROOM = 1;
    public static final int FROM_VIDEO = 2;

    public MainVideoRoomCommentEventImpl(Activity activity, int from) {
        this.activity = activity;
        context = activity;
        this.from = from;
    }

    /**
     * The fragment must already be attached, since its activity is read here; FROM_ROOM reports
     * need this constructor, because sendReport reads fromUI from the fragment.
     */
    public MainVideoRoomCommentEventImpl(Fragment fragment, int from) {
        activity = fragment.getActivity();
        this.fragment = fragment;
        context = activity;
        this.from = from;
    }

    public void setReportWindowDepend(View view) {
        popDependView = view;
    }

    public void showReportPopWindow() {
        ArrayList<ReportEntity> tempReports = APPGlobal.getAppParam().getReportEntities();
        // Null or empty reasons give a toast and no popup.
        if (tempReports == null || tempReports.isEmpty()) {
            Toast.makeText(context, "暂无举报数据，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Copied so that appending the cancel row leaves the global list unchanged.
        ArrayList<ReportEntity> reports = new ArrayList<>();
        reports.addAll(tempReports);
        // List and adapter are set up only here, on first show; later calls reuse that window, so
        // the copy made above is used only the first time.
        if (reportWindow == null) {
            View root = LayoutInflater.from(context).inflate(R.layout.popwindow_report, null, false);
            ListView listview = (ListView) root.findViewById(R.id.ReportListView);
            {
                // 列表末尾追加“取消”项
                ReportEntity cancelEntity = new ReportEntity();
                cancelEntity.desc = "取消";
                // Integer.MIN_VALUE marks the cancel row; the click handler skips sending for it.
                cancelEntity.type = Integer.MIN_VALUE;
                reports.add(cancelEntity);
            }
            listview.setAdapter(new ReportAdapter(context, reports));
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions count header views, so they are subtracted: with one header, a tap
                    // at position 3 reads item 2. Any tap, cancel included, dismisses the window.
                    ReportEntity report = (ReportEntity) parent.getItemAtPosition(position - ((ListView)parent).getHeaderViewsCount());
                    if (report != null && report.type != Integer.MIN_VALUE) {
                        sendReport(report.type, from, reportObjectId);
                    }
                    reportWindow.dismiss();
                }
            });
            // The last argument makes the popup focusable; together with the background drawable
            // set below, an outside tap dismisses it.
            reportWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            reportWindow.setTouchable(true);
            reportWindow.setOutsideTouchable(true);
            reportWindow.setBackgroundDrawable(new BitmapDrawable());
            reportWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setActivityTransparent(1.0f);
                }
            });
        }
        // The guard keeps a second call from showing and dimming an already open popup again.
        if (!reportWindow.isShowing()) {
            reportWindow.showAtLocation(popDependView, Gravity.BOTTOM,0,0);
            setActivityTransparent(0.5f);
        }
    }

    public void setReportObjectId(String reportObjectId) {
        this.reportObjectId = reportObjectId;
    }

    /**
     * Alpha and dim are complementary: 0.5 gives alpha 0.5 and dim 0.5, while 1.0 gives alpha 1.0
     * and dim 0, which is how onDismiss undoes the dimming.
     */
    private void setActivityTransparent(float transparent) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = transparent;
        layoutParams.dimAmount = 1 - transparent;
        activity.getWindow().setAttributes(layoutParams);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void sendReport(int reportTyep, int sourceType, String sourceObjectId) {
        // fromUI is read from the host for the two known sources and stays ReferValue.none
        // otherwise; a host of another class than expected throws ClassCastException.
        String fromUI = ReferValue.none;
        if (from == FROM_ROOM) {
            fromUI = ((MainLiveVideoRoomFragment)fragment).fromUI;
        } else if (from == FROM_VIDEO) {
            fromUI = ((MainRecorderVideoRoomCenterActivity)activity).fromUI;
        }

        // Only a success result shows a toast; failures show nothing.
        JNetTool.sendReport(reportTyep, sourceType, sourceObjectId, fromUI, new JResponse.Listener() {
            @Override
            public void onSuccess(JResponse response) {
                if (response.resultInfo.success()) {
                    Toast.makeText(context, "举报成功!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(JError error) {

            }
        });
    }
}
