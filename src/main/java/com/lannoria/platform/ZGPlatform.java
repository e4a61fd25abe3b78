/*
 * Platform singleton that passes login, payment, account switch, exit and Activity lifecycle calls
 * from the game to plugin SDKs. Plugins are reached by name through ThirdSdkDispatcher. The
 * default SDK name handles login, logout and exit, and the SDKConfig init list handles init and
 * lifecycle calls. ZGApp must call setApp first, since most methods read mApp. init merges the
 * server's pay configuration into the shared base info before it initializes plugins, so later
 * calls use the SDK choices from the server.
 */
package com.lannoria.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.define.CarrierType;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.platform.model.ZenUserInfo;
import com.lannoria.platform.model.init.CarrierInfo;
import com.lannoria.platform.pay.LannoRiaPay;
import com.lannoria.platform.task.PayReporter;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkAdPlugin;
import com.lannoria.plugin.sdk.ThirdSdkAnalytics;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.sdk.ThirdSdkException;
import com.lannoria.plugin.sdk.ThirdSdkLocation;
import com.lannoria.plugin.sdk.ThirdSdkPush;
import com.lannoria.plugin.sdk.ThirdSdkReflect;
import com.lannoria.plugin.sdk.ThirdSdkScanCrossing;
import com.lannoria.plugin.sdk.ThirdSdkShare;
import com.lannoria.plugin.sdk.ThirdSdkVideo;
import com.lannoria.plugin.sdk.ThirdSdkVoice;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台单例，持有应用（ZGApp 在 attachBaseContext 中交给它）
 */
public class ZGPlatform implements IPlatform {

	private static final String TAG = "ZGPlatform";

	private static ZGPlatform sInstance;

	/**
	 * Set by setApp, which ZGApp calls in attachBaseContext; null before that.
	 */
	private ZGApp mApp;

	//游戏事件回调，事件为 {type, data}
	private IPlatformCallback mGameEvent;

	//渠道支持的支付方式，如 "WX_<sdkName>"、"ALI_<sdkName>"
	private String[] mChannelSupportPayType = new String[0];

	private ZGPlatform() {
	}

	public static synchronized ZGPlatform getInstance() {
		if (sInstance == null) {
			sInstance = new ZGPlatform();
		}
		return sInstance;
	}

	void setApp(ZGApp app) {
		mApp = app;
	}

	public ZGApp getApp() {
		return mApp;
	}

	/**
	 * 启动时初始化：SDK开关与网络
	 */
	public void startUpInit(Activity activity) {
		// Delegates to ZGApp.initSDKSwitch, which may open the socket once the switch settings
		// arrive.
		mApp.initSDKSwitch();
	}

	/**
	 * 初始化所有SDK：按服务器的支付初始化配置更新SDK与运营商配置，再初始化各SDK
	 */
	@Override
	public void init(final Context ctx, final IPlatformCallback callback) {
		new RequestApi().getPayInitConfig(new RequestApi.Callback() {

			@Override
			public <T> void onFinished(T data, JSONObject raw) {
				ZenBaseInfo config = (ZenBaseInfo) data;
				ZenBaseInfo baseInfo = mApp.getBaseInfo();
				// Each server field replaces the local value only when present; for example, a
				// response with only paySupport keeps sdkDefault from the assets file.
				if (config.getSdkDefault() != null) {
					baseInfo.setSdkDefault(config.getSdkDefault());
				}
				if (config.getSdkSupport() != null) {
					baseInfo.setSdkSupport(config.getSdkSupport());
				}
				if (config.getPayDefault() != null) {
					baseInfo.setPayDefault(config.getPayDefault());
				}
				if (config.getPaySupport() != null) {
					baseInfo.setPaySupport(config.getPaySupport());
				}
				// The carrier object is turned back into text and parsed with Gson; if carrier is
				// missing, the text is "null", Gson yields null, and that null is passed to
				// updateCarrier.
				CarrierType.updateCarrier(new Gson().fromJson(String.valueOf(raw.optJSONObject("carrier")),
						CarrierInfo.class));
				String payTypes = raw.optString("channel_support_pay_type");
				// A missing or empty value gives an empty array rather than one empty entry; for
				// example, "WX_a,ALI_b" gives two entries.
				mChannelSupportPayType = TextUtils.isEmpty(payTypes) ? new String[0] : payTypes.split(",");

				// Plugins are initialized only after the merge above, because the init list is
				// read from the base info.
				for (String sdkName : mApp.getSDKConfig().getInitSdkList()) {
					new ThirdSdkDispatcher(sdkName).invoke("init", new Class<?>[]{Context.class}, new Object[]{ctx});
				}
				mApp.initOfflinePayGroup();
				PayReporter.upload();
				// The caller is told of success after plugin init runs and the offline pay and
				// report work is started; those requests may finish later.
				callback.onFinished(raw.toString());
			}

			@Override
			public void onError(String msg) {
				callback.onError(ZenErrorCode.ERROR, msg);
			}
		});
	}

