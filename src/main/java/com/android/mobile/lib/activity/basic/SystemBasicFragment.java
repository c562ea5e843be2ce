/*
 * Base class for screens built as support-library fragments whose layout, view lookup, click
 * wiring and data loading follow naming rules and use reflection. In onCreate it inflates a layout
 * and collects the views named in a comma-separated string resource into viewHashMapObj. That map
 * is shared with the subclass hooks, the event handler object and a broadcast receiver that
 * delivers refreshed data. Clicks are routed by view tag to "onClick<Tag>" methods on the handler
 * returned by setEventHandlerInterface, and HTTP requests go out through the hosting activity.
 * Optional child fragments are managed either as swappable sub-menu content or as ViewPager pages,
 * with cache-state pause/resume methods and per-page tracking of which pages were already loaded.
 */
package com.android.mobile.lib.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.ComClassFactory;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.android.mobile.lib.common.SystemCommonConstants;
import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.android.mobile.lib.service.basic.RefreshDataBroadcastReceiver;
import com.android.mobile.lib.ui.component.CustomActionTabHost;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses supply the layout name, view setup, requests, event handler, caching and receiver
 * choices, action bar layout, title and icon.
 */
public abstract class SystemBasicFragment extends Fragment implements
        View.OnClickListener, View.OnTouchListener {
    private static String TAG = SystemBasicFragment.class.getSimpleName();

    /**
     * Key put into viewHashMapObj with the string value "0" during onCreate, so handlers and the
     * receiver see it alongside the views.
     */
    public static final String FRAGMENT_REQUEST_STATE_KEY = "FRAGMENT_REQUEST_STATE_KEY";

    /**
     * Intent extra under which startActivity passes getCurrentUI() to the next screen, and from
     * which initFromUI reads the caller's value.
     */
    public static final String REFER_TAG = "referer";

    /**
     * Caller's screen name, read from the hosting activity's intent in onCreate; it becomes "none"
     * when absent or empty.
     */
    public String fromUI;



    /**
     * Load status of this fragment: isRequestSuccess treats only 200 as loaded, so with any other
     * value a ViewPager page requests again each time it is selected.
     */
    private int requestState = 0;

    public void setRequestState(int requestState) {
         this.requestState = requestState;
    }

    public int getRequestState() {
        return requestState;
    }
    /**
     * Broadcast action of this fragment: its toString() on a fresh create, or the value saved in
     * onSaveInstanceState after recreation. It is used as the receiver filter and compared with
     * cached refresh requests.
     */
    private String intentAction;
    /**
     * Receiver filter action used instead of intentAction when CommonUtils.isNull does not reject
     * it; it must be set before onCreate registers the receiver.
     */
    private String customIntentAction = "";

    /**
     * Casts the stored activity, which throws ClassCastException for a host of another type, so
     * call it only when hosted by SystemBasicFragmentActivity.
     */
    public SystemBasicFragmentActivity getSystemBasicFragmentActivity() {
        return (SystemBasicFragmentActivity) mSystemBasicFragmentActivity;
    }

    /**
     * Same cast for SystemBasicActionBarActivity hosts.
     */
    public SystemBasicActionBarActivity getSystemBasicActionBarActivity() {
        return (SystemBasicActionBarActivity) mSystemBasicFragmentActivity;
    }

    public String getIntentAction() {
        return intentAction;
    }

    /**
     * Action given to this fragment when it is a ViewPager page, set by the parent's
     * setFragmentInViewPageOfIntentAction or, if still null, before the page's first request.
     */
    private String intentActionForViewPager;

    /**
     * Root view inflated in onCreate, before onCreateView, so that views can be looked up and
     * wired early; onCreateView returns this same view.
     */
    private View inflaterView;

    public String getIntentActionForViewPager() {
        return intentActionForViewPager;
    }

    public void setIntentActionForViewPager(String intentActionForViewPager) {
        this.intentActionForViewPager = intentActionForViewPager;
    }

    public String getCustomIntentAction() {
        return customIntentAction;
    }

    public void setCustomIntentAction(String customIntentAction) {
        this.customIntentAction = customIntentAction;
    }

    public View getInflaterView() {
        return inflaterView;
    }

    /**
     * Number of tabs added through addTabOnActivity minus one. -1 means none; any higher value
     * switches the action bar to tab mode on cache resume and makes onDestroy remove tabs.
     */
    private int mActionBarTabIndex = -1;

    public int getActionBarTabIndex() {
        return mActionBarTabIndex;
    }

    /**
     * Touch modes passed to the sliding-menu activity: margin is used when a ViewPager or tab host
     * owns horizontal swipes, full screen when neither exists.
     */
    public static final int SLIDING_TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_TOUCHMODE_NONE = 2;

    /**
     * Flag only stored and returned here; nothing in this class reads it.
     */
    private boolean isShowSoftInput = false;

    public boolean isShowSoftInput() {
        return isShowSoftInput;
    }

    public void setShowSoftInput(boolean isShowSoftInput) {
        this.isShowSoftInput = isShowSoftInput;
    }


    /**
     * Hook: returning true makes onCreate send the initial requests at once; with the default
     * false, requests wait until didInitHttpRequest is called.
     */
    public boolean setDefaultInitRequestData() {
        return false;
    }


    /**
     * Views keyed by the names listed in the layout's string resource, plus
     * FRAGMENT_REQUEST_STATE_KEY. The same map is handed to the handler's onClick methods, the
     * refresh receiver and the request builders.
     */
    protected HashMap<String, Object> viewHashMapObj = null;

    public HashMap<String, Object> getViewHashMapObj() {
        return viewHashMapObj;
    }

    /**
     * Hook for several initial requests; when it returns null, the single request from
     * initLayoutViewDataRequest is used instead.
     */
    public ArrayList<HttpRequestContent> initLayoutViewDataRequests(
            HashMap<String, Object> tempViewHashMapObj) {
        return null;
    }

    /**
     * Set by getViewInLayout when one of the named views is a CustomActionTabHost; page selection
     * then drives this tab host instead of action bar tabs.
     */
    private CustomActionTabHost mTabHost;

    /**
     * Result of initLayoutViewDataRequests captured in onCreate and reused by didInitHttpRequest.
     */
    private ArrayList<HttpRequestContent> requestDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFromUI needs the activity, which is already attached when onCreate runs.
        initFromUI();
        try {
            LogUtils.d(getTag(), "current fragment init begin.........");
            setSavedInstanceState(savedInstanceState);
            // On recreation the saved action is kept so the receiver registered below listens on
            // the same action as before; otherwise the instance's toString() serves as a
            // per-instance action.
            if (savedInstanceState != null) {
                intentAction = savedInstanceState.getString(Intent_Action_Key);
            } else {
                intentAction = toString();
            }
            // The activity reference must be set before getResourceId and the inflater use it;
            // hosts of neither type keep what onAttach stored.
            if (getActivity() instanceof SystemBasicFragmentActivity) {
                mSystemBasicFragmentActivity = (SystemBasicFragmentActivity) getActivity();
            } else if (getActivity() instanceof SystemBasicActionBarActivity) {
                mSystemBasicFragmentActivity = (SystemBasicActionBarActivity) getActivity();
            }
            // Example: if setLayoutName() returns "home_list", getLayoutRoot gives "home", so
            // R.layout.home is inflated and R.string.home_list lists the view names.
            int layoutResID = getResourceId("layout",
                    getLayoutRoot(setLayoutName()));
            LogUtils.d("layoutResID:", String.valueOf(layoutResID));
            inflaterView = fragmentLayoutInflater(layoutResID);
            // Seeds the application context used by resource lookups and by the receiver wrapper
            // when none was set yet.
            if (ResourceManagerUtils.getAppContext() == null) {
                ResourceManagerUtils.setAppContext(mSystemBasicFragmentActivity.getApplicationContext());
            }
            LogUtils.d("setLayoutName()", setLayoutName());
            viewHashMapObj = getViewInLayout(setLayoutName());
            viewHashMapObj.put(FRAGMENT_REQUEST_STATE_KEY, String.valueOf(0));
            // The handler learns its owner fragment before any click or broadcast can reach it; a
            // handler of neither type fails the cast and ends onCreate through the catch below.
            eventInterfaceObj = setEventHandlerInterface();
            if (eventInterfaceObj != null) {
                if (eventInterfaceObj instanceof SystemBasicFragmentEventHandler) {
                    ((SystemBasicFragmentEventHandler) eventInterfaceObj)
                            .setOwnerFragment(this);
                } else {
                    ((SystemBasicFragmentInViewPagerEventHandler) eventInterfaceObj)
                            .setOwnerFragment(this);
                }
            }
            if (savedInstanceState != null) {
                previousPageIndex = savedInstanceState
                        .getIntArray(ViewPager_Previous_Page_Index_Key);
            }
            // Subclass setup runs only after the map is filled and the handler exists.
            initLayoutViewObjectProperty(viewHashMapObj);
            setActionBarLayoutView(mSystemBasicFragmentActivity);
            SetViewOnClickAndTouchListenerUtils(initViewOnClickListener());
            // The receiver is registered before any request is sent, so no response can arrive
            // before it listens.
            if (isRegisterReceiver()) {
                registerDataRefreshBroadcast();
                requestDataList = initLayoutViewDataRequests(viewHashMapObj);
                if (setDefaultInitRequestData()) {
                    didInitHttpRequest();
                }
            }
            // The subclass fills subCurrentFragmentHashmap and returns the container id; the
            // default 0 means no sub-menu content is shown.
            rootViewId = setSubMenuItemFragments(subCurrentFragmentHashmap);
            // The child under toString()+"_0" is shown first, and only if no fragment with that
            // tag exists yet.
            subCurrentFragmentContent = getSubMenuItemFragment(toString() + "_0");
            if (subCurrentFragmentContent != null && rootViewId > 0) {
                currentFragmentKey = toString() + "_0";
                switchSubMainFragmentContext(rootViewId,
                        subCurrentFragmentContent, currentFragmentKey);
            }
            LogUtils.d(getTag(), "current fragment init success.........");
        } catch (Exception ex) {
            // Any failure is only printed, leaving later steps undone and fields such as
            // inflaterView or viewHashMapObj possibly null.
            ex.printStackTrace();
        }
    }

    /**
     * Sends the list from initLayoutViewDataRequests when there is one, else the single request;
     * nothing is sent when this fragment does not register a receiver.
     */
    public void didInitHttpRequest() {
        if (isRegisterReceiver()) {
            if (requestDataList != null) {
                sendInitHttpRequestData(requestDataList);
            } else {
                sendInitHttpRequestData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Both values must have been set by onCreate, since toString() is called on them here.
        LogUtils.e(toString() + " onCreateView : inflaterView =",
                inflaterView.toString());
        LogUtils.e(toString() + " onCreateView : viewHashMapObj =",
                viewHashMapObj.toString());
        if (savedInstanceState != null) {
            intentAction = savedInstanceState.getString(Intent_Action_Key);
        }
        return inflaterView;
    }

    @Override
    public void startActivity(Intent intent) {
        // Tags every launched activity with this screen's name so the next fragment's initFromUI
        // sees it as fromUI.
        intent.putExtra(REFER_TAG, getCurrentUI());
        super.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            LogUtils.e(toString() + " onActivityCreated : savedInstanceState =",
                    savedInstanceState.toString());
        }
    }

    @Override
    public void onResume() {
        // Fragments without caching start a refresh on every resume; caching fragments restart
        // theirs through onResumeInCacheState. The FragmentActivity host keys the refresh by
        // toString(), the action-bar host takes no key.
        if (mSystemBasicFragmentActivity instanceof SystemBasicFragmentActivity) {
            if (!getIsSupportCache()) {
                getSystemBasicFragmentActivity().startRefresh(toString());
            }
        } else if (mSystemBasicFragmentActivity instanceof SystemBasicActionBarActivity
                && !getIsSupportCache()) {
            getSystemBasicActionBarActivity().startRefresh();
        }
        super.onResume();
        LogUtils.e(toString() + " onResume : ", toString());
    }

    @Override
    public void onPause() {
        // Refresh is stopped on every pause, caching or not.
        if (mSystemBasicFragmentActivity instanceof SystemBasicFragmentActivity) {
            getSystemBasicFragmentActivity().stopRefresh(toString());
        } else if (mSystemBasicFragmentActivity instanceof SystemBasicActionBarActivity) {
            getSystemBasicActionBarActivity().stopRefresh();
        }
        LogUtils.i(toString(), " stop Refresh rquest");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After super.onDestroy the receiver is unregistered and, if tabs were added, the action
        // bar tabs are removed.
        unregisterDataRefreshBroadcast();
        removeTabOnActivity();
        LogUtils.e(toString(), toString() + "onDestroy.......");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.e(toString() + " onAttach :", activity.toString());
        // onAttach runs before onCreate; only SystemBasicFragmentActivity hosts are stored here,
        // and the action-bar host is picked up in onCreate.
        if (activity instanceof SystemBasicFragmentActivity) {
            mSystemBasicFragmentActivity = (SystemBasicFragmentActivity) activity;
        }
    }

    /**
     * The parameter is not read; the result comes from setLayoutName() cut at its last underscore,
     * e.g. "home_list" gives "home". A name without an underscore makes substring throw, which
     * onCreate catches.
     */
    protected String getLayoutRoot(String layoutName) {
        String layoutRoot = setLayoutName();
        int lastPoint = layoutRoot.lastIndexOf("_");
        String subLayoutName = layoutRoot.substring(0, lastPoint);
        return subLayoutName;
    }

    /**
     * Reads the static int field fieldName of the nested class <root package>.R$<innerClass> by
     * reflection; e.g. ("id", "btnOk") reads R.id.btnOk. A missing field becomes an Exception "not
     * find R.id.btnOk", and a missing nested class a ClassNotFoundException from Class.forName.
     */
    protected final int getResourceId(String innerClass, String fieldName)
            throws Exception {
        String rootPackageName = SystemCommonInfoUtils
                .getSystemRootPackageName(mSystemBasicFragmentActivity);
        Class<?>[] classInR = new Class<?>[] { Class.forName(rootPackageName
                + ".R$" + innerClass) };

        // The array holds one class whose name equals innerClassName, so the loop body runs once
        // and sets id unless the lookup throws.
        int numClassInR = classInR.length;

        String innerClassName = rootPackageName + ".R$" + innerClass;
        LogUtils.i(toString(), "innerClassName is " + innerClassName);
        Class<?> tempClass;
        int id = -1;

        for (int index = 0; index < numClassInR; index++) {
            tempClass = classInR[index];
            if (tempClass.getName().equals(innerClassName)) {
                try {
                    // The field is static, so the object passed to getInt is ignored.
                    id = tempClass.getField(fieldName).getInt(fieldName);
                } catch (Exception e) {
                    throw new Exception("not find R." + innerClass + "."
                            + fieldName);
                }
            }
        }
        return id;
    }

    /**
     * Reads the string resource named layoutName, splits its value on commas and looks up
     * R.id.<name> in the inflated view for each part; e.g. "title,btnOk" yields keys "title" and
     * "btnOk". Each view's tag is set to its name, which eventHandlerProxy later turns into a
     * method name. Parts are used exactly as written, so a space after a comma becomes part of the
     * name.
     */
    protected final HashMap<String, Object> getViewInLayout(String layoutName)
            throws Exception {
        int viewNameValue = getResourceId("string", layoutName);
        int[] viewIdArray = { viewNameValue };
        ArrayList viewName = ResourceManagerUtils
                .getMultResourceObject(viewIdArray);
        String[] viewNameValueArray = viewName.get(0).toString().split(",");
        final int arrayLength = viewNameValueArray.length;

        HashMap<String, Object> viewNameMap = new HashMap<String, Object>();
        for (int index = 0; index < arrayLength; index++) {
            viewIdArray = new int[] { getResourceId("id",
                    viewNameValueArray[index]) };

            ArrayList tempList = getMultResourceObjectToFragment(viewIdArray);

            ((View) tempList.get(0)).setTag(viewNameValueArray[index]);
            viewNameMap.put(viewNameValueArray[index], tempList.get(0));
            if (tempList.get(0) instanceof CustomActionTabHost) {
                mTabHost = (CustomActionTabHost) tempList.get(0);
            }
        }
        return viewNameMap;
    }

    /**
     * Wraps findViewById results in a list. Null or empty input gives null, and a lookup exception
     * is logged and also gives null; an id absent from the layout adds a null entry.
     */
    private ArrayList getMultResourceObjectToFragment(int[] viewArray)
            throws ApplicationException {
        if (viewArray == null) {
            return null;
        }
        final int arrayLength = viewArray.length;

        if (arrayLength == 0) {
            return null;
        }

        ArrayList viewListResult = new ArrayList();

        for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
            try {
                Object tempViewObj = getViewById(viewArray[arrayIndex]);
                viewListResult.add(tempViewObj);
            } catch (Exception e) {
                LogUtils.e("getMultResourceObjectToAcvity", e.getMessage()
                        .toString());
                return null;
            }

        }
        return viewListResult;
    }

    /**
     * Searches only the view inflated in onCreate.
     */
    public Object getViewById(int resourceId) {
        return inflaterView.findViewById(resourceId);
    }

    /**
     * Detaches the view from its parent; missing views, or views whose parent is not a ViewGroup,
     * are left alone.
     */
    public void removeViewById(int resourceId) {
        View view = inflaterView.findViewById(resourceId);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Inflates with no parent, so the root element's layout_ attributes have no parent to build
     * LayoutParams from at this point.
     */
    public View fragmentLayoutInflater(int resourceId) {
        return LayoutInflater.from(mSystemBasicFragmentActivity).inflate(
                resourceId, null);
    }

    /**
     * Takes the comma-separated names from initViewOnClickListener and registers this fragment on
     * each mapped view: buttons and image views get click only, other views click and touch.
     * Returns false for null, for a string of only commas, or at the first name not mapped to a
     * View; views wired before that stay wired.
     */
    protected boolean SetViewOnClickAndTouchListenerUtils(String viewName) {

        if (viewName == null) {
            return false;
        }
        // e.g. "btnOk,logo" gives two names, each looked up in viewHashMapObj.
        String[] viewNameArray = viewName.toString().split(",");
        final int arrayLength = viewNameArray.length;
        if (arrayLength == 0) {
            return false;
        }
        for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
            try {
                Object tempObj = viewHashMapObj.get(viewNameArray[arrayIndex]);

                if (tempObj instanceof View) {
                    View tempView = (View) tempObj;

                    if (tempView instanceof Button) {
                        tempView.setOnClickListener(this);
                    } else if (tempView instanceof ImageView) {
                        ((ImageView) tempView).setOnClickListener(this);
                    } else {
                        tempView.setOnClickListener(this);
                        tempView.setOnTouchListener(this);
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                LogUtils.e("SetViewOnClickAndTouchListenerUtils", e
                        .getMessage().toString());
                return false;
            }

        }

        return true;

    }

     @Override
    public void onClick(View view) {
        // Handler problems are logged here, so a click never throws out of this listener.
        try {
            eventHandlerProxy(view, viewHashMapObj, getEventHandlerInterface());
        } catch (Exception e) {
            LogUtils.e("onClick", e.toString());
          }
    }

    /**
     * Every branch returns false, so touches are never consumed and click handling still receives
     * them.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        case MotionEvent.ACTION_DOWN:

            return false;
        case MotionEvent.ACTION_MOVE:

            return false;
        case MotionEvent.ACTION_UP:

            return false;
        }
        return false;
    }

    /**
     * Empty hooks for subclasses: key presses forwarded by the host, sliding menu open and close.
     */
    public void onKeyDownInFragment(int keyCode, KeyEvent event) {

    }

    public void slidingMenuOpened() {

    }

    public void slidingMenuClosed() {

    }

    /**
     * Called at the end of every onPauseInCacheState, whether or not the fragment caches.
     */
    public void doOnPauseInCacheState() {

    }


    // Invokes "onClick" + capitalised view tag on the event handler via reflection
    protected void eventHandlerProxy(View view,
            HashMap<String, Object> hashMapObj, Object eventHandlerObj)
            throws ApplicationException {

        // Example: tag "btnOk" becomes "BtnOk", and the method looked up is public
        // onClickBtnOk(View, HashMap). The tag comes from getViewInLayout, so views wired
        // elsewhere need a tag set.
        String viewName = CommonUtils.upperCaseString(view.getTag().toString(),
                0);

        String methodName = "onClick" + viewName;
        LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
        try {
            // getMethod sees only public methods with exactly these parameter types; a missing
            // method and an exception thrown inside it are both logged and swallowed.
            Method objMethod = eventHandlerObj.getClass().getMethod(methodName,
                    View.class, HashMap.class);
            try {
                objMethod.invoke(eventHandlerObj, view, hashMapObj);
            } catch (Exception e) {
                LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
                LogUtils.e("eventHandlerProxy", e.getMessage());
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
            LogUtils.e("eventHandlerProxy", ex.getMessage());
        }

    }

    /**
     * Called in onCreate once viewHashMapObj is filled, for subclass setup of the views.
     */
    public abstract void initLayoutViewObjectProperty(
            HashMap<String, Object> viewHashMapObj);

    /**
     * Builds the single initial request; also used for page 0 of a ViewPager in
     * sendHttpRequestOfCurrentFragmentInViewPager.
     */
    public abstract HttpRequestContent initLayoutViewDataRequest(
            HashMap<String, Object> viewHashMapObj);

    /**
     * Returns the comma-separated names of views to receive listeners, as in "btnOk,logo".
     */
    public abstract String initViewOnClickListener();

    /**
     * onCreate expects a SystemBasicFragmentEventHandler, a
     * SystemBasicFragmentInViewPagerEventHandler or null; its public onClick<Tag> methods receive
     * clicks.
     */
    public abstract Object setEventHandlerInterface() throws ApplicationException;


    public Object getEventHandlerInterface() {
        return eventInterfaceObj;
    }

    /**
     * Name of the string resource listing view names; its part before the last underscore names
     * the layout.
     */
    public abstract String setLayoutName();

    /**
     * Value put into the referer extra of every activity started from here.
     */
    public abstract String getCurrentUI();

    /**
     * Empty hooks; the ViewPager calls showProgressBar on a page before loading it.
     */
    public void showProgressBar() {

    }

    public void hideProgressBar() {

    }

    

    public void hideSoftInput(){
        
    }


    /**
     * Receiver registered on the application context, kept so onDestroy can unregister it.
     */
    private RefreshDataBroadcastReceiver dataRecevier;

    /**
     * Host activity stored as FragmentActivity and cast per use to SystemBasicFragmentActivity,
     * SystemBasicActionBarActivity or SystemSlidingMenuFragmentActivity.
     */
    private FragmentActivity mSystemBasicFragmentActivity;


    /**
     * true makes sub-menu switches hide and later show this fragment instead of removing it, and
     * moves refresh control into the cache-state pause and resume methods.
     */
    public abstract boolean isSupportCache();

    /**
     * false skips receiver registration, the initial requests and unregistration.
     */
    public abstract boolean isRegisterReceiver();

    /**
     * The wrapper used for registration; this same instance must unregister, since
     * getFragmentRecevier creates a new one on each call.
     */
    private FragmentRecevier fragmentRecevier;

    /**
     * ContextWrapper over the application context, so the receiver is registered against the
     * application rather than the activity.
     */
    private class FragmentRecevier extends ContextWrapper {
        private Context mBase;

        public FragmentRecevier(Context base) {
            super(base);
            mBase = base;
        }

        /**
         * Returns the context passed to the constructor.
         */
        @Override
        public Context getBaseContext() {
            return mBase;
        }
    }


    public boolean getIsSupportCache() {
        return isSupportCache();
    }

    

    /**
     * Sub-menu child currently shown in rootViewId; switchSubMainFragmentContext and
     * switchSubMenuContent replace it.
     */
    private Fragment subCurrentFragmentContent;
    /**
     * Container id returned by setSubMenuItemFragments; used by subMenuItemToSwitchContent.
     */
    private int rootViewId;
    /**
     * Tag of the shown child. It is set in onCreate only when the "_0" child was created, and
     * switchSubMenuContent calls equals on it, so it must be non-null before a switch.
     */
    private String currentFragmentKey;
    
    /**
     * Hook: put child fragment classes in the map under keys from getSubMenuKey and return the
     * container view id; the "_0" key is shown first.
     */
    public int setSubMenuItemFragments(
            HashMap<String, Class<?>> fragmentsHashMap) {
        return 0;
    }

    /**
     * Child class per sub-menu key, instantiated by getSubMenuItemFragment.
     */
    private HashMap<String, Class<?>> subCurrentFragmentHashmap = new HashMap<String, Class<?>>();

    /**
     * Handler from setEventHandlerInterface, shared with clicks and the refresh receiver.
     */
    private Object eventInterfaceObj = null;


    public void onReceivedMessageHandler(int eventCode, Object eventParams) {

    }


    /**
     * Reads the referer extra of the host activity's intent; an empty or missing value becomes
     * "none".
     */
    private void initFromUI() {
        if (getActivity().getIntent() != null)
            fromUI = getActivity().getIntent().getStringExtra(REFER_TAG);

        if (TextUtils.isEmpty(fromUI))
            fromUI = "none";
    }

    /**
     * e.g. key "2" gives toString()+"_2", matching the "_0" key used in onCreate.
     */
    public String getSubMenuKey(String key) {
        return toString() + "_" + key;
    }

    /**
     * Replaces whatever sits in the container through the activity's fragment manager; commit is
     * applied asynchronously by the framework.
     */
    public void switchSubMainFragmentContext(int rid, Fragment fragment,
            String key) {
        if (fragment != null) {
            subCurrentFragmentContent = fragment;
            FragmentTransaction transaction = getSystemBasicFragmentActivity()
                    .getSystemFragmentManager().beginTransaction();
            transaction.replace(rid, fragment, key);
            transaction.commit();
        }
    }

    /**
     * getSubMenuItemFragment returns null for a key already in the manager, which
     * switchSubMenuContent takes to mean the existing fragment should be shown.
     */
    public void subMenuItemToSwitchContent(String key) {
        switchSubMenuContent(rootViewId, getSubMenuItemFragment(key), key);
    }

    // Returns a new instance only when no fragment is cached under the key
    public Fragment getSubMenuItemFragment(String key) {
        Fragment obj = getSystemBasicFragmentActivity()
                .getSystemFragmentManager().findFragmentByTag(key);
        if (obj != null) {
            LogUtils.e(toString(), "get fragment Key:" + key + "  "
                    + obj.toString());
            return null;
        }
        // The created object is cast to SystemBasicFragment, so classes in the map must extend it.
        return (SystemBasicFragment) ComClassFactory
                .getInstance(subCurrentFragmentHashmap.get(key));
    }

    /**
     * Unlike getSubMenuItemFragment, returns the existing fragment for the tag, or null.
     */
    public Fragment getSubMenuFragment(String key) {
        Fragment obj = getSystemBasicFragmentActivity()
                .getSystemFragmentManager().findFragmentByTag(key);
        if (obj != null)
            LogUtils.e(toString(), "get fragment Key:" + key + "  "
                    + obj.toString());
        return obj;
    }

    /**
     * For a key other than the current one, the current child is hidden and paused in cache state
     * when it caches, otherwise removed. Then the new fragment is added, or, when fragment is
     * null, the one already under key is shown and resumed in cache state. E.g. current "X_0", new
     * "X_1": X_0 is hidden or removed and X_1 added. Both children must be SystemBasicFragment
     * instances.
     */
    private void switchSubMenuContent(int rId, Fragment fragment, String key) {

        if (!currentFragmentKey.equals(key)) {
            if (((SystemBasicFragment)subCurrentFragmentContent).getIsSupportCache()) {
                getSystemBasicFragmentActivity().hideFragment(
                        subCurrentFragmentContent);
                ((SystemBasicFragment)subCurrentFragmentContent).onPauseInCacheState();
            } else {
                getSystemBasicFragmentActivity().removeFragment(
                        subCurrentFragmentContent);
            }

            if (fragment != null) {
                getSystemBasicFragmentActivity().addFragment(rId, fragment,
                        key);
                subCurrentFragmentContent = fragment;
            } else {
                fragment = getSystemBasicFragmentActivity()
                        .getSystemFragmentManager().findFragmentByTag(key);
                getSystemBasicFragmentActivity().showFragment(fragment);
                ((SystemBasicFragment)fragment).onResumeInCacheState();
                subCurrentFragmentContent =  fragment;
            }
        }
        // The key is recorded even when nothing was switched.
        currentFragmentKey = key;
    }

    /**
     * Tab helpers forward to the SystemBasicFragmentActivity host.
     */
    public void addTabNavigationOnActivity() {
        getSystemBasicFragmentActivity().addTabNavigation();
    }

    public ActionBar.Tab initTabOnActivity() {
        return getSystemBasicFragmentActivity().initTab();
    }

    public void addTabOnActivity(ActionBar.Tab tab) {
        if (tab != null) {
            // The first added tab moves the index from -1 to 0; null tabs are ignored.
            mActionBarTabIndex++;
            getSystemBasicFragmentActivity().addTab(tab);
        }
    }

    /**
     * Acts only if this fragment added tabs, and then removes all of the activity's tabs, not only
     * its own.
     */
    public void removeTabOnActivity() {
        if (mActionBarTabIndex != -1) {
            getSystemBasicFragmentActivity().removeAllTabs();
            if (getSystemBasicViewPager() != null) {
                ArrayList<Fragment> childFragments = mViewPagerAdapter
                        .getmFragments();
                int childFragmentsCount = childFragments.size();
                for (int index = 0; index < childFragmentsCount; index++) {
                }
            }
        }

    }


    /**
     * Tabs that showNavigationCacheTab re-adds in list order.
     */
    private ArrayList<ActionBar.Tab> mCurrentNavigationTabsCache = new ArrayList<ActionBar.Tab>();

    /**
     * Set from currentViewPagerIndex when a fragment with tabs is paused in cache state.
     */
    private int mCurrentNavigationSelectedTabIndex = 0;

    /**
     * Mode reapplied on every onResumeInCacheState; 0 by default, changed through
     * setCurrentActionbarNavigationMode.
     */
    private int mCurrentActionbarNavigationMode = 0;

    /**
     * Removes all navigation tabs, only when some exist.
     */
    private void hideNavigationCacheTab() {
        int tabCount = getSystemBasicFragmentActivity().getNavigationTabCount();
        if (tabCount > 0) {
            getSystemBasicFragmentActivity().removeNavigationAllTabs();
        }
    }

    /**
     * Re-adds cached tabs at positions 0, 1, 2… in list order.
     */
    private void showNavigationCacheTab() {
        int position = 0;
        for (ActionBar.Tab tab : mCurrentNavigationTabsCache) {
            getSystemBasicFragmentActivity().addTab(tab, position);
            position++;
        }
    }

    /**
     * Returns the first cached tab whose current position equals index, or null.
     */
    private ActionBar.Tab getNavigationTabAtIndex(int index) {
        for (ActionBar.Tab tab : mCurrentNavigationTabsCache) {
            if (tab.getPosition() == index) {
                return tab;
            }
        }
        return null;
    }

    /**
     * For caching fragments, takes the activity's current refresh request and stops it only if its
     * action is this fragment's toString(), so another fragment's refresh keeps running. With
     * tabs, the bar returns to standard mode and the current page index is kept. Requires a
     * SystemBasicFragmentActivity host.
     */
    public void onPauseInCacheState() {
        if (getIsSupportCache()) {
            currentRefreshRequestCache = ((SystemBasicFragmentActivity) mSystemBasicFragmentActivity)
                    .getCurrentRefreshReqeust();

            // The request stays stored even when not stopped, so startRefreshRequestInCacheState
            // can check it later.
            if (currentRefreshRequestCache != null
                    && currentRefreshRequestCache.getIntentAction().equals(
                            toString())) {
                ((SystemBasicFragmentActivity) mSystemBasicFragmentActivity)
                        .stopRefresh();
                LogUtils.e(
                        toString(),
                        currentRefreshRequestCache.getIntentAction()
                                + " stop Refresh rquest");
            }
            if (getActionBarTabIndex() > -1) {
                ((SystemBasicFragmentActivity) mSystemBasicFragmentActivity)
                        .getSupportActionBar().setNavigationMode(
                                ActionBar.NAVIGATION_MODE_STANDARD);
                mCurrentNavigationSelectedTabIndex = currentViewPagerIndex;
            }
        }
        doOnPauseInCacheState();
    }

    /**
     * Records this fragment in a static field shared by all instances. If the cached request
     * belongs to this fragment, the refresh is stopped and resent 1200 ms later; if another
     * fragment has overwritten the static field by then, the activity drops the request from its
     * refresh cache instead.
     */
    public void startRefreshRequestInCacheState() {
        currentFragmentToString = toString();
        LogUtils.e(toString() + "===toString()", toString());
        if (currentRefreshRequestCache != null
                && currentRefreshRequestCache.getIntentAction().equals(
                        toString())) {

            ((SystemBasicFragmentActivity) mSystemBasicFragmentActivity)
                    .stopRefresh();

            // intentAction equals toString() on a fresh create; after recreation it holds the
            // saved value, and the delayed resend happens only if that still matches.
            if (intentAction.equalsIgnoreCase(currentRefreshRequestCache
                    .getIntentAction())) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (currentRefreshRequestCache != null) {
                            LogUtils.e(
                                    "===currentRefreshRequestCache.getIntentAction()",
                                    currentRefreshRequestCache
                                            .getIntentAction());
                            LogUtils.e("===currentFragmentToString",
                                    currentFragmentToString);
                            if (currentRefreshRequestCache.getIntentAction()
                                    .equals(currentFragmentToString))
                                sendHttpRequestData(currentRefreshRequestCache);
                            else {
                                ((SystemBasicFragmentActivity) mSystemBasicFragmentActivity)
                                        .removeFromRefreshCache();

                            }
                        }

                    }
                }, 1200);

                LogUtils.e(toString(), currentRefreshRequestCache
                        .getIntentAction() + " start Refresh rquest");
            }
        }
    }

    /**
     * Same ownership check as onPauseInCacheState without the tab handling; the cached request is
     * refreshed from the activity only while one is attached.
     */
    public void stopRefreshRequestInCacheState() {
        LogUtils.e(toString(), "stopRefreshRequestInCacheState");
        if (mSystemBasicFragmentActivity != null)
            currentRefreshRequestCache = ((SystemBasicFragmentActivity) mSystemBasicFragmentActivity)
                    .getCurrentRefreshReqeust();
        if (currentRefreshRequestCache != null
                && currentRefreshRequestCache.getIntentAction().equals(
                        toString())) {
            ((SystemBasicFragmentActivity) mSystemBasicFragmentActivity)
                    .stopRefresh();
            LogUtils.e(toString(), currentRefreshRequestCache.getIntentAction()
                    + " stop Refresh rquest");
        }
    }

    /**
     * For caching fragments, restarts its own refresh and, when it has tabs, switches to tab
     * navigation and margin touch mode. A tab host with pages also gives margin mode and the pager
     * goes to the sliding menu; with neither, full-screen mode is used. Caching or not, the stored
     * navigation mode and the action bar layout are then reapplied.
     */
    public void onResumeInCacheState() {
        if (getIsSupportCache()) {
            startRefreshRequestInCacheState();
            if (getActionBarTabIndex() > -1) {
                ((SystemBasicFragmentActivity) mSystemBasicFragmentActivity)
                        .getSupportActionBar().setNavigationMode(
                                ActionBar.NAVIGATION_MODE_TABS);
                setSlidingMenuTouchModeAbove(SLIDING_TOUCHMODE_MARGIN,
                        false);
                ((SystemSlidingMenuFragmentActivity) mSystemBasicFragmentActivity)
                        .getSlidingMenu().setCustomViewPage(mViewPager);
            }
            // A tab host without pages, or pages without a tab host, leaves the touch mode
            // unchanged here.
            if (mTabHost != null && viewsPagerCount > 0) {
                setSlidingMenuTouchModeAbove(SLIDING_TOUCHMODE_MARGIN,
                        false);
                ((SystemSlidingMenuFragmentActivity) mSystemBasicFragmentActivity)
                        .getSlidingMenu().setCustomViewPage(mViewPager);
            }else if(mTabHost == null && viewsPagerCount == 0){
                setSlidingMenuTouchModeAbove(SLIDING_TOUCHMODE_FULLSCREEN,
                        false);
            }
        }
        getSystemBasicFragmentActivity().setActionBarNavigationMode(
                mCurrentActionbarNavigationMode);
        setActionBarLayoutView(mSystemBasicFragmentActivity);
    }

    /**
     * Stores the mode so onResumeInCacheState can restore it, and applies it now.
     */
    public void setCurrentActionbarNavigationMode(int navigationMode) {
        mCurrentActionbarNavigationMode = navigationMode;
        getSystemBasicFragmentActivity().setActionBarNavigationMode(
                mCurrentActionbarNavigationMode);
    }


    /**
     * Null requests are ignored, and hosts of other types send nothing.
     */
    public void sendHttpRequestData(HttpRequestContent requestContent) {
        if (requestContent != null) {
            if (mSystemBasicFragmentActivity instanceof SystemBasicFragmentActivity) {
                getSystemBasicFragmentActivity().sendHttpRequest(
                        requestContent);
            } else if (mSystemBasicFragmentActivity instanceof SystemBasicActionBarActivity) {
                getSystemBasicActionBarActivity().sendHttpRequest(
                        requestContent);
            }
        }
    }

    /**
     * Single-request path, built from the current viewHashMapObj.
     */
    public void sendInitHttpRequestData() {
        LogUtils.e(toString(),"sendInitHttpRequestData() ==");
        sendHttpRequestData(initLayoutViewDataRequest(viewHashMapObj));
    }

    /**
     * Sends entries in list order; null entries are skipped by sendHttpRequestData.
     */
    public void sendInitHttpRequestData(
            ArrayList<HttpRequestContent> httpRequestDataList) {
        if (httpRequestDataList != null) {
            for (HttpRequestContent httpRequestContent : httpRequestDataList) {
                sendHttpRequestData(httpRequestContent);
            }
        }
    }

    /**
     * Same request as sendInitHttpRequestData() without its log line.
     */
    public void sendInitHttpRequestDataInViewPager() {
        sendHttpRequestData(initLayoutViewDataRequest(viewHashMapObj));
    }


    /**
     * True when the request id begins with a digit: "2news" gives true, "news" false. A null
     * request, or an id that CommonUtils.isNull rejects, also gives true.
     */
    public boolean isViewPager(HttpRequestContent requestContent) {

        boolean isViewPager = true;

        if (requestContent != null) {
            String requestId = requestContent.getRequestID();
            if (!CommonUtils.isNull(requestId))
                isViewPager = Character.isDigit(requestId.charAt(0));
        }
        return isViewPager;
    }

    /**
     * True only if the id begins with a digit and contains "0" anywhere: "0a" and "10a" give true,
     * "3a" gives false.
     */
    public boolean isViewPagerFirst(HttpRequestContent requestContent) {
        boolean isViewPagerFirst = false;
        if (requestContent != null) {
            String requestId = requestContent.getRequestID();
            if (Character.isDigit(requestId.charAt(0)))
                if (requestId.indexOf("0") != -1) {
                    isViewPagerFirst = true;
                }
        }
        return isViewPagerFirst;
    }


    /**
     * Listens on getCustomIntentAction() when set, otherwise on intentAction. The receiver gets
     * the view map and the event handler, so this must run after setEventHandlerInterface in
     * onCreate.
     */
    private final void registerDataRefreshBroadcast() {
        IntentFilter filter = new IntentFilter();
        if (CommonUtils.isNull(getCustomIntentAction())) {
            LogUtils.w("registerBroadcast",
                    "registerDataRefreshBroadcast  filter is " + intentAction);
            filter.addAction(intentAction);
        } else {
            LogUtils.w("registerBroadcast",
                    "registerDataRefreshBroadcast  filter is "
                            + getCustomIntentAction());
            filter.addAction(getCustomIntentAction());

        }

        dataRecevier = new RefreshDataBroadcastReceiver();
        dataRecevier.setViewHashMapObj(viewHashMapObj);
        dataRecevier.setEventHandleInterface(getEventHandlerInterface());
        fragmentRecevier = getFragmentRecevier();
        fragmentRecevier.registerReceiver(dataRecevier, filter);

        LogUtils.d("registerBroadcast", "register broadcase recevier to "
                + intentAction);
    }

    /**
     * Wraps the application context from ResourceManagerUtils, which onCreate sets when missing.
     */
    private FragmentRecevier getFragmentRecevier() {
        return new FragmentRecevier(ResourceManagerUtils.getAppContext());
    }

    /**
     * Runs only when receivers are enabled and one was created; exceptions from unregisterReceiver
     * are logged.
     */
    private final void unregisterDataRefreshBroadcast() {
        if (isRegisterReceiver() && dataRecevier != null) {
            try {
                fragmentRecevier.unregisterReceiver(dataRecevier);
                LogUtils.d("unRegisterBroadcast",
                        "unregister broadcase recevier from " + intentAction);
            } catch (Exception ex) {
                LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
            }

        }
    }


    /**
     * Number of pages given to createSystemBasicViewPager; 0 means no pager.
     */
    private int viewsPagerCount = 0;
    /**
     * Page whose load was last scheduled by onPageSelected; the delayed request reads it, and it
     * becomes the selected tab index on cache pause.
     */
    private int currentViewPagerIndex = 0;
    /**
     * Last selected page, saved in onSaveInstanceState and restored into the pager.
     */
    private int currentSelectedViewPagerIndex = 0;

    /**
     * One entry per page: the page's own index once selected, 100 while never selected.
     */
    private int[] previousPageIndex;


    /**
     * Refresh request taken from the activity on cache pause or stop; it belongs to this fragment
     * when its intent action equals toString().
     */
    private HttpRequestContent currentRefreshRequestCache;
    /**
     * Static, so shared by all instances: toString() of the fragment that most recently started a
     * cached refresh.
     */
    private static String currentFragmentToString;


    /**
     * Called in onCreate and on every cache resume with the host activity.
     */
    public abstract void setActionBarLayoutView(
            FragmentActivity systemBasicFragmentActivity);

    public abstract String getFragmentTitle();

    public abstract int getFragmentIcon();


    private SystemBasicViewPager mViewPager = null;
    private SystemBasicViewPagerAdapter mViewPagerAdapter = null;

    /**
     * ViewPager edge effects read by reflection; they stay null when the lookup fails, and
     * onPageScrolled then skips them.
     */
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;

    public int getCurrentSelectedViewPagerIndex() {
        return currentSelectedViewPagerIndex;
    }

    /**
     * Reads the global index that onSaveInstanceState stores when a pager exists.
     */
    public int getViewPagerSelectedIndexOnSaveInstance() {
        return SystemCommonConstants.getViewPagerSelectedIndex();
    }

    public SystemBasicViewPager getSystemBasicViewPager() {
        return this.mViewPager;
    }

    /**
     * Bundle from onCreate, kept so createSystemBasicViewPager can restore the selected page; null
     * on a fresh create.
     */
    private Bundle savedInstanceStateProx;

    public Bundle getSavedInstanceState() {
        return savedInstanceStateProx;
    }

    private void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceStateProx = savedInstanceState;
    }

    /**
     * Finds the pager once per fragment but builds a new adapter on the child fragment manager on
     * each call. Every page must be a SystemBasicFragment, and each receives this fragment's
     * intentAction. All pages start unvisited except page 0. The host must be a
     * SystemSlidingMenuFragmentActivity, because the pager is registered with its sliding menu.
     */
    @SuppressWarnings("deprecation")
    public SystemBasicViewPager createSystemBasicViewPager(
            ArrayList<Fragment> mArrayList, int resourceIdOfViewPager) {
        if (mViewPager == null) {
            mViewPager = (SystemBasicViewPager) getViewById(resourceIdOfViewPager);
            // The pager gets a fixed id computed from the string's hash code.
            mViewPager.setId(("VP").hashCode());
        }
        if (mViewPagerAdapter != null) {
            LogUtils.w("mViewPagerAdapter ==", String.valueOf(mViewPagerAdapter
                    .getCount()));
        }
        mViewPagerAdapter = new SystemBasicViewPagerAdapter(
                getChildFragmentManager());

        LogUtils.w("createSystemBasicViewPager ==",
                String.valueOf(mArrayList.size()));
        viewsPagerCount = mArrayList.size();

        setFragmentInViewPageOfIntentAction(mArrayList);

        // An empty page list makes initSelectedPagerArray throw on index 0.
        initSelectedPagerArray(viewsPagerCount);

        mViewPagerAdapter.setViewPager(mViewPager);
        mViewPagerAdapter.setmFragments(mArrayList);
        mViewPager.setAdapter(mViewPagerAdapter);

        // The initial "0" stands for the page shown first.
        pointList.add(String.valueOf(0));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Removing the oldest entry before adding keeps two: ["0","1"] becomes ["1","2"]
                // when page 2 is reached.
                if (pointList.size() == 2) {
                    pointList.remove(0);
                }
                pointList.add(String.valueOf(mViewPager.getCurrentItem()));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

                // Finishing the edge effects and shrinking them to 0×0 on every scroll keeps the
                // overscroll glow from being drawn.
                if (leftEdge != null && rightEdge != null) {
                    leftEdge.finish();
                    rightEdge.finish();
                    leftEdge.setSize(0, 0);
                    rightEdge.setSize(0, 0);
                }

            }

            @Override
            public void onPageSelected(int position) {
                if (pointList.size() == 2) {
                    pointList.remove(0);
                }
                pointList.add(String.valueOf(position));
                // Action bar tabs follow the page only when no tab host exists; a present tab host
                // is updated instead.
                if (getSystemBasicFragmentActivity().getSupportActionBar()
                        .getTabCount() > 0&&mTabHost ==null) {
                    getSystemBasicFragmentActivity().getSupportActionBar()
                        .selectTab(
                                getSystemBasicFragmentActivity()
                                        .getSupportActionBar().getTabAt(
                                                position));
                    
                }
                if (mTabHost != null) {
                    mTabHost.selectedTab(position);
                }
                LogUtils.w(toString(), "onPageSelected" + position);
                currentSelectedViewPagerIndex = position;
                // Example: page 2 selected the first time has previousPageIndex[2] == 100, so its
                // progress bar shows and its requests go out after 1000 ms. Selected again after
                // its requestState became 200, it sends nothing; visited but not at 200, it is
                // requested again.
                if (!isSelectedPager(position)||!isRequestSuccess(position)) {
                    currentViewPagerIndex = position;
                    ((SystemBasicFragment) findFragmentInViewPager(currentViewPagerIndex))
                            .showProgressBar();


                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The field is read when the delay ends, so a later selection within
                            // that second changes which page is loaded.
                            sendHttpRequestOfCurrentFragmentInViewPager(currentViewPagerIndex);
                        }
                    }, 1000);

                }

                // Marking the page visited after the check lets the first selection still load.
                addSelectedPagerToArray(position);

                int count = previousPageIndex.length;
                for (int i = 0; i < count; i++) {
                    LogUtils.w(toString(), "onPageSelected"
                            + previousPageIndex[i]);
                }
            }
        });


        // After recreation the saved selected page replaces the default 0.
        if (getSavedInstanceState() != null) {
            currentSelectedViewPagerIndex = getSavedInstanceState().getInt(
                    Current_ViewPager_Index_Key);
        }

        LogUtils.w(toString(), "currentViewPagerIndex ==" + currentSelectedViewPagerIndex);

        mViewPager.setCurrentItem(currentSelectedViewPagerIndex);
        // ViewPager raises limits below 1 to 1, so the neighbours of the current page are still
        // created.
        mViewPager.setOffscreenPageLimit(0);


        LogUtils.w(toString(), "mSystemBasicFragmentActivity ==" + mSystemBasicFragmentActivity.toString());
        SystemSlidingMenuFragmentActivity fragmentActivity = ((SystemSlidingMenuFragmentActivity) mSystemBasicFragmentActivity);

        SlidingMenu sm = fragmentActivity
                .getSystemSlidingMenu();
        // When the sliding menu is not built yet, registration is retried once after 500 ms.
        if (sm != null) {
            sm.setCustomViewPage(mViewPager);
            setSlidingMenuTouchModeAbove(SLIDING_TOUCHMODE_MARGIN);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ((SystemSlidingMenuFragmentActivity) mSystemBasicFragmentActivity)
                            .getSlidingMenu().setCustomViewPage(mViewPager);
                    setSlidingMenuTouchModeAbove(SLIDING_TOUCHMODE_MARGIN);
                }
            }, 500);
        }


        initLeftAndRightEdgeField();

        return mViewPager;
    }

    /**
     * Asks the adapter from createSystemBasicViewPager for the page's fragment, so call it only
     * after the pager exists.
     */
    public Fragment findFragmentInViewPager(int position) {
        return (Fragment) mViewPagerAdapter.instantiateItem(mViewPager,
                position);
    }

    /**
     * Each element must be a SystemBasicFragment; all of them get this fragment's intentAction.
     */
    public void setFragmentInViewPageOfIntentAction(
            ArrayList<Fragment> mArrayList) {
        for (Object obj : mArrayList) {
            LogUtils.w(toString(), "setFragmentInViewPageOfIntentAction = "
                    + intentAction);
            ((SystemBasicFragment) obj).setIntentActionForViewPager(intentAction);
        }
    }

    /**
     * Does nothing unless the host is a SystemSlidingMenuFragmentActivity.
     */
    public void setSlidingMenuTouchModeAbove(int touchMode, boolean isClosedListen) {

        if (mSystemBasicFragmentActivity instanceof SystemSlidingMenuFragmentActivity) {
            ((SystemSlidingMenuFragmentActivity) mSystemBasicFragmentActivity)
                    .setSlidingMenuTouchModeAbove(touchMode, isClosedListen);
        }
    }

    /**
     * Casts without a type check, so the host must be a SystemSlidingMenuFragmentActivity; passes
     * isClosedListen as true.
     */
    public void setSlidingMenuTouchModeAbove(int touchMode) {
        ((SystemSlidingMenuFragmentActivity) mSystemBasicFragmentActivity)
                .setSlidingMenuTouchModeAbove(touchMode, true);
    }

    /**
     * Reaches the sliding menu through the SystemBasicFragmentActivity host.
     */
    public void setSlidingEnabled(boolean slidingEnabled) {
        getSystemBasicFragmentActivity().getSlidingMenu().setSlidingEnabled(
                slidingEnabled);
    }

    public void setSlidingViewIgnoredView(View view, int topOffSet) {
        getSystemBasicFragmentActivity().getSlidingMenu().addIgnoredView(view,
                topOffSet);
    }

    public void removeSlidingViewIgnoredView(View view) {
        getSystemBasicFragmentActivity().getSlidingMenu().removeIgnoredView(
                view);
    }

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate and
     * createSystemBasicViewPager.
     */
    private static final String Intent_Action_Key = "Intent_Action_Key";
    public static final String ViewPager_Previous_Page_Index_Key = "ViewPager_Previous_Page_Index_Key";
    public static final String Current_ViewPager_Index_Key = "Current_ViewPager_Index_Key";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray(ViewPager_Previous_Page_Index_Key,
                previousPageIndex);
        outState.putInt(Current_ViewPager_Index_Key,
                currentSelectedViewPagerIndex);
        outState.putString(Intent_Action_Key, intentAction);
        // Only fragments that own a pager write the global copy.
        if (mViewPager != null) {
            SystemCommonConstants
                    .setViewPagerSelectedIndex(currentSelectedViewPagerIndex);
        }
        LogUtils.w(toString(), "recevier onSaveInstanceState message");
    }

    @Override
    public void onLowMemory() {
        LogUtils.w(toString(), "recevier low memory message");

        // Asks a SystemBasicFragmentActivity host to drop its cached fragments before the
        // framework handles low memory.
        if (mSystemBasicFragmentActivity instanceof SystemBasicFragmentActivity) {
            ((SystemBasicFragmentActivity) mSystemBasicFragmentActivity)
                    .romoveCachedFragment();
        }
        super.onLowMemory();
    }

    /**
     * Last two page positions as strings, oldest first.
     */
    private ArrayList<String> pointList = new ArrayList<String>();

    /**
     * Only pages whose handler is the in-ViewPager type are loaded, and a missing view-pager
     * action is filled with this fragment's. Page 0 builds its requests through the page
     * fragment's own methods, other pages through their handler. Either way a list wins over the
     * single request, and all go through this parent fragment with the parent's viewHashMapObj.
     */
    private void sendHttpRequestOfCurrentFragmentInViewPager(int position) {

        SystemBasicFragment currentViewPageFragment = (SystemBasicFragment) findFragmentInViewPager(position);

        LogUtils.d(toString(), "switch fragment :" + currentViewPageFragment);


        if (currentViewPageFragment.getEventHandlerInterface() instanceof SystemBasicFragmentInViewPagerEventHandler) {
            if (currentViewPageFragment.getIntentActionForViewPager() == null)
                currentViewPageFragment
                        .setIntentActionForViewPager(intentAction);

            if (position == 0) {
                ArrayList<HttpRequestContent> requestDataList = currentViewPageFragment
                        .initLayoutViewDataRequests(viewHashMapObj);
                if (requestDataList != null)
                    sendInitHttpRequestData(requestDataList);
                else
                    sendHttpRequestData(currentViewPageFragment
                            .initLayoutViewDataRequest(viewHashMapObj));
            } else {
                SystemBasicFragmentInViewPagerEventHandler event = (SystemBasicFragmentInViewPagerEventHandler) currentViewPageFragment
                        .getEventHandlerInterface();
                ArrayList<HttpRequestContent> requestDataList = event
                        .initLayoutViewDataRequests(viewHashMapObj);
                if (requestDataList != null)
                    sendInitHttpRequestData(requestDataList);
                else
                    sendHttpRequestData(event.initLayoutViewDataRequest());
            }

        }
    }

    /**
     * The argument is the page count: 3 gives [0,100,100], page 0 counting as visited because it
     * is shown first. The marker 100 means "unvisited" only while no page index equals 100.
     */
    public void initSelectedPagerArray(int position) {
        previousPageIndex = new int[position];
        for (int i = 0; i < position; i++) {
            previousPageIndex[i] = 100;
        }
        previousPageIndex[0] = 0;
    }

    /**
     * Positions outside the array are ignored.
     */
    private void addSelectedPagerToArray(int position) {
        int count = previousPageIndex.length;
        if (count > position) {
            if (previousPageIndex[position] != position)
                previousPageIndex[position] = position;
        }
    }

    /**
     * True only when the stored entry equals position; positions beyond the array count as
     * unvisited.
     */
    private boolean isSelectedPager(int position) {
        boolean isSelected = false;
        int count = previousPageIndex.length;
        if (count > position) {

            if (previousPageIndex[position] == position) {
                LogUtils.d(toString(), "isSelectedPager2 : true");
                isSelected = true;
            } else {
                LogUtils.d(toString(), "isSelectedPager3 : False");
            }
        } else {
            LogUtils.d(toString(), "isSelectedPager1 : False");
        }
        return isSelected;
    }

    /**
     * Only a requestState of exactly 200 counts as loaded.
     */
    private boolean isRequestSuccess(int position) {
        SystemBasicFragment currentViewPageFragment = (SystemBasicFragment) findFragmentInViewPager(position);
        if(currentViewPageFragment.requestState == 200)
            return true;
        else 
            return false;
    }

    // Reads the ViewPager's private edge effects so the overscroll glow can be suppressed
    private void initLeftAndRightEdgeField() {
        // Reads the fields from the direct superclass of the pager's runtime class, so this works
        // when SystemBasicViewPager extends ViewPager directly; any failure is logged and leaves
        // both edges null.
        try {
            Field leftEdgeField = mViewPager.getClass().getSuperclass()
                    .getDeclaredField("mLeftEdge");
            Field rightEdgeField = mViewPager.getClass().getSuperclass()
                    .getDeclaredField("mRightEdge");
            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                leftEdge = (EdgeEffectCompat) leftEdgeField.get(mViewPager);
                rightEdge = (EdgeEffectCompat) rightEdgeField.get(mViewPager);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
            LogUtils.e(getClass().getSimpleName()
                    + " initLeftAndRightEdgeField", e.getLocalizedMessage());
        }
    }


}
