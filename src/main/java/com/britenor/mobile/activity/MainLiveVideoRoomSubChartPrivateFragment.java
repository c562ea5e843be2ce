/*
 * Runs the private-chat tab of a live room: it keeps manager users in a map keyed by nickname and
 * rebuilds a row of clickable manager items from that map on each resume. Clicking an item makes
 * that user the message target. The edit box's editor action sends the typed text to that user
 * through the room that `ctx` returns. On success it appends a local chat entry, which `addData`
 * shows in the list. `setCtx` must be called before a message is sent, and
 * `addManagerUser`/`removeManagerUser` only change the map, so the row catches up on the next
 * `onResume`.
 */
package com.britenor.mobile.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomChatContext;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomChatViewAdapter;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomSubChartPrivateFragmentEventHandler;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.chat.exception.NotConnectedException;
import com.britenor.mobile.chat.service.muc.MUCUser;
import com.britenor.mobile.chat.service.muc.MucRoom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainLiveVideoRoomSubChartPrivateFragment extends SystemBasicFragment{
    private String TAG = "MainLiveVideoRoomSubChartPrivateFragment";
    private ListView ChatContextList;
    private EditText SendPrivateMessageEdit;
    private LinearLayout managerLayout;

    public MainLiveVideoRoomFragment ctx;

    /**
     * Set only by clicking a manager item in `refreshManagerScrollView`; while it is null, sending
     * is refused with a toast.
     */
    private MUCUser selectedUser;

    /**
     * Created lazily by the first `addData` call, so it stays null until a message has been sent.
     */
    public MainLiveVideoRoomChatViewAdapter mMainLiveVideoRoomChatViewAdapter;

    /**
     * Backing list handed to the adapter when the adapter is created; `addData` appends here and
     * then notifies the adapter.
     */
    private List<MainLiveVideoRoomChatContext> mDataArrays = new ArrayList<MainLiveVideoRoomChatContext>();
    /** 管理员 ， 主播 */
    private final Map<String, MUCUser> managerOccupantsMap = new ConcurrentHashMap<String, MUCUser>();

    @Override
    public void onResume() {
        super.onResume();
        // The add/remove methods never touch views, so the row is rebuilt here to reflect any map
        // changes made while the fragment was away.
        refreshManagerScrollView();
    }

    @Override
    public String setLayoutName() {
        return "main_live_video_room_sub_chart_private_fragment_layout";
    }

    @Override
    public String initViewOnClickListener() {
        // Comma-separated view names given to the base class; the names must match the ids in the
        // layout named above.
        return "ChatPrivateSendBottomLayout,SendBottomLayout,SendMessageBtn,SendPrivateMessageEdit,ChatPrivateContextListView";
    }

    @Override
    public boolean isRegisterReceiver() {
        return false;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public int getFragmentIcon() {
        return 0;
    }

    @Override
    public HttpRequestContent initLayoutViewDataRequest(
            HashMap<String, Object> tempViewHashMapObj) {
        return null;
    }

    @Override
    public void setActionBarLayoutView(FragmentActivity ownerActivity) {

    }

    @Override
    public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
        // Views are looked up by name in the map the base class fills; `managerLayout` may be
        // null, which `refreshManagerScrollView` checks for.
        ChatContextList = (ListView)tempViewHashMapObj.get("ChatPrivateContextListView");
        managerLayout = (LinearLayout) tempViewHashMapObj.get("ChatPrivateManagerLinerLayout");
        SendPrivateMessageEdit = (EditText) tempViewHashMapObj.get("SendPrivateMessageEdit");
        // `actionId` and `event` are not inspected, so every editor action (Enter, Send, Done)
        // triggers a send attempt. Returning true always consumes the action.
        SendPrivateMessageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!Account.isLoginAndEffective()) {
                    ToastCommonUtils.sendToastMessage("请登录后再发送消息", Toast.LENGTH_SHORT);
                }else {
                    LogUtils.d(TAG, "发送" + v.getText());
                    String willSendMessage = v.getText().toString();
                    if (!CommonUtils.isNull(willSendMessage)) {
                        try {
                            // If `ctx` was never set, this throws; if the room is null, the input
                            // is left as typed and no toast appears.
                            MucRoom room = ctx.getRoom();
                            if (room != null) {
                                if (selectedUser != null) {
                                    // The chat entry is added only when `sendP2PMessage` reports
                                    // success. A `NotConnectedException` is printed and swallowed,
                                    // and the typed text stays in the box.
                                    boolean result = room.sendP2PMessage(selectedUser.getToken(), v.getText().toString());
                                    if (result) {
                                        MainLiveVideoRoomChatContext mainLiveVideoRoomChatContext = new MainLiveVideoRoomChatContext();
                                        mainLiveVideoRoomChatContext.setName("您对" + selectedUser.getNickname() + "说");
                                        // A new formatter is built for each message; the time uses
                                        // the device's default time zone in year-month-day
                                        // hour:minute:second form.
                                        mainLiveVideoRoomChatContext.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                                        mainLiveVideoRoomChatContext.setText(v.getText().toString());
                                        String messageFrom = "";
                                        if (messageFrom.indexOf(APPGlobal.getToken()) != -1) {
                                            mainLiveVideoRoomChatContext.setMsgType(false);
                                        } else {
                                            mainLiveVideoRoomChatContext.setMsgType(true);
                                        }
                                        addData(mainLiveVideoRoomChatContext);
                                        // Clearing the box and hiding the keyboard happen only
                                        // after a successful send, so a failed message can be
                                        // retried as typed.
                                        v.setText("");
                                        hideInputSoftKeyBoard((EditText) v);
                                    }
                                } else {
                                    ToastCommonUtils.sendToastMessage("没有主播不能私聊", Toast.LENGTH_SHORT);
                                }
                            }
                        } catch (NotConnectedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastCommonUtils.sendToastMessage("请输入内容", Toast.LENGTH_SHORT);
                    }
                }
                return true;
            }
        });
    }

    public void hideInputSoftKeyBoard(EditText editText) {
        // Uses the application context's input method service with the edit box's window token, so
        // it works regardless of which view has focus.
        InputMethodManager imm = (InputMethodManager)ResourceManagerUtils.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return new MainLiveVideoRoomSubChartPrivateFragmentEventHandler();
    }

    @Override
    public String getCurrentUI() {
        return ReferValue.Living;
    }

    @Override
    public void doOnPauseInCacheState() {

    }

    /**
     * Appends one entry, creating and attaching the adapter on first use, then notifies it and
     * scrolls. `ChatContextList` must already be initialised, or this throws.
     */
    public void addData(MainLiveVideoRoomChatContext mainLiveVideoRoomChatContext)
    {
        mDataArrays.add(mainLiveVideoRoomChatContext);
        LogUtils.d(TAG, "mDataArrays.size() is " +mDataArrays.size());
        if (mMainLiveVideoRoomChatViewAdapter == null) {
            mMainLiveVideoRoomChatViewAdapter = new MainLiveVideoRoomChatViewAdapter(getActivity() , mDataArrays);
            ChatContextList.setAdapter(mMainLiveVideoRoomChatViewAdapter);
        }
        mMainLiveVideoRoomChatViewAdapter.notifyDataSetChanged();
        ChatContextList.setSelection(130);
        // Scrolls to the newest entry; with 3 entries, index 2 is selected.
        ChatContextList.setSelection(mDataArrays.size() -1);
    }

    public MainLiveVideoRoomFragment getCtx() {
        return ctx;
    }

    public void setCtx(MainLiveVideoRoomFragment ctx) {
        this.ctx = ctx;
    }

    /**
     * 加入一个管理员用户，非管理员不加入并返回false
     */
    public boolean addManagerUser(final MUCUser user, boolean needRefresh) {
        boolean result = false;
        if (user.isUserManager()){
            managerOccupantsMap.put(user.getNickname(), user);
            result = true;
        }
        return result;
    }

    /**
     * Returns true for any manager user, even if no entry with that nickname existed.
     */
    public boolean removeManagerUser(final MUCUser user, boolean needRefresh) {
        boolean result = false;
        if (user.isUserManager()){
            managerOccupantsMap.remove(user.getNickname());
            result = true;
        }
        return result;
    }

    /**
     * 刷新管理员滚动栏
     */
    public void refreshManagerScrollView() {
        LogUtils.d(TAG, "refreshManagerScrollView");
        if (managerLayout != null) {
            managerLayout.removeAllViews();
            for (final MUCUser user: managerOccupantsMap.values()) {
                MainLiveVideoRoomSubPrivateChatManagerItem mangerItem = new MainLiveVideoRoomSubPrivateChatManagerItem(getActivity());
                mangerItem.setUser(user);
                mangerItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this loop's `user`, so each item selects its own
                        // user and shows the target in the hint.
                        selectedUser = user;
                        SendPrivateMessageEdit.setHint("对" + user.getNickname() + "说");
                    }
                });
                LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                managerLayout.addView(mangerItem,textviewParams);
            }
        }
    }
}
