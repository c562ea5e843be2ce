/*
 * Hosts the app's main screen: three menu fragments keyed "0", "1" and "2", a bottom menu built
 * from a string resource, and a custom action bar whose visible parts depend on the tab. The base
 * class drives startup: initActivityStart runs before the layout, and
 * initActivityStartAsynchronousHandle then registers the device, registers the refresh receiver,
 * starts the chat and push connections, sends global settings and checks for updates. Chat
 * connections run on ChatSocketConnectionThread. The activity's monitor guards
 * chatSocketProxyService and chatSocketProxyDestroyed together, so onDestroy and newer threads can
 * retire an older connection. Connection failures reach the UI thread as message codes that
 * chatSocketProxyServerHandler turns into debug toasts.
 */
package com.britenor.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.activity.basic.SystemBasicCustomSpinner;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentCommonActivity;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.android.mobile.lib.common.ScreenObserver;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.lang.Tuple;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.AppInPushConnectManagerProx;
import com.britenor.mobile.activity.common.CheckUpdataUtils;
import com.britenor.mobile.activity.common.ComSharedPreferencesManager;
import com.britenor.mobile.activity.common.HXMISLogAnalysisUtils;
import com.britenor.mobile.activity.common.HttpRequestUrlCommonConstant;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.event.impl.MainFragmentActivityEventImpl;
import com.britenor.mobile.activity.event.impl.MainHomeFragmentActivityRefreshDataBroadcastReceiver;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.parse.JsonTool;
import com.britenor.mobile.activity.views.ProgressDialog;
import com.britenor.mobile.chat.exception.NotConnectedException;
import com.britenor.mobile.chat.exception.ProtobufException;
import com.britenor.mobile.chat.service.ChatSocketProxyService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页活动类
 */

@SuppressLint("NewApi")
public class MainFragmentActivity extends SystemBasicFragmentCommonActivity {

    private static String TAG = "MainFragmentActivity";

    /**
     * Key under which getHashMapObj stores this activity, so the refresh receiver given that map
     * can look the activity up.
     */
    public static String Main_Fragment_Activity_Key_ID = "MainFragmentActivity";

    public static String Main_Fragment_Activity_Asynchronous_Request_AppStart_Ads = "Main_Fragment_Activity_Asynchronous_Request_AppStart_Ads";

    // 显示主菜单
    private View mMainMenuView;

