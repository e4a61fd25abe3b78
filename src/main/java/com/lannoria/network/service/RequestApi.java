/*
 * Builds and sends the platform's business requests. Each method takes a RequestId, builds its URL
 * with common app, device and user query parameters, and hands that URL and a listener to
 * NetworkManager. Listeners from buildListener parse the JSON reply with Gson, first as
 * BaseResponse to check ret and then as the bean class the caller wants, while logListener only
 * logs. mNeedHttp is read from the SDK switch when the object is built and, together with each
 * request's own flag, decides whether the request is limited to HTTP. The report methods send the
 * same common parameters as a map through Reporter instead of in a URL.
 */
package com.lannoria.network.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lannoria.network.NetworkManager;
import com.lannoria.platform.ZGApp;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.model.BaseResponse;
import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.platform.model.ZenUserInfo;
import com.lannoria.platform.model.init.SDKSwitchInfo;
import com.lannoria.platform.model.init.WPAddressRes;
import com.lannoria.platform.model.pay.SDKPayInfo;
import com.lannoria.platform.model.pay.OfflinePayGroup;
import com.lannoria.platform.model.pay.SDKPayType;
import com.lannoria.platform.model.pay.SMSPayType;
import com.lannoria.plugin.sdk.ThirdSdkLocation;
import com.melrevo.log.ZGLog;
import com.melrevo.report.Reporter;
import com.melrevo.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 平台请求：在url上附加公共参数，经NetworkManager发出，应答用Gson解析为对应的bean
 */
public class RequestApi {

	/** 是否只走http（SDK开关未开启网关时） */
	protected boolean mNeedHttp;

	public RequestApi() {
		SDKSwitchInfo switchInfo = ZGPlatform.getInstance().getApp().getSDKSwitch();
		// If no switch info is available yet, for example before getSDKSwitch has answered,
		// requests use HTTP only.
		mNeedHttp = switchInfo == null || switchInfo.needHttp();
	}

	/**
	 * T is the bean class given to buildListener, or SMSPayType in getPayType's case; raw is the
	 * reply as it was received.
	 */
	public interface Callback {
		<T> void onFinished(T data, JSONObject raw);

		void onError(String msg);
	}

	/**
	 * 附加应用、设备和用户公共参数，返回url
	 */
	public String append(Uri.Builder builder) {
		appendApp(builder);
		ZenUserInfo userInfo = ZGPlatform.getInstance().getApp().getUserInfo();
		// User parameters are added only when user info exists, so requests made before login
		// carry only the app and device parameters.
		if (userInfo != null) {
			append(builder, "userId", userInfo.getUserId());
			append(builder, "key", userInfo.getKey());
		}
		return builder.toString();
	}

	public Uri.Builder append(Uri.Builder builder, String key, String value) {
		// A null value becomes an empty parameter such as key=, so the parameter is still present.
		return builder.appendQueryParameter(key, value == null ? "" : value);
	}

	/**
	 * 附加应用和设备公共参数
	 */
	protected void appendApp(Uri.Builder builder) {
		ZGApp app = ZGPlatform.getInstance().getApp();
		ZenBaseInfo baseInfo = app.getBaseInfo();
		append(builder, "appId", baseInfo.getAppId());
		// Numeric fields are sent as their decimal text, so a gameId of 12 becomes "12".
		append(builder, "gameId", String.valueOf(baseInfo.getGameId()));
		append(builder, "embedGameId", String.valueOf(baseInfo.getEmbdeGameId()));
		append(builder, "channel", baseInfo.getChannel());
		append(builder, "sdkVersion", String.valueOf(baseInfo.getSdkVersion()));
		append(builder, "gameVersion", String.valueOf(baseInfo.getGameVersion()));
		append(builder, "imei", AndroidUtils.getImei(app));
		append(builder, "carrier", AndroidUtils.getCarrier(app));
		// 定位插件（IApiUri）有定位结果时附加位置参数
		new ThirdSdkLocation().invoke("appendQueryParameter", new Class<?>[]{Uri.Builder.class}, new Object[]{builder});
	}

