package com.lannoria.platform;

/**
 * 平台单例，持有应用（ZGApp 在 onCreate 中交给它）
 */
public class ZGPlatform {

	private static ZGPlatform sInstance;

	private ZGApp mApp;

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
}
