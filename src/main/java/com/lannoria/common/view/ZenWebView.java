/*
 * A full-size, transparent WebView that loads one first URL and reports page finish and load
 * errors to a Callback. It also turns non-web URLs into app launches. Both shouldInterceptRequest
 * overloads follow the same path. A link containing "qq" with no matching package installed shows
 * a toast and reloads the first URL. Otherwise the player's details are copied to the clipboard,
 * and "qq", "weixin" or (with its package installed) "alipay" links open through an ACTION_VIEW
 * intent, after which the page is dismissed; any other scheme shows a failure toast and reloads.
 * The page's script talks back through an object bound as "dismiss", by default
 * DismissJavaScriptInterface, which forwards actions, events and payments to a WebViewCallback and
 * posts replies as javascript:event calls.
 */
package com.lannoria.common.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lannoria.common.ProtocolDispatcher;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGApp;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ZenErrorCode;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.widget.ZGToast;

import org.json.JSONObject;

/**
 * webview的封装，用来显示网络网页和html文本
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZenWebView extends WebView {

	/**
	 * The constructors store this without a check, and the client methods call it directly, so
	 * callers must pass a non-null Callback.
	 */
	public interface Callback {
		/**
		 * user click back or trigger some operation that we need the page
		 * closed
		 */
		public void onDismiss();

		public void onPageFinished(WebView view, String url);

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl);
	}

	Callback mCallback;
	/**
	 * Set after construction through setWebViewCallback. The default script bridge reads it on
	 * each call and ignores the call while it is null.
	 */
	WebViewCallback mWebViewCallback;
	/**
	 * The context passed in, used for toasts, package checks and starting the external app's
	 * activity.
	 */
	Context mContext;

	public ZenWebView(Context context, String url, Callback callback) {
		// Passing null as the interface object makes the main constructor install
		// DismissJavaScriptInterface.
		this(context, url, callback, null);
	}

	public ZenWebView(Context context, final String firstUrl, Callback callback,
			Object objectJavaScriptInterface) {
		super(context);
		mContext = context;
		mCallback = callback;
		// The client is installed before the URL is loaded at the end of the constructor, so the
		// very first page already goes through it.
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				mCallback.onPageFinished(view, url);
			}

			// webview can load normal web pages; qq and weixin links are handled here
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Only web URLs reach the default onPageStarted. For a "qq" link the page goes
				// back to firstUrl instead.
				if (url.startsWith("http") || url.startsWith("https")) {
					super.onPageStarted(view, url, favicon);					
				} else {
					if(url.contains("qq")){
						ZenWebView.this.loadUrl(firstUrl);
					}else if(url.contains("weixin")){
						ZenWebView.this.loadUrl("");
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				// The default handling runs first, then the owner is told, with the same four
				// values.
				super.onReceivedError(view, errorCode, description, failingUrl);
				mCallback.onReceivedError(view, errorCode, description,
						failingUrl);
			}
			
			// 旧的API，兼容旧版本
			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				
				// 如果不是web链接，解析url调起相应的应用
				if (!url.startsWith("http") && !url.startsWith("https")) {
					
					// QQ url, 未安装QQ时提示
					if (url.contains("qq") && !AndroidUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
						// Reloading firstUrl puts the page back where the user started rather than
						// leaving it on the link that could not open.
						ZGToast.showToast(mContext, "手机上未安装QQ", 500);
						ZenWebView.this.loadUrl(firstUrl);
					} else {
						
						//复制玩家信息
						copyUserInfo(context);
						
						// Both kinds of link go to whatever app handles the URI. If startActivity
						// throws, the trace is printed and onDismiss is skipped, so the page stays
						// open.
						if (url.contains("qq") || url.contains("weixin")) {
							try {
								Intent in = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(url));
								mContext.startActivity(in);
								mCallback.onDismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (url.contains("alipay")) {
							//如果玩家未安装支付宝，使用webview调用支付宝网页支付
							if (AndroidUtils.isApkInstalled(context, "com.eg.android.AlipayGphone")) {
								// The link is handed to the installed package only; the else
								// branch below covers the case with no package.
								Intent in;
								try {
									in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									mContext.startActivity(in);
									
									mCallback.onDismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
								

							} else {
								// Without the package, the WebView's default handling takes the
								// request, so the page keeps to its web flow.
								return super.shouldInterceptRequest(view, url);
							}

						} else {
	
							// Any other non-web scheme counts as a failure: a toast, then back to
							// firstUrl.
							ZGToast.showToast(mContext, "启动失败", 500);
							ZenWebView.this.loadUrl(firstUrl);
						}
					}
					
					// Null means no substitute response is supplied, so the WebView carries on
					// with its own loading for every diverted URL.
					return null;
				} else {//web链接，直接加载
					// Web links are left to the WebView's own handling.
					return super.shouldInterceptRequest(view, url);
				}
			}

    
			// 新的API
			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					WebResourceRequest request) {
				
				// 如果不是web链接，解析url调起相应的应用
				if (!request.getUrl().toString().startsWith("http") && !request.getUrl().toString().startsWith("https")) {
					
					// 调用第三方应用
					if (request.getUrl().toString().contains("qq") && !AndroidUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
						// This overload repeats the String overload's rules, applied to
						// request.getUrl().toString().
						ZGToast.showToast(mContext, "手机上未安装QQ", 500);
						ZenWebView.this.loadUrl(firstUrl);
					} else {
						//复制玩家信息
						copyUserInfo(context);
						
						// As above, the app is started before onDismiss, so the page closes only
						// after a start succeeds.
						if (request.getUrl().toString().contains("qq") || request.getUrl().toString().contains("weixin")) {
							Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
							mContext.startActivity(in);
							mCallback.onDismiss();
							
						} else if (request.getUrl().toString().contains("alipay")) {
							//如果玩家未安装支付宝，使用webview调用支付宝网页支付
							if (AndroidUtils.isApkInstalled(context, "com.eg.android.AlipayGphone")) {
								
									Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
									mContext.startActivity(in);
									mCallback.onDismiss();
							} else {
								// Same fallback as the String overload when the package is
								// missing.
								return super.shouldInterceptRequest(view, request);
							}

						} else {
							// Unknown schemes again end with a toast and a return to firstUrl.
							ZGToast.showToast(mContext, "启动失败", 500);
							ZenWebView.this.loadUrl(firstUrl);
						}
					}
					
					// No substitute response for a diverted request.
					return null;
				} else {//web链接，直接加载
					// Web links pass straight through.
					return super.shouldInterceptRequest(view, request);
				}
			}
		});

		// make its background of webview transparent
		setBackgroundColor(getContext().getResources().getColor(
				android.R.color.transparent));
		// Fills its parent. With the transparent background set just above, whatever lies behind
		// the view shows through until the page draws.
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// enable javascript
		WebSettings webSettings = getSettings();
		if (webSettings != null) {
			// JavaScript has to be on, or the page could not call the "dismiss" bridge at all.
			webSettings.setJavaScriptEnabled(true);
		}
		// A caller-supplied object replaces the default bridge under the same name, so the page's
		// script calls "dismiss" either way.
		if (objectJavaScriptInterface != null) {
			addJavascriptInterface(objectJavaScriptInterface, "dismiss");
		} else {
			addJavascriptInterface(new DismissJavaScriptInterface(this),
					"dismiss");
		}
		// Loaded last, after the client, settings and bridge are all in place.
		loadUrl(firstUrl);
	}

	public void setWebViewCallback(WebViewCallback callback) {
		this.mWebViewCallback = callback;
	}
	
	/**
	 * Builds a plain-text block, one item per line: player ID and nickname (only when a user is
	 * logged in), the app name, the game ID (only when it is not 0) and the channel. It then puts
	 * the block on the clipboard under the label "ZGUserInfo". Any exception is logged and
	 * swallowed, so the app launch that follows still happens. Example: with no user and game ID
	 * 0, the text is just the name line and the channel line.
	 */
	private void copyUserInfo(Context context) {
		try {
			String userId = "";
			String userName = "";
			
			ZGApp app = ZGPlatform.getInstance().getApp();
			if (app.getUserInfo() != null) {
				userId = "玩家ID： " + app.getUserInfo().getUserId() + "\n";
				userName = "玩家昵称： " + app.getUserInfo().getAccountName() + "\n";
			}

			String appId = "游戏名称：" + AndroidUtils.getAppName(context) + "\n";

			String keyName = "";
			// A game ID of 0 counts as unset and is left out of the text.
			if (app.getBaseInfo().getGameId() != 0) {
				keyName = "游戏ID：" + app.getBaseInfo().getGameId() + "\n";
			}

			String gameChannel = "渠道：" + app.getBaseInfo().getChannel();
			
			// Order in the copied text: ID, nickname, app name, game ID, channel; the last item
			// has no trailing newline.
			String copyValue = "" + userId + userName + appId + keyName + gameChannel;
			// 判断一下当前系统版本再使用剪切板
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				// 获取剪切板管理器
				android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// 设置剪切板对象
				ClipData clipData = ClipData.newPlainText("ZGUserInfo", copyValue);
				// 把数据集设置（复制）到剪切板
				clipboardManager.setPrimaryClip(clipData);
			}
		} catch (Exception e) {
			ZGLog.e("jdoe", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * go back previous web page
	 * 
	 * @param forceDismiss
	 *            close web page immediately
	 */
	public void goBack(final boolean forceDismiss) {
		// Posted to the main thread because callers such as the script bridge may run on another
		// thread. It stops any load, then steps back in history. When the call is forced, or there
		// is no history, it calls the owner's onDismiss.
		AndroidUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (this != null) {
					ZenWebView.this.stopLoading();
				}

				// Example: with two pages of history, back goes to the previous page; forceDismiss
				// true closes the view even then.
				if (canGoBack() && !forceDismiss) {
					goBack();
				} else {
					mCallback.onDismiss();
				}
			}
		});
	}

	/**
	 * view cannot be dismiss out actually
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. It walks back through history and dismisses the view only when
		// history is empty. Other keys get the WebView's default handling.
		boolean ret = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack(false);
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

	/**
	 * dismiss javascript interface for web html page
	 */
	class DismissJavaScriptInterface {

		/**
		 * Target for replies to the page. The no-argument constructor leaves it null, and
		 * callbackWeb then drops every reply.
		 */
		ZenWebView mWebView;

		public DismissJavaScriptInterface() {
			super();
		}

		public DismissJavaScriptInterface(ZenWebView webView) {
			super();
			this.mWebView = webView;
		}

		@JavascriptInterface
		public void onDismiss() {
			// Forced, so the page closes even when it still has history.
			goBack(true);
		}

		@JavascriptInterface
		public void onAndroidProtocol(final String msg) {
			// Posted to the main thread before ProtocolDispatcher passes the text to its static
			// callback, if one is set.
			AndroidUtils.runOnMainThread(new Runnable() {

				@Override
				public void run() {
					// handle the protocol
					ProtocolDispatcher.handleProtocol(mContext, msg);
				}

			});
		}

		@JavascriptInterface
		public void onAndroidAction(final int type, final String param) {
			if (mWebViewCallback != null) {
				// The reply reuses the type the page asked with, so the page can match it. Success
				// sends the data as is; failure sends a JSON {code, data} built from the error.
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

		@JavascriptInterface
		public void onAndroidEvent(final int type, final String param) {
			if (mWebViewCallback != null) {
				// Events pass a null callback, so the page never gets a reply for them.
				mWebViewCallback.onEvent(type, param, null);
			}
		}

		@JavascriptInterface
		public void onAndroidPay(String productJson) {
			if (mWebViewCallback != null) {
				mWebViewCallback.pay(productJson, new IPlatformCallback() {

					@Override
					public void onFinished(String data) {
						// Payment replies always use type 35, whatever action the page had in
						// mind.
						callbackWeb(35, data);
					}

					@Override
					public void onError(ZenErrorCode error, String msg) {
						try {
							JSONObject json = new JSONObject();
							json.put("code", error.getCode());
							json.put("data", msg);
							callbackWeb(35, json.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

		private void callbackWeb(final int type, final String value) {
			ZGLog.v("callback", "type=>" + type + " value=>" + value);
			if (mWebView != null) {
				// Posted to the view because loadUrl has to run on the WebView's own thread, while
				// bridge methods may be called from elsewhere.
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.putOpt("type", type);
							jsonObject.putOpt("value", value);
							// escape for the single-quoted JavaScript string literal
							String escaped = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
							// Example: type 35 and value it's ok give {"type":35,"value":"it's
							// ok"}. After escaping, the page runs event('{"type":35,"value":"it\'s
							// ok"}'), and the quote no longer ends the string literal early.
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
