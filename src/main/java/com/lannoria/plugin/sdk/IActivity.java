/*
 * Callback set a plugin implements to follow an Activity's lifecycle. Each method receives the
 * Activity concerned; the intent, focus and result callbacks also pass on the event's data.
 * onKillProcess is an extra hook beyond Android's own callbacks.
 */
package com.lannoria.plugin.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 接收Activity生命周期的插件
 */
public interface IActivity {

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onStop(Activity activity);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Activity activity, Intent intent);

	void onWindowFocusChanged(Activity activity, boolean hasFocus);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onKillProcess(Activity activity);
}
