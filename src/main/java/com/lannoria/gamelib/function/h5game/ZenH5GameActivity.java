/*
 * Hosts an HTML5 game or web page in an X5 WebView and bridges it to the SDK's payment screen.
 * onCreate reads the URL, type, orientation, game ids and user info from the launching intent,
 * stores them in the platform singleton and configures the WebView. When intermodal_game is 1, it
 * builds a common query string, Base64-encodes it and appends it as zgData to the start URL and to
 * later own-host navigations. The page starts a payment through dismiss.onAndroidAction, which
 * opens ZGSDKActivity for a result, and onActivityResult passes that result back to the page via
 * javascript:event.
 */
package com.lannoria.gamelib.function.h5game;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lannoria.gamelib.R;
import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.model.ZenUserInfo;
import com.lannoria.zgsdk.ZGPayInfo;
import com.lannoria.zgsdk.ZGSDKActivity;
import com.melrevo.log.ZGLog;
import com.melrevo.security.Base64Utils;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.JSONUtils;
import com.melrevo.widget.ZGToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ZenH5GameActivity extends Activity {
	private WebView webView;
	/**
	 * Comes from the "game_id" extra and stays 0 when it is absent. It is the fallback gameId and
	 * chargeGameId for payments.
	 */
	int gameId = 0;
	private String h5_url;
	/**
	 * Set only in the intermodal branch of onCreate; the navigation code that reads it also
	 * requires isIntermodalGame == 1.
	 */
	String commonParams;
	/**
	 * Defaults to 1 when the extra is missing.
	 */
	private int isIntermodalGame;
	private ZenH5Dialog mDialog;
	private ImageView loadingView;
	/**
	 * Defaults to H5_GAME and decides how the back key behaves.
	 */
	private int h5type;
	private static final int H5_GAME = 1;
	private static final int H5_WEB = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zenh5game);
		webView = (WebView) findViewById(R.id.fl_h5web);
		loadingView = (ImageView) findViewById(R.id.iv_loading);
		// Hides the loading image after three seconds, whether or not the page has finished
		// loading.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				loadingView.setVisibility(View.INVISIBLE);
			}
		}, 3*1000);
		Intent intent = getIntent();
		h5_url = intent.getStringExtra("h5_game_url");//获取h5游戏的url
		h5type = intent.getIntExtra("h5_type", H5_GAME);//获取类型
		isIntermodalGame = intent.getIntExtra("intermodal_game", 1);
		String orientation = intent.getStringExtra("game_orientation");
		if (orientation != null && orientation.equalsIgnoreCase("portrait")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (orientation != null && orientation.equalsIgnoreCase("landscape")) {
			// Only landscape swaps the loading background; portrait keeps the one from the layout.
			loadingView.setBackgroundResource(R.drawable.cydt_bg_welcome);//横版图片
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if (intent != null) {
			gameId = intent.getIntExtra("game_id", 0);
			// A value of 0 counts as not supplied, so the platform keeps its previous game id, and
			// the same holds for the version below.
			if (gameId != 0) {
				ZGPlatform.getInstance().getApp().getBaseInfo().setGameId(gameId);
			}
			int gameVersion = intent.getIntExtra("game_version", 0);
			if (gameVersion != 0) {
				ZGPlatform.getInstance().getApp().getBaseInfo().setGameVersion(gameVersion);
			}
			Bundle bundle = intent.getBundleExtra("user_info_bundle");
			if (bundle != null) {
				// Sets the class loader so the bundle can resolve the ZenUserInfo class when
				// unparcelling.
				bundle.setClassLoader(getClass().getClassLoader());
				Parcelable userInfo = bundle.getParcelable("user_info");
				ZGPlatform.getInstance().getApp().setUserInfo((ZenUserInfo) userInfo);
			}
			DevDefine.mUserJson = intent.getStringExtra("user_json");
			// Runs after the bundle branch, so the user parsed from "user_json" is the one the
			// platform keeps. The raw JSON is also stored in the shared static
			// DevDefine.mUserJson.
			ZGPlatform.getInstance().getApp().setUserInfo(new Gson().fromJson(DevDefine.mUserJson, ZenUserInfo.class));
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 不支持缩放
		webSettings.setSupportZoom(false);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		String userAgentString = webSettings.getUserAgentString();
		// Appends "/zgsdk" to the default user agent, so every request from this WebView carries
		// that marker.
		userAgentString = userAgentString+"/zgsdk";
		webSettings.setUserAgent(userAgentString);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				ZGLog.e("wings", "shouldOverrideUrlLoading=1="+url);
				// Returning true means the WebView does not load the URL itself. Both
				// wallet-scheme branches return true whether or not the app is installed, so the
				// WebView never tries to load those schemes; it only shows a toast when the app is
				// missing.
				boolean isHide = true;
				if (url.startsWith("weixin")) {
					boolean wx = AndroidUtils.isApkInstalled(ZenH5GameActivity.this, "com.tencent.mm");
					if (!wx) {
						Toast.makeText(ZenH5GameActivity.this, "请先安装微信或选择其他的支付方式", Toast.LENGTH_SHORT).show();
					} else {
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(in);
						isHide = true;
					}
				} else if (url.startsWith("alipay")||url.startsWith("alipays")) {
					boolean ali = AndroidUtils.isApkInstalled(ZenH5GameActivity.this, "com.eg.android.AlipayGphone");
					if (!ali) {
						Toast.makeText(ZenH5GameActivity.this, "请先安装支付宝或选择其他的支付方式", Toast.LENGTH_SHORT).show();
					} else {
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(in);
						isHide = true;
					}
				} else if (url.startsWith("http")||url.startsWith("https")){
					// Any http(s) URL containing "pay" anywhere goes to the default client
					// behaviour and never receives zgData.
					if (url.contains("pay")) {
						isHide = super.shouldOverrideUrlLoading(webView, url);
					} else {
						// the user's data goes only to the platform's own hosts
						if (isIntermodalGame == 1 && ZGPlatform.getInstance().getApp().getBaseInfo().isOwnHost(url)) {
							// A URL that already has zgData is loaded as it is. In every own-host
							// case isHide stays true, so the original navigation is cancelled and
							// replaced by this explicit loadUrl.
							if (url.contains("zgData=")) {
								webView.loadUrl(url);
							} else {
								String base64 = Base64Utils.encode(commonParams);
								if (url.contains("?")) {
									url+="&zgData="+Uri.encode(base64);
									ZGLog.e("wings", "shouldOverrideUrlLoading==="+url);
									webView.loadUrl(url);
								} else {
									// Without a query, Uri.Builder adds "?zgData=" and encodes the
									// value itself.
									Uri parse = Uri.parse(url);
									Uri.Builder buildUpon = parse.buildUpon();
									buildUpon.appendQueryParameter("zgData", base64);
									String uri= buildUpon.toString();
									ZGLog.e("wings", "shouldOverrideUrlLoading==="+uri);
									webView.loadUrl(uri);
								}
							}
						} else {
							// Other hosts get the default handling and never receive the user's
							// zgData.
							isHide = super.shouldOverrideUrlLoading(webView, url);
						}
					}
				} else {
					isHide = super.shouldOverrideUrlLoading(webView, url);
				}
				return isHide;
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
		// Exposes the bridge to page scripts as the global "dismiss"; scripts can call only its
		// @JavascriptInterface methods.
		webView.addJavascriptInterface(new DismissJavaScriptInterface(webView), "dismiss");
		if (isIntermodalGame == 1) {
			Map<String, Object> params = new HashMap<String,Object>();
			// hasWx and hasAli are the strings "true" or "false", saying which wallet app
			// (identified by its package name) is installed.
			boolean wx = AndroidUtils.isApkInstalled(ZenH5GameActivity.this, "com.tencent.mm");
			params.put("hasWx", String.valueOf(wx));
			boolean ali = AndroidUtils.isApkInstalled(ZenH5GameActivity.this, "com.eg.android.AlipayGphone");
			params.put("hasAli", String.valueOf(ali));
			ZenUserInfo userInfo = ZGPlatform.getInstance().getApp().getUserInfo();
			// Relies on the user info stored in the platform singleton earlier in onCreate.
			params.put("time", userInfo.getTime());
			// 公共参数（含用户的userId、key）
			Uri.Builder query = new Uri.Builder();
			RequestApi requestApi = new RequestApi();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Each entry goes through RequestApi.append. The HashMap gives the keys in no
				// fixed order.
				requestApi.append(query, entry.getKey(), String.valueOf(entry.getValue()));
			}
			requestApi.append(query);
			// getEncodedQuery returns the "k=v&k2=v2" form without the leading '?'. That whole
			// string is Base64-encoded and reused on later own-host navigations.
			commonParams = query.build().getEncodedQuery();
			String base64 = Base64Utils.encode(commonParams);
			Uri uri = Uri.parse(h5_url);
			Uri.Builder builder = uri.buildUpon();
			// appendQueryParameter keeps any query the URL already has and adds zgData after it.
			builder.appendQueryParameter("zgData", base64);
			h5_url = builder.toString();
			ZGLog.e("wings", "commonParams="+commonParams);
			ZGLog.e("wings", "base64="+base64);
			webView.loadUrl(h5_url);
		} else {
			// Non-intermodal pages load the URL unchanged, without zgData.
			webView.loadUrl(h5_url);
		}
	}

	/**
	 * Destroys the WebView and then kills the whole process, which ends every other component and
	 * all static state, such as DevDefine.mUserJson, in that process.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ZGLog.e("wings", "cangoback="+webView.canGoBack());
			// A game always asks before exiting and ignores WebView history. A web page first
			// walks back through its history and asks only on the first page. Back is consumed in
			// every case.
			if (h5type == H5_GAME) {
				showExitDialog();
			} else {//如果是h5Web 弹窗之前有返回到介质的操作
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					showExitDialog();
				}
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	private void showExitDialog() {
		// The dialog is created once and reused. setCancelable(true) lets the back key close it,
		// even though tapping outside does not.
		if (null == mDialog) {
			mDialog = new ZenH5Dialog(this);
			mDialog.setCancelable(true);
		}
		// The listeners are attached again on every call, replacing the earlier ones.
		mDialog.setOnSureClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Finishing leads to onDestroy, which ends the process.
				ZenH5GameActivity.this.finish();
			}
		});
		mDialog.setOnCancleClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 支付结果交回页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the result intent is null, the page gets no callback.
		if (data != null) {
			try {
				JSONObject res = new JSONObject();
				// The type is the request code, which is the type the page passed to
				// onAndroidAction. For example, a call with type 2 comes back as
				// event('{"type":2,"value":...}').
				res.putOpt("type", requestCode);
				res.putOpt("value", data.getStringExtra(ZGSDKActivity.ZG_RESULT));
				// escape for the single-quoted JavaScript string literal
				String escaped = res.toString().replace("\\", "\\\\").replace("'", "\\'");
				webView.loadUrl("javascript:event('" + escaped + "')");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	class DismissJavaScriptInterface {
		WebView mWebView;

		public DismissJavaScriptInterface() {
			super();
		}

		public DismissJavaScriptInterface(WebView webView) {
			mWebView = webView;
		}
		@JavascriptInterface
		public void onAndroidAction(int type,String productJson) {
			ZGLog.e("wings", "onAndroidAction=="+productJson);
			JSONObject jsonPayInfo = null;
			try {
				jsonPayInfo = JSONUtils.string2JSON(productJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// JSON that cannot be parsed shows a toast and returns without opening the payment
			// screen.
			if (jsonPayInfo==null) {
				ZGToast.showToast(ZenH5GameActivity.this,"支付参数异常");
				return;
			}
			ZGPayInfo payInfo = new ZGPayInfo();
			Iterator<String> iterator = jsonPayInfo.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// Keys match regardless of case. The five core fields only go to their setters,
				// and every other key is copied into extra under its own name. goodsid is also
				// stored as itemId, goodscount also sets the count and itemNum, and gameId is also
				// stored as gameId and chargeGameId. For example, {"goodsCount":3} gives count 3,
				// itemNum "3" and extra goodsCount "3".
				if (key.equalsIgnoreCase("orderId")) {
					payInfo.setOrderId(jsonPayInfo.optString(key));
				} else if (key.equalsIgnoreCase("price")) {
					payInfo.setPrice(jsonPayInfo.optString(key));
				} else if (key.equalsIgnoreCase("goodsname")) {
					payInfo.setGoodsname(jsonPayInfo.optString(key));
				} else if (key.equalsIgnoreCase("goodsdesc")) {
					payInfo.setGoodsdesc(jsonPayInfo.optString(key));
				} else if (key.equalsIgnoreCase("paySign")) {
					payInfo.setPaySign(jsonPayInfo.optString(key));
				} else {
					if (key.equalsIgnoreCase("goodsid")) {
						payInfo.addExtraKV("itemId", jsonPayInfo.optString(key));
					}
					if (key.equalsIgnoreCase("goodscount")) {
						payInfo.setCount(jsonPayInfo.optInt(key));
						payInfo.addExtraKV("itemNum", jsonPayInfo.optString(key));
					}
					if (key.equalsIgnoreCase("gameId")) {
						payInfo.addExtraKV("gameId", jsonPayInfo.opt(key));
						payInfo.addExtraKV("chargeGameId", jsonPayInfo.opt(key));
					}
					payInfo.addExtraKV(key, jsonPayInfo.optString(key));
				}
			}
			// The branch above stores gameId under this exact spelling whatever case the page
			// used, so these checks see it. The activity's gameId, which may be 0, is used only
			// when the page supplied none.
			if (!payInfo.getExtra().containsKey("gameId")) {
				payInfo.addExtraKV("gameId", gameId);
			}
			if (!payInfo.getExtra().containsKey("chargeGameId")) {
				payInfo.addExtraKV("chargeGameId", gameId);
			}
			Intent intent = new Intent();
			String className = "com.lannoria.zgsdk.ZGSDKActivity";
			String hostPackageName = ZenH5GameActivity.this.getPackageName();
			// Builds the explicit target from this app's own package name and a fixed class name.
			intent.setComponent(new ComponentName(hostPackageName, className));
			intent.putExtra(ZGSDKActivity.WORK_TYPE, ZGSDKActivity.WORK_PAY);
			intent.putExtra(ZGSDKActivity.ZG_PAYINFO, payInfo);
			// The page's type becomes the request code. A negative type returns no result to
			// onActivityResult.
			ZenH5GameActivity.this.startActivityForResult(intent, type);
		}
	}
}
