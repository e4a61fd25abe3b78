package com.lannoria.platform;

import android.app.Application;

import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.platform.model.ZenUserInfo;
import com.lannoria.platform.model.init.SDKSwitchInfo;
import com.melrevo.log.ZGLog;
import com.melrevo.net.NetworkManager;
import com.melrevo.utils.BasePrefsUtils;
import com.melrevo.utils.ImageLoaderUtils;
import com.melrevo.utils.PathUtils;

/**
 * 平台应用：持有基础配置、当前用户和SDK开关
 */
public class ZGApp extends Application {

	private ZenBaseInfo mBaseInfo = new ZenBaseInfo();

	private ZenUserInfo mUserInfo;

	private SDKSwitchInfo mSDKSwitch;

	@Override
	public void onCreate() {
		super.onCreate();
		ZGPlatform.getInstance().setApp(this);
		// 基础库：日志、路径、配置存储、图片加载、网络（网络只初始化一次）
		ZGLog.initApp(this);
		PathUtils.getInstance().init(this);
		BasePrefsUtils.getInstance().init(this);
		ImageLoaderUtils.init(this);
		if (!NetworkManager.getInstance().isHadInitNetwork()) {
			NetworkManager.getInstance().init(this);
		}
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

	public SDKSwitchInfo getSDKSwitch() {
		return mSDKSwitch;
	}
}
