/*
 * Sends HTTP requests through HttpURLConnection, each on its own daemon thread, and hands the
 * response body, parsed as a JSONObject, to a RequestListener on the main thread. The send
 * overloads differ in method, content type and body encoding, and some can show a progress dialog.
 * All of them funnel into request, which writes the body, reads the reply and calls deliver.
 * deliver and Loading are also used by SocketManager, so both transports report results the same
 * way. init installs a process-wide cookie handler so session cookies carry over between calls.
 */
package com.lannoria.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.lannoria.network.NetworkManager.RequestListener;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP通信（HttpURLConnection，后台线程请求，应答在主线程回调）
 */
class HttpManager {

	/**
	 * Milliseconds, used for both the connect and read timeouts unless the caller passes its own
	 * value.
	 */
	private static final int DEFAULT_TIMEOUT = 15000;

	private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";

	static HttpManager create() {
		return new HttpManager();
	}

	/**
	 * 接受会话Cookie
	 */
	void init(Context ctx) {
		CookieManager manager = new CookieManager();
		manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		// This sets a process-wide default, so every HttpURLConnection in the app shares this
		// cookie store, not only this class; ctx is not used.
		CookieHandler.setDefault(manager);
	}

	void send(String url, RequestListener listener) {
		request("GET", url, null, null, null, DEFAULT_TIMEOUT, listener, null);
	}

	void send(String url, RequestListener listener, Context ctx, CharSequence msg) {
		// Loading.show returns null when ctx or msg is null or empty, so in that case these
		// overloads behave like the ones without a dialog.
		request("GET", url, null, null, null, DEFAULT_TIMEOUT, listener, Loading.show(ctx, msg));
	}

	void send(String url, Map<String, String> reqMap, RequestListener listener) {
		send(url, reqMap, listener, null, null);
	}

	void send(String url, Map<String, String> reqMap, RequestListener listener, Context ctx, CharSequence msg) {
		// A null map encodes to an empty string, which gives an empty form body rather than no
		// body at all.
		request("POST", url, FORM, encode(reqMap).getBytes(), null, DEFAULT_TIMEOUT, listener, Loading.show(ctx, msg));
	}

	void send(String url, String content, RequestListener listener) {
		// content is sent as it is, so it must already be form-encoded.
		request("POST", url, FORM, content.getBytes(), null, DEFAULT_TIMEOUT, listener, null);
	}

	void send(String url, String xml, RequestListener listener, Context ctx, CharSequence msg) {
		request("POST", url, "text/xml; charset=UTF-8", xml.getBytes(), null, DEFAULT_TIMEOUT, listener, Loading.show(ctx, msg));
	}

