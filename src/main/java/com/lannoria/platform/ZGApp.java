/*
 * Application subclass that loads the base configuration and starts the libraries and plugins.
 * attachBaseContext registers the app with ZGPlatform, reads the base info JSON from assets with
 * Gson, and lets the configured plugins attach. onCreate sets up logging, paths, prefs, image
 * loading, networking and toasts, then initializes each plugin. ZGPlatform later calls
 * initSDKSwitch and initOfflinePayGroup, whose asynchronous requests fill mSDKSwitch and
 * mOfflinePayGroup; both stay null until a response arrives. mUserInfo is replaced by login or
 * refreshUserInfo and cleared by an account switch.
 */
package com.lannoria.platform;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.lannoria.common.view.ZenToast;
import com.lannoria.network.NetworkManager;
import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.define.SDKConfig;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.platform.model.ZenUserInfo;
import com.lannoria.platform.model.init.SDKSwitchInfo;
import com.lannoria.platform.model.init.WPAddressRes;
import com.lannoria.platform.model.init.WProxyAddress;
import com.lannoria.platform.model.pay.OfflinePayGroup;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkAdPlugin;
import com.lannoria.plugin.sdk.ThirdSdkAdPluginV2;
import com.lannoria.plugin.sdk.ThirdSdkAnalytics;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.sdk.ThirdSdkException;
import com.lannoria.plugin.sdk.ThirdSdkLocation;
import com.lannoria.plugin.sdk.ThirdSdkPush;
import com.lannoria.plugin.sdk.ThirdSdkVideo;
import com.melrevo.download.ZGDownLoadUtils;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.BasePrefsUtils;
import com.melrevo.utils.ImageLoaderUtils;
import com.melrevo.utils.PathUtils;

import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * 平台应用：持有基础配置、当前用户和SDK开关
 */
public class ZGApp extends Application {

	private static final String TAG = "ZGApp";

	//基础配置文件（assets）
	private static final String BASE_INFO_FILE = "zen_base_info.json";

	/**
	 * Starts as an empty instance, which is kept if reading the assets file throws IOException.
	 */
	private ZenBaseInfo mBaseInfo = new ZenBaseInfo();

	/**
	 * Null until a login succeeds or refreshUserInfo returns; ZGPlatform.switchAccount sets it
	 * back to null.
	 */
	private ZenUserInfo mUserInfo;

	/**
	 * Null until the request in initSDKSwitch succeeds.
	 */
	private SDKSwitchInfo mSDKSwitch;

	private OfflinePayGroup mOfflinePayGroup;

	private boolean mFromGameCenter;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Registered first, so code run below can reach this app through
		// ZGPlatform.getInstance().getApp().
		ZGPlatform.getInstance().setApp(this);
		try {
			InputStreamReader reader = new InputStreamReader(getAssets().open(BASE_INFO_FILE), "UTF-8");
			// This read must come before invokePlugins, because getSDKConfig builds the plugin
			// list from mBaseInfo.
			mBaseInfo = new Gson().fromJson(reader, ZenBaseInfo.class);
			reader.close();
		} catch (IOException e) {
			ZGLog.e(TAG, "base info: " + e.getMessage());
		}
		invokePlugins("attachBaseContext");
		new ThirdSdkLocation().attachBaseContext(this);
		new ThirdSdkPush().attachBaseContext(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 基础库：日志、路径、配置存储、图片加载、网络（网络只初始化一次）
		ZGLog.initApp(this);
		PathUtils.getInstance().init(this);
		BasePrefsUtils.getInstance().init(this);
		ImageLoaderUtils.init(this);
		// The shared network library may already have been set up in this process, so its init is
		// skipped if it reports that.
		if (!com.melrevo.net.NetworkManager.getInstance().isHadInitNetwork()) {
			com.melrevo.net.NetworkManager.getInstance().init(this);
		}
		ZenToast.init(this);
		ZGDownLoadUtils.initApp(this);
		NetworkManager.getInstance().initHttp(this);
		invokePlugins("initApp");
		// 基础信息指定的插件：定位、推送、统计、视频、广告、异常上报
		new ThirdSdkLocation().initApp(this);
		new ThirdSdkPush().initApp(this);
		new ThirdSdkAnalytics().initApp(this);
		new ThirdSdkVideo().initApp(this);
		new ThirdSdkAdPlugin().initApp(this);
		// The V2 ad plugin is built from the base info's adPluginV2 setting; the other plugins
		// here take no constructor arguments.
		new ThirdSdkAdPluginV2(mBaseInfo.getAdPluginV2()).initApp(this);
		new ThirdSdkException().initApp(this);
	}

