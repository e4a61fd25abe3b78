/*
 * Callback-based ad contract. Apart from initApp, every operation takes a Context, an
 * IPluginCallback and a JSONObject of options and returns void, so outcomes can only come back
 * through the callback.
 */
package com.lannoria.plugin.sdk;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public interface IAdPluginV2 {

    void initApp(Application application);

    void init(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject);

    void preparative(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject);
    
    void showBanner(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject);

    void showInterstitial(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject);

    void showVideoAd(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject);

    void hasReady(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject);
}