	/**
	 * 应答解析为clazz后回调；checkRet时ret不为1的应答以msg回调onError
	 */
	protected <T> NetworkManager.RequestListener buildListener(final Callback callback, final Class<T> clazz,
			final boolean checkRet) {
		return new NetworkManager.RequestListener() {

			@Override
			public void onFinished(JSONObject result) {
				T data;
				try {
					Gson gson = new Gson();
					BaseResponse response = gson.fromJson(result.toString(), BaseResponse.class);
					// With checkRet false, error replies still reach onFinished, and the caller
					// has to inspect ret itself.
					if (checkRet && response.getRet() != 1) {
						callback.onError(response.getMessage());
						return;
					}
					// The same reply is parsed a second time, now into the caller's bean class.
					data = gson.fromJson(result.toString(), clazz);
				} catch (JsonParseException e) {
					callback.onError(e.getMessage());
					return;
				}
				// Called outside the try, so an exception thrown by the callback is not reported
				// as a parse error.
				callback.onFinished(data, result);
			}

			@Override
			public void onError(String errorMessage) {
				callback.onError(errorMessage);
			}
		};
	}

	/**
	 * 应答只记日志
	 */
	private NetworkManager.RequestListener logListener(final RequestId id) {
		return new NetworkManager.RequestListener() {

			@Override
			public void onFinished(JSONObject result) {
				// Used for notifications whose result no caller needs; both outcomes are only
				// logged.
				ZGLog.d(NetworkManager.TAG, id + ": " + result);
			}

			@Override
			public void onError(String errorMessage) {
				ZGLog.e(NetworkManager.TAG, id + ": " + errorMessage);
			}
		};
	}

	private String url(RequestId id) {
		return append(Uri.parse(id.getUrl()).buildUpon());
	}

	private boolean onlyHttp(RequestId id) {
		// A request is limited to HTTP if either its own id requires it or the SDK switch does.
		return id.onlyHttp() || mNeedHttp;
	}

