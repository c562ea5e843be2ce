/*
 * Holds process-wide app state as static members: the login token, a cached app configuration, the
 * AppParam and Subject singletons, debug and search-history settings, screen defaults and the
 * version name. The token and the configuration are mirrored to DBTool, and the in-memory copy is
 * used first. DBTool is read when that copy is empty or not yet loaded. JRequest reads the token,
 * VERSION, WIDTH and HEIGHT when it builds its common parameters, and JError and JResponse read
 * DEBUG to decide on logging.
 */
package com.britenor.mobile.activity.myapp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.db.DBTool;
import com.britenor.mobile.activity.entity.AppParam;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.notice.Subject;
import com.britenor.mobile.activity.tools.MD5Tool;

/**
 *  应用程序公用全局类
 */
public class APPGlobal {
    //用于线程间同步
    private static Object lock = new Object();
    //是否为调试模式
    public static boolean DEBUG = true;

    //用于缓存搜索历史的标识
    public static String REGULAR_SEARCH_HISTORY = MD5Tool.getMD5("&st&");
    //搜索历史缓存的个数
    public static int SEARCH_HISTORY_COUNT = 10;

    /**
     * Defaults that JRequest sends as screenW and screenH; getScreen does not update them.
     */
    public static int WIDTH = 320;
    public static int HEIGHT = 480;

    /**
     * In-memory token guarded by lock; when it is null or empty, getToken falls back to DBTool.
     */
    private static String TOKEN = null;

    // 应用的版本名
    public static String VERSION = getVersionName(WebMobileApplication.getContext());

    private static AppConfigure appConfigure;

    /**
     * 获取app配置
     *
     * @return
     */
    public static AppConfigure getAppConfig() {
        // The first call loads the stored configuration from DBTool, or makes a default
        // AppConfigure when none is stored; later calls return the cached instance without
        // touching DBTool.
        if (appConfigure == null) {
            appConfigure = DBTool.getAppConfig();
            if (appConfigure == null)
                appConfigure = new AppConfigure();

        }

        return appConfigure;
    }

    private static volatile AppParam appParam;
    private static Object appParamLock = new Object();
    public static AppParam getAppParam() {
        // Double-checked creation: the volatile read skips the lock once an instance exists, and
        // the second check inside the lock stops two threads from each creating one.
        if (appParam == null) {
            synchronized (appParamLock) {
                if (appParam==null) {
                    appParam = new AppParam();
                }
            }
        }
        return appParam;
    }

    /**
     * Replaces the instance without taking appParamLock; passing null makes the next getAppParam
     * create a fresh AppParam.
     */
    public static void setAppParam(AppParam appParam) {
        APPGlobal.appParam = appParam;
    }

    private static Subject subject;
    private static Object subjectLock = new Object();
    public static Subject getSubject() {
        if (subject == null) {
            synchronized (subjectLock) {
                if (subject==null) {
                    // Same lazy set-up as getAppParam, taking the instance from
                    // Subject.getDefault() on first use.
                    subject = Subject.getDefault();
                }
            }
        }
        return subject;
    }


    /**
     * 保存app配置
     */
    public static void setAppConfig(AppConfigure appConfigure) {
        // Null is ignored. The DBTool copy is written and the instance cached by getAppConfig is
        // replaced.
        if (appConfigure != null) {
            DBTool.setAppConfig(appConfigure);
            APPGlobal.appConfigure = appConfigure;
        }
    }

    public static boolean hasToken() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 设置Token
     *
     * @param
     */
    public static void setToken(String token) {
        // The DBTool write and the field update share one lock, so getToken never sees one of them
        // updated without the other.
        synchronized (lock) {
            DBTool.setToken(token);
            TOKEN = token;
        }
        // Runs after every token change; getVersionName makes the same call when it resolves a
        // version.
        JNetTool.invalidateUrlSuffix();
    }

    /**
     * 返回Token值
     *
     * @return
     */
    public static String getToken() {
        synchronized (lock) {
            // An empty in-memory token returns the DBTool value without storing it in TOKEN, so
            // each such call reads DBTool again until setToken runs.
            if (TextUtils.isEmpty(TOKEN)) {
                return DBTool.getToken();
            }
        }
        return TOKEN;
    }

    /**
     * 设置JPushId
     *
     * @param
     */
    public static void setJPushId(String jPushId) {
        DBTool.setJPushId(jPushId);
    }

    /**
     * 返回JPushId值
     *
     * @return
     */
    public static String getJPushId() {
        return DBTool.getJPushId();
    }

    // 获取app版本名
    /**
     * @return
     */
    public static String getVersionName(Context context) {
        // VERSION is initialised by calling this method, so on that first call it is still null
        // and the package is queried. A failed lookup stores the marker "NULL", which this test
        // treats like empty, so the next call queries again.
        if (!TextUtils.equals("NULL", VERSION) && !TextUtils.isEmpty(VERSION)) {
            return VERSION;
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                VERSION = pi.versionName;
                JNetTool.invalidateUrlSuffix();
                return VERSION;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                VERSION = "NULL";
                return VERSION;
            }

        }
    }

    /**
     * 读取 app meta-data 节点下信息
     *
     * @param key
     * @return
     */
    public static String getAppMetaData(String key) {
        Context context = WebMobileApplication.getContext();
        // Null is also returned when the metadata bundle is absent or holds no string under the
        // key.
        if (context == null || key == null || key.trim().equals("")) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }

    // 获取屏幕尺寸信息
    public static DisplayMetrics getScreen(Activity context) {
        // Fills a new DisplayMetrics from the activity's default display on every call.
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