	/**
	 * 插件的Application回调（attachBaseContext、initApp）
	 */
	private void invokePlugins(String methodName) {
		// getSDKConfig builds a new SDKConfig on each call, so the list matches the base info as
		// it is now.
		for (String sdkName : getSDKConfig().getInitSdkList()) {
			// Each plugin method is looked up by name through ThirdSdkDispatcher and called with
			// this app as its one Application argument.
			new ThirdSdkDispatcher(sdkName).invoke(methodName, new Class<?>[]{Application.class}, new Object[]{this});
		}
	}

	/**
	 * 获取SDK开关，开启网关时按代理列表建立TCP长链
	 */
	void initSDKSwitch() {
		new RequestApi().getSDKSwitch(new RequestApi.Callback() {

			@Override
			public <T> void onFinished(T data, JSONObject raw) {
				mSDKSwitch = (SDKSwitchInfo) data;
				// When needHttp is false, the proxy list is fetched and a socket is opened;
				// otherwise only HTTP is used.
				if (!mSDKSwitch.needHttp()) {
					initSocket();
				}
			}

			@Override
			public void onError(String msg) {
				ZGLog.e(TAG, "sdk switch: " + msg);
			}
		});
	}

	private void initSocket() {
		new RequestApi().getWProxyList(new RequestApi.Callback() {

			@Override
			public <T> void onFinished(T data, JSONObject raw) {
				WPAddressRes res = (WPAddressRes) data;
				if (res.getAddressList() != null && !res.getAddressList().isEmpty()) {
					// Only the first proxy address is used; a null or empty list opens no socket.
					WProxyAddress address = res.getAddressList().get(0);
					NetworkManager.getInstance().initSocket(address.getHost(), address.getPort());
				}
			}

			@Override
			public void onError(String msg) {
				ZGLog.e(TAG, "proxy list: " + msg);
			}
		});
	}

	/**
	 * 获取离线支付配置
	 */
	void initOfflinePayGroup() {
		new RequestApi().getOfflinePayType(new RequestApi.Callback() {

			@Override
			public <T> void onFinished(T data, JSONObject raw) {
				OfflinePayGroup group = (OfflinePayGroup) data;
				// Both build steps run before the field is set, so getOfflinePayGroup returns
				// either null or a built group.
				group.buildRecomList();
				group.buildPayListArray();
				mOfflinePayGroup = group;
			}

			@Override
			public void onError(String msg) {
				ZGLog.e(TAG, "offline pay type: " + msg);
			}
		});
	}

	/**
	 * 刷新当前用户信息，并通知游戏
	 */
	public void refreshUserInfo(final IPluginCallback callback) {
		new RequestApi().getUserInfo(new RequestApi.Callback() {

			@Override
			public <T> void onFinished(T data, JSONObject raw) {
				mUserInfo = (ZenUserInfo) data;
				// The game gets event 116 before the caller's callback runs; both receive the raw
				// response JSON.
				ZGPlatform.getInstance().onGameEvent(116, raw.toString());
				callback.onFinished(ZenErrorCode.SUCCEED, raw.toString());
			}

			@Override
			public void onError(String msg) {
				callback.onFinished(ZenErrorCode.ERROR, msg);
			}
		});
	}

	public ZenBaseInfo getBaseInfo() {
		return mBaseInfo;
	}

	public ZenUserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(ZenUserInfo userInfo) {
		mUserInfo = userInfo;
	}

	public void setFromGameCenter(boolean fromGameCenter) {
		mFromGameCenter = fromGameCenter;
	}

	public SDKSwitchInfo getSDKSwitch() {
		return mSDKSwitch;
	}

	public SDKConfig getSDKConfig() {
		// A new SDKConfig on each call, built from mBaseInfo including any server updates that
		// ZGPlatform.init merged in.
		return new SDKConfig(this, mBaseInfo);
	}

	public OfflinePayGroup getOfflinePayGroup() {
		return mOfflinePayGroup;
	}
}
