/*
 * Location plugin contract with start and stop controls. A request is answered asynchronously
 * through the LocationListener passed in, not by a return value.
 */
package com.lannoria.plugin.sdk;

import android.content.Context;

/**
 * 定位插件：init后开始定位，requestLocation的结果回调给LocationListener
 */
public interface ILocation {

	void init(Context context);

	void start();

	void stop();

	void requestLocation(Context context, LocationListener listener);
}
