/*
 * Keeps the ZGWebView name usable by passing every constructor argument unchanged to ZenWebView.
 */
package com.lannoria.common.view;

import android.content.Context;

/**
 * webview的封装，用来显示网络网页和html文本：ZenWebView 的旧名
 *
 */
public class ZGWebView extends ZenWebView {

	public ZGWebView(Context context, String url, Callback callback) {
		super(context, url, callback);
	}
}
