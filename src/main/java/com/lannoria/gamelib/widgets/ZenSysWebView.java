/*
 * A WebView that loads one URL with JavaScript enabled, sends app links out as intents, and gives
 * the page a bridge object named "dismiss". The WebViewClient records each page URL in mPageUrl,
 * and most bridge methods act only when isOwnPage accepts that URL; they forward calls to the
 * WebViewCallback given by setWebViewCallback and return results through a javascript: call.
 * Closing by the back key, by the page or after an app is opened ends in onDismiss of the
 * Callback. That callback is static, so it is shared by every instance and set by the most recent
 * constructor.
 */
package com.lannoria.gamelib.widgets;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannoria.common.ProtocolDispatcher;
import com.lannoria.common.view.WebViewCallback;
import com.lannoria.gamelib.JNIDefine;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ZenErrorCode;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.widget.ZGToast;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ZenSysWebView extends WebView {

	/**
	 * Host hooks: onDismiss asks the host to take the view away, and the other two pass on the
	 * WebViewClient events of the same names.
	 */
	public interface Callback {
		void onDismiss();

		void onPageFinished(WebView view, String url);

		void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	}

	static Callback mCallback;
	WebViewCallback mWebViewCallback;
	Context mContext;
	/** The page now loading or shown; the bridge answers only pages of the platform's own hosts */
	volatile String mPageUrl;
	
	public ZenSysWebView(Context context, String url, Callback callback) {
		this(context, url, callback, null);
	}
	
	/**
	 * A non-null jsObj replaces the built-in bridge under the same name; the three-argument
	 * constructor passes null.
	 */
	public ZenSysWebView(final Context context, final String url, Callback callback, Object jsObj) {
		super(context);
		mContext = context;
		mCallback = callback;
		// Kept so that a refused app link can bring the view back to the page it opened with.
		final String firstUrl = url;	
		// the intercept callbacks run off the UI thread: the view work goes to it
		final Runnable reload = new Runnable() {
			@Override
			public void run() {
				ZenSysWebView.this.loadUrl(firstUrl);
			}
		};
		final Runnable dismiss = new Runnable() {
			@Override
			public void run() {
				mCallback.onDismiss();
			}
		};
		setWebViewClient(new WebViewClient() {

	        @Override
	        public void onPageFinished(WebView view, String url) {
	        	super.onPageFinished(view, url);
	            mCallback.onPageFinished(view, url);
	        }

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
				// Set before either branch, so isOwnPage judges the page that is starting now.
				mPageUrl = url;
				// A non-http URL containing "qq" is not shown; the first URL loads again, and the
				// intercept below decides whether an app is opened.
				if(!url.startsWith("http")&&!url.startsWith("https")&&url.contains("qq")){
					ZenSysWebView.this.loadUrl(firstUrl);
				}else {
					super.onPageStarted(webView, url, bitmap);
				}
			}

			@Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        	super.onReceivedError(view, errorCode, description, failingUrl);
	            mCallback.onReceivedError(view, errorCode, description, failingUrl);
	        }

	        // Used where the URL-only form is called; the request form below applies the same
	        // rules. Returning null lets the WebView load the request itself, and every non-http
	        // branch returns null.
	        @SuppressLint("NewApi")
			@Override
	        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
	        	WebResourceResponse response = null;
	        	if(!url.startsWith("http")&&!url.startsWith("https")) {
					// Checked before any intent, so a "qq" link with that package missing shows a
					// toast and reloads the first URL.
					if (url.contains("qq") && !AndroidUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
						ZGToast.showToast(context, "手机上未安装QQ", 500);
						AndroidUtils.runOnMainThread(reload);
					}else if (url.contains("qq") || url.contains("weixin")|| url.contains("alipay")){
						final Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							mContext.startActivity(in);
							AndroidUtils.runOnMainThread(dismiss);
						} catch (ActivityNotFoundException e) {
							// With no app for the intent, the view stays open and no reload
							// happens.
							e.printStackTrace();
						}
					}else {
						ZGToast.showToast(context, "启动失败", 500);
						AndroidUtils.runOnMainThread(reload);
					}
	        	} else {
	            	response = super.shouldInterceptRequest(view, url);
	            }
	            return response;
	        }

			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				WebResourceResponse response = null;
				if(!request.getUrl().toString().startsWith("http")&&!request.getUrl().toString().startsWith("https")) {
					if (request.getUrl().toString().contains("qq") && !AndroidUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
						ZGToast.showToast(context, "手机上未安装QQ", 500);
						AndroidUtils.runOnMainThread(reload);
					}else if (request.getUrl().toString().contains("qq") || request.getUrl().toString().contains("weixin")|| request.getUrl().toString().contains("alipay")){
						final Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
						try {
							mContext.startActivity(in);
							AndroidUtils.runOnMainThread(dismiss);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}else {
						ZGToast.showToast(context, "启动失败", 500);
						AndroidUtils.runOnMainThread(reload);
					}
				} else {
					response = super.shouldInterceptRequest(view, request);
				}
				return response;

			}


		});
		
		// Transparent, so the host layout shows through any area the page leaves undrawn.
		setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings setting = getSettings();
        if (setting != null) {
            setting.setJavaScriptEnabled(true);
        }
        
        // Script reaches the bridge as window.dismiss, e.g. dismiss.onDismiss() closes the view.
        if (jsObj != null) {
            addJavascriptInterface(jsObj, "dismiss");
        } else {
            addJavascriptInterface(new DismissJavaScriptInterface(this), "dismiss");
        }
        // Loaded last, after the client and the bridge are set, so the first page already goes
        // through them.
        loadUrl(url);
	}

	public void setWebViewCallback(WebViewCallback callback) {
		this.mWebViewCallback = callback;
	}

	/**
	 * Reads mPageUrl at call time, so a bridge call made while a new page starts is judged against
	 * that new URL.
	 */
	private boolean isOwnPage() {
		return ZGPlatform.getInstance().getApp().getBaseInfo().isOwnHost(mPageUrl);
	}

	/**
	 * true always closes; false steps back in history while there is history and closes only at
	 * the first page. This runs on the main thread because bridge methods call it from another
	 * thread.
	 */
	public void goBack(final boolean dismiss) {
        AndroidUtils.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if (this != null) {
                    stopLoading();
                }
                if (ZenSysWebView.this.canGoBack() && !dismiss) {
                    ZenSysWebView.this.goBack();
                } else {
                    mCallback.onDismiss();
                }
			}
		});
	}
	
    /**
     * The back key is always consumed here, so it never reaches the host; other keys keep the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(false);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    /**
     * Its annotated methods are called by page script on a WebView background thread, not on the
     * main thread.
     */
    @SuppressWarnings("unused")
    class DismissJavaScriptInterface {
    	
        ZenSysWebView mWebView;

		/**
		 * With this constructor mWebView stays null, and callbackWeb sends nothing back to the
		 * page.
		 */
		public DismissJavaScriptInterface() {
		}
		
		public DismissJavaScriptInterface(ZenSysWebView webView) {
			this.mWebView = webView;
		}

		/**
		 * Not gated by isOwnPage, so any loaded page can close the view.
		 */
		@JavascriptInterface
		public void onDismiss() {
			goBack(true);
		}
		
		@JavascriptInterface
		public void onAndroidProtocol(final String msg) {
			// Messages from pages outside the platform's hosts are dropped with no reply.
			if (!isOwnPage()) {
				return;
			}
			AndroidUtils.runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					ProtocolDispatcher.handleProtocol(mContext, msg);
				}
			});
		}

		/**
		 * The reply uses the type the page sent, carrying raw data on success or a JSON object
		 * with code and data on error.
		 */
		@JavascriptInterface
		public void onAndroidAction(final int type,final String param) {
			if (mWebViewCallback != null && isOwnPage()) {
				mWebViewCallback.action(type, param, new IPlatformCallback() {

					@Override
					public void onFinished(String data) {
						callbackWeb(type, data);
					}

					@Override
					public void onError(ZenErrorCode error, String msg) {
						try {
							JSONObject json = new JSONObject();
							json.put("code", error.getCode());
							json.put("data", msg);
							callbackWeb(type, json.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

		/**
		 * One-way: the callback argument is null, so no reply goes back.
		 */
		@JavascriptInterface
		public void onAndroidEvent(final int type,final String param) {
			if (mWebViewCallback != null && isOwnPage()) {
				mWebViewCallback.onEvent(type, param, null);
			}
		}
		
		/**
		 * Replies as onAndroidAction does, but always under JNIDefine.PAY_WITHOUT_UI as the type.
		 */
		@JavascriptInterface
		public void onAndroidPay(String productJson) {
			if (mWebViewCallback != null && isOwnPage()) {
				mWebViewCallback.pay(productJson, new IPlatformCallback() {

					@Override
					public void onFinished(String data) {
						callbackWeb(JNIDefine.PAY_WITHOUT_UI, data);
					}
					

					@Override
					public void onError(ZenErrorCode error, String msg) {
						try {
							JSONObject json = new JSONObject();
							json.put("code", error.getCode());
							json.put("data", msg);
							callbackWeb(JNIDefine.PAY_WITHOUT_UI, json.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

        /**
         * Calls the page's script function event with one JSON string, posted to the view's thread
         * because WebView calls must run there.
         */
        private void callbackWeb(final int type, final String value) {
        	ZGLog.v("callback", "type=>"+type+" value=>" + value);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // e.g. type 3 with value it's becomes {"type":3,"value":"it's"} and
                            // then event('{"type":3,"value":"it\'s"}'). Backslashes are doubled
                            // before quotes are escaped, or the backslash added for each quote
                            // would be doubled as well.
                            JSONObject res = new JSONObject();
                            res.putOpt("type", type);
                            res.putOpt("value", value);

                            // escape for the single-quoted JavaScript string literal
                            String escaped = res.toString().replace("\\", "\\\\").replace("'", "\\'");
                            mWebView.loadUrl("javascript:event('" + escaped + "')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