	/**
	 * 支付信息的各字段作为请求参数
	 */
	private Map<String, String> payParams(ZenPayInfo info) {
		Map<String, String> params = new HashMap<String, String>();
		// Each field that Gson serializes becomes a string parameter; Gson leaves out null fields
		// by default, and a numeric field such as 600 becomes "600".
		for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(info).getAsJsonObject().entrySet()) {
			params.put(entry.getKey(), entry.getValue().getAsString());
		}
		return params;
	}

	/**
	 * 获取支付方式
	 */
	public void getPayType(ZenPayInfo info, final Callback callback, Context ctx, CharSequence loadingMsg) {
		RequestId id = RequestId.GET_PAY_TYPE;
		NetworkManager.getInstance().addStringPostRequest(url(id), payParams(info),
				buildListener(new Callback() {

					@Override
					public <T> void onFinished(T data, JSONObject raw) {
						// 没有对应SDK的支付方式为短信计费
						SparseArray<String> alias = ZGPlatform.getInstance().getApp().getSDKConfig().getPayTypeAlias();
						// A pay type with no alias in the SDK config is parsed again from the same
						// raw reply as SMSPayType, so callers receive either an SDKPayType or an
						// SMSPayType.
						if (TextUtils.isEmpty(alias.get(((SDKPayType) data).getPayType()))) {
							callback.onFinished(new Gson().fromJson(raw.toString(), SMSPayType.class), raw);
						} else {
							callback.onFinished(data, raw);
						}
					}

					@Override
					public void onError(String msg) {
						callback.onError(msg);
					}
				}, SDKPayType.class, true), ctx, loadingMsg, onlyHttp(id));
	}

	/**
	 * 获取支付信息（订单号和SDK支付参数）
	 */
	public void getPayInfo(ZenPayInfo info, int payType, Callback callback) {
		RequestId id = RequestId.GET_PAY_INFO;
		Map<String, String> params = payParams(info);
		// payType is put after the pay fields, so it replaces any pay field with the same name.
		params.put("payType", String.valueOf(payType));
		NetworkManager.getInstance().addStringPostRequest(url(id), params,
				buildListener(callback, SDKPayInfo.class, true), onlyHttp(id));
	}

	/**
	 * 平台币兑换游戏币
	 */
	public void payByPlatCoin(ZenPayInfo info, Callback callback) {
		RequestId id = RequestId.PAY_BY_PALTCOIN;
		NetworkManager.getInstance().addStringPostRequest(url(id), payParams(info),
				buildListener(callback, BaseResponse.class, true), onlyHttp(id));
	}

	/**
	 * 上报离线支付记录
	 */
	public void notifyOfflinePay(String records, Callback callback) {
		RequestId id = RequestId.NOTIFY_OFFLINE_LOGCAT;
		Map<String, String> params = new HashMap<String, String>();
		params.put("data", records);
		NetworkManager.getInstance().addStringPostRequest(url(id), params,
				buildListener(callback, BaseResponse.class, true), onlyHttp(id));
	}

	/**
	 * 通知支付结果
	 */
	public void notifyPayResult(ZenPayInfo info, int payType, String paymentId, int code, String contract) {
		RequestId id = RequestId.NOTIFY_PAY_RESULT;
		Map<String, String> params = payParams(info);
		params.put("payType", String.valueOf(payType));
		params.put("paymentId", paymentId);
		params.put("code", String.valueOf(code));
		params.put("contract", contract);
		// The result notification uses logListener, so a failure is only logged and the caller
		// learns nothing.
		NetworkManager.getInstance().addStringPostRequest(url(id), params, logListener(id), onlyHttp(id));
	}

	/**
	 * 发送邀请短信；应答无论ret都回调onFinished
	 */
	public void sendInviteSms(Context ctx, String number, String message, int drawview, Callback callback) {
		RequestId id = RequestId.SEND_INVITE_SMS;
		Map<String, String> params = new HashMap<String, String>();
		params.put("number", number);
		params.put("message", message);
		params.put("drawview", String.valueOf(drawview));
		NetworkManager.getInstance().addStringPostRequest(url(id), params,
				buildListener(callback, BaseResponse.class, false), onlyHttp(id));
	}

	/**
	 * 公共参数（与url上附加的相同），作为上报的请求体
	 */
	private Map<String, Object> reportParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The common parameters are built on an empty Uri.Builder and read back, so the report map
		// has the same keys and values as a request URL, including the location parameters when
		// present; for a repeated key only the first value is kept.
		Uri uri = Uri.parse(append(new Uri.Builder()));
		for (String key : uri.getQueryParameterNames()) {
			params.put(key, uri.getQueryParameter(key));
		}
		return params;
	}

	/**
	 * 上报离线缓存的点数（Reporter 分批发送，成功后删除）
	 */
	public void commonReport() {
		Reporter.getInstance().commonReportPackage(reportParams(), ZGPlatform.getInstance().getApp());
	}

	/**
	 * 点数上报；离线或isReport为false时由Reporter存入数据库，随下次上报发出
	 */
	public void commonReport(int eventId, int subEventId, String msg, boolean isReport) {
		Reporter.getInstance().commonReportEvent(ZGPlatform.getInstance().getApp(), eventId, subEventId, msg,
				reportParams(), "", isReport);
	}

	/**
	 * 点数上报，params附加在公共参数上（如广告上报的gameId）
	 */
	public void commonReport(Map<String, Object> params, int eventId, int subEventId, String msg, boolean isReport) {
		Map<String, Object> reportParams = reportParams();
		// Caller params are added last and replace common ones with the same key, so a gameId
		// given here overrides the app's gameId.
		reportParams.putAll(params);
		Reporter.getInstance().commonReportEvent(ZGPlatform.getInstance().getApp(), eventId, subEventId, msg,
				reportParams, "", isReport);
	}

	/**
	 * 点数上报 加密专用
	 */
	public void commonEncryptReport(int eventId, int subEventId, String msg, boolean isReport) {
		// Sends exactly what commonReport sends with the same arguments.
		commonReport(eventId, subEventId, msg, isReport);
	}

	/**
	 * 获取SDK开关
	 */
	public void getSDKSwitch(Callback callback) {
		RequestId id = RequestId.INIT_SDK_SWITCH;
		// Requests sent with addJsonObjectRequest carry all their parameters in the URL.
		NetworkManager.getInstance().addJsonObjectRequest(url(id), buildListener(callback, SDKSwitchInfo.class, true),
				onlyHttp(id));
	}

	/**
	 * 获取支付初始化配置
	 */
	public void getPayInitConfig(Callback callback) {
		RequestId id = RequestId.INIT_THIRD_SDK;
		NetworkManager.getInstance().addJsonObjectRequest(url(id), buildListener(callback, ZenBaseInfo.class, true),
				onlyHttp(id));
	}

	/**
	 * 账号登录
	 */
	public void login(String accountName, String password, Callback callback) {
		RequestId id = RequestId.LOGIN;
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountName", accountName);
		params.put("password", password);
		NetworkManager.getInstance().addStringPostRequest(url(id), params,
				buildListener(callback, ZenUserInfo.class, true), onlyHttp(id));
	}

	/**
	 * 获取当前用户信息
	 */
	public void getUserInfo(Callback callback) {
		RequestId id = RequestId.GET_USER_INFO;
		NetworkManager.getInstance().addJsonObjectRequest(url(id), buildListener(callback, ZenUserInfo.class, true),
				onlyHttp(id));
	}

	/**
	 * 获取TCP长链代理地址列表
	 */
	public void getWProxyList(Callback callback) {
		RequestId id = RequestId.GET_WPROXY_LIST;
		NetworkManager.getInstance().addJsonObjectRequest(url(id), buildListener(callback, WPAddressRes.class, true),
				onlyHttp(id));
	}

	/**
	 * 获取离线支付方式
	 */
	public void getOfflinePayType(Callback callback) {
		RequestId id = RequestId.GET_OFFLINE_PAY_TYPE;
		NetworkManager.getInstance().addJsonObjectRequest(url(id), buildListener(callback, OfflinePayGroup.class, true),
				onlyHttp(id));
	}

	/**
	 * 广告请求参数：游戏的广告参数（placementId、appAdTypes等）与本端支持的广告平台id
	 */
	private Map<String, String> adParams(JSONObject gameExtra) {
		Map<String, String> params = new HashMap<String, String>();
		// Every key of gameExtra becomes a text parameter; adsIdSupport is put afterwards, so it
		// replaces a gameExtra key with that name.
		Iterator<String> keys = gameExtra.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			params.put(key, gameExtra.optString(key));
		}
		params.put("adsIdSupport", ZGBaseConfigHelper.getInstance().getSDKConfig().getAdsIdSupport());
		return params;
	}

	/**
	 * 获取要展示的广告（adsId、adType、serialNum）；旧接口不带version
	 */
	public void getAdsInfoReq(JSONObject gameExtra, String version, Callback callback, boolean isOldVer) {
		RequestId id = RequestId.AD_SHOW_GET_AD;
		Map<String, String> params = adParams(gameExtra);
		// version and isOldVer are put after the game's parameters and replace any game parameters
		// with the same names.
		params.put("version", version);
		params.put("isOldVer", isOldVer ? "1" : "0");
		NetworkManager.getInstance().addStringPostRequest(url(id), params,
				buildListener(callback, BaseResponse.class, false), onlyHttp(id));
	}

	/**
	 * 旧接口：广告位是否有广告（adsId、adType、readyNum）
	 */
	public void getAdsReadyReq(JSONObject gameExtra, Callback callback) {
		RequestId id = RequestId.AD_INIT_GET_DATA;
		NetworkManager.getInstance().addStringPostRequest(url(id), adParams(gameExtra),
				buildListener(callback, BaseResponse.class, false), onlyHttp(id));
	}

	/**
	 * 广告事件上报
	 */
	public void adsReport(int adEventCode, String msg, int adType, int adsId, String adsName, String serialNum,
			String placementId, String placementSubId, String gameId, boolean isOldVer) {
		RequestId id = RequestId.AD_DELIVER_GOODS;
		Map<String, String> params = new HashMap<String, String>();
		params.put("adEventCode", String.valueOf(adEventCode));
		params.put("msg", msg);
		params.put("adType", String.valueOf(adType));
		params.put("adsId", String.valueOf(adsId));
		params.put("adsName", adsName);
		params.put("serialNum", serialNum);
		params.put("placementId", placementId);
		params.put("placementSubId", placementSubId);
		params.put("gameId", gameId);
		// Booleans are sent as "1" or "0".
		params.put("isOldVer", isOldVer ? "1" : "0");
		// The ad event report uses logListener, so its outcome is only logged.
		NetworkManager.getInstance().addStringPostRequest(url(id), params, logListener(id), onlyHttp(id));
	}
}
