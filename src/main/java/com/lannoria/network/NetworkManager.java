/*
 * Routes string, XML and JSON requests over either a socket link or HTTP. The socket is used only
 * when the caller does not force HTTP and the socket reports itself connected at call time;
 * otherwise the request goes to HTTP. A lazily created singleton builds both transports in its
 * constructor and keeps them in static fields, so every caller shares one HttpManager and one
 * SocketManager. initHttp hands a context to the HTTP side, and initSocket opens the socket link.
 * Image uploads and the URL-connection get and post methods have no socket route and always use
 * HTTP.
 */
package com.lannoria.network;

import android.content.Context;
import android.text.TextUtils;

import android.support.annotation.Keep;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络通信管理类，具体使用哪个协议要根据情况来定
 */
@Keep
public class NetworkManager {
	public static final String TAG = "SDK_NETWORK";
	
	// 单例模式
	private volatile static NetworkManager sInstance;
	
	/**
	 * Static, yet assigned in the private constructor; only getInstance calls that constructor
	 * here, and only once, so each transport is set on the first getInstance call.
	 */
	private static SocketManager mSocket;
	private static HttpManager mHttp;
	
	private NetworkManager() {
		mHttp 		= HttpManager.create();
		mSocket		= SocketManager.create();
	}
	
	/**
	 * Synchronized on the class, so two threads making the first call cannot build two instances
	 * and replace the static transports twice.
	 */
	public static synchronized NetworkManager getInstance() {
		if (sInstance == null) {
			sInstance = new NetworkManager();
		}
		return sInstance;
	}
	
	/**
	 * 初始化HTTP网络通信模块
	 */
	public void initHttp(Context ctx) {
		mHttp.init(ctx);
	}
	
	/**
	 * 初始化Socket网络通信模块
	 */
	public void initSocket(String host, int port) {
		// A null or empty host, or a port of 0 or below, skips connecting with no error, so later
		// requests fall back to HTTP unless the socket is already connected.
		if (!TextUtils.isEmpty(host) && port > 0) {
			mSocket.connect(host, port);
		}
	}
	
	/**
	 * 添加HTTP/TCP GET请求
	 */
	public void addStringGetRequest(String url,
			RequestListener listener, boolean onlyHttp) {
		// Routing rule shared by the socket-capable methods: onlyHttp=true, or onlyHttp=false with
		// a socket that is not connected, sends over HTTP; only onlyHttp=false with a connected
		// socket goes to mSocket.
		if (!onlyHttp && mSocket.isConnected()) {
			mSocket.send(url, listener);
		} else {
			mHttp.send(url, listener);
		}
	}
	
	/**
	 * 添加HTTP/TCP POST请求
	 */
	public void addStringPostRequest(String url, Map<String, String> reqMap,
			RequestListener listener, Context ctx, CharSequence msg, boolean onlyHttp) {
		if (!onlyHttp && mSocket.isConnected()) {
			mSocket.send(url, reqMap, listener, ctx, msg);
		} else {
			mHttp.send(url, reqMap, listener, ctx, msg);
		}
	}
	
	/**
	 * 添加HTTP/TCP POST请求
	 * @param onlyHttp		是否只走http，不走TCP长链
	 */
	public void addStringPostRequest(String url, Map<String, String> reqMap,
			RequestListener listener, boolean onlyHttp) {
		if (!onlyHttp && mSocket.isConnected()) {
			mSocket.send(url, reqMap, listener);
		} else {
			mHttp.send(url, reqMap, listener);
		}
	}
	
	/**
	 * 添加HTTP/TCP POST请求
	 */
	public void addStringPostRequest(String url, String content,
			RequestListener listener, boolean onlyHttp) {
		if (!onlyHttp && mSocket.isConnected()) {
			mSocket.send(url, content, listener);
		} else {
			mHttp.send(url, content, listener);
		}
	}
	
	/**
	 * 添加HTTP/TCP POST请求
	 */
	public void addXMLPostRequest(String url, String xml,
			RequestListener listener, Context ctx, CharSequence msg, boolean onlyHttp) {
		if (!onlyHttp && mSocket.isConnected()) {
			mSocket.send(url, xml, listener, ctx, msg);
		} else {
			mHttp.send(url, xml, listener, ctx, msg);
		}
	}

	/** 上传Image类型文件 */
	public void addImagePostRequest(String url, String userCode,
			byte[] img, RequestListener listener, final Context ctx,
			CharSequence msg) {
		// No onlyHttp switch here: the image bytes and user code always go through the HTTP
		// transport.
		mHttp.send(url, userCode, img, listener, ctx, msg);
	}
	
	/** urlconnection形式 post消息 */
	public void addUrlPostRequest(String url, String xml, JSONObject reqMap,
			RequestListener listener, int timeOut) {
		mHttp.postUrl(url, xml, reqMap, listener, timeOut);
	}
	
	/** urlconnection形式 get消息 */
	public void addUrlGetRequest(String url, JSONObject postParams,
			RequestListener listener, int timeout) {
		mHttp.getUrl(url, postParams, listener, timeout);
		
	}
	
	/**
	 * 添加HTTP/TCP GET请求
	 */
	public void addJsonObjectRequest(String url, RequestListener listener, 
			Context ctx, CharSequence msg, boolean onlyHttp) {
		if (!onlyHttp && mSocket.isConnected()) {
			mSocket.send(url, listener, ctx, msg);
		} else {
			mHttp.send(url, listener, ctx, msg);
		}
	}
	
	/**
	 * Overload without a context and message; it calls getJson on the chosen transport instead of
	 * send.
	 */
	public void addJsonObjectRequest(String url, RequestListener listener,
			boolean onlyHttp) {
		if (!onlyHttp && mSocket.isConnected()) {
			mSocket.getJson(url, listener);
		} else {
			mHttp.getJson(url, listener);
		}
	}
	
	/**
	 * 添加HTTP/TCP POST请求
	 */
	public void addJsonObjectPostRequest(String url, String jsonParam,
			RequestListener listener, boolean onlyHttp) {
		if (!onlyHttp && mSocket.isConnected()) {
			mSocket.postJson(url, jsonParam, listener);
		} else {
			mHttp.postJson(url, jsonParam, listener);
		}
	}
	
	/**
	 * Callback used by both transports: success delivers a JSONObject, failure a message string.
	 */
	@Keep
	public interface RequestListener {
		void onFinished(JSONObject result);
		void onError(String errorMessage);
	}
	
}
