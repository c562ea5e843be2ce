/*
 * Robolectric tests of the live-room gift jobs, run against the stub servers from a freshly reset
 * process. Each test seeds the stub state (owned gifts, coin balances), logs in on the login
 * screen where needed, opens room 1001 and waits for the stored gift list. It then clicks through
 * the gift panel popup and checks the grid texts, the stub servers' counters, the chat's gift
 * lines and the animation layout. A gift from another member goes through the app's own chat
 * client, using a token fetched by two form posts to the API. Ordering comes only from polling the
 * main looper with waitFor.
 */
package com.britenor.mobile.activity;

import static com.britenor.mobile.activity.LiveRoomChat.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.ComSharedPreferencesManager;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomChatContext;
import com.britenor.mobile.activity.tools.DeviceTool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stubserver.Accounts;
import stubserver.ChatServer;
import stubserver.StubServers;

/** J22 gifts in the live room: the gift list, the panel, sending (with the count and the balance) and receiving. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

	/**
	 * Room id used both to open the room activity and for the second member's connection and its
	 * sendGiftMess call.
	 */
	private static final int ROOM = 1001;
	/** trader01 in the seed (no coins). */
	private static final String USER = "10001";
	/**
	 * Gift id whose stock the tests set and read; its grid cell is position 0, named 鲜花.
	 */
	private static final long FLOWER = 501;

	@Before
	public void setUp() throws Exception {
		// Resets process statics and the stub servers and binds the two services, so each test's
		// stock and balances start from the seed.
		LiveRoomChat.newProcess();
	}

	/** Logs in, enters the room and waits for the gift list. */
	private static MainLiveVideoRoomFragment enterLoggedIn(String account, String password) throws Exception {
		LiveRoomChat.login(LiveRoomChat.startMain(), account, password);
		// The login comes first so that the room's chat joins with the user's token rather than
		// the device's.
		return enter();
	}

	/** Enters the room and waits for the gift list that the room's handler keeps (fetched a second after the start). */
	private static MainLiveVideoRoomFragment enter() throws Exception {
		MainLiveVideoRoomFragment room = LiveRoomChat.joined(LiveRoomChat.openRoom(ROOM));
		// Without this wait the panel could open before the list is stored.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ComSharedPreferencesManager.readGiftListSharedPreferences(RuntimeEnvironment.getApplication()).length() > 0;
			}
		});
		return room;
	}

	/** The bottom bar's gift button, then the panel it opens, laid out as on a screen. */
	private static RecyclerView openPanel(MainLiveVideoRoomFragment room) {
		LiveRoomChat.tab(room, 0).findViewById(R.id.SendGiftBtn).performClick();
		// The latest popup is the panel the click just showed. It is laid out by hand, because
		// without a layout pass findViewHolderForLayoutPosition finds no holders.
		return layout((RecyclerView) panel().getContentView().findViewById(R.id.MainLiveVideoRoomGiftRecyclerView));
	}

	/** Lays the gift grid out (again), as the screen does after the adapter changes. */
	private static RecyclerView layout(RecyclerView gifts) {
		// A 1080×600 exact size gives the grid room to bind the cells that the tests read
		// (positions 0 and 2).
		gifts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		gifts.layout(0, 0, 1080, 600);
		return gifts;
	}

	private static PopupWindow panel() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static TextView text(RecyclerView gifts, int position, int id) {
		// A position that is not laid out yields a null holder and a NullPointerException, so
		// callers lay the grid out again after the adapter changes.
		return (TextView) gifts.findViewHolderForLayoutPosition(position).itemView.findViewById(id);
	}

	/** The gift lines of the public chat: "nickname giftName xcount". */
	private static String giftLines(MainLiveVideoRoomFragment room) {
		ListAdapter adapter = ((ListView) LiveRoomChat.tab(room, 0).findViewById(R.id.ChatContextListView)).getAdapter();
		StringBuilder lines = new StringBuilder();
		// A null adapter (no chat yet) gives an empty string, so the wait simply keeps polling.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			MainLiveVideoRoomChatContext line = (MainLiveVideoRoomChatContext) adapter.getItem(i);
			if (line.isGiftMessage()) {
				lines.append(line.getGift().getNickName()).append(' ').append(line.getGift().getGiftName()).append(" x")
						.append(line.getGift().getShowCount()).append('\n');
			}
		}
		return lines.toString();
	}

	private static void waitForGiftLine(final MainLiveVideoRoomFragment room, final String line) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return giftLines(room).contains(line);
			}
		});
	}

	@Test
	public void sendingAGiftFromStock() throws Exception {
		// Three flowers are in stock and the balance is 500, so a single send must come from
		// stock: stock goes 3→2 and the balance stays 500.
		ChatServer.get().setOwnedGifts(USER, FLOWER, 3);
		StubServers.state().setBalance(USER, 500);
		MainLiveVideoRoomFragment room = enterLoggedIn("trader01", "abc123");
		RecyclerView gifts = openPanel(room);
		assertEquals(4, gifts.getAdapter().getItemCount());
		// The name carries the owned count in brackets; the price reads as 1 coin for a pack of
		// 10.
		assertEquals("鲜花(3)", text(gifts, 0, R.id.GiftItemNameTextView).getText().toString());
		assertEquals("1牛币(10个)", text(gifts, 0, R.id.GiftItemPriceTextView).getText().toString());
		assertEquals("金牛", text(gifts, 2, R.id.GiftItemNameTextView).getText().toString());

		gifts.findViewHolderForLayoutPosition(0).itemView.findViewById(R.id.GiftItemImageView).performClick();
		panel().getContentView().findViewById(R.id.btn_send_gift).performClick();

		// The grid is laid out again because sending rebound the cell.
		assertEquals("鲜花(2)", text(layout(gifts), 0, R.id.GiftItemNameTextView).getText().toString());
		assertEquals(2, ChatServer.get().ownedGifts(USER, FLOWER));
		assertEquals(500, StubServers.state().balance(USER));
		waitForGiftLine(room, "trader01 鲜花 x1");
		// One send gives one animation view.
		assertEquals(1, room.chatFragment.giftAniamtionLayout.getChildCount());
	}

	@Test
	public void aChosenCountIsBoughtInPacksOfTheBuyUnit() throws Exception {
		StubServers.state().setBalance(USER, 500);
		MainLiveVideoRoomFragment room = enterLoggedIn("trader01", "abc123");
		RecyclerView gifts = openPanel(room);
		PopupWindow giftPanel = panel();
		gifts.findViewHolderForLayoutPosition(0).itemView.findViewById(R.id.GiftItemImageView).performClick();
		// The count button opens a second popup, so panel() now returns the count chooser;
		// giftPanel is kept to reach the send button.
		giftPanel.getContentView().findViewById(R.id.btn_gift_count).performClick();
		panel().getContentView().findViewById(R.id.selectGiftCount18).performClick();
		giftPanel.getContentView().findViewById(R.id.btn_send_gift).performClick();

		// 18 flowers, none owned: two packs of 10 at 1 coin a pack, 2 left
		assertEquals("鲜花(2)", text(layout(gifts), 0, R.id.GiftItemNameTextView).getText().toString());
		assertEquals(2, ChatServer.get().ownedGifts(USER, FLOWER));
		// With 18 flowers and none owned, two packs of 10 are needed (20 bought), at 1 coin each:
		// 500−2 = 498, and 20−18 = 2 remain in stock.
		assertEquals(498, StubServers.state().balance(USER));
		waitForGiftLine(room, "trader01 鲜花 x18");
	}

	@Test
	public void tooLowABalanceLeadsToTheRecharge() throws Exception {
		// This is user 10002, whose seeded balance is zero (checked at the end).
		MainLiveVideoRoomFragment room = enterLoggedIn("投资新手", "qwe456");
		RecyclerView gifts = openPanel(room);
		PopupWindow giftPanel = panel();
		// The charge button starts the recharge screen directly, whatever the balance.
		giftPanel.getContentView().findViewById(R.id.btn_gift_charge).performClick();
		assertEquals(RechargeActivity.class.getName(), shadowOf(room.getActivity()).getNextStartedActivity().getComponent().getClassName());

		// Position 2 is 金牛; with no coins the server answers SERVICE_ERROR, the panel closes and a
		// confirm dialog asks to recharge.
		gifts.findViewHolderForLayoutPosition(2).itemView.findViewById(R.id.GiftItemImageView).performClick();
		giftPanel.getContentView().findViewById(R.id.btn_send_gift).performClick();
		assertEquals(ChatServer.SERVICE_ERROR, ChatServer.get().events("gift").get(0).result);
		assertFalse(giftPanel.isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("余额不足，要去充值吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the looper so that the work posted by the positive button runs and starts the
		// activity.
		ShadowLooper.idleMainLooper();
		assertEquals(RechargeActivity.class.getName(), shadowOf(room.getActivity()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, StubServers.state().balance("10002"));
	}

	@Test
	public void aGiftFromAnotherMemberIsShown() throws Exception {
		LiveRoomChat.startMain();
		MainLiveVideoRoomFragment room = enter();
		LiveRoomChat.tab(room, 0).findViewById(R.id.SendGiftBtn).performClick();
		// A logged-out user's gift button only shows a toast; no panel opens.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// With a balance of 50, one gift 503 (金牛) leaves 0, so it costs 50 here.
		StubServers.state().setBalance("10002", 50);
		LiveRoomChat.Member other = new LiveRoomChat.Member(secondPhone("投资新手", "qwe456"), ROOM);
		// The send goes through the second member's own room connection; the logged-out main room
		// must still show it.
		other.room.sendGiftMess(ROOM, 503, 1);
		waitForGiftLine(room, "投资新手 金牛 x1");
		assertEquals(1, room.chatFragment.giftAniamtionLayout.getChildCount());
		assertEquals(0, StubServers.state().balance("10002"));
	}

	/** Another phone: registers as a device and logs in through the API, as the app does; its token. */
	private static String secondPhone(String account, String password) throws Exception {
		// devicereg returns a device token. UserLogin then takes that token, the URL-encoded
		// account and the password's md5, and returns the user token that the chat Member logs in
		// with.
		String device = jnet("devicereg", "data=" + URLEncoder.encode(DeviceTool.getDeviceInfo(RuntimeEnvironment.getApplication()), "UTF-8"))
				.getString("token");
		return jnet("UserLogin", "token=" + device + "&username=" + URLEncoder.encode(account, "UTF-8")
				+ "&password=" + Accounts.md5(password)).getString("token");
	}

	private static JSONObject jnet(String method, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("https://api.service.example/api?method=" + method).openConnection();
		// Enabling output makes the request a POST carrying the form as its body.
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read returns −1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		// The reply is decoded as UTF-8 and only its "data" object is returned; a missing field
		// makes the caller's getString throw.
		return new JSONObject(body.toString("UTF-8")).getJSONObject("data");
	}
}
