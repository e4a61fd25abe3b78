/*
 * Shows a web page from the "activityUrl" extra in an X5 WebView, with a back/close image button
 * and the hardware back key both stepping back through WebView history before finishing. Every
 * non-empty URL the page navigates to is handed to the system as an ACTION_VIEW intent instead of
 * loading in place. When a page finishes, the hash route in its URL picks a message for the
 * handler, which swaps the button's icon or hides it. Screen orientation can be fixed through the
 * "game_orientation" extra.
 */
package com.lannoria.gamelib.function.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lannoria.gamelib.R;
import com.melrevo.log.ZGLog;

public class ZenUrlActivity extends Activity {
	private WebView webView;
	/**
	 * Read once in onCreate; getStringExtra gives null when the extra is absent.
	 */
	private String activityUrl;
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zenurl);
		webView = (WebView) findViewById(R.id.fl_activity_url);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// Does the same as the back key in onKeyDown: it goes back while the WebView has history,
		// and only on the first page does it close the activity.
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				}else {
					ZenUrlActivity.this.finish();
				}
			}
		});
		Intent intent = getIntent();
		activityUrl = intent.getStringExtra("activityUrl");
		String orientation = intent.getStringExtra("game_orientation");
		// Matching ignores case, and any other value or a missing extra leaves the requested
		// orientation unchanged.
		if (orientation != null && orientation.equalsIgnoreCase("portrait")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (orientation != null && orientation.equalsIgnoreCase("landscape")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// The client is set before loadUrl, so onPageFinished for the very first page already
		// updates the button.
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(activityUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			// Back is always consumed, whether it navigated or finished the activity.
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			ZGLog.e("wings", "shouldOverrideUrlLoading="+url);
			boolean isFinish = false;
			if (TextUtils.isEmpty(url)) {
				isFinish = false;
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				isFinish = true;
			}
			return isFinish;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			ZGLog.e("wings", "onPageFinished="+url);
			// The routes are checked in this order and the first match wins. For example,
			// ".../index.html#/gameDetail?id=5" shows the back arrow. A URL with none of the three
			// routes leaves the button as it was.
			if (url.contains("#/home")) {
				handler.sendEmptyMessage(MSG_CLOSE);
			}else if(url.contains("#/gameDetail")){
				handler.sendEmptyMessage(MSG_BACK);
			}else if(url.contains("#/comments")){
				handler.sendEmptyMessage(MSG_NO_SHOW);
			}
		}
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView webView,
				String url) {
			return super.shouldInterceptRequest(webView, url);
		}
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView webView,
				WebResourceRequest webResourceRequest) {
			return super.shouldInterceptRequest(webView, webResourceRequest);
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, the
	 * main thread, so handleMessage may touch the button.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_BACK:
				iv_back.setVisibility(View.VISIBLE);
				iv_back.setImageResource(R.drawable.cy_zenweb_back);
				break;
			case MSG_CLOSE:
				iv_back.setVisibility(View.VISIBLE);
				iv_back.setImageResource(R.drawable.cy_zenweb_close);
				break;
			case MSG_NO_SHOW:
				// INVISIBLE keeps the button's layout space, so the surrounding views do not
				// shift.
				iv_back.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};
	private static final int MSG_NO_SHOW = 3;
	private static final int MSG_BACK = 1;
	private static final int MSG_CLOSE = 2;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
