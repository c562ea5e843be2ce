/*
 * Bound service that downloads an APK, shows the download's progress in a custom status-bar
 * notification and opens the installer when it finishes. A caller binds, takes the service from
 * LocalBinder and calls startDownloadApk. That call creates a FileDownLoaderUtil with this
 * service's handler, so the download's size, progress, failure and completion arrive as handler
 * messages. Size and progress are first scaled to a shared unit and then turned into a whole
 * percent. Each change of percent queues either a notification redraw or the install step, and
 * these steps share dMax, middle and download_precent.
 */
package com.android.mobile.lib.service.basic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.mobile.lib.R;
import com.android.mobile.lib.common.FileUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.filedownload.FileDownLoaderUtil;
import com.android.mobile.lib.lang.Tuple;

/**
 * 文件下载服务 主要接收文件下载过程中得有关消息信息
 */
public class SystemDownloadForApkService extends Service {

    private final IBinder localBinder = new LocalBinder();

    // 文件下载对象
    private FileDownLoaderUtil fileDownLoader;
    // 通知栏
    private NotificationManager nm;
    private Notification notification;
    private RemoteViews views;

    // 下载百分比
    private int download_precent;
    private double dMax;
    private double dProgress;
    // 新建Notification ID
    private int notificationId = 12345;

    /**
     * Static, so any code in the process can read it: set to true when a download starts and back
     * to false on failure (-1) or completion (4).
     */
    public static boolean isDownloadingAPK = false;
    private Toast toast;
    private String appname;

    public final static int K = 1024;
    public final static int M = 1024*1024;
    /**
     * dMax and the progress are divided by this same unit, so their ratio, and with it the
     * percent, does not depend on which unit is chosen.
     */
    private int middle = K;

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the service, so
     * notification and toast updates run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Bytes received so far, read from the "size" key.
                    int size = msg.getData().getInt("size");
                    setAPKDownProgress(size);
                    break;
                // Failure: the Error code picks the toast text. -2 is a file-size error, -3 a URL
                // error, -4 a network timeout, and any other value the generic network error.
                case -1:
                    nm.cancel(notificationId);
                    isDownloadingAPK = false;
                    if (null != toast) {
                        toast.cancel();
                        toast = null;
                    }
                    if (null == toast) {
                        if (msg.getData().getInt("Error") == -2) {
                            toast = Toast
                                    .makeText(
                                            SystemDownloadForApkService.this,
                                            R.string.FrameWork_DownLoad_Message_Error_FileSize,
                                            Toast.LENGTH_SHORT);

                        } else if (msg.getData().getInt("Error") == -3) {
                            toast = Toast
                                    .makeText(
                                            SystemDownloadForApkService.this,
                                            R.string.FrameWork_DownLoad_Message_Error_Url,
                                            Toast.LENGTH_SHORT);

                        } else if (msg.getData().getInt("Error") == -4) {
                            toast = Toast
                                    .makeText(
                                            SystemDownloadForApkService.this,
                                            R.string.FrameWork_DownLoad_Message_Error_Network_TimeOut,
                                            Toast.LENGTH_SHORT);

                        } else {
                            toast = Toast
                                    .makeText(
                                            SystemDownloadForApkService.this,
                                            R.string.FrameWork_DownLoad_Message_Error_Network,
                                            Toast.LENGTH_SHORT);

                        }
                    }
                    ToastCommonUtils.toastCancel(toast);
                    toast.show();

