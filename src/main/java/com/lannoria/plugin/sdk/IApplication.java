/*
 * Application-level plugin hooks; in Android's order, attachBaseContext receives the Application
 * before initApp does.
 */
package com.lannoria.plugin.sdk;

import android.app.Application;

/**
 * 插件的Application回调，由ZGApp在attachBaseContext与onCreate时调用
 */
public interface IApplication {

	void attachBaseContext(Application base);

	void initApp(Application application);
}