	/**
	 * 上传图片（multipart，文件名为userCode）
	 */
	void send(String url, String userCode, byte[] img, RequestListener listener, Context ctx, CharSequence msg) {
		// The boundary is four dashes followed by the current time in milliseconds; each part
		// starts with -- plus the boundary, and the closing delimiter adds a trailing --.
		String boundary = "----" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + userCode
				+ "\"\r\nContent-Type: image/jpeg\r\n\r\n";
		body.write(head.getBytes(), 0, head.length());
		// The whole body (head, raw image bytes, then tail) is buffered in memory before the
		// request starts.
		body.write(img, 0, img.length);
		String tail = "\r\n--" + boundary + "--\r\n";
		body.write(tail.getBytes(), 0, tail.length());
		request("POST", url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), null, DEFAULT_TIMEOUT,
				listener, Loading.show(ctx, msg));
	}

	/**
	 * POST xml，reqMap作为请求头
	 */
	void postUrl(String url, String xml, JSONObject reqMap, RequestListener listener, int timeout) {
		// Each key of reqMap becomes a request header; values are read with optString, so a
		// non-string value is sent as its text form.
		request("POST", url, "text/xml; charset=UTF-8", xml.getBytes(), reqMap, timeout, listener, null);
	}

	/**
	 * GET，postParams作为查询参数
	 */
	void getUrl(String url, JSONObject postParams, RequestListener listener, int timeout) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		if (postParams != null) {
			Iterator<String> keys = postParams.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Each value is converted to text, so {"page":2} appends page=2;
				// appendQueryParameter adds to any parameters already in url, so a key that is
				// already there appears twice.
				builder.appendQueryParameter(key, postParams.optString(key));
			}
		}
		request("GET", builder.toString(), null, null, null, timeout, listener, null);
	}

	void getJson(String url, RequestListener listener) {
		request("GET", url, null, null, null, DEFAULT_TIMEOUT, listener, null);
	}

	void postJson(String url, String jsonParam, RequestListener listener) {
		request("POST", url, "application/json; charset=UTF-8", jsonParam.getBytes(), null, DEFAULT_TIMEOUT, listener, null);
	}

	/**
	 * Joins key=value pairs with &, URL-encoding both key and value in UTF-8; a null value becomes
	 * empty, so {a="x y", b=null} gives a=x+y&b=, in the map's iteration order.
	 */
	static String encode(Map<String, String> reqMap) {
		StringBuilder sb = new StringBuilder();
		if (reqMap != null) {
			try {
				for (Map.Entry<String, String> entry : reqMap.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					String value = entry.getValue() == null ? "" : entry.getValue();
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
				}
			} catch (IOException e) {
				// Java requires every platform to support UTF-8, so the checked exception is only
				// rethrown as an unchecked one.
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	private void request(final String method, final String url, final String contentType, final byte[] body,
			final JSONObject headers, final int timeout, final RequestListener listener, final Loading loading) {
		// Each request gets a new thread; it is a daemon thread, so it does not keep the process
		// alive.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method);
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					if (headers != null) {
						Iterator<String> keys = headers.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							conn.setRequestProperty(key, headers.optString(key));
						}
					}
					if (body != null) {
						conn.setDoOutput(true);
						// Content-Type is set only when there is a body, so GET requests send
						// none; this call comes after the custom headers, so it replaces any
						// Content-Type given in headers.
						conn.setRequestProperty("Content-Type", contentType);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					int code = conn.getResponseCode();
					// Any status other than 200 is reported as an error such as "HTTP 404", and
					// the response body is not read.
					if (code != HttpURLConnection.HTTP_OK) {
						deliver(listener, null, "HTTP " + code, loading);
					} else {
						deliver(listener, read(conn.getInputStream()), null, loading);
					}
				} catch (IOException e) {
					ZGLog.e(NetworkManager.TAG, method + " " + url + ": " + e);
					// Only IOException is caught here; the listener receives the exception's text,
					// for example for a timeout.
					deliver(listener, null, e.toString(), loading);
				} finally {
					if (conn != null) {
						// The connection is released in finally, after success and after failure
						// alike.
						conn.disconnect();
					}
				}
			}
		}, NetworkManager.TAG);
		thread.setDaemon(true);
		thread.start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		// Reads until the stream reports its end; the whole body is kept in memory and then
		// decoded as UTF-8.
		while ((len = in.read(buf)) > 0) {
			bytes.write(buf, 0, len);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	/**
	 * 在主线程关闭加载框，并把应答（JSON）或错误交给listener
	 */
	static void deliver(final RequestListener listener, final String text, final String error, final Loading loading) {
		// Runs on the main thread, so the listener and the dialog are touched only there.
		AndroidUtils.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (loading != null) {
					// The dialog is closed before the listener runs, on both the success path and
					// the error path.
					loading.dismiss();
				}
				if (error != null) {
					listener.onError(error);
					return;
				}
				JSONObject result;
				try {
					// A body that is not a JSON object, such as an array or plain text, goes to
					// onError with the parser's message instead of to onFinished.
					result = new JSONObject(text);
				} catch (JSONException e) {
					listener.onError(e.getMessage());
					return;
				}
				listener.onFinished(result);
			}
		});
	}

	/**
	 * 加载框：在主线程显示，应答到达时关闭
	 */
	static class Loading implements Runnable {
		private final Context mContext;
		private final CharSequence mMessage;
		/**
		 * Set on the main thread by run; it stays null until the posted run has executed.
		 */
		private ProgressDialog mDialog;

		private Loading(Context ctx, CharSequence msg) {
			mContext = ctx;
			mMessage = msg;
		}

		static Loading show(Context ctx, CharSequence msg) {
			// Returns null when there is no context or the message is empty; callers pass that
			// result on unchanged to mean "no dialog".
			if (ctx == null || msg == null || msg.length() == 0) {
				return null;
			}
			Loading loading = new Loading(ctx, msg);
			// The dialog is posted rather than shown directly, so show can be called from any
			// thread.
			AndroidUtils.runOnMainThread(loading);
			return loading;
		}

		@Override
		public void run() {
			mDialog = ProgressDialog.show(mContext, null, mMessage);
		}

		void dismiss() {
			// Checks isShowing so that a dialog that is already closed is not dismissed again.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
}
