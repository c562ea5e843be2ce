/*
 * Shows the VIP purchase screen for one service and asks the server for that service's product
 * list. It supplies hooks to its base activity: the layout name, the Intent extra to read, the
 * initial view state, the view names to attach click handling to, the event handler, and the
 * request for the initial data. getInitIntent stores serviceId and initLayoutViewDataRequest puts
 * it into the request URL. The payment, hint, error and price sections start hidden, and the
 * loading bar is toggled through showNetWorkLoadingProgressBar.
 */
package com.britenor.mobile.activity;

import android.view.View;
import android.widget.ProgressBar;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;
import com.britenor.mobile.activity.event.impl.MainSettngBuyVipContextActivityEventImpl;
import com.britenor.mobile.activity.event.impl.Resolve.BTLectureInfoToProductResponseDataResolver;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订购 vip 界面
 *
 */
public class MainSettngBuyVipContextActivity extends
        SystemCustomActionBarCommonActivity {
    /**
     * 日志标签
     */
    private static String TAG = "MainSettngBuyVipContextActivity";

    /**
     * serviceId is read from the launching Intent's "serviceId" extra. If the extra is absent,
     * string concatenation sends "serviceId=null" in the request.
     */
    private String serviceId;
    // view 控件
    private ProgressBar mNetWorkLoadingProgressBar;

    @Override
    public int setWindowFeature() {
        return 0;
    }

    @Override
    public String setLayoutName() {
        // The layout is named by its resource name as a string rather than by its id.
        return "bt_main_setting_buy_vip_context_activity_layout";
    }

    @Override
    public void getInitIntent() {
        serviceId = getIntent().getStringExtra("serviceId");
    }

    @Override
    public void setViewsProperty() {
        // The activity is pushed onto the shared ActivityStack, whose popAll is called by the
        // login screens.
        ActivityStack.get().push(this);
        setActionBarBackground(R.color.color_c1_0078D2);
        setCustomActionBarTitle(getResources().getString(
                R.string.bt_custom_sub_tile_pay_vip));

        // Views are looked up by name in the base class's map. These keys match the names returned
        // by SetViewOnClickListener. The sections hidden below start invisible before
        // super.setViewsProperty runs.
        mNetWorkLoadingProgressBar = (ProgressBar) getViewHashMapObj().get(
                "NetWorkLoadingProgressBar");

        ((View) getViewHashMapObj().get("LecturerProductPayServiceLayout"))
                .setVisibility(View.GONE);
        ((View) getViewHashMapObj().get("HintTextView")).setVisibility(View.GONE);
        ((View) getViewHashMapObj().get("NetWorkErrorLayout"))
                .setVisibility(View.GONE);

        ((View) getViewHashMapObj().get("ProductPayPriceLayout"))
                .setVisibility(View.GONE);
        super.setViewsProperty();
    }

    @Override
    public String SetViewOnClickListener() {
        // Returns all view names as one comma-separated string with no spaces. Each name must
        // match a key in the view map.
        return "LecturerProductPayServiceLayout" + ","
                + "LecturerRoomContainer" + "," + "RoomMemo" + ","
                + "LiveVideoImg" + "," + "RoomName" + "," + "LecturerName"
                + "," + "LecturerHeadImg" + "," + "LiveVideoTitle" + ","
                + "ProductPayPrice" + "," + "VipPayService" + ","
                + "ProductPayPriceHintInfo" + "," + "UserTotalScore" + ","
                + "PayNumReduce" + "," + "PayNum" + "," + "PayNumAdd" + ","
                + "CheckPromise" + "," + "ChargePromise" + ","
                + "ChargePromiseItem" + ","
                + "LecturerProductServiceLayout" + "," + "PayUnitNumLayout"
                + "," + "CheckPromiseLayout" + "," + "ProductServiceLayout"
                + "," + "ProductPayPriceLayout" + ","
                + "NetWorkLoadingProgressBar" + "," + "NetWorkErrorLayout"
                + "," + "NetWorkErrorRefresh";
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // Click events on the listed views are handled by
        // MainSettngBuyVipContextActivityEventImpl.
        return new MainSettngBuyVipContextActivityEventImpl();
    }

    @Override
    public boolean isRegisterReceiver() {
        return true;
    }

    @Override
    public boolean isNeedBindService() {
        return true;
    }

    @Override
    public HttpRequestContent initLayoutViewDataRequest(
            HashMap<String, Object> tempViewHashMapObj) {
        HttpRequestContent httpRequestContent = new HttpRequestContent();
        // The intent action is this activity instance's toString value.
        httpRequestContent.setIntentAction(this.toString());
        // The request ID is the string resource's numeric id converted to text, not the resource's
        // content. The same constant is passed to getCommandRequestUrl.
        httpRequestContent.setRequestID(String
                .valueOf(R.string.BT_COMMAND_GET_TARGET_SERVICE_PRODUCT_LIST));
        httpRequestContent.setRequestType(0);
        httpRequestContent.setRefreshRequest(false);
        ArrayList<String> keyAndValues = new ArrayList<String>();

        // Parameters are built as "key=value" strings: the method name, the serviceId, the token
        // from APPGlobal, and the refer tag carrying this screen's fromUI.
        keyAndValues.add("method=GetTargetServiceProductList");// 对应的命令
        keyAndValues.add("serviceId=" + serviceId);// 对应的服务id
        keyAndValues.add("token=" + APPGlobal.getToken());
        keyAndValues.add(ReferValue.TAG + "=" + fromUI);

        httpRequestContent
                .setRequestUrl(HttpRequstCommandConstructor
                        .getCommandRequestUrl(
                                R.string.BT_COMMAND_GET_TARGET_SERVICE_PRODUCT_LIST,
                                keyAndValues));
        // The response is parsed by BTLectureInfoToProductResponseDataResolver, which is given as
        // a class rather than an instance.
        httpRequestContent
                .setResponseDataResolver(BTLectureInfoToProductResponseDataResolver.class);
        LogUtils.d(
                TAG,
                "获取讲师某个服务的产品信息 requestContent is :"
                        + httpRequestContent.getRequestUrl());
        return httpRequestContent;
    }

    @Override
    public boolean isMainActivity() {
        return false;
    }

    /**
     * 显示加载业务数据的等待动画
     *
     * @param isShow
     */
    public void showNetWorkLoadingProgressBar(boolean isShow) {
        // setViewsProperty must run first; before that the field is null and this call throws
        // NullPointerException. GONE is used rather than INVISIBLE, so the hidden bar takes no
        // space.
        if (isShow) {
            this.mNetWorkLoadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            this.mNetWorkLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public String getCurrentUI() {
        // This screen reports ReferValue.BuyVip as its tag.
        return ReferValue.BuyVip;
    }
}
