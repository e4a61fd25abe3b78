package com.lannoria.platform;

import android.app.Application;

import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.platform.model.ZenUserInfo;
import com.lannoria.platform.model.init.SDKSwitchInfo;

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
