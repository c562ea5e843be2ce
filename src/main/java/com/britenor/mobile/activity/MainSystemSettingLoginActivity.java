/*
 * Shows a web login page in a WebView and turns its post-login redirect into an app login.
 * setViewsProperty hides the network-status views, configures the WebView through initLoginWebview
 * and loads the login page. When the page navigates to an address beginning with REDIRECT_URL,
 * shouldOverrideUrlLoading reads the query and fragment parameters through parseUrl and decodeUrl
 * and hands them to LoginSuccess. LoginSuccess builds a User and stores it in Utility.userinfo.
 * doSuccessLogin then persists it, sets the static isLogin flag and finishes the activity. The
 * page start, finish and error callbacks share the isWebLoadError flag to choose between the
 * progress views and the error view.
 */
package com.britenor.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;
import com.britenor.mobile.activity.common.UserStateInfoAnalysisReqeust;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.event.impl.MainSystemSettingLoginActivityEventImpl;
import com.britenor.mobile.activity.event.impl.User;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 系统登录Activity
 */
public class MainSystemSettingLoginActivity extends SystemCustomActionBarCommonActivity
{
	/**
	 * These views are looked up by name from the base class's view map in setViewsProperty and are
	 * null until then, which is why the three progress methods first check
	 * mNetWorkErrorRefreshLayout.
	 */
	private LinearLayout mNetWorkErrorRefreshLayout;
	// 统一显示在网络错误数据layout里面
	private ProgressBar mNetWorkProgressBar;
	private ImageView mNetWorkProgressBackgorund;
	private ImageView mNetWorkErrorRefresh;
	// 添加WEB加载
	private WebView mLoginWebView;

	// 上次登录成功的用户ID
	private long userId;

	/**
	 * Holds the login address actually loaded, built in setViewsProperty; LoginSuccess also passes
	 * it to the cookie manager.
	 */
	private String url;

	/**
	 * Records the last address the WebView asked to fetch, written in shouldInterceptRequest.
	 */
	private String nextUrl;
	/**
	 * Set by onReceivedError and cleared at each onPageStarted, so onPageFinished leaves the error
	 * view up after a failed load.
	 */
	private boolean isWebLoadError = false;
	// 通行证登录界面
	private static final String H5_LOGIN_URL = "https://reg.hexun.com/h5/login.aspx?top=n&client=android&fromhost=HX_Mobile_6001";

	// 登陆成功后要跳转的链接
	private static final String REDIRECT_URL = "http://m.hexun.com/stock.html";

	/**
	 * Taken from the optional "RedirectUrl" intent extra and null when that extra is absent;
	 * doSuccessLogin acts on it only when it is not empty.
	 */
	private String mRedirectUrl;
	/**
	 * 用户是否已登录 true---已登录 false---未登录
	 */
	public static boolean isLogin = false;

	@Override
	public int setWindowFeature()
	{
		return Window.FEATURE_ACTION_BAR;
	}

	@Override
	public String setLayoutName()
	{
		return "main_system_setting_login_activity_layout";
	}