	/**
	 * 登录：由默认SDK（sdk_default）登录
	 */
	@Override
	public void login(Context ctx, IPlatformCallback callback, JSONObject json) {
		login(ctx, callback, json, ZenErrorCode.LOGIN_CANCLE);
	}

	/**
	 * Shared by login and switchAccount. cancelCode lets each report a plugin cancel as its own
	 * error code, while every other failure becomes LOGIN_FAILURE.
	 */
	private void login(Context ctx, final IPlatformCallback callback, JSONObject json, final ZenErrorCode cancelCode) {
		String sdkName = mApp.getBaseInfo().getSdkDefault();
		// If no class is found for the default SDK name, this fails at once without calling any
		// plugin.
		if (ThirdSdkReflect.getSDKClass(sdkName) == null) {
			callback.onError(ZenErrorCode.LOGIN_FAILURE, buildError("no login sdk " + sdkName));
			return;
		}
		IPluginCallback pluginCallback = new IPluginCallback() {

			@Override
			public void onFinished(ZenErrorCode status, String contract) {
				if (status == ZenErrorCode.SUCCEED) {
					// The plugin's success contract is parsed with Gson as the current user before
					// the caller is told.
					mApp.setUserInfo(new Gson().fromJson(contract, ZenUserInfo.class));
					callback.onFinished(contract);
				} else if (status == ZenErrorCode.LOGIN_CANCLE) {
					callback.onError(cancelCode, buildError(contract));
				} else {
					callback.onError(ZenErrorCode.LOGIN_FAILURE, buildError(contract));
				}
			}
		};
		new ThirdSdkDispatcher(sdkName).invoke("login", new Class<?>[]{Context.class, IPluginCallback.class,
				JSONObject.class}, new Object[]{ctx, pluginCallback, json});
	}

