/*
 * Sends HTTP and HTTPS requests described by a DataPackage and decodes the binary reply back into
 * it. Each request method builds the URL or body from the package's request data, then sets
 * timeouts, the optional proxy header and the cookie. On a 200 reply it hands the stream to
 * readDataToCache, which picks a header layout from the package's headerSize and fills a fresh
 * TempDataCache; setDataToPackage then copies state and body into the package. The tempDataCache
 * field holds that per-request cache and is reset to null in each finally block. invoke is a
 * separate static helper that returns a response as text.
 */
package com.britenor.mobile.activity.common;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClient 
{
	/**
	 * Holds the cache for the request in progress; it is created only after a 200 reply and
	 * cleared in every request method's finally block, so it is null between calls.
	 */
	private TempDataCache tempDataCache = null;
	public static final int CONNECTION_TIMEOUT = 15000;
	/**
	 * Upper bound for any reply body; both getData overloads reject a body of this size or more,
	 * so the largest accepted body is 1048575 bytes.
	 */
	public static final int MAX_DATA_LENGTH = 1048576;							//解析数据最大1M
	private static final String INVALID_DATA_LENGTH_ERRO = "无效数据长度";
	/* 系统原有的域名校验器，在替换全局默认值之前获取 */
	private static final HostnameVerifier SYSTEM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	/**
	 * Scratch record for one decoded reply; fields start at -1 or null, so a layout that never
	 * sets them (the default branch of readDataToCache) leaves state -1 and no data.
	 */
	private class TempDataCache
	{
		int state = -1;
		int totalNum = -1;
		int dataLength = -1;
		byte[] responseData = null;

		/**
		 * Copies only state and body into the package; totalNum and dataLength stay in the cache,
		 * so the total count that HEADER_LEN_NUM_STATE reads off the stream is not passed on here.
		 */
		void setDataToPackage(DataPackage dataPackage)
		{
			dataPackage.setState(state);
			dataPackage.setTempData(responseData);
		}
	}

	/**
	 * Trust manager used by httpsGet's TLS context; every check is passed to the platform's
	 * default X509 trust manager, so server chains are judged against the system trust store.
	 */
	private class MyX509TrustManager implements X509TrustManager
	{
		private final X509TrustManager defaultTrustManager;

		MyX509TrustManager() throws GeneralSecurityException
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform default trust store.
			factory.init((KeyStore) null);
			X509TrustManager found = null;
			// Keeps the first X509TrustManager the factory offers; if there is none the
			// constructor throws, and httpsGet turns that into an ApplicationException.
			for (TrustManager trustManager : factory.getTrustManagers())
			{
				if (trustManager instanceof X509TrustManager)
				{
					found = (X509TrustManager) trustManager;
					break;
				}
			}
			if (found == null)
				throw new GeneralSecurityException("No default X509TrustManager");
			defaultTrustManager = found;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers()
		{
			return defaultTrustManager.getAcceptedIssuers();
		}
	}

	/**
	 * Installed as the process-wide default by httpsGet; it delegates to the verifier captured at
	 * class load, before that replacement, so it applies the system rules instead of calling
	 * itself.
	 */
	private class MyHostnameVerifier implements HostnameVerifier
	{
		@Override
		public boolean verify(String hostname, SSLSession session) {
			/* 按系统默认规则校验域名 */
			return SYSTEM_HOSTNAME_VERIFIER != null && SYSTEM_HOSTNAME_VERIFIER.verify(hostname, session);
		}
	}

	/**
	 * GET over TLS; the request data is appended as a query string, and only a 200 reply is
	 * decoded into dataPackage, while any other status returns with the package untouched.
	 */
	public void httpsGet(String url, DataPackage dataPackage) throws ApplicationException, ApplicationTimeOutException
	{
		// An empty URL returns at once, with no request sent and no change to the package.
		if(CommonUtils.isNull(url))
			return;
		String queryString = dataPackage.getRequestData();
		if (!CommonUtils.isNull(queryString)) 
		{
			url = url + "?" + queryString;
		}
		LogUtils.d("geturl", url);
		HttpsURLConnection conn = null;
		InputStream is = null;
		DataInputStream dis = null;
		try
		{			
			SSLContext sslcontext = null;
			
			sslcontext = SSLContext.getInstance("TLS");
			sslcontext.init(null, new TrustManager[] { new MyX509TrustManager()}, new SecureRandom());
			// These two calls replace the JVM-wide defaults, so every HttpsURLConnection opened
			// afterwards in the process uses this socket factory and verifier, not only this one;
			// they are set again on each call.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());  
			HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
			
			URL urlPath = new URL(url);
			conn = (HttpsURLConnection) urlPath.openConnection();		
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(CONNECTION_TIMEOUT);//设置超时间为15秒
			conn.setReadTimeout(CONNECTION_TIMEOUT);
			// Under the proxy connection option, X-Online-Host carries the address Network.getUrl
			// gives for this request's ID.
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
			{
				conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
			}
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			String cookie = dataPackage.getCookie();
			if (!CommonUtils.isNull(cookie)) 
			{
				conn.setRequestProperty("Cookie", cookie);
				LogUtils.d("setCookie", cookie);
			}		
			// getResponseCode sends the request and waits for the status line, so connect and read
			// timeouts surface here as SocketTimeoutException.
			int requestCode = conn.getResponseCode();
			if( 200 == requestCode )
			{
				is = conn.getInputStream();		
				dis = new DataInputStream(is);				
				tempDataCache = new TempDataCache();
				readDataToCache(tempDataCache, dis, dataPackage.headerSize());
				tempDataCache.setDataToPackage(dataPackage);				
			}
		}
		catch (java.net.SocketTimeoutException e)//捕获连接超时的异常
		{
			// Timeouts are the only failure mapped to ApplicationTimeOutException; unknown hosts
			// and all other errors become ApplicationException carrying the original message.
			throw new ApplicationTimeOutException(e.getMessage());
		} catch (UnknownHostException e) {
			throw new ApplicationException(e.getMessage());
		}
		catch (Exception e) {
			throw new ApplicationException(e.getMessage());
		}
		finally
		{
			// Streams and connection are released in this order and any close error is ignored, so
			// a failure here never replaces the exception thrown from the try block.
			try {
				if(null!=dis)
					dis.close();
				if(null!=is)
					is.close();
				if(null!=conn)
					conn.disconnect();
			}
			catch (Exception e) {}
			tempDataCache = null;
		}
	}
	
	/**
	 * Same flow as httpsGet over plain HTTP and without touching the TLS defaults; here a timeout
	 * is reported as an ordinary ApplicationException.
	 */
	public void httpGet(String url, DataPackage dataPackage)throws ApplicationException
	{
		if(CommonUtils.isNull(url))
			return;
		String queryString = dataPackage.getRequestData();
		if (!CommonUtils.isNull(queryString)) 
		{
			url = url + "?" + queryString;
		}
		LogUtils.d("geturl", url);
		HttpURLConnection conn = null;
		InputStream is = null;
		DataInputStream dis = null;
		try
		{			
			URL urlPath = new URL(url);
			conn = (HttpURLConnection) urlPath.openConnection();		
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(CONNECTION_TIMEOUT);//设置超时间为15秒
			conn.setReadTimeout(CONNECTION_TIMEOUT);
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
			{
				conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
			}
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			String cookie = dataPackage.getCookie();
			if (!CommonUtils.isNull(cookie)) 
			{
				conn.setRequestProperty("Cookie", cookie);
				LogUtils.d("setCookie", cookie);
			}		
			if( 200 == conn.getResponseCode() )
			{
				is = conn.getInputStream();		
				dis = new DataInputStream(is);				
				tempDataCache = new TempDataCache();
				readDataToCache(tempDataCache, dis, dataPackage.headerSize());
				tempDataCache.setDataToPackage(dataPackage);
			}
		}
		catch (java.net.SocketTimeoutException e)//捕获连接超时的异常
		{
			throw new ApplicationException(e.getMessage());
		} catch (UnknownHostException e) {
			throw new ApplicationException(e.getMessage());
		}
		catch (Exception e) {
			throw new ApplicationException(e.getMessage());
		}
		finally
		{
			try {
				if(null!=dis)
					dis.close();
				if(null!=is)
					is.close();
				if(null!=conn)
					conn.disconnect();
			}
			catch (Exception e) {}
			tempDataCache = null;
		}
	}

	/**
	 * Sends the request data as a UTF-8 form body; with empty request data the output stream is
	 * never opened and the POST goes out with no body.
	 */
	public void httpPost(String url, DataPackage dataPackage) throws ApplicationException
	{
		if(CommonUtils.isNull(url))
			return;
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		DataInputStream dis = null;
		try
		{		
			URL urlPath = new URL(url);
			conn = (HttpURLConnection) urlPath.openConnection();		
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(CONNECTION_TIMEOUT);//设置超时间为15秒
			conn.setReadTimeout(CONNECTION_TIMEOUT);
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
			{
				conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
			}
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("POST");
			String cookie = dataPackage.getCookie();
			if (!CommonUtils.isNull(cookie)) 
			{
				conn.setRequestProperty("Cookie", cookie);
			}			
			String queryString = dataPackage.getRequestData();
			if (!CommonUtils.isNull(queryString)) 
			{
				// The body is written before getResponseCode, because reading the status completes
				// the request.
				os = conn.getOutputStream();                 
				os.write(queryString.getBytes("UTF-8"));  
				os.flush();
				LogUtils.d("posturl", url  + "?" + queryString);
			}
			if( 200 == conn.getResponseCode() )
			{
				is = conn.getInputStream();		
				dis = new DataInputStream(is);				
				tempDataCache = new TempDataCache();
				readDataToCache(tempDataCache, dis, dataPackage.headerSize());
				tempDataCache.setDataToPackage(dataPackage);
			}
		}
		catch (java.net.SocketTimeoutException e)//捕获连接超时的异常
		{
			// Timeouts and unknown hosts raise an ApplicationException only while
			// Utility.updateTag is 1; otherwise the method returns normally and the package keeps
			// whatever it held before.
			if(Utility.updateTag == 1)
			{
				throw new ApplicationException(e.getMessage());
			}
		}
		 catch (UnknownHostException e) {
			if(Utility.updateTag == 1)
			{
				throw new ApplicationException(e.getMessage());
			}
		}
		catch (Exception e2) 
		{
			throw new ApplicationException(e2.getMessage());
		}
		finally
		{
			try {
				if(null!=dis)
					dis.close();
				if(null!=os)
					os.close();
				if(null!=is)
					is.close();
				if(null!=conn)
					conn.disconnect();
			}
			catch (Exception e) {}
			tempDataCache = null;
		}
	}

	/**
	 * Reads the header fields as 4-byte big-endian ints through DataInputStream.readInt, in the
	 * order the chosen layout names, then the body; an unknown headSize reads nothing.
	 */
	private void readDataToCache(TempDataCache tempDataCache, DataInputStream dis, int headSize) throws Exception
	{
		switch (headSize) 
		{
		case DataPackage.HEADER_EMPTY:	// 无包头，读取全部数据
			// With no header, the state is fixed at 0 and the body runs to the end of the stream.
			tempDataCache.state = 0;
			tempDataCache.responseData = getData(dis);
			LogUtils.d("HEADER_EMPTY", "********START**********");		
			LogUtils.d("state", String.valueOf(tempDataCache.state));
			LogUtils.d("responseData", tempDataCache.responseData == null ? "null" : CommonUtils.toUTF8Str(tempDataCache.responseData));
			LogUtils.d("HEADER_EMPTY", "********END*************");
			break;
		case DataPackage.HEADER_LEN:	// 包头：长度
			tempDataCache.dataLength = dis.readInt();					
			tempDataCache.state = 0;
			// A zero length means no body is read; responseData stays null and state is 0.
			if(tempDataCache.dataLength == 0)
				tempDataCache.responseData = null;
			else
				tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
			break;
		case DataPackage.HEADER_LEN_STATE:	// 包头：长度、状态
			tempDataCache.dataLength = dis.readInt();					
			// For a zero length the state field is not read, so only the length int is consumed;
			// for length 5 the code reads a state int and then 5 body bytes.
			if (tempDataCache.dataLength == 0) 
			{
				tempDataCache.state = 0;
				tempDataCache.responseData = null;
			}
			else
			{
				tempDataCache.state = dis.readInt();
				tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
			}
			LogUtils.d("HEADER_LEN_STATE", "********START*************");
			LogUtils.d("state", String.valueOf(tempDataCache.state));
			LogUtils.d("responseData", tempDataCache.responseData == null ? "null" : CommonUtils.toUTF8Str(tempDataCache.responseData));
			LogUtils.d("HEADER_LEN_STATE", "********END*************");
			break;
		case DataPackage.HEADER_LEN_NUM_STATE:	// 包头：长度、总数、状态
			tempDataCache.dataLength = dis.readInt();
			if (tempDataCache.dataLength == 0) 
			{
				tempDataCache.state = 0;
				tempDataCache.responseData = null;
			}
			else
			{
				// In this layout the total count comes before the state, so the two readInt calls
				// must keep this order to match the header.
				tempDataCache.totalNum = dis.readInt();
				tempDataCache.state = dis.readInt();
				tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
			}	
			LogUtils.d("HEADER_LEN_NUM_STATE", "*********START************");
			LogUtils.d("totalNum", String.valueOf(tempDataCache.totalNum));
			LogUtils.d("state", String.valueOf(tempDataCache.state));
			LogUtils.d("responseData", tempDataCache.responseData == null ? "null" : CommonUtils.toUTF8Str(tempDataCache.responseData));
			LogUtils.d("HEADER_LEN_NUM_STATE", "********END*************");
			break;
		default:
			break;
		}
	}

	private byte[] getData(DataInputStream is, int dataLength) throws Exception 
	{
		// Rejects negative lengths and anything from MAX_DATA_LENGTH up before allocating, so a
		// bad header cannot make the array larger than 1048575 bytes.
		if(dataLength < 0 || dataLength >= MAX_DATA_LENGTH )
			throw new Exception(INVALID_DATA_LENGTH_ERRO);
		byte[] data = new byte[dataLength];		
		int len = 0;
		// read may return fewer bytes than asked, so the loop keeps filling the remaining space;
		// for dataLength 10 with reads of 6 then 4, len goes 6 then 10 and the loop stops, while
		// end of stream stops it early with len short.
		for(int size = 0; size != -1 && len < dataLength; len += size)
			size = is.read(data, len, dataLength - len);
		LogUtils.d("getData", "want to read " + String.valueOf(dataLength) + " byte read read " + String.valueOf(len) + "byte");
		// A stream that ends before the declared length is reported with the same invalid-length
		// error.
		if(len < dataLength)
			throw new Exception(INVALID_DATA_LENGTH_ERRO);
		return data;
	}

	/**
	 * Used when there is no length header: copies 4096-byte chunks into a growing buffer until end
	 * of stream.
	 */
	private byte[] getData(DataInputStream is) throws Exception
	{
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);		
		int dataLength = 0;				
		for(int size = 0; (size = is.read(buffer)) != -1; )
		{
			bos.write(buffer, 0, size);
			dataLength += size;
			// The size check runs after each chunk, so 256 full chunks, exactly 1048576 bytes,
			// already throw.
			if(dataLength >= MAX_DATA_LENGTH )
				throw new Exception(INVALID_DATA_LENGTH_ERRO);
		}
		LogUtils.d("getData", "read " + String.valueOf(dataLength) + " byte");
		return bos.toByteArray();
	}

	/**
	 * Sends a POST with no body through Apache DefaultHttpClient and returns the reply text with
	 * its line breaks removed, since readLine drops them and lines are appended directly; the
	 * status code is not checked and any exception yields null.
	 */
	public static String invoke(String url)
	{		
		String result = null;
		DefaultHttpClient httpClient = null;
		BufferedReader buf = null;
		try 
		{
			HttpPost getMethod = new HttpPost(url);
			httpClient = new DefaultHttpClient();

			HttpResponse httpResponse = httpClient.execute(getMethod);      
			StringBuilder builder = new StringBuilder();  
			buf = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));  
			String s;  
			while(true)  
			{  
				s = buf.readLine();  
				if(s == null)  
					break;  
				builder.append(s);  
			}  
			result = builder.toString();
			return result;
		}
		catch (Exception e) {

		}
		finally
		{
			try {
				if(null!=buf)
					buf.close();
			}
			catch (Exception e) {}
			// Shutting down the connection manager releases the client that each invoke call
			// creates for itself.
			if(null!=httpClient)
				httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
