// Stand-in for the app's copy of xUtils 2.x HttpUtils (library not served): sends the
// request on a background thread with HttpURLConnection and delivers the callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * A status below 300 goes to onSuccess with the body as text; any other status, or an I/O
	 * error, goes to onFailure.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// The request starts without calling onStart, and the caller gets nothing back. In xUtils,
		// send first calls callBack.onStart and returns an HttpHandler that can cancel the
		// request.
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpException error;
				String msg;
				try {
					HttpURLConnection conn = connect(method, url, params, callBack, handler);
					try {
						final int code = conn.getResponseCode();
						InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
						final String body = in == null ? "" : read(in, charset(conn.getContentType()));
						if (code < 300) {
							handler.post(new Runnable() {
								@Override
								@SuppressWarnings("unchecked")
								public void run() {
									callBack.onSuccess(new ResponseInfo<T>(code, (T) body));
								}
							});
							return;
						}
						error = new HttpException(code + " " + conn.getResponseMessage());
						msg = body;
					} finally {
						conn.disconnect();
					}
				} catch (IOException e) {
					error = new HttpException(e);
					msg = e.getMessage();
				}
				final HttpException failure = error;
				final String failureMsg = msg;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(failure, failureMsg);
					}
				});
			}
		});
	}

	private static HttpURLConnection connect(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<?> callBack, Handler handler) throws IOException {
		if (params != null && !params.getQueryStringParams().isEmpty()) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + encode(params.getQueryStringParams());
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method.name());
		if (method == HttpRequest.HttpMethod.POST && params != null) {
			conn.setDoOutput(true);
			if (params.getFileParams().isEmpty()) {
				byte[] body = encode(params.getBodyParams()).getBytes("UTF-8");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			} else {
				writeMultipart(conn, params, callBack, handler);
			}
		}
		return conn;
	}

	/** Form fields first, then the files; upload progress goes to onLoading. */
	private static void writeMultipart(HttpURLConnection conn, RequestParams params,
			RequestCallBack<?> callBack, Handler handler) throws IOException {
		String boundary = UUID.randomUUID().toString().replace("-", "");
		StringBuilder fields = new StringBuilder();
		for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
			fields.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
					.append(entry.getKey()).append("\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
					.append(entry.getValue()).append("\r\n");
		}
		byte[] head = fields.toString().getBytes("UTF-8");
		byte[] end = ("--" + boundary + "--\r\n").getBytes("UTF-8");
		Map<String, File> files = params.getFileParams();
		byte[][] fileHeads = new byte[files.size()][];
		long length = head.length + end.length;
		int i = 0;
		for (Map.Entry<String, File> entry : files.entrySet()) {
			fileHeads[i] = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + entry.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
			length += fileHeads[i].length + entry.getValue().length() + 2;
			i++;
		}
		final long total = length;
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(total);
		OutputStream out = conn.getOutputStream();
		out.write(head);
		long sent = head.length;
		byte[] buffer = new byte[8192];
		i = 0;
		for (File file : files.values()) {
			out.write(fileHeads[i++]);
			sent += fileHeads[i - 1].length;
			InputStream in = new FileInputStream(file);
			try {
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					sent += n;
					// Posts onLoading for every buffer written, with no spacing. xUtils spaces
					// these calls by the callback's rate and also reports download progress, which
					// this stub never does.
					loading(callBack, handler, total, sent);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
			sent += 2;
		}
		out.write(end);
		out.close();
		loading(callBack, handler, total, total);
	}

	private static void loading(final RequestCallBack<?> callBack, Handler handler, final long total,
			final long current) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, true);
			}
		});
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
			if (entry.getValue() != null) {
				sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString(charset);
		} finally {
			in.close();
		}
	}
}