    // 菜单切换监听器
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A button and its text label share each case, so tapping either one acts the same.
            // The key passed to menuItemToSwitchContent must match a key in setMenuItemFragments.
            // The id passed to setMenuSelected must be the button id, because setMenuSelected
            // compares it with tuple element 0, which holds button ids.
            switch (v.getId()) {
                case R.id.MainMenuBtn:
                case R.id.MainMenuTextView:
                    menuItemToSwitchContent("0");
                    setMenuSelected(R.id.MainMenuBtn, mMainMenuView);
                    MobclickAgent.onEvent(MainFragmentActivity.this, getString(R.string.ument_event_main_menu_home));
                    break;
                case R.id.NewsMenuBtn:
                case R.id.NewsMenuTextView:
                    // The news tab attaches a Bundle under the same key "1" that the switch then
                    // uses. It carries initLoadUrl, built from the COMMAND_NEWS_HOME command, and
                    // urlType 0.
                    Bundle paramsBundle = new Bundle();
                    paramsBundle.putString("initLoadUrl", HttpRequstCommandConstructor.getUrl(R.string.COMMAND_NEWS_HOME));
                    paramsBundle.putInt("urlType", 0);
                    setFragmentParams("1", paramsBundle);
                    menuItemToSwitchContent("1");
                    setMenuSelected(R.id.NewsMenuBtn, mMainMenuView);
                    MobclickAgent.onEvent(MainFragmentActivity.this, getString(R.string.ument_event_main_menu_news));

                    break;
                case R.id.SettingMenuBtn :
                case R.id.SettingMenuTextView:
                    menuItemToSwitchContent("2");
                    setMenuSelected(R.id.SettingMenuBtn, mMainMenuView);
                    MobclickAgent.onEvent(MainFragmentActivity.this, getString(R.string.ument_event_main_menu_setting));
                    break;

            }
        }

    };

    // 主页状态栏变量
    private Window window;

    // 用于页面数据刷新的回调广播
    private MainHomeFragmentActivityRefreshDataBroadcastReceiver mMainHomeFragmentActivityRefreshDataBroadcastReceiver;

    // 监听屏幕状态相关变量
    private ScreenObserver mScreenObserver;

    /**
     * 获得事件list函数
     * @return
     */
    @Override
    public HashMap<String, Object> getHashMapObj() {
        // A new one-entry map is built on every call; registerDataRefreshBroadcast hands it to the
        // refresh receiver.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put(Main_Fragment_Activity_Key_ID, this);
        return hashMap;
    }

    /**
     * 获得事件具体实现子类
     * @return
     */
    @Override
    public Object setEventHandlerInterface() {
        // initAppInPushService casts the handler obtained through getEventHandlerInterface to
        // MainFragmentActivityEventImpl, so a different return type here would fail that cast.
        return new MainFragmentActivityEventImpl(this);
    }

    /**
     * 在父类onCreate函数中做页面加载显示前进行run方法调用
     */
    @Override
    public void initActivityStart() {
        // Runs before the layout is shown. onDestroy calls mScreenObserver.stopScreenStateUpdate
        // without a null check, so initScreenObserver must run here. The activity is also handed
        // to the application object.
        ResourceManagerUtils.isInitMainActivity(true);
        ResourceManagerUtils.isInitMainActivity(true);
        //初始化屏幕监听
        initScreenObserver();
        // 初始化activity缓存对象

        ( WebMobileApplication.getApp()).setMainFragmentActivity(this);
    }

    /**
     * 在父类onCreate函数中做页面加载显示前进行run方法调用
     * 异步加载布局数据等相关初始化操作
     */
    @Override
    public void initActivityStartAsynchronousHandle() {

        // 添加到堆栈管理
        ActivityStack.get().push(this);

        // 设备注册
        sendReqeustToken();

        // 注册数据刷新同步广播
        registerDataRefreshBroadcast();
        // 初始化聊天连接
        if(APPGlobal.hasToken()){
            // Without a token, sendReqeustToken (called above) starts the chat connection from its
            // success callback once a token arrives.
            initChatSokectProxyService();
        }

        initAppInPushService();

        WebMobileApplication.getApp().sendGlobalSettings();

        checkSoftUpdate();
    }

    /**
     * The custom navigation view is installed first because the lookups below search for the
     * containers it brings in.
     */
    @Override
    public void initActionBarLayoutProperty() {
        // 隐藏后退按钮
        setActionBarDisplayHomeEnable(false);
        // 隐藏title
        setActionBarDisplayShowTitleEnabled(false);
        // 设置自定义布局
        setActionBarCustomNavigationView(R.layout.main_actionbar_custom_view);

        RelativeLayout customView = (RelativeLayout) findViewById(R.id.ActionBarCustomView);
        RelativeLayout customLeftView = (RelativeLayout) findViewById(R.id.ActionBarLeftCustomView);

        findViewById(R.id.ActionBarHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home button opens or closes the sliding menu; the info button opens its
                // secondary menu.
                getSlidingMenu().toggle();
            }
        });

        findViewById(R.id.ActionBarInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSlidingMenu().showSecondaryMenu();
            }
        });

        // 初始化基础设置按钮
        LayoutInflater inflater = LayoutInflater.from(this);
        // The right sub view is inflated with no parent and then added to the custom view. Its
        // search and guide buttons each open an activity with the same slide-in animation pair.
        View actionBarRightSubView = inflater.inflate(R.layout.main_actionbar_custom_right_sub_view, null);
        customView.addView( actionBarRightSubView);
        actionBarRightSubView.findViewById(R.id.ActionBarSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainFragmentActivity.this, MainHomeSearchContextActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.overlay_right_in,
                        R.anim.overlay_left_out);
            }
        });

        actionBarRightSubView.findViewById(R.id.ActionBarGuide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainFragmentActivity.this, MainHomeCenterSubGuideActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.overlay_right_in,
                        R.anim.overlay_left_out);
            }
        });

        View actionBarLeftSubView = inflater.inflate(R.layout.main_actionbar_custom_left_sub_view, null);
        customLeftView.addView( actionBarLeftSubView);

        // The setting button is hidden once here; setActionBarProperty never shows it again.
        actionBarRightSubView.findViewById(R.id.ActionBarMySetting).setVisibility(View.GONE);

    }

    /**
     * 设置自定义actionbar方法
     *
     * @param tabIndex
     */
    public void setActionBarProperty(int tabIndex) {

        // 主页
        if (tabIndex == 0) {
            // Home tab: it hides the home, edit and info buttons and the spinner, and shows the
            // right container with guide and search plus the left container. The title texts are
            // set and then hidden, so only the containers stay visible. Every branch does nothing
            // if there is no custom view, and a tabIndex other than 0, 1 or 2 changes nothing.
            if (getActionBarCustomView() != null) {

                getActionBarCustomView().findViewById(R.id.ActionBarHome).setVisibility(View.GONE);
                getActionBarCustomView().findViewById(R.id.ActionBarEditStock).setVisibility(View.GONE);
                getActionBarCustomView().findViewById(R.id.ActionBarInfo).setVisibility(View.GONE);

                if(getActionBarCustomView().findViewWithTag(SystemBasicCustomSpinner.TAG) != null) {
                    getActionBarCustomView().findViewWithTag(SystemBasicCustomSpinner.TAG).setVisibility(View.GONE);
                }

                if(getActionBarCustomView().findViewById(R.id.ActionBarCustomRightContainer) != null) {
                    getActionBarCustomView().findViewById(R.id.ActionBarCustomRightContainer).findViewById(R.id.ActionBarGuide).setVisibility(View.VISIBLE);
                    getActionBarCustomView().findViewById(R.id.ActionBarCustomRightContainer).setVisibility(View.VISIBLE);
                    getActionBarCustomView().findViewById(R.id.ActionBarCustomRightContainer).findViewById(R.id.ActionBarSearch).setVisibility(View.VISIBLE);
                }

                if(getActionBarCustomView().findViewById(R.id.ActionBarCustomLeftContainer) != null) {
                    getActionBarCustomView().findViewById(R.id.ActionBarCustomLeftContainer).setVisibility(View.VISIBLE);
                }
                // 自定义title
                ((TextView) getActionBarCustomView().findViewById(R.id.ActionBarSubTitle)).setVisibility(View.VISIBLE);
                // 主标题
                TextView targetView = ((TextView) getActionBarCustomView().findViewById(R.id.ActionBarTitle));
                targetView.setText(getResources().getString(R.string.main_home_title_name));
                // pos 0 gives the title a right margin of 15 and right-aligned gravity.
                setActonbarMainTitleLayoutProperty(targetView, 0);
                // 副标题
                ((TextView) getActionBarCustomView().findViewById(R.id.ActionBarSubTitle)).setText(getResources().getString(R.string.main_home_title_name_sub));

                // 设置我的样式
                ((TextView) getActionBarCustomView().findViewById(R.id.ActionBarTitle)).setVisibility(View.GONE);
                ((TextView) getActionBarCustomView().findViewById(R.id.ActionBarSubTitle)).setVisibility(View.GONE);
                // The sub-menu is hidden on the home tab and shown only on the focus tab.
                getActionBarCustomView().findViewById(R.id.ActionBarSubMenu).setVisibility(View.GONE);
                ((TextView) getActionBarCustomView().findViewById(R.id.sigleActionBarTitle)).setVisibility(View.GONE);

            }
        // 收藏
        } else if (tabIndex == 1) {

            // Focus tab: the right container stays visible but its guide and search buttons are
            // hidden, and the left container is hidden. The centred title, the subtitle and the
            // sub-menu are shown.
            if (getActionBarCustomView() != null) {

                getActionBarCustomView().findViewById(R.id.ActionBarHome).setVisibility(View.GONE);
                getActionBarCustomView().findViewById(R.id.ActionBarEditStock).setVisibility(View.GONE);
                getActionBarCustomView().findViewById(R.id.ActionBarInfo).setVisibility(View.GONE);

                if(getActionBarCustomView().findViewWithTag(SystemBasicCustomSpinner.TAG) != null) {
                    getActionBarCustomView().findViewWithTag(SystemBasicCustomSpinner.TAG).setVisibility(View.GONE);
                }

                if(getActionBarCustomView().findViewById(R.id.ActionBarCustomRightContainer) != null) {
                    getActionBarCustomView().findViewById(R.id.ActionBarCustomRightContainer).setVisibility(View.VISIBLE);
                    getActionBarCustomView().findViewById(R.id.ActionBarCustomRightContainer).findViewById(R.id.ActionBarGuide).setVisibility(View.GONE);
                    getActionBarCustomView().findViewById(R.id.ActionBarCustomRightContainer).findViewById(R.id.ActionBarSearch).setVisibility(View.GONE);
                }

                if(getActionBarCustomView().findViewById(R.id.ActionBarCustomLeftContainer) != null) {
                    getActionBarCustomView().findViewById(R.id.ActionBarCustomLeftContainer).setVisibility(View.GONE);
                }

                // 自定义title
                ((TextView) getActionBarCustomView().findViewById(R.id.ActionBarSubTitle)).setVisibility(View.VISIBLE);
                // 主标题
                TextView targetView = ((TextView) getActionBarCustomView().findViewById(R.id.ActionBarTitle));
                targetView.setText(getResources().getString(R.string.main_focus_title_name));
                // pos 1 clears the margins and centres the title text.
                setActonbarMainTitleLayoutProperty(targetView, 1);
                // 副标题
                ((TextView) getActionBarCustomView().findViewById(R.id.ActionBarSubTitle)).setText(getResources().getString(R.string.main_focus_title_name_sub));

                // 设置我的样式
                ((TextView) getActionBarCustomView().findViewById(R.id.ActionBarTitle)).setVisibility(View.VISIBLE);
                ((TextView) getActionBarCustomView().findViewById(R.id.ActionBarSubTitle)).setVisibility(View.VISIBLE);
                getActionBarCustomView().findViewById(R.id.ActionBarSubMenu).setVisibility(View.VISIBLE);
                ((TextView) getActionBarCustomView().findViewById(R.id.sigleActionBarTitle)).setVisibility(View.GONE);

            }

        // 我的
        } else if (tabIndex == 2) {

            // The "mine" tab hides both containers and the sub-menu and shows only the single
            // title with fixed text. ActionBarTitle and ActionBarSubTitle are not touched here, so
            // they keep whatever visibility the previous call left.
            if (getActionBarCustomView() != null) {

                getActionBarCustomView().findViewById(R.id.ActionBarHome).setVisibility(View.GONE);
                getActionBarCustomView().findViewById(R.id.ActionBarEditStock).setVisibility(View.GONE);
                getActionBarCustomView().findViewById(R.id.ActionBarInfo).setVisibility(View.GONE);

                if(getActionBarCustomView().findViewWithTag(SystemBasicCustomSpinner.TAG) != null) {
                    getActionBarCustomView().findViewWithTag(SystemBasicCustomSpinner.TAG).setVisibility(View.GONE);
                }
                if(getActionBarCustomView().findViewById(R.id.ActionBarCustomRightContainer) != null) {
                    getActionBarCustomView().findViewById(R.id.ActionBarCustomRightContainer).setVisibility(View.GONE);
                }

                if(getActionBarCustomView().findViewById(R.id.ActionBarCustomLeftContainer) != null) {
                    getActionBarCustomView().findViewById(R.id.ActionBarCustomLeftContainer).setVisibility(View.GONE);
                }

                // 设置我的样式
                getActionBarCustomView().findViewById(R.id.ActionBarSubMenu).setVisibility(View.GONE);
                TextView targetView = ((TextView) getActionBarCustomView().findViewById(R.id.sigleActionBarTitle));
                targetView.setText("我的");

                targetView.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * 设置actionbar标题layout布局属性
     *
     * @param v
     */
    private void setActonbarMainTitleLayoutProperty(TextView v, int pos) {
        // 设置焦点
        if (pos == 1) {
            // The cast requires the title's parent to be a LinearLayout, otherwise getLayoutParams
            // gives another type and the cast throws. setMargins takes pixels. A pos other than 0
            // or 1 leaves the view unchanged.
            LinearLayout.LayoutParams textlayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            textlayoutParams.setMargins(0, 0, 0, 0);
            v.setGravity(Gravity.CENTER);
            v.setLayoutParams(textlayoutParams);

            // 设置主页样式
        } else if (pos == 0) {
            LinearLayout.LayoutParams textlayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            textlayoutParams.setMargins(0, 0, 15, 0);
            v.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            v.setLayoutParams(textlayoutParams);
        }
    }

    /**
     * 事件
     */
    @Override
    public void didBackToOnKeyDown() {
        // 返回键到当前主页面
        menuItemToSwitchContent("0");
        // The back key returns to the home tab and re-highlights its menu button instead of
        // leaving the activity.
        setMenuSelected(R.id.MainMenuBtn, mMainMenuView);

    }

    @Override
    public void didHomeToOnKeyDown() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

        // A screen height of 0 or a missing current fragment is treated as uninitialized state.
        // restartApplication finishes this activity and starts AppLaunchActivity. The rest of
        // onResume still runs after that call.
        if (Utility.screenHeight == 0 || getCurrentFragmentContent() == null) {
            restartApplication();
        }

        if (getCurrentFragmentContent() != null) {
            if (!(getCurrentFragmentContent() instanceof MainSystemSettingFragment)) {
                if (getCurrentFragmentContent() instanceof MainHomeCenterFragment) {
                    MainHomeCenterFragment currentFragmentContent = ((MainHomeCenterFragment) getCurrentFragmentContent());
                }
            }
        }

        // The analytics resume calls here are matched by the pause calls in onPause.
        HXMISLogAnalysisUtils.onResume(this);

        // Reconnects on every resume when there is no service, no connection or a dropped
        // connection, but only once a token exists. Each call disconnects the previous service,
        // starts a new connection thread and replaces chatSocketProxyService.
        if (chatSocketProxyService == null ||
                chatSocketProxyService.connection == null ||  !chatSocketProxyService.connection.isConnected()) {
            if (APPGlobal.hasToken()) {
                ChatSocketProxyService previousService = chatSocketProxyService;
                if (previousService != null) {
                    previousService.DisconnectChatSocketServer();
                }
                initChatSokectProxyService();
            }
        }


    }

    public void restartApplication() {
        // finish is called before AppLaunchActivity starts, and the two fade animations replace
        // the default transition.
        finish();
        Intent intent = new Intent();
        intent.setClass(MainFragmentActivity.this,
                AppLaunchActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause counterparts of the analytics calls made in onResume.
        MobclickAgent.onPause(this);
        HXMISLogAnalysisUtils.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterDataRefreshBroadcast checks for null and catches exceptions itself, so it is
        // safe to call even if registration never happened.
        unregisterDataRefreshBroadcast();
        // 取消屏幕状态监听更新
        mScreenObserver.stopScreenStateUpdate();
        // The flag is set under the same lock the connection thread uses. A thread that has not
        // yet stored its service sees it and returns without connecting. A thread already
        // connecting sees it after the connect and disconnects its own service. The flag is never
        // reset, so any later connection thread exits at once.
        synchronized (this) {
            chatSocketProxyDestroyed = true;
            if(chatSocketProxyService != null) {
                chatSocketProxyService.DisconnectChatSocketServer();
            }
        }
    }

    @Override
    public String getCurrentUI() {
        return ReferValue.base;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 初始化屏幕监听
     */
    private void initScreenObserver() {

        // The listener only logs screen on and off; onDestroy stops the updates.
        mScreenObserver = new ScreenObserver(this);

        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {

            @Override
            public void onScreenOn() {
                LogUtils.e(TAG, "Screen is On");
            }

            @Override
            public void onScreenOff() {
                LogUtils.e(TAG, "Screen is Off");
            }
        });
    }

    @Override
    public void initMainContent(View mainContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
    }

    /**
     * One Tuple per menu entry, holding four strings: button view id, text view id, normal
     * drawable id and selected drawable id. initMainMenuViewProperty fills it and setMenuSelected
     * reads it.
     */
    private ArrayList<Tuple> mMainMenuList;
    private String mMainMenuNames;
    @Override
    public void initMainMenu(View mainMenubar) {
        // The menubar must be a RelativeLayout for the cast below. mMainMenuList is built before
        // setMenuSelected runs, because setMenuSelected iterates over it.
        mMainMenuView = LayoutInflater.from(this).inflate(R.layout.main_menu_common, null);
        ((RelativeLayout) mainMenubar).addView(mMainMenuView);
        initMainMenuViewProperty(mMainMenuView);
        setMenuSelected(R.id.MainMenuBtn, mMainMenuView);
    }

    private void initMainMenuViewProperty(View mMainMenuView) {
        mMainMenuList = new ArrayList<Tuple>();
        // The resource holds entries separated by "," and each entry holds four "|"-separated
        // resource names: button id, text id, normal drawable and selected drawable. For example,
        // an entry MainMenuBtn|MainMenuTextView|x|y yields a tuple of the two view ids and the ids
        // of drawables x and y.
        mMainMenuNames = getResources().getString(R.string.main_menu_name);
        String[] mMainMenuNameArray = CommonUtils.split(mMainMenuNames, ",");
        int length = mMainMenuNameArray.length;
        for(int index = 0; index < length; index ++) {
            String[] mainMenuBtnAndTexts = CommonUtils.split(mMainMenuNameArray[index], "|");
            // If an entry throws (too few parts, or a view not found), the exception is printed
            // and the loop moves on. That entry keeps any listener already set but gets no tuple,
            // so setMenuSelected never restyles it.
            try {
                int menuBtnId = getResourceId("id", mainMenuBtnAndTexts[0]);
                ImageView menuBtn = (ImageView) mMainMenuView
                        .findViewById(menuBtnId);
                menuBtn.setOnClickListener(menuClickListener);
                int menuBtnTextId = getResourceId("id", mainMenuBtnAndTexts[1]);
                TextView mMenuBtnText = (TextView) mMainMenuView
                        .findViewById(menuBtnTextId);
                mMenuBtnText.setOnClickListener(menuClickListener);

                int mentBtnNormalBg = getResourceId("drawable", mainMenuBtnAndTexts[2]);
                int mentBtnSelectedBg = getResourceId("drawable", mainMenuBtnAndTexts[3]);
                Tuple mMainMenuBtnText = new Tuple();
                // The ids are stored as strings; setMenuSelected parses them back with
                // Integer.valueOf.
                mMainMenuBtnText.set(String.valueOf(menuBtnId), String.valueOf(menuBtnTextId), String.valueOf(mentBtnNormalBg),String.valueOf(mentBtnSelectedBg));
                mMainMenuList.add(mMainMenuBtnText);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setMenuSelected(int selectedMenuBtnResourceId,
                                 View mMainMenuView) {
            // Each tuple whose button id matches gets its selected drawable (element 3) and
            // selected text colour; every other tuple gets element 2 and the normal colour. The ==
            // compares an unboxed int, so it compares values. For example, selecting NewsMenuBtn
            // highlights only the news entry and resets the home and setting entries.
            for(Tuple menuObj: mMainMenuList) {
                String id = (String) menuObj.get(0);
                if (Integer.valueOf(id) == selectedMenuBtnResourceId) {
                    ImageView menuBtn = (ImageView) mMainMenuView
                            .findViewById(Integer.valueOf(id));
                    menuBtn.setImageResource(Integer.valueOf((String)menuObj.get(3)));
                    TextView mMenuBtnText = (TextView) mMainMenuView
                            .findViewById(Integer.valueOf((String)menuObj.get(1)));
                    mMenuBtnText.setTextColor(getResources().getColor(R.color.color_light_menu_text_selected_bg));

                } else {
                    ImageView menuBtn = (ImageView) mMainMenuView
                            .findViewById(Integer.valueOf(id));
                    menuBtn.setImageResource(Integer.valueOf((String)menuObj.get(2)));
                    TextView mMenuBtnText = (TextView) mMainMenuView
                            .findViewById(Integer.valueOf((String)menuObj.get(1)));
                    mMenuBtnText.setTextColor(getResources().getColor(R.color.color_light_menu_text_normal_bg));

                }
            }
    }

    @Override
    public void onReClickMenu(String key) {
        // 首页
        if(key.equalsIgnoreCase("0")) {

        // 动态
        } else if(key.equalsIgnoreCase("1")) {

        }
    }

    /**
     * 切换主页面
     */
    public void switchMainHome() {
        // 主页
        menuItemToSwitchContent("0");
        // Same result as the back key: home content and a highlighted home button.
        setMenuSelected(R.id.MainMenuBtn, mMainMenuView);
    }

    /**
     * 设置所有菜单fragment map
     * @param fragmentsHashMap
     */
    @Override
    public void setMenuItemFragments(HashMap<String, Class<?>> fragmentsHashMap) {
        // These keys must match the strings used elsewhere: menuItemToSwitchContent,
        // setFragmentParams("1") and getMenuFragment("2") in postMessage.
        fragmentsHashMap.put("0", MainHomeCenterFragment.class);
        fragmentsHashMap.put("1", MainFocusCenterFragment.class);
        fragmentsHashMap.put("2", MainSystemSettingFragment.class);

    }

    /**
     * 检察软件更新
     */
    private void checkSoftUpdate() {
        // The update request is built from the main activity's initial intent action and sent
        // through sendHttpRequest, then checkUpdate is called with true.
        CheckUpdataUtils checkUpdate = new CheckUpdataUtils(this);
        sendHttpRequest(checkUpdate.getSoftUpdateRequest(getInitIntentActionOfMainActivity()));
        checkUpdate.checkUpdate(true);
    }

    /**
     * The download service receives the URL, the app name and the logo drawable in one Tuple.
     */
    public void downLoad(String url) {
        // 启动下载任务
        ResourceManagerUtils.getDownloadForApkService().startDownloadApk(this, new Tuple(url, getResources().getString(R.string.app_name), R.drawable.logo));
    }

    /**
     * 注册数据更新广播回调
     */
    private final void registerDataRefreshBroadcast(){
        // The receiver listens for one action. It gets this activity's map and event handler so it
        // can call back into the activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WebMobileApplication.App_Back_Ground_Message_News_Update_Count_Key);
        // 初始化数据更新广播
        mMainHomeFragmentActivityRefreshDataBroadcastReceiver = new MainHomeFragmentActivityRefreshDataBroadcastReceiver();
        mMainHomeFragmentActivityRefreshDataBroadcastReceiver.setViewHashMapObj(getHashMapObj());
        mMainHomeFragmentActivityRefreshDataBroadcastReceiver.setEventHandleInterface(getEventHandlerInterface());

        // The RECEIVER_NOT_EXPORTED flag exists from API 33. With it, only broadcasts from within
        // the app are delivered; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMainHomeFragmentActivityRefreshDataBroadcastReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMainHomeFragmentActivityRefreshDataBroadcastReceiver, filter);
        }
        LogUtils.d("web mobile application registerBroadcast", "register broadcase recevier to ServiceBoardCastMessageBackgroundActionContant");
    }

    /**
     * 注销数据更新广播回调
     */
    private final void unregisterDataRefreshBroadcast(){
        // Unregistering a receiver that is not registered throws, so the call is guarded and any
        // exception is logged rather than rethrown.
        if (mMainHomeFragmentActivityRefreshDataBroadcastReceiver != null) {
            try {
                unregisterReceiver(mMainHomeFragmentActivityRefreshDataBroadcastReceiver);
                LogUtils.d("unRegisterBroadcast", "unregister broadcase recevier from ServiceBoardCastMessageBackgroundActionContant");
            } catch (Exception ex) {
                LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
            }
        }
    }


    /**
     * 设备注册
     */
    private void sendReqeustToken(){
        // Registration runs only when no token is stored. On success the "token" field of the
        // response data is saved and the chat connection starts. Failure is ignored; in this class
        // registration is attempted only from initActivityStartAsynchronousHandle, and onResume
        // reconnects only once a token exists.
        if(!APPGlobal.hasToken()) {
            //设备注册
            JNetTool.sendDeviceReg(this, new JResponse.Listener<String>() {
                @Override
                public void onSuccess(JResponse<String> response) {
                    String token = JsonTool.parseString(response.resultInfo.getData(), "token");
                    APPGlobal.setToken(token);
                    initChatSokectProxyService();
                }

                @Override
                public void onFailed(JError error) {

                }
            });
        }
    }

    public void postMessage(int messageType){
        // Only type 0 is handled. It notifies the setting fragment, if it exists, with message 0,
        // then restarts the chat connection if a service exists. If the token is gone by then, the
        // old service is disconnected and no new one is started.
        if(messageType == 0) {
            MainSystemSettingFragment settingFragment = (MainSystemSettingFragment) getMenuFragment("2");
            if(settingFragment != null) {
                settingFragment.onReceivedMessageHandler(0, null);
            }

            if(chatSocketProxyService != null) {
                chatSocketProxyService.DisconnectChatSocketServer();
                if(APPGlobal.hasToken()) {
                    initChatSokectProxyService();
                }
            }
        }

    }

    //初始化加载
    protected ProgressDialog dialog;
    public void showProgressDialog(String message, boolean cancelable) {
        // One dialog is reused: message and cancelable apply only when it is created, so a later
        // show with other arguments just re-shows the existing dialog until dismissProgressDialog
        // clears it.
        if(dialog == null) {
            dialog = new ProgressDialog(this, message);
            dialog.setCancelable(cancelable);
        }
        dialog.show();
    }

    public void setProgressDialogMessage( String message) {
        if(dialog != null) {
            dialog.setMessage(message);
        }
    }

    public void dismissProgressDialog() {
        if(dialog != null) {
            dialog.dismiss();
        }
        // The reference is cleared even when no dialog existed, so the next show builds a fresh
        // dialog.
        dialog = null;
    }
// ---------------------------------------消息推送-------------------------------------------------
    private AppInPushConnectManagerProx mAppInPushConnectManagerProx;
    private void initAppInPushService() {
        // The same event handler is passed as both listener arguments. The push connection goes to
        // the configured push host and BT_PUSH_PORT.
        mAppInPushConnectManagerProx = new AppInPushConnectManagerProx("push.example", HttpRequestUrlCommonConstant.BT_PUSH_PORT,(MainFragmentActivityEventImpl) getEventHandlerInterface(), (MainFragmentActivityEventImpl) getEventHandlerInterface());

        // The stored push token may be null or empty; both become "". The log records only whether
        // a token is present, never its value.
        String DeviceToken = ComSharedPreferencesManager.readPushServerTokenSharedPreferences(this);
        if(DeviceToken == null || DeviceToken.length() == 0){
            DeviceToken = "";
        }
        LogUtils.d(TAG, "===push server token present===" + (DeviceToken.length() > 0) + "===end");

        mAppInPushConnectManagerProx.connectionAppInPushServer("PUSH_APP_ID", DeviceToken);

        // token
        String deviceToken = mAppInPushConnectManagerProx.getDeviceToken();
        // The token is read back from the manager right after the connect call, and again only its
        // presence is logged.
        LogUtils.d(TAG, "===push server get token present===" + (deviceToken != null && deviceToken.length() > 0) + "===end");

    }

//-----------------------------chat socket proxy service-----------------------------

    private static int CHAT_SOCKET_SERVER_CONNECTION_ERROR = 0;
    /**
     * Message codes sent from the connection thread; each of the three exception types maps to one
     * distinct value.
     */
    private static int CHAT_SOCKET_SERVER_CONNECTION_LOGIN_ERROR = 1;
    private static int CHAT_SOCKET_SERVER_CONNECTION_LOGIN_FALSE_ERROR = 2;

    /**
     * Created during field initialization on the thread constructing the activity, so
     * handleMessage runs there. The worker thread only posts codes.
     */
    Handler chatSocketProxyServerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == CHAT_SOCKET_SERVER_CONNECTION_ERROR) {
                ToastCommonUtils.sendDebugToastMessage("无法连接到服务器", Toast.LENGTH_SHORT);
            } else if (msg.what == CHAT_SOCKET_SERVER_CONNECTION_LOGIN_ERROR) {
                ToastCommonUtils.sendDebugToastMessage("登录失败 错误代码：", Toast.LENGTH_SHORT);
            } else if (msg.what == CHAT_SOCKET_SERVER_CONNECTION_LOGIN_FALSE_ERROR) {
                ToastCommonUtils.sendDebugToastMessage("登录失败  未连接到服务器", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Each call starts a new thread with the token current at that moment. It does not stop an
     * earlier service; onResume and postMessage disconnect the old one before calling this.
     */
    public void initChatSokectProxyService() {
        new ChatSocketConnectionThread("chat.example", HttpRequestUrlCommonConstant.BT_CHAT_PORT, APPGlobal.getToken()).start();
    }

    class ChatSocketConnectionThread extends Thread
    {
        private String mSocketIp;
        private int mSocketPort;
        private String mToken;
        public ChatSocketConnectionThread(String socketIp, int socketPort, String token){
            mSocketIp = socketIp;
            mSocketPort = socketPort;
            mToken = token;
        }

        @Override
        public void run(){
            // The service is created outside the lock and published under it unless the activity
            // is destroyed. getChatSocketProxyService can therefore return a service that is still
            // connecting.
            ChatSocketProxyService service = new ChatSocketProxyService();
            synchronized (MainFragmentActivity.this) {
                if (chatSocketProxyDestroyed) {
                    return;
                }
                chatSocketProxyService = service;
            }
            try {
                // The connect runs outside the lock so onDestroy and other threads are not blocked
                // while it runs.
                service.connectChatSocketServer(mSocketIp, mSocketPort,  mToken);
                boolean replaced;
                synchronized (MainFragmentActivity.this) {
                    replaced = chatSocketProxyDestroyed || chatSocketProxyService != service;
                }
                // A destroy or a newer thread came during the connect: this service is no longer held.
                if (replaced) {
                    service.DisconnectChatSocketServer();
                }
            } catch (IOException e) {
                // 登录失败 无法连接到服务器
                chatSocketProxyServerHandler.sendEmptyMessage(CHAT_SOCKET_SERVER_CONNECTION_ERROR);
            } catch (ProtobufException e) {
                // 登录失败 错误代码
                chatSocketProxyServerHandler.sendEmptyMessage(CHAT_SOCKET_SERVER_CONNECTION_LOGIN_ERROR);
            } catch (NotConnectedException e) {
                // 登录失败 未连接到服务器
                chatSocketProxyServerHandler.sendEmptyMessage(CHAT_SOCKET_SERVER_CONNECTION_LOGIN_FALSE_ERROR);
            }

        }
    }

    /**
     * volatile because onResume, postMessage and getChatSocketProxyService read it without the
     * lock; the connection thread writes it only under the activity's lock.
     */
    private volatile ChatSocketProxyService chatSocketProxyService;
    /**
     * Read and written only inside synchronized blocks on this activity; see onDestroy and
     * ChatSocketConnectionThread.run.
     */
    private boolean chatSocketProxyDestroyed = false;
    /**
     * Returns null until a connection thread stores a service, and afterwards may return one that
     * is still connecting or has failed.
     */
    public ChatSocketProxyService getChatSocketProxyService(){
        return chatSocketProxyService;
    }


}
