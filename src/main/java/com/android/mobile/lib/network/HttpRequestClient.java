/*
 * Sends HTTP GET and POST requests through one shared AsyncHttpClient, which is created with a
 * persistent cookie store and a ten-second timeout the first time getHttpRequestClientInstance
 * runs. Each request builds a new HttpResponseHandler tagged with the request's intent action and
 * request ID and carrying its resolver class, so the response arrives later as a broadcast rather
 * than as a return value. The cookie variants first copy the request's cookie map into the shared
 * store, where the cookies stay until removeCookies clears it. All state is static, so every
 * caller shares the client, cookies and context.
 */
package com.android.mobile.lib.network;

import android.content.Context;

import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/******************************************************************
 * http request client ,all of http request should send from here
 *******************************************************************/
public class HttpRequestClient {

	private static String TAG = "HttpRequestClient";

	private static HttpRequestClient httpRequestClientIns = null;
	private static AsyncHttpClient httpAsyncHttpclient = null;
	private static PersistentCookieStore systemCookieStore = null;

	/**
	 * 10,000 ms, applied as the client's timeout.
	 */
	private final static int Request_Time_Out = 1000 * 10;
	/**
	 * Domain given to every cookie built by createCookie.
	 */
	private final static String DOMAIN_NAME = "portal.example";

	/**
	 * Taken from ResourceManagerUtils at first creation and handed to each response handler, which
	 * needs it to send its broadcast.
	 */
	private static Context applicationContext = null;

	private HttpRequestClient() {
		// reserved constructor,
	}

	/**
	 * Synchronized so that concurrent first calls build only one client and cookie store; the
	 * static fields the request methods rely on are filled here, so the instance must be obtained
	 * through this method.
	 */
	public synchronized static HttpRequestClient getHttpRequestClientInstance() {

		if (httpRequestClientIns == null) {
			httpRequestClientIns = new HttpRequestClient();

			// should be initilize asyncHttpClient here
			httpAsyncHttpclient = new AsyncHttpClient();
			applicationContext = ResourceManagerUtils.getAppContext();
			// initilize CookieStore
			systemCookieStore = new PersistentCookieStore(applicationContext);
			// set cookiestore for the request
			httpAsyncHttpclient.setCookieStore(systemCookieStore);
			// set time out value
			httpAsyncHttpclient.setTimeout(Request_Time_Out);

		}
		return httpRequestClientIns;
	}

	public void post(HttpRequestContent reqeustContent) {
		HttpResponseHandler httpResponseHandler = new HttpResponseHandler(
				reqeustContent.getIntentAction(), reqeustContent.getRequestID());
		httpResponseHandler.setApplicationContext(applicationContext);
		// set response content Resolver,then the HttpResponseHandler can return
		// data object when send boardcast to inform UI or others
		httpResponseHandler.setResponseDataResolver(reqeustContent.getResponseDataResolver());

		if (httpAsyncHttpclient != null) {
			// A null parameter map sends the request with no parameters instead of wrapping it in
			// RequestParams.
			if (reqeustContent.getParamMap() != null) {
				httpAsyncHttpclient.post(reqeustContent.getRequestUrl(), new RequestParams(
						reqeustContent.getParamMap()), httpResponseHandler);
			} else {
				httpAsyncHttpclient.post(reqeustContent.getRequestUrl(), null, httpResponseHandler);
			}
		}
	}

	public void get(HttpRequestContent reqeustContent) {
		HttpResponseHandler httpResponseHandler = new HttpResponseHandler(
				reqeustContent.getIntentAction(), reqeustContent.getRequestID());
		httpResponseHandler.setApplicationContext(applicationContext);
		// set response content Resolver,then the HttpResponseHandler can return
		// data object when send boardcast to inform UI or others
		httpResponseHandler.setResponseDataResolver(reqeustContent.getResponseDataResolver());

		LogUtils.w(this.toString(), "request : " + "httpAsyncHttpclient ==" + httpAsyncHttpclient.toString() +
		"  reqeustContent.getParamMap():" + reqeustContent.getParamMap());
		if (httpAsyncHttpclient != null) {
			if (reqeustContent.getParamMap() != null) {
				httpAsyncHttpclient.get(reqeustContent.getRequestUrl(), new RequestParams(
						reqeustContent.getParamMap()), httpResponseHandler);
			} else {
				httpAsyncHttpclient.get(reqeustContent.getRequestUrl(), null, httpResponseHandler);
			}
		}
	}

	public void getWithHttps(HttpRequestContent reqeustContent) {
		HttpResponseHandler httpResponseHandler = new HttpResponseHandler(
				reqeustContent.getIntentAction(), reqeustContent.getRequestID());
		httpResponseHandler.setApplicationContext(applicationContext);
		// set response content Resolver,then the HttpResponseHandler can return
		// data object when send boardcast to inform UI or others
		httpResponseHandler.setResponseDataResolver(reqeustContent.getResponseDataResolver());

		// The socket factory is set on the shared client, so it stays in effect for every later
		// request through this class, not only this one.
		if (httpAsyncHttpclient != null) {

			// use the platform's default certificate and host name verification
			httpAsyncHttpclient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

			if (reqeustContent.getParamMap() != null) {
				httpAsyncHttpclient.get(reqeustContent.getRequestUrl(), new RequestParams(
						reqeustContent.getParamMap()), httpResponseHandler);
			} else {
				httpAsyncHttpclient.get(reqeustContent.getRequestUrl(), null, httpResponseHandler);
			}
		}
	}

	/**
	 * Adds the request's cookies to the shared persistent store before posting; they remain in the
	 * store for later requests until removeCookies runs.
	 */
	public void postWithCookie(HttpRequestContent reqeustContent) {
		if (httpAsyncHttpclient != null) {
			if (reqeustContent.getCookiesMap() != null) {
				addCustomCookies(reqeustContent.getCookiesMap());
			}
			post(reqeustContent);
		}
	}

	/**
	 * Works like postWithCookie but ends in a plain get; the current cookie list is read before
	 * the new cookies are added.
	 */
	public void getWithCookie(HttpRequestContent reqeustContent) {
		if (httpAsyncHttpclient != null) {
			List<Cookie> currentCookies = getCookies();
			currentCookies.size();

			if (reqeustContent.getCookiesMap() != null) {
				addCustomCookies(reqeustContent.getCookiesMap());
			}

			get(reqeustContent);
		}
	}

	/**
	 * Each map entry becomes a cookie through createCookie and goes into the shared store.
	 */
	private void addCustomCookies(HashMap<String, String> cookieMap) {
		for (Iterator<Map.Entry<String, String>> iter = cookieMap.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry<String, String> entry = iter.next();
			systemCookieStore.addCookie(createCookie(entry.getKey(), entry.getValue()));
		}
	}

	/**
	 * Version 0 with path "/" makes the cookie match every path under DOMAIN_NAME.
	 */
	private Cookie createCookie(String name, String value) {
		BasicClientCookie cookie = new BasicClientCookie(name, value);
		cookie.setVersion(0);
		cookie.setDomain(DOMAIN_NAME);
		cookie.setPath("/");

		return cookie;
	}

	public List<Cookie> getCookies() {
		return systemCookieStore.getCookies();
	}

	/**
	 * Clears the shared store, dropping both cookies set by servers and those added from cookie
	 * maps.
	 */
	public void removeCookies() {
		systemCookieStore.clear();
	}
}