	@Override
	public void getInitIntent()
	{
		// get the redirect url
		mRedirectUrl = getIntent().getStringExtra("RedirectUrl");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setViewsProperty()
	{
		ActivityStack.get().push(this); // 随时退出

		super.setViewsProperty();
		setActionBarBackground(R.color.color_light_action_bar_red_bg);
		mNetWorkProgressBar = (ProgressBar) getViewHashMapObj()
				.get("NetWorkProgressBar");
		mNetWorkErrorRefresh = (ImageView) getViewHashMapObj().get(
				"NetWorkErrorRefresh");
		mNetWorkErrorRefreshLayout = (LinearLayout) getViewHashMapObj().get(
				"NetWorkErrorRefreshLayout");
		mNetWorkProgressBackgorund = (ImageView) getViewHashMapObj().get(
				"NetWorkProgressBackgorund");
		// All four status views start hidden until onPageStarted shows the progress views for the
		// first load.
		mNetWorkErrorRefreshLayout.setVisibility(View.GONE);
		mNetWorkProgressBar.setVisibility(View.GONE);
		mNetWorkProgressBackgorund.setVisibility(View.GONE);
		mNetWorkErrorRefresh.setVisibility(View.GONE);

		// The WebView must be configured before loadUrl so that the client callbacks see the very
		// first navigation.
		initLoginWebview();// 首次加载页面

		// The gourl parameter names the page to open after a successful login; it matches
		// REDIRECT_URL, which is the prefix shouldOverrideUrlLoading watches for.
		url = H5_LOGIN_URL + "&gourl="
				+ "http://m.hexun.com/stock.html";
		mLoginWebView.loadUrl(url);
	}

	@Override
	public String SetViewOnClickListener()
	{
		return "LoginWebview,NetWorkErrorRefresh" + ",NetWorkErrorRefreshLayout"
				+ ",NetWorkProgressBar" + ",NetWorkProgressBackgorund";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		return new MainSystemSettingLoginActivityEventImpl();
	}

	@Override
	public boolean isRegisterReceiver()
	{
		return false;
	}

	@Override
	public boolean isNeedBindService()
	{
		return false;
	}

	@Override
	public HttpRequestContent initLayoutViewDataRequest(
			HashMap<String, Object> tempViewHashMapObj)
	{
		return null;
	}

	@Override
	public boolean isMainActivity()
	{
		return false;
	}

	@Override
	public String getCurrentUI()
	{
		return ReferValue.Login;
	}

	private void initLoginWebview()
	{
		mLoginWebView = (WebView) getViewHashMapObj().get("LoginWebview");
		mLoginWebView.setVisibility(View.VISIBLE);
		// JavaScript is enabled, and with no cache, no saved passwords and no saved form data,
		// each visit fetches the login page fresh.
		mLoginWebView.getSettings().setJavaScriptEnabled(true);
		mLoginWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mLoginWebView.getSettings().setSavePassword(false);
		mLoginWebView.getSettings().setSaveFormData(false);
		mLoginWebView.addJavascriptInterface(this, "javatojs");
		mLoginWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url)
			{
				// Returning null lets the WebView fetch the resource itself; the method only
				// records the address.
				nextUrl = url;
				return null;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// 跳转链接带有登录凭据，不写入日志
				LogUtils.d("geturl", url.startsWith(REDIRECT_URL) ? REDIRECT_URL : url);
				boolean flag = false;

				// A navigation to the redirect target carries the login result in its parameters,
				// so it is consumed here rather than loaded.
				if (url.startsWith(REDIRECT_URL))
				{
					try
					{
						Bundle values = parseUrl(url);
						// get the username
						String name = values.getString("name");
						// Only the user name is URL-decoded, using GBK; the other values are
						// passed on exactly as they appear in the address.
						String userName = URLDecoder.decode(name, "GBK");
						// get the userid
						String id = values.getString("id");
						// get the token
						String token = values.getString("token");
						// get the snapcookie
						String snapcookie = values.getString("snapcookie");
						// get the statecookie
						String statecookie = values.getString("statecookie");
						// britenor do login
						LoginSuccess(userName, id, token, snapcookie,
								statecookie, String.valueOf(1));
					} catch (Exception e)
					{
						// Any exception thrown while reading the parameters or logging in ends
						// here with a failure toast.
						e.printStackTrace();
						ToastCommonUtils.sendToastMessage("user login failed",
								Toast.LENGTH_SHORT);
					}
					// Returning true keeps the WebView from loading the redirect page whether or
					// not the login worked.
					return true;
				}
				flag = super.shouldOverrideUrlLoading(view, url);
				return flag;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// The flag is reset for each load so that an error from an earlier page does not
				// keep the error view showing.
				isWebLoadError = false;
				showProgressBar();
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// After onReceivedError the error view with its refresh icon stays visible instead
				// of being cleared.
				if (isWebLoadError == false)
				{
					closeProgressBar();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				isWebLoadError = true;
				errorProgressBar();
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error)
			{
				// 证书校验失败时一律中止加载
				handler.cancel();
			}

		});
		mLoginWebView.setWebChromeClient(new WebChromeClient()
		{

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result)
			{
				// Shows page alert() messages in a dialog that cannot be cancelled;
				// result.confirm() on the button releases the waiting script, and returning true
				// tells the WebView that the alert was handled.
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(
						MainSystemSettingLoginActivity.this)
						.setTitle("错误提示")
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(
											DialogInterface dialog,
											int which)
									{
										result.confirm();
									}
								});
				localBuilder.create().show();
				return true;
			}
		});

		// createInstance has to run before CookieSyncManager.getInstance(), which the sync() call
		// below uses.
		CookieSyncManager.createInstance(this);// 创建一个同步cookie的管理器
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		CookieSyncManager.getInstance().sync();
	}

	/*** 登录成功走这里 ***/
	public void LoginSuccess(String uName, String userid, String token,
			String snapCookie, String stateCookie, String state)
	{
		// With an empty or null token nothing happens: no user is stored and no toast appears,
		// although the redirect has already been consumed.
		if (!TextUtils.isEmpty(token))
		{
			CookieSyncManager.createInstance(this);// 创建一个同步cookie的管理器

			// 取得cookie管理器
			CookieManager cookieManager = CookieManager.getInstance();

			@SuppressWarnings("unused")
			String sCoolie = cookieManager.getCookie(url);

			User userInfor = new User();

			userInfor.setUsername(uName.trim());
			userInfor.setUserid(userid);
			userInfor.setUsertoken(token);
			userInfor.setSnapCookie(snapCookie);
			userInfor.setLoginStateCookie(stateCookie);

			// Joins the three cookies into one session string; for example, snap "a", state "b"
			// and token "c" give "SnapCookie=a;LoginStateCookie=b;UserToken=c".
			userInfor.setSession("SnapCookie=" + userInfor.getSnapCookie()
					+ ";LoginStateCookie="
					+ userInfor.getLoginStateCookie()
					+ ";UserToken="
					+ userInfor.getUsertoken());

			@SuppressWarnings("unused")
			String cookie = userInfor.getSession();

			userInfor.setState(1);
			// This must be assigned before doSuccessLogin runs, because save2SharedPreferences
			// reads the user from Utility.userinfo rather than from an argument.
			Utility.userinfo = userInfor;
			doSuccessLogin(state, userInfor);

			ToastCommonUtils.sendToastMessage("user login success",
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 将h5页面的参数解析出来
	 * 
	 * @param url
	 * @return
	 */
	private static Bundle parseUrl(String url)
	{
		try
		{
			// Query parameters are read first and fragment parameters second, so putAll lets a
			// fragment value replace a query value with the same key. getQuery or getRef returns
			// null when that part is absent, and decodeUrl turns null into no entries. An address
			// that cannot be parsed gives an empty Bundle.
			URL u = new URL(url);
			Bundle b = decodeUrl(u.getQuery());
			b.putAll(decodeUrl(u.getRef()));
			return b;
		} catch (MalformedURLException e)
		{
			return new Bundle();
		}
	}

	private static Bundle decodeUrl(String s)
	{
		Bundle params = new Bundle();
		if (s != null)
		{
			// Splits on "&" and then "=" without decoding. For example, "id=42&token=" gives id
			// "42" and token "", because split drops the trailing empty piece, and "k=a=b" keeps
			// only "a".
			String array[] = s.split("&");
			for (String parameter : array)
			{
				String v[] = parameter.split("=");
				params.putString(v[0], v.length > 1 ? v[1] : "");
			}
		}
		return params;
	}

	private void doSuccessLogin(String resultCode, User userinfo)
	{
		try
		{

			// This runs before the result code is checked, so the user is saved whatever
			// resultCode is. A non-numeric user id makes Long.parseLong throw, which the catch
			// below absorbs, leaving isLogin unchanged and the activity open.
			save2SharedPreferences();

			// 邦田APP登录设置状态为true
			if ("1".equals(resultCode))
			{
				isLogin = true;

				if (!CommonUtils.isNull(userinfo.getUserid()))
				{
					// 请求登录分析
					UserStateInfoAnalysisReqeust.sendLoginAnalysis(
							userinfo.getUserid(), "0");
				}

				if (!CommonUtils.isNull(mRedirectUrl))
				{
					doLoadUrl(mRedirectUrl);
				}
				// Closing the activity with a fade ends the login flow.
				this.finish();
				this.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);

			} else
			{
				isLogin = false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void doLoadUrl(String url)
	{
	}

	private void save2SharedPreferences()
	{
		// The id is stored as a long, so it must be a decimal number within long range.
		userId = Long.parseLong(Utility.userinfo.getUserid());
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.setAutoLogin(true);
		sharedPreferencesManager.setUserID(userId);
		sharedPreferencesManager.setUserName(Utility.userinfo.getUsername());
		sharedPreferencesManager.setUserToken(Utility.userinfo.getUsertoken());
		sharedPreferencesManager.setSnapCookie(Utility.userinfo.getSnapCookie());
		sharedPreferencesManager.setStateCookie(Utility.userinfo.getLoginStateCookie());
		// The setters only stage the values; this call writes them all under the "user_infohunt"
		// name.
		sharedPreferencesManager.writeSharedPreferences("user_infohunt");
	}

	/**
	 * 显示隐藏进度条
	 */
	public void showProgressBar()
	{
		if (mNetWorkErrorRefreshLayout != null)
		{
			// Shows the spinner and its background inside the status layout and keeps the refresh
			// icon hidden.
			mNetWorkErrorRefreshLayout.setVisibility(View.VISIBLE);
			mNetWorkProgressBar.setVisibility(View.VISIBLE);
			mNetWorkProgressBackgorund.setVisibility(View.VISIBLE);
			mNetWorkErrorRefresh.setVisibility(View.GONE);
		}
	}

	/**
	 * 关闭进度条
	 */
	public void closeProgressBar()
	{
		if (mNetWorkErrorRefreshLayout != null)
		{
			mNetWorkErrorRefreshLayout.setVisibility(View.GONE);
			mNetWorkProgressBar.setVisibility(View.GONE);
			mNetWorkProgressBackgorund.setVisibility(View.GONE);
			mNetWorkErrorRefresh.setVisibility(View.GONE);
		}
	}

	/**
	 * 网络加载错误进度条
	 */
	public void errorProgressBar()
	{
		if (mNetWorkErrorRefreshLayout != null)
		{
			// Swaps the spinner for the refresh icon while keeping the layout visible.
			mNetWorkErrorRefreshLayout.setVisibility(View.VISIBLE);
			mNetWorkProgressBar.setVisibility(View.GONE);
			mNetWorkProgressBackgorund.setVisibility(View.GONE);
			mNetWorkErrorRefresh.setVisibility(View.VISIBLE);
		}
	}
}