                    break;
                case 2:
                    LogUtils.e("下载完成", "");
                    break;
                // Sent by startDownloadApk so the notification first shows the bar at 0%.
                case 3:
                    views.setTextViewText(R.update_id.tvProcess, "已下载" + download_precent + "%");
                    views.setProgressBar(R.update_id.pbDownload, 100, download_precent, false);
                    notification.contentView = views;
                    nm.notify(notificationId, notification);
                    break;
                // Completion: the installer opens only when changeTempName returns true.
                case 4:
                    nm.cancel(notificationId);
                    isDownloadingAPK = false;
                    if (fileDownLoader != null) {
                        if (fileDownLoader.changeTempName()) {
                            LogUtils.e("文件名称", fileDownLoader.getSaveFile().getName());
                            FileUtils.installAPK(SystemDownloadForApkService.this,
                                    fileDownLoader.getSaveFile());
                        }
                    }
                    break;
                case 5:
                    // Redraws only at multiples of 5, so 37% is skipped and 40% repaints. 100%
                    // never reaches here, because setAPKDownProgress sends 4 instead.
                    if (download_precent % 5 == 0) {
                        Intent intent = new Intent().setAction("com.hexun.action.MY_ACTION");
                        intent.putExtra("msg", "2");
                        intent.putExtra("pre", download_precent);
                        if (download_precent < 100) {
                            views.setTextViewText(R.update_id.tvProcess, "已下载" + download_precent + "%");
                            views.setProgressBar(R.update_id.pbDownload, 100, download_precent, false);
                            notification.contentView = views;
                            nm.notify(notificationId, notification);
                        }
                    }
                    break;
                // This must arrive before progress messages, because dMax starts at 0 and the
                // percent is divided by it.
                case 10:
                    // 设置文件总大小
                    setApkSizeMax(msg.getData().getInt("fileSize"));
                    break;
                default:
                    break;
            }
        }
    };

    /*
     * 开始下载APK param：0 下载地址，1 应用名称，2 图标资源ID
     */

    public void startDownloadApk(Context context, Tuple param) {
        // Tuple slots: 0 is the URL String, 1 the app name String, 2 the icon resource Integer.
        // Any other type in a slot throws ClassCastException at its cast.
        String url = (String) param.get(0);
        fileDownLoader = new FileDownLoaderUtil(handler, url);
        fileDownLoader.fileDownLoad();


        // 正在下载APK
        isDownloadingAPK = true;

        nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        // 图标
        notification.icon = android.R.drawable.stat_sys_download;

        appname = (String) param.get(1);
        // 应用名称
        notification.tickerText = appname+ "正在下载";
        // 显示时间
        notification.when = System.currentTimeMillis();
        // 防止声音多次发出
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // 通知栏布局
        views = new RemoteViews(getPackageName(), R.layout.appdownloadview);
        // 应用名称
        views.setTextViewText(R.update_id.tvappname, appname);
        // 图标
        int logo= (Integer) param.get(2);
        views.setImageViewResource(R.update_id.ivLogo,logo);
        notification.contentView = views;
        Intent intent = new Intent();
        intent.putExtra("data", true);

        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
        // reused and its extras are replaced.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(this, "", "", contentIntent);

        nm.notify(notificationId, notification);

        // The second argument goes into Message.obj, which case 3 never reads.
        Message msg = handler.obtainMessage(3, 0);
        handler.sendMessage(msg);
    }

    /**
     * 设置App大小
     *
     * @param dMax 文件总字节数
     */
    public void setApkSizeMax(double dMax) {
        // The check is strictly greater than, so a file of exactly 1,048,576 bytes is measured in
        // K. For example, 5,000,000 bytes uses M, giving dMax ≈ 4.77, while 500,000 bytes uses K,
        // giving dMax ≈ 488.28.
        if(dMax>M){
            middle=M;
        }else{
            middle=K;
        }

        this.dMax = dMax/middle;
    }

    /**
     * 设置下载百分比
     *
     * @param dProgress 已下载字节数
     */
    private void setAPKDownProgress(double dProgress) {
        // Example with a 5,000,000-byte file: 2,500,000 bytes scales to ≈2.384 M against ≈4.768 M,
        // which gives 50%. If the previous percent was 49, message 5 is queued and the bar
        // repaints.
        this.dProgress = dProgress/middle;
        // 当前下载比例(%)
        double double_precent = this.dProgress / dMax;
        double_precent = 100 * double_precent;
        int int_precent = (int) double_precent;
        // A message is queued only when the whole percent changes, so many small chunks inside one
        // percent cause no redraw.
        if (int_precent != download_precent) {
            download_precent = int_precent;
            LogUtils.e("apkDown", "" + download_precent);
            if (download_precent >= 100) {
                handler.sendEmptyMessage(4);
                // The reset to 0 lets the next download's percents count as changes from the
                // start.
                download_precent = 0;
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    }

    public class LocalBinder extends Binder {
        /**
         * Returns the outer service object itself, so this works only for clients in the same
         * process.
         */
        public SystemDownloadForApkService getService() {
            return SystemDownloadForApkService.this;
        }
    }
}
