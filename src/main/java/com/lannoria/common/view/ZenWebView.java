package com.lannoria.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.WebView;

/**
 * The platform's web view (X5): loads its URL with JavaScript on and tells the Callback when a
 * page finishes or fails, and when Back finds no history left (the page is to be closed).
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZenWebView extends WebView {

	public interface Callback {
		public void onDismiss();

		public void onPageFinished(WebView view, String url);

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	}

	Callback mCallback;

	public ZenWebView(Context context, String url, Callback callback) {
		super(context);
		mCallback = callback;
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				super.onPageFinished(view, url);
				mCallback.onPageFinished(ZenWebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
					String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mCallback.onReceivedError(ZenWebView.this, errorCode, description, failingUrl);
			}
		});
		loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (canGoBack()) {
				goBack();
			} else {
				mCallback.onDismiss();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
