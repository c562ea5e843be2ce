/*
 * Drives the wallet, recharge, VIP-service list and purchase screens under Robolectric against
 * in-process stub servers, and checks both what the screens show and what the servers recorded
 * (calls with their params, balances, owned services). setUp resets the process and the stub state
 * and binds the local request service; each test then signs in through the real main and login
 * screens before building the screen under test. Replies arrive asynchronously, so every check
 * that depends on one polls through waitFor, which lets real time pass and advances the main
 * looper. PayTask and WXAPIFactory hold static paid flags that decide whether a payment succeeds,
 * and tearDown clears them.
 */
package com.britenor.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.mobile.lib.service.basic.SystemLocalRequestService;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServers;
import stubserver.StubState;
import stubserver.Wallet;

/** J39 wallet, J40 recharge, J41 my VIP services, J42 buy a VIP service, J43 buy a lecturer subscription. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	/** trader01 of accounts.json: no coins, no services. */
	private static final String TRADER = "10001";

	/**
	 * Application that the test intents are built against; its shadow records the activities
	 * started from it and the service bindings set up in setUp.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Resets the process before the stub servers start, then resets the stub state so every
		// test begins from the seeded accounts and wallet (for example, 10002 owning the expired
		// room 1006).
		FreshProcess.reset();
		StubServers.start();
		StubServers.reset();
		app = RuntimeEnvironment.getApplication();
		// Registers this service instance's binder with the shadow application, so any bindService
		// for this intent connects to it.
		Service service = Robolectric.buildService(SystemLocalRequestService.class).create().get();
		Intent intent = new Intent(app, SystemLocalRequestService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, SystemLocalRequestService.class), service.onBind(intent));
	}

	@After
	public void tearDown() {
		// Clears both paid flags so that a test that made payments succeed does not carry that
		// into the next test.
		PayTask.setPaid(false);
		WXAPIFactory.setPaid(false);
	}

	private static StubState state() {
		return StubServers.state();
	}

	/** Runs the main looper until the condition holds (at most 15 s). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked before each round and again after the last one; each round
		// sleeps 100 ms of real time so that background threads can reply, then runs 100 ms of
		// main-looper work, so 150 rounds give about 15 s.
		for (int i = 0; i < 150 && !condition.call(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue("timed out", condition.call());
	}

	private static void waitForToast(String text) throws Exception {
		// Only the latest toast counts: an earlier matching toast that has since been replaced
		// does not satisfy the wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the servers have heard nothing new for a second. */
	private static void settle() throws Exception {
		// The one-element array carries the previous call count between lambda calls. The first
		// check always fails because no count equals -1; counts of 3, 5 and 5 on successive checks
		// a second apart make the third check return true.
		int[] seen = {-1};
		waitFor(() -> {
			int now = state().calls().size();
			boolean quiet = now == seen[0];
			seen[0] = now;
			Thread.sleep(1000);
			return quiet;
		});
	}

	/**
	 * The device registers and lists the rooms as the main screen does, then logs in on the login screen (J31); the
	 * main screen then goes to the background, as it does when it opens the screen under test (the BT stack hands
	 * each reply to the screen that sent last, and the main screen refreshes its list while in front).
	 */
	private void login(String account, String password) throws Exception {
		// The main screen must fetch a token and list the rooms before the login screen can work
		// the way it does in the app.
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		waitFor(() -> APPGlobal.hasToken() && !state().calls("BT", "RoomList").isEmpty());
		MainSettingUserLoginRegistActivity login = Robolectric.buildActivity(MainSettingUserLoginRegistActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editU_account)).setText(account);
		((EditText) login.findViewById(R.id.editU_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// The wait ends only once Account reports a logged-in, effective user, which is what the
		// screens under test read.
		waitFor(() -> Account.isLoginAndEffective());
		// Stopping the main screen and then settling lets its pending replies and refreshes drain,
		// so later replies reach the screen under test and not the main screen.
		main.pause().stop();
		settle();
	}

	private Intent next(Activity activity) {
		// Returns and removes the next recorded start, so successive calls see successive intents;
		// it returns null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** J42's screen for a room, its products loaded. */
	private MainSettngBuyVipContextActivity buyScreen(String roomID) throws Exception {
		// The room ID goes in the "serviceId" extra, the same key the VIP list uses when it opens
		// this screen to renew.
		Intent intent = new Intent(app, MainSettngBuyVipContextActivity.class).putExtra("serviceId", roomID);
		final MainSettngBuyVipContextActivity buy = Robolectric.buildActivity(MainSettngBuyVipContextActivity.class, intent).setup().get();
		// The balance label starts with the balance prefix only once the products and balance have
		// loaded, for example "余额:500牛币".
		waitFor(() -> text(buy, "UserTotalScore").startsWith("余额"));
		return buy;
	}

	private static View view(MainSettngBuyVipContextActivity buy, String name) {
		// These views are looked up by name in the activity's own view map, not by resource id.
		return (View) buy.getViewHashMapObj().get(name);
	}

	private static String text(MainSettngBuyVipContextActivity buy, String name) {
		return ((TextView) view(buy, name)).getText().toString();
	}

	/** Taps the n-th product row of J42. */
	private static void chooseProduct(MainSettngBuyVipContextActivity buy, int n) {
		((LinearLayout) view(buy, "LecturerProductServiceLayout")).getChildAt(n).performClick();
	}

	@Test
	public void walletShowsBalanceAndOpensItsScreens() throws Exception {
		state().setBalance(TRADER, 500);
		login("trader01", "abc123");
		MainSettingMyNiuDouActivity wallet = Robolectric.buildActivity(MainSettingMyNiuDouActivity.class).setup().get();
		TextView balance = (TextView) wallet.findViewById(R.id.txtv_niudouyue);
		// The label is filled from a server reply, so it is polled until it reads 500.
		waitFor(() -> balance.getText().toString().equals("余额：500 牛币"));

		// Each click records one started intent, and next() removes it, so each assertion checks
		// the start caused by the click just before it.
		wallet.findViewById(R.id.btn_recharge).performClick();
		assertEquals(RechargeActivity.class.getName(), next(wallet).getComponent().getClassName());
		wallet.findViewById(R.id.bt_recharge_help).performClick();
		assertEquals("http://www.portal.example/fapp/help/index?isopenp=1", next(wallet).getStringExtra(ShareWebviewActivity.EXTRA_URL));
		wallet.findViewById(R.id.bt_right).performClick();
		assertEquals("http://www.portal.example/fapp/my/moneyhistory", next(wallet).getStringExtra(ShareWebviewActivity.EXTRA_URL));
		wallet.findViewById(R.id.txtv_secretary).performClick();
		assertEquals(MainSystemSettingFeedbackActivity.class.getName(), next(wallet).getComponent().getClassName());
	}

	@Test
	public void rechargeUnpaidLeavesBalancePaidAddsAmount() throws Exception {
		login("trader01", "abc123");
		final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.editU_rechargenum)).setText("50");
		// The amount due updates straight after the text changes, with no server round trip: 50
		// typed shows "50元".
		assertEquals("50元", ((TextView) recharge.findViewById(R.id.txtv_yingfu)).getText().toString());
		((CheckBox) recharge.findViewById(R.id.cb_alipay)).setChecked(true);

		recharge.findViewById(R.id.btn_recharge).performClick();
		// With Alipay unpaid the order is still placed with payment "1", but the balance stays 0
		// and the screen stays open.
		waitForToast("支付失败");
		assertEquals("1", state().calls("JNet", "BuyProduct").get(0).params.get("payment"));
		assertEquals(0, state().balance(TRADER));
		assertFalse(recharge.isFinishing());

		PayTask.setPaid(true);
		// After the flag is set, the same click completes: the server balance and the cached
		// user's score both become 50.
		recharge.findViewById(R.id.btn_recharge).performClick();
		waitFor(() -> recharge.isFinishing());
		assertEquals(50, state().balance(TRADER));
		assertEquals(50, Account.getCurrUser().getScore());
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());

		RechargeActivity again = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// A fresh recharge screen starts with Alipay already ticked, so the last choice is kept.
		assertTrue(((CheckBox) again.findViewById(R.id.cb_alipay)).isChecked());
	}

	/** The screen that WeChat opens with the pay result, as Android starts it. */
	private WXPayEntryActivity weixinResult() throws Exception {
		// The result screen is started from the application, so the scan polls the application's
		// shadow; each poll removes one intent and skips starts of other screens. The array lets
		// the lambda hand the match out.
		Intent[] result = new Intent[1];
		waitFor(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && WXPayEntryActivity.class.getName().equals(next.getComponent().getClassName())) {
				result[0] = next;
			}
			return result[0] != null;
		});
		// Building the result screen with the captured intent is what makes it handle the pay
		// result and then finish.
		return Robolectric.buildActivity(WXPayEntryActivity.class, result[0]).setup().get();
	}

	@Test
	public void rechargeByWeixinUnpaidFailsPaidAddsCoinsThroughTheServer() throws Exception {
		login("trader01", "abc123");
		final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.editU_rechargenum)).setText("64");
		((CheckBox) recharge.findViewById(R.id.cb_wxpay)).setChecked(true);

		recharge.findViewById(R.id.btn_recharge).performClick();
		assertTrue(weixinResult().isFinishing());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// WeChat orders carry payment "3", against Alipay's "1".
		assertEquals("3", state().calls("JNet", "BuyProduct").get(0).params.get("payment"));
		assertEquals(0, state().balance(TRADER));
		assertFalse(recharge.isFinishing());

		WXAPIFactory.setPaid(true);
		recharge.findViewById(R.id.btn_recharge).performClick();
		assertTrue(weixinResult().isFinishing());
		// Unlike the unpaid round, the recharge screen finishes once the paid result has added 64
		// coins on the server.
		waitFor(() -> recharge.isFinishing());
		assertEquals(64, state().balance(TRADER));
		assertEquals(64, Account.getCurrUser().getScore());
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myVipServicesShowDaysLeftOrExpiredAndOpenRoomOrPurchase() throws Exception {
		// Gives user 10002 room 1004 (lecturer 204) for 12 days from now, next to the seed's
		// expired room 1006, so the list holds two rows.
		state().wallet.extend("10002", Wallet.ROOM, 1004, 204, 12, System.currentTimeMillis());
		login("13900139002", "qwe456"); // wallet.json: room 1006 expired
		MainSettingMyVipContextActivity mine = Robolectric.buildActivity(MainSettingMyVipContextActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) mine.getViewHashMapObj().get("MainSettingMyVipPullToRefreshListView"))
				.getRefreshableView();
		// Header and footer views are subtracted so that only service rows are counted.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		int first = list.getHeaderViewsCount();
		View running = list.getAdapter().getView(first, null, list);
		View expired = list.getAdapter().getView(first + 1, null, list);
		assertEquals("陈老师价值投资", ((TextView) running.findViewById(R.id.LiveVideoTitle)).getText().toString());
		assertEquals("还有12天到期", ((TextView) running.findViewById(R.id.myVipLeftTimeInfo)).getText().toString());
		assertEquals("服务已到期", ((TextView) expired.findViewById(R.id.myVipLeftTimeInfo)).getText().toString());

		// Clicking the running service opens its live room with the room ID as a string extra.
		list.performItemClick(running, first, first);
		Intent room = next(mine);
		assertEquals(MainLiveVideoRoomCenterActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("1004", room.getStringExtra("LiveRoomId"));
		// The pay button on the expired row opens the buy screen for room 1006, so that it can be
		// renewed.
		expired.findViewById(R.id.myVipPay).performClick();
		Intent renew = next(mine);
		assertEquals(MainSettngBuyVipContextActivity.class.getName(), renew.getComponent().getClassName());
		assertEquals("1006", renew.getStringExtra("serviceId"));
	}

	@Test
	public void myVipServicesPullUpAddsTheNextPageOnce() throws Exception {
		// With the seed's expired room 1006, six rooms: a page of 5 at the server's page size, then one more.
		for (int room = 1001; room <= 1005; room++) {
			// Rooms 1001 to 1005 get 1 to 5 days, each with its own lecturer from the catalog.
			state().wallet.extend("10002", Wallet.ROOM, room, state().catalog().room(room).lecturerId, room - 1000,
					System.currentTimeMillis());
		}
		login("13900139002", "qwe456");
		MainSettingMyVipContextActivity mine = Robolectric.buildActivity(MainSettingMyVipContextActivity.class).setup().get();
		PullToRefreshListView view = (PullToRefreshListView) mine.getViewHashMapObj().get("MainSettingMyVipPullToRefreshListView");
		ListView list = view.getRefreshableView();
		// -1 before any adapter exists keeps the wait false instead of throwing.
		Callable<Integer> rows = () -> list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		waitFor(() -> rows.call() == 5);
		// The pull with false asks for the next page; the second GetUserPaidService call must ask
		// for page 2.
		SettingsJobsTest.pull(view, false);
		waitFor(() -> rows.call() > 5);
		// Exactly 6 rows, not 11 or more, shows that the next page was added only once.
		assertEquals(6, (int) rows.call());
		assertEquals("2", state().calls("BT", "GetUserPaidService").get(1).params.get("page"));
		// The sixth row (index headers + 5) is the expired room 1006, listed after the five
		// running rooms.
		View last = list.getAdapter().getView(list.getHeaderViewsCount() + 5, null, list);
		assertEquals("服务已到期", ((TextView) last.findViewById(R.id.myVipLeftTimeInfo)).getText().toString());
	}

	@Test
	public void buyVipServiceWithCoinsThenRoomOpens() throws Exception {
		state().setBalance(TRADER, 500);
		login("trader01", "abc123");
		final MainSettngBuyVipContextActivity buy = buyScreen("1002");
		assertEquals("余额:500牛币", text(buy, "UserTotalScore"));
		assertEquals(2, ((LinearLayout) view(buy, "LecturerProductServiceLayout")).getChildCount());
		chooseProduct(buy, 0);
		// Product 0 costs 300, and a balance of 500 covers it, so the button offers to open the
		// service at once instead of going to recharge.
		assertEquals("总计:300.0牛币", text(buy, "ProductPayPriceHintInfo"));
		assertEquals("立即开通", text(buy, "VipPayService"));
		view(buy, "CheckPromise").performClick();
		view(buy, "VipPayService").performClick();
		// The purchase is sent only after the positive button of the confirm dialog; 500 - 300
		// leaves 200.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitForToast("您已成功购买此产品！");
		assertEquals(200, state().balance(TRADER));
		waitFor(() -> buy.isFinishing());

		Intent intent = new Intent(app, MainLiveVideoRoomCenterActivity.class).putExtra("LiveRoomId", "1002");
		Robolectric.buildActivity(MainLiveVideoRoomCenterActivity.class, intent).setup();
		waitFor(() -> !state().calls("BT", "getRoomInfo").isEmpty());
		// After the purchase the room's info request succeeds, with code 0.
		assertEquals(0, state().calls("BT", "getRoomInfo").get(0).code);
	}

	@Test
	public void shortfallOpensRechargeWithTheMissingCoins() throws Exception {
		login("13900139002", "qwe456"); // no coins
		MainSettngBuyVipContextActivity buy = buyScreen("1004");
		chooseProduct(buy, 0);
		// With a balance of 0 the button switches to recharge, and clicking it sends no purchase
		// to the server.
		assertEquals("去充值", text(buy, "VipPayService"));
		view(buy, "VipPayService").performClick();

		Intent intent = next(buy);
		assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
		// The shortfall goes to the recharge screen as "chadou": here price 60 minus balance 0,
		// which the screen puts in the amount field.
		assertEquals(60, intent.getIntExtra("chadou", 0));
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
		assertEquals("60", ((EditText) recharge.findViewById(R.id.editU_rechargenum)).getText().toString());
		assertTrue(state().calls("BT", "PayLecturerService").isEmpty());
	}

	@Test
	public void serverRefusesPurchaseTheBalanceNoLongerCovers() throws Exception {
		state().setBalance(TRADER, 500);
		login("trader01", "abc123");
		MainSettngBuyVipContextActivity buy = buyScreen("1002");
		chooseProduct(buy, 0);
		view(buy, "CheckPromise").performClick();
		// Spent elsewhere (e.g. on gifts) after the screen showed 500.
		state().setBalance(TRADER, 100);
		// The screen still shows 500, so it lets the purchase go ahead; the server checks the real
		// balance of 100 and refuses.
		view(buy, "VipPayService").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitForToast("牛币余额不足，请先充值");
		assertEquals(100, state().balance(TRADER));
		assertFalse(state().hasService(TRADER, 1002));
		// On a refusal nothing is charged, no service is granted and the screen stays open.
		assertFalse(buy.isFinishing());
	}

	@Test
	public void quantityStaysBetweenOneAndThreeHundredSixtyDays() throws Exception {
		login("trader01", "abc123");
		MainSettngBuyVipContextActivity buy = buyScreen("1002");
		chooseProduct(buy, 0);
		// Reducing from 1 leaves 1; thirteen additions stop at 12, so 12 × 300 = 3600, more than
		// the balance of 0, which switches the button to recharge.
		view(buy, "PayNumReduce").performClick();
		assertEquals("1", text(buy, "PayNum"));
		for (int i = 0; i < 13; i++) {
			view(buy, "PayNumAdd").performClick();
		}
		assertEquals("12", text(buy, "PayNum"));
		assertEquals("总计:3600.0牛币", text(buy, "ProductPayPriceHintInfo"));
		assertEquals("去充值", text(buy, "VipPayService"));

		// Choosing product 1 resets the quantity to 1, and adding does not raise it, so its total
		// stays at 3000.
		chooseProduct(buy, 1);
		view(buy, "PayNumAdd").performClick();
		assertEquals("1", text(buy, "PayNum"));
		assertEquals("总计:3000.0牛币", text(buy, "ProductPayPriceHintInfo"));
	}

	@Test
	public void purchaseNeedsTheAgreementBox() throws Exception {
		state().setBalance(TRADER, 500);
		login("trader01", "abc123");
		MainSettngBuyVipContextActivity buy = buyScreen("1002");
		chooseProduct(buy, 0);
		// Without the agreement box ticked, the click shows a toast and opens no dialog.
		view(buy, "VipPayService").performClick();
		assertEquals("请确认支付协议", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The looper runs a further second to show that no purchase request goes out later either.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(state().calls("BT", "PayLecturerService").isEmpty());

		// A quantity field the user emptied counts as one.
		view(buy, "CheckPromise").performClick();
		((EditText) view(buy, "PayNum")).setText("");
		// An emptied quantity is written back as 1 before the confirm dialog is built, so the
		// dialog shows quantity 1 and a total of 300.0.
		view(buy, "VipPayService").performClick();
		assertEquals("1", text(buy, "PayNum"));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("数量: 1\n总价: 300.0牛币"));
	}

	@Test
	public void orderBuyForALecturerSubscribesWithCoins() throws Exception {
		state().setBalance(TRADER, 500);
		login("trader01", "abc123");
		// Opens the subscription order for lecturer service 201 under the given display name,
		// which the title shows with a VIP suffix.
		Intent intent = OrderBuyActivity.newIntent(app, 201, "王老师");
		final OrderBuyActivity order = Robolectric.buildActivity(OrderBuyActivity.class, intent).setup().get();
		// The pay section becomes visible only after the price has loaded from the server.
		waitFor(() -> order.findViewById(R.id.layout_earnCharge).getVisibility() == View.VISIBLE);
		assertEquals("王老师VIP订阅", ((TextView) order.findViewById(R.id.txtv_serviceName)).getText().toString());
		assertEquals("100", ((TextView) order.findViewById(R.id.txtv_totalPrice)).getText().toString());
		order.findViewById(R.id.imgv_checkxieyi).performClick();
		order.findViewById(R.id.btn_earnCharge).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor(() -> order.isFinishing());
		// The subscription is charged in coins: one unit of price 2101 for service 201, taking 500
		// down to 400.
		List<StubState.Call> calls = state().calls("JNet", "ScorePaySubscribeService");
		assertEquals("201", calls.get(0).params.get("serviceId"));
		assertEquals("2101", calls.get(0).params.get("priceId"));
		assertEquals("1", calls.get(0).params.get("quantity"));
		assertEquals(400, state().balance(TRADER));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("订阅成功"));
	}
}
