/*
 * Drives the account flows end to end through real activities built by Robolectric, against
 * StubServers, whose StubState records calls, tokens, SMS codes, balances and accounts. setUp
 * resets the process and the server state before each test. Most tests then start the main screen
 * and wait until its device token is known to the server. Navigation is followed with next, which
 * takes the started intent of the wanted class. Asynchronous replies are awaited with waitFor,
 * which idles the main looper between checks. Assertions compare the app's stored state (Account,
 * APPGlobal) with what the server recorded.
 */
package com.britenor.mobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.entity.User;
import com.britenor.mobile.activity.filecache.FileCacheTool;
import com.britenor.mobile.activity.myapp.APPGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Accounts;
import stubserver.StubServers;
import stubserver.StubState;

/**
 * The account jobs (J31-J38, J54, J58) through the app's own screens, against the stand-in servers. Seeded user:
 * trader01 / 13800138001 / abc123 with no coins (stubs/stubserver/accounts.json).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private static final String PHONE = "13800138001";
	private static final String PASSWORD = "abc123";
	private static final String NEW_PHONE = "13512345678";

	private Application app;
	private StubState server;

	/**
	 * Runs before each test. The StubState kept here answers later queries such as calls, smsCode,
	 * userOf and isKnownToken.
	 */
	@Before
	public void setUp() throws Exception {
		FreshProcess.reset();
		server = StubServers.start();
		StubServers.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (the replies come on other threads). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks up to 400 times with 25 ms sleeps, about ten seconds. The looper is idled before
		// each check, so callbacks posted by reply threads have run by then.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		// Failing here reports a timeout rather than leaving a later assertion to fail without a
		// clear cause.
		fail("timed out");
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The screen that `from` started (waiting for it), built as Android builds it. Robolectric keeps one queue of
	 * started screens for the whole app, so screens other parts of the app started meanwhile are passed over.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// A one-element array, so the lambda can keep a match across waitFor rounds.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent intent;
			// Each intent that does not match is taken off the queue and discarded. The loop stops
			// at the first match, so starts queued after it stay for later calls.
			while (found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
				found[0] = type.getName().equals(intent.getComponent().getClassName()) ? intent : null;
			}
			return found[0] != null;
		});
		// The screen is built with the intent that was found, so that intent's extras reach the
		// new screen.
		return start(type, found[0]);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	/** The main screen once its device token is registered. */
	private MainFragmentActivity startMain() throws Exception {
		MainFragmentActivity main = start(MainFragmentActivity.class, null);
		// Advances looper time by one second, so tasks the main screen posted with a delay during
		// startup run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Later assertions compare APPGlobal's token with what the server bound, so the device
		// token must be registered first.
		waitFor(() -> server.isKnownToken(APPGlobal.getToken()));
		return main;
	}

	/** The Mine tab, shown by its menu button. */
	private static MainSystemSettingFragment mine(MainFragmentActivity main) {
		main.findViewById(R.id.SettingMenuBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The Mine tab is the menu fragment under key "2".
		return (MainSystemSettingFragment) main.getMenuFragment("2");
	}

	private static View view(MainSystemSettingFragment fragment, String name) {
		// The fragment keeps its views in a map keyed by name, so rows are looked up by those
		// names rather than by resource id.
		return (View) fragment.getViewHashMapObj().get(name);
	}

	/** J31's way in: the Mine tab's login row opens the login screen. */
	private MainSettingUserLoginRegistActivity loginScreen(MainFragmentActivity main) throws Exception {
		view(mine(main), "MainSettingUsrLogin").performClick();
		return next(main, MainSettingUserLoginRegistActivity.class);
	}

	private void logIn(MainFragmentActivity main) throws Exception {
		MainSettingUserLoginRegistActivity login = loginScreen(main);
		type(login, R.id.editU_account, PHONE);
		type(login, R.id.editU_password, PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		// The login reply comes on another thread, so the test waits for the stored login rather
		// than checking right after the click.
		waitFor(() -> Account.isLoginAndEffective());
	}

	/** Waits for the SMS code the stand-in sent to the phone. */
	private String smsCode(String phone) throws Exception {
		// The code is read from what the server recorded for that phone. The test waits because
		// the request is sent asynchronously.
		waitFor(() -> server.accounts.smsCode(phone) != null);
		return server.accounts.smsCode(phone);
	}

	@Test
	public void j31LogInStoresTheUserAndRefreshesTheMineTab() throws Exception {
		MainFragmentActivity main = startMain();
		String deviceToken = APPGlobal.getToken();
		logIn(main);
		User user = Account.getCurrUser();
		assertEquals(1, user.getLoginStatus());
		assertEquals(Accounts.md5(PASSWORD), user.getPasswor());
		// Logging in replaces the anonymous device token, and the server binds the new token to
		// user 10001.
		assertFalse(deviceToken.equals(APPGlobal.getToken()));
		assertEquals("10001", server.userOf(APPGlobal.getToken()));
		MainSystemSettingFragment mine = (MainSystemSettingFragment) main.getMenuFragment("2");
		waitFor(() -> "trader01".equals(text(view(mine, "MainSettingUserInfoText"))));
		// Once the user is shown, the Mine tab hides its login row.
		assertEquals(View.GONE, view(mine, "MainSettingUsrLogin").getVisibility());
	}

	@Test
	public void j31EmptyFieldOrWrongPasswordShowsTheMessageAndStays() throws Exception {
		MainSettingUserLoginRegistActivity login = loginScreen(startMain());
		// With both fields empty the click is refused on the spot: the toast is checked without
		// waiting, and no request is sent.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入您的手机号/用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.editU_account, PHONE);
		type(login, R.id.editU_password, "wrong1");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(Account.isLoginAndEffective());
		// Only the wrong-password attempt reached the server, so the empty attempt sent nothing.
		assertEquals(1, server.calls("JNet", "UserLogin").size());
	}

	@Test
	public void j32RegisterInTwoStepsWithRecommendCodeAndSmsCode() throws Exception {
		MainSettingUserLoginRegistActivity login = loginScreen(startMain());
		login.findViewById(R.id.btn_regist).performClick();
		RegistActivity step1 = next(login, RegistActivity.class);
		type(step1, R.id.editU_recommendCode, "WANG201");
		step1.findViewById(R.id.btn_check).performClick();
		ViewGroup teacher = (ViewGroup) step1.findViewById(R.id.layout_teacherInfo);
		// A valid recommend code fills the teacher layout with three child views.
		waitFor(() -> teacher.getChildCount() == 3);
		type(step1, R.id.editU_mobile, NEW_PHONE);
		step1.findViewById(R.id.btn_getCheckCode).performClick();
		String code = smsCode(NEW_PHONE);
		View countdown = step1.findViewById(R.id.txtv_haveTime);
		waitFor(() -> countdown.getVisibility() == View.VISIBLE);
		// While the countdown shows, the get-code button is disabled.
		assertFalse(step1.findViewById(R.id.btn_getCheckCode).isEnabled());
		// Advancing 60 seconds of looper time ends the countdown and enables the button again.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertTrue(step1.findViewById(R.id.btn_getCheckCode).isEnabled());
		type(step1, R.id.editU_checkCode, code);
		step1.findViewById(R.id.btn_commitCheck).performClick();
		Regist1Activity step2 = next(step1, Regist1Activity.class);
		step2.findViewById(R.id.txtv_xieyi).performClick();
		ShareWebviewActivity agreement = next(step2, ShareWebviewActivity.class);
		assertEquals("用户协议", text(agreement.findViewById(R.id.tv_title)));
		// The agreement row opens the web screen titled with the agreement and loading the
		// registration agreement page.
		assertTrue(shadowOf((WebView) agreement.findViewById(R.id.wv_share_content)).getLastLoadedUrl()
				.startsWith("http://www.service.example/fapp/help/registeragreement?"));
		type(step2, R.id.editU_nickName, "newbie01");
		type(step2, R.id.editU_newPassword, "secret9");
		step2.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> Account.isLoginAndEffective());
		Accounts.User user = server.accounts.byMobile(NEW_PHONE);
		assertEquals("newbie01", user.username);
		assertEquals(Accounts.md5("secret9"), user.passwordMd5);
		// The recommend code links the new account to introducer 201. The home intent carries the
		// same value as lectureId.
		assertEquals(201, user.introducerId);
		assertEquals(user.id(), server.userOf(APPGlobal.getToken()));
		Intent home = shadowOf(step2).getNextStartedActivity();
		assertEquals(MainFragmentActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(201, home.getIntExtra("lectureId", 0));
	}

	@Test
	public void j32NicknamePasswordAndAgreementRulesSendNothing() throws Exception {
		startMain();
		// Builds the second step directly, with the extras the first step would pass, so no SMS
		// round trip is needed.
		Intent intent = new Intent(app, Regist1Activity.class).putExtra("mobilePhone", NEW_PHONE)
				.putExtra("code", "123456").putExtra("lectureId", -1);
		Regist1Activity step2 = start(Regist1Activity.class, intent);
		// Each row holds a nickname, a password and the expected toast: an all-digit name, a
		// three-letter name, then a valid name with a five-character password.
		String[][] refused = { { "12345678", "secret9", "用户名不支持纯数字，支持中英文、数字及部分符号" },
				{ "abc", "secret9", "用户名应为4-16个英文字符或2-8个中文字符" },
				{ "newbie01", "12345", "密码应为6-20个字符" } };
		for (String[] input : refused) {
			type(step2, R.id.editU_nickName, input[0]);
			type(step2, R.id.editU_newPassword, input[1]);
			step2.findViewById(R.id.btn_confirm).performClick();
			assertEquals(input[2], ShadowToast.getTextOfLatestToast());
		}
		// The fields still hold "newbie01" and "12345". The agreement toast then shows that the
		// agreement is checked before the password length.
		step2.findViewById(R.id.imgv_check).performClick();
		step2.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请你同意用户协议，才可以注册", ShadowToast.getTextOfLatestToast());
		// No registration call was recorded, so every refusal happened before any request.
		assertTrue(server.calls("JNet", "UserReg").isEmpty());
	}

	@Test
	public void j32ServerRefusesARegisteredPhoneAndAWrongCode() throws Exception {
		startMain();
		RegistActivity step1 = start(RegistActivity.class, null);
		type(step1, R.id.editU_mobile, PHONE);
		step1.findViewById(R.id.btn_getCheckCode).performClick();
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// After the server refuses the phone, the button is enabled again for another try.
		assertTrue(step1.findViewById(R.id.btn_getCheckCode).isEnabled());
		// A 17x number is a mobile number as well.
		type(step1, R.id.editU_mobile, "17712345678");
		step1.findViewById(R.id.btn_getCheckCode).performClick();
		// A code recorded for this number shows that the app accepted it and the server sent a
		// code.
		smsCode("17712345678");
		// Waits out the countdown, so the button can be pressed for the next number.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		type(step1, R.id.editU_mobile, NEW_PHONE);
		step1.findViewById(R.id.btn_getCheckCode).performClick();
		// Chooses a code that is sure to differ from the one sent.
		String wrong = smsCode(NEW_PHONE).equals("000000") ? "111111" : "000000";
		type(step1, R.id.editU_checkCode, wrong);
		step1.findViewById(R.id.btn_commitCheck).performClick();
		// The code is not checked on this step, so the second step opens. The server refuses the
		// code only at registration.
		Regist1Activity step2 = next(step1, Regist1Activity.class);
		type(step2, R.id.editU_nickName, "newbie01");
		type(step2, R.id.editU_newPassword, "secret9");
		step2.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Account.isLoginAndEffective());
		// The refused registration created no account for the new phone.
		assertNull(server.accounts.byMobile(NEW_PHONE));
	}

	@Test
	public void j33FindPasswordBySmsLogsInWithTheNewOne() throws Exception {
		MainSettingUserLoginRegistActivity login = loginScreen(startMain());
		// The login screen's right title button opens password recovery.
		login.findViewById(R.id.bt_right).performClick();
		FindPasswordActivity find = next(login, FindPasswordActivity.class);
		type(find, R.id.editU_mobile, NEW_PHONE);
		find.findViewById(R.id.btn_getCheckCode).performClick();
		// Recovery for a phone with no account is refused before any code is sent.
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		type(find, R.id.editU_mobile, PHONE);
		find.findViewById(R.id.btn_getCheckCode).performClick();
		type(find, R.id.editU_checkCode, smsCode(PHONE));
		type(find, R.id.editU_newPassword, "newpass1");
		find.findViewById(R.id.btn_resetPassword).performClick();
		waitFor(() -> Account.isLoginAndEffective());
		assertEquals(Accounts.md5("newpass1"), server.accounts.byMobile(PHONE).passwordMd5);
		// Resetting the password also logs in, binding the token to user 10001.
		assertEquals("10001", server.userOf(APPGlobal.getToken()));
		next(find, MainFragmentActivity.class);
	}

	@Test
	public void j34ChangePasswordWithTheOldOne() throws Exception {
		logIn(startMain());
		MySettingActivity settings = start(MySettingActivity.class, null);
		settings.findViewById(R.id.btn_modify_password).performClick();
		ResetPasswordActivity reset = next(settings, ResetPasswordActivity.class);
		// The wrong old password is refused by the server, so the test waits for the toast.
		type(reset, R.id.editU_oldPassword, "wrong1");
		type(reset, R.id.editU_newPassword, "newpass1");
		type(reset, R.id.editU_newPassword1, "newpass1");
		reset.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(reset, R.id.editU_oldPassword, PASSWORD);
		reset.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reset.isFinishing());
		// On success both the locally stored hash and the server's hash change to that of the new
		// password.
		assertEquals(Accounts.md5("newpass1"), Account.getCurrUser().getPasswor());
		assertEquals(Accounts.md5("newpass1"), server.accounts.byMobile(PHONE).passwordMd5);
	}

	@Test
	public void j35ChangeTheBoundPhoneInThreeSteps() throws Exception {
		logIn(startMain());
		MySettingActivity settings = start(MySettingActivity.class, null);
		settings.findViewById(R.id.btn_moblie).performClick();
		ChangeBindPhone1Activity step1 = next(settings, ChangeBindPhone1Activity.class);
		// The first step confirms the current phone by SMS, the second the new phone, and the
		// third shows the new number for confirmation.
		type(step1, R.id.editU_mobile, PHONE);
		step1.findViewById(R.id.btn_getCheckCode).performClick();
		type(step1, R.id.editU_checkCode, smsCode(PHONE));
		step1.findViewById(R.id.btn_commitCheck).performClick();
		ChangeBindPhone2Activity step2 = next(step1, ChangeBindPhone2Activity.class);
		type(step2, R.id.editU_mobile, NEW_PHONE);
		step2.findViewById(R.id.btn_getCheckCode).performClick();
		type(step2, R.id.editU_checkCode, smsCode(NEW_PHONE));
		step2.findViewById(R.id.btn_commitCheck).performClick();
		ChangeBindPhone3Activity step3 = next(step2, ChangeBindPhone3Activity.class);
		assertEquals(NEW_PHONE, text(step3.findViewById(R.id.txtv_mobile)));
		step3.findViewById(R.id.btn_comfirm).performClick();
		// Waits until the local user carries the new phone, then checks that the server stored it
		// for user 10001.
		waitFor(() -> NEW_PHONE.equals(Account.getCurrUser().getMobilePhone()));
		assertEquals(NEW_PHONE, server.accounts.user(10001).mobilePhone);
		assertTrue(step3.isFinishing());
	}

	@Test
	public void j36LogOutEndsTheLoginGetsAnAnonymousTokenAndShowsHome() throws Exception {
		MainFragmentActivity main = startMain();
		// The login screen is built directly rather than through the Mine tab, so it can be
		// destroyed explicitly below.
		MainSettingUserLoginRegistActivity login = start(MainSettingUserLoginRegistActivity.class, null);
		type(login, R.id.editU_account, PHONE);
		type(login, R.id.editU_password, PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> Account.isLoginAndEffective());
		// Android destroys the closed screen, so the main screen is on top of the app's ActivityStack again.
		getInstrumentation().callActivityOnDestroy(login);
		String userToken = APPGlobal.getToken();
		User loggedIn = Account.getCurrUser();
		MainSystemSettingFragment mine = mine(main);
		// the Mine tab stores the user again as GetUserInfo answers
		waitFor(() -> Account.getCurrUser() != loggedIn);
		view(mine, "MainSettingUsrLoginOut").performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Logging out fetches a new anonymous token. Waiting for the token to change marks the end
		// of the logout.
		waitFor(() -> !userToken.equals(APPGlobal.getToken()));
		assertEquals(View.VISIBLE, view(mine, "MainSettingUsrLogin").getVisibility());
		// Every stored user is marked logged out, and no current user remains.
		for (User user : Account.getAllUsers()) {
			assertEquals(0, user.getLoginStatus());
		}
		assertNull(Account.getCurrUser());
		assertTrue(server.isKnownToken(APPGlobal.getToken()));
		assertNull(server.userOf(APPGlobal.getToken()));
		// The server binds no user to the new token and has unbound the old user token.
		assertNull(server.userOf(userToken));
		// Logging out switches from the Mine tab back to the first tab.
		assertTrue(mine.isHidden());
		assertFalse(main.getMenuFragment("0").isHidden());
		// Drains every intent the main screen started. None may be the login screen.
		for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null;) {
			assertFalse(MainSettingUserLoginRegistActivity.class.getName().equals(started.getComponent().getClassName()));
		}
	}

	@Test
	public void j37MineTabShowsTheBalanceAndEachRowOpensItsScreen() throws Exception {
		// The balance is set before the app starts, so the first fetch after login returns 500.
		server.setBalance("10001", 500);
		MainFragmentActivity main = startMain();
		logIn(main);
		MainSystemSettingFragment mine = mine(main);
		waitFor(() -> "500".equals(text(view(mine, "MainSettingUserDouCount"))));
		// Insertion order fixes the click order. Each click must make its screen the next started
		// intent.
		Map<String, Class<?>> rows = new LinkedHashMap<String, Class<?>>();
		rows.put("MainSettingUserRecharge", RechargeActivity.class);
		rows.put("MainSettingMyMoneyMenuInfo", MainSettingMyNiuDouActivity.class);
		rows.put("MainSettingMyVipMenuInfo", MainSettingMyVipContextActivity.class);
		rows.put("MainSettingMyMessageMenuInfo", MainSettingMyMessageActivity.class);
		rows.put("MainSettingMyCollectionMenuInfo", MainSettingMyCollectionActivity.class);
		rows.put("MainSettingMyAskMenuInfo", MainSystemSettingFeedbackActivity.class);
		rows.put("MainSettingMySettingMenuInfo", MySettingActivity.class);
		rows.put("MainSettingNoDisturbMenuInfo", MainSettingNoDisturbActivity.class);
		rows.put("ManSettingHelp", ShareWebviewActivity.class);
		for (Map.Entry<String, Class<?>> row : rows.entrySet()) {
			view(mine, row.getKey()).performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			// The row name is the assertion message, so a failure names the row.
			assertEquals(row.getKey(), row.getValue().getName(), opened.getComponent().getClassName());
		}
	}

	@Test
	public void j38UploadsTheCroppedAvatarAndShowsItsUrl() throws Exception {
		MainFragmentActivity main = startMain();
		logIn(main);
		MainSystemSettingFragment mine = mine(main);
		view(mine, "MainSettingUserHeadImg").performClick();
		// The avatar row opens a popup whose picture button starts the gallery pick.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_picture).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(main).getNextStartedActivity();
		// The crop intent asks for 200 pixels of output width, and the result supplies a 200 by
		// 200 bitmap.
		assertEquals(200, crop.getIntExtra("outputX", 0));
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		Accounts.User user = server.accounts.user(10001);
		waitFor(() -> user.avatarImage != null && user.avatar.equals(Account.getCurrUser().getAvatar()));
		File[] saved = new File(FileCacheTool.getImgPath()).listFiles();
		// The cropped image is saved once to the image cache, and the server received exactly
		// those bytes.
		assertEquals(1, saved.length);
		assertArrayEquals(Files.readAllBytes(saved[0].toPath()), user.avatarImage);
		// its own toast: the push login's DeviceUpdate can toast after it
		waitFor(() -> ShadowToast.showedToast("头像上传成功"));
	}

	@Test
	public void j58AlternateLoginScreenLogsInAndOpensTheMainScreen() throws Exception {
		startMain();
		// This screen logs in with the user name instead of the phone number.
		MainSettingUserLoginActiiviy login = start(MainSettingUserLoginActiiviy.class, null);
		type(login, R.id.editU_account, "trader01");
		type(login, R.id.editU_password, PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> Account.isLoginAndEffective());
		assertEquals("10001", server.userOf(APPGlobal.getToken()));
		next(login, MainFragmentActivity.class);
	}

	@Test
	public void j54H5LoginStoresTheUserOfTheRedirectUrl() throws Exception {
		MainSystemSettingLoginActivity login = start(MainSystemSettingLoginActivity.class, null);
		WebView web = (WebView) login.getViewHashMapObj().get("LoginWebview");
		// REDIRECT_URL is a private static field, read by reflection to build the URL the login
		// page would redirect to.
		Field redirect = MainSystemSettingLoginActivity.class.getDeclaredField("REDIRECT_URL");
		redirect.setAccessible(true);
		String url = redirect.get(null) + "?name=%D5%C5%C8%FD&id=778899&token=tk1&snapcookie=s1&statecookie=c1";
		// Calling the web view client directly does what the page's redirect would do.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		SharedPreferencesManager stored = new SharedPreferencesManager();
		stored.readSharedPreferences(app, "user_infohunt");
		// The id from the query is stored as a long under the "user_infohunt" preferences.
		assertEquals(778899L, stored.getUserID());
		assertEquals("张三", stored.getUserName());
		assertTrue(MainSystemSettingLoginActivity.isLogin);
		assertTrue(login.isFinishing());
	}
}