	/**
	 * Builds an error JSON with ret 0 and the message; for example, buildError("x") gives an
	 * object with ret 0 and msg "x".
	 */
	private String buildError(String msg) {
		JSONObject error = new JSONObject();
		try {
			error.put("ret", 0);
			error.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return error.toString();
	}

	/**
	 * 支付
	 */
	@Override
	public void pay(Context ctx, IPlatformCallback callback, ZenPayInfo info) {
		// A new LannoRiaPay is made for each call, so this class keeps no payment state between
		// payments.
		new LannoRiaPay(ctx, info, callback).pay();
	}

	/**
	 * 切换账号：默认SDK登出后重新登录
	 */
	@Override
	public void switchAccount(Context ctx, IPlatformCallback callback) {
		// Logout is invoked and the user is cleared before login starts again, so getUserInfo is
		// null while the new login is pending.
		new ThirdSdkDispatcher(mApp.getBaseInfo().getSdkDefault()).invoke("logout", new Class<?>[]{Context.class},
				new Object[]{ctx});
		mApp.setUserInfo(null);
		// The new login gets an empty JSON object as its extras, and a cancel is reported as
		// SWITCH_ACCOUNT_CANCLE instead of LOGIN_CANCLE.
		login(ctx, callback, new JSONObject(), ZenErrorCode.SWITCH_ACCOUNT_CANCLE);
	}

	/**
	 * 退出：由默认SDK处理时返回true
	 */
	@Override
	public boolean exit(Context ctx, boolean isNotify) {
		Object handled = new ThirdSdkDispatcher(mApp.getBaseInfo().getSdkDefault()).invoke("exit",
				new Class<?>[]{Context.class, boolean.class}, new Object[]{ctx, isNotify});
		// Any result other than Boolean true, whether null or a non-Boolean, counts as not
		// handled.
		return handled instanceof Boolean && (Boolean) handled;
	}

	/**
	 * 初始化插件（登录后）：推送、定位、分享、统计、语音、视频、广告、扫码，以登录用户的json初始化；异常上报记录用户id
	 */
	public void initPlugin(Activity activity) {
		ZenBaseInfo baseInfo = mApp.getBaseInfo();
		// Every plugin below that takes user data gets this one object, parsed from
		// DevDefine.mUserJson.
		JSONObject userJson = JSONUtils.string2JSON(DevDefine.mUserJson);
		// Each report records which configured plugin is about to start, just before that plugin's
		// init.
		ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.INIT_PUSH_PLUGIN, baseInfo.getPush());
		new ThirdSdkPush().init(activity, userJson);
		ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.INIT_LOCATION_PLUGIN, baseInfo.getLocation());
		new ThirdSdkLocation().init(activity);
		ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.INIT_SHARE_PLUGIN, baseInfo.getShare());
		new ThirdSdkShare().init(activity, userJson);
		ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.INIT_UMENG_PLUGIN, baseInfo.getAnalytics());
		new ThirdSdkAnalytics().init(activity, userJson);
		new ThirdSdkVoice().init(activity);
		new ThirdSdkVideo().init(activity);
		ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.INIT_AD_PLUGIN, baseInfo.getAdPlugin());
		new ThirdSdkAdPlugin().init(activity);
		new ThirdSdkScanCrossing().init(activity, userJson);
		// The user id is set only when a user is known.
		if (mApp.getUserInfo() != null) {
			new ThirdSdkException().setUserId(mApp.getUserInfo().getUserId());
		}
	}

	public void setOnGameEvent(IPlatformCallback callback) {
		mGameEvent = callback;
	}

	/**
	 * 通知游戏事件 {type, data}
	 */
	public void onGameEvent(int type, String data) {
		// With no listener set, the event is dropped and not kept for later.
		if (mGameEvent == null) {
			return;
		}
		JSONObject event = new JSONObject();
		try {
			event.put("type", type);
			event.put("data", data);
		} catch (JSONException e) {
			ZGLog.e(TAG, e.getMessage());
		}
		// The event is sent as a JSON string; for example, onGameEvent(116, s) sends an object
		// with type 116 and data s.
		mGameEvent.onFinished(event.toString());
	}

	/**
	 * Returns the array itself, which is empty until init parses channel_support_pay_type.
	 */
	public String[] getChannelSupportPayType() {
		return mChannelSupportPayType;
	}

	/**
	 * Activity生命周期转给各SDK
	 */
	private void forward(String methodName, Class<?>[] types, Object[] args) {
		// Each lifecycle call goes to every plugin in the SDKConfig init list, and then to the
		// scan plugin separately.
		for (String sdkName : mApp.getSDKConfig().getInitSdkList()) {
			new ThirdSdkDispatcher(sdkName).invoke(methodName, types, args);
		}
		// 扫码插件（IActivity）
		new ThirdSdkScanCrossing().invoke(methodName, types, args);
	}

	public void onStart(Activity activity) {
		forward("onStart", new Class<?>[]{Activity.class}, new Object[]{activity});
	}

	public void onResume(Activity activity) {
		forward("onResume", new Class<?>[]{Activity.class}, new Object[]{activity});
	}

	public void onRestart(Activity activity) {
		forward("onRestart", new Class<?>[]{Activity.class}, new Object[]{activity});
	}

	public void onPause(Activity activity) {
		forward("onPause", new Class<?>[]{Activity.class}, new Object[]{activity});
	}

	public void onStop(Activity activity) {
		forward("onStop", new Class<?>[]{Activity.class}, new Object[]{activity});
	}

	public void onDestroy(Activity activity) {
		forward("onDestroy", new Class<?>[]{Activity.class}, new Object[]{activity});
	}

	public void onNewIntent(Activity activity, Intent intent) {
		forward("onNewIntent", new Class<?>[]{Activity.class, Intent.class}, new Object[]{activity, intent});
	}

	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		// The primitive boolean.class is given as the parameter type, while the value is boxed in
		// the Object array.
		forward("onWindowFocusChanged", new Class<?>[]{Activity.class, boolean.class},
				new Object[]{activity, hasFocus});
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		forward("onActivityResult", new Class<?>[]{Activity.class, int.class, int.class, Intent.class},
				new Object[]{activity, requestCode, resultCode, data});
	}
}
