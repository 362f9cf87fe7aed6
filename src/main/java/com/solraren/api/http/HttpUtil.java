/*
 * Sends a form POST to serverUrl followed by /task/ and the callback's task id on a new thread,
 * and hands the response body to the callback on the main thread. post calls onStart on the
 * caller's thread. request builds the URL from the query parameters and the body from the body
 * parameters, both through encode. Any failure, including a status other than 200, becomes the
 * string error passed to onSuccess, and onFinish follows onSuccess even if it throws.
 */
package com.solraren.api.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：在后台线程提交，结果回到主线程；请求失败时结果为 "error"
 */
public class HttpUtil {

	/** 服务器地址 */
	public static String serverUrl = System.getProperty("solraren.server", "http://127.0.0.1:8765");

	public static void post(final RequestParams params, final AHttpCallBack callBack) {
		callBack.onStart();
		// Example: task id 7 gives serverUrl followed by /task/7.
		final String url = serverUrl + "/task/" + callBack.getTaskId();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					result = request(url, params);
				} catch (Exception e) {
					LogUtils.e("request failed: " + url, e);
					result = "error";
				}
				final String body = result;
				// Posting through a Handler on the main looper runs the callbacks on the UI
				// thread. The final copy body exists because result is assigned twice, and the
				// anonymous Runnable can only capture a final local.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							callBack.onSuccess(body);
						} finally {
							callBack.onFinish();
						}
					}
				});
			}
		}).start();
	}

	private static String request(String url, RequestParams params) throws Exception {
		String query = encode(params.getQueryStringParams(), params.getCharset());
		// With no query parameters the URL gets no trailing question mark.
		HttpURLConnection conn = (HttpURLConnection) new URL(query.isEmpty() ? url : url + "?" + query).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + params.getCharset());
		OutputStream out = conn.getOutputStream();
		// Writing as US-ASCII is enough because URLEncoder escapes every other character as %XX in
		// the given charset.
		out.write(encode(params.getBodyParams(), params.getCharset()).getBytes("US-ASCII"));
		out.close();
		// Any status other than 200, even another 2xx, throws and so reaches the callback as
		// error.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies the body in 4096-byte chunks until read returns -1 at end of stream.
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		// The body is always decoded as UTF-8, whatever charset was used for the request
		// parameters.
		return bytes.toString("UTF-8");
	}

	/** 参数按字符集编码为 a=1&b=2 的形式：查询参数放在地址上，body 参数放在请求体里 */
	private static String encode(Map<String, String> params, String charset) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// A null value encodes as empty, so {a=1, b=null} becomes a=1&b=; pairs follow the
			// map's iteration order.
			form.append(URLEncoder.encode(e.getKey(), charset)).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), charset));
		}
		return form.toString();
	}
}
