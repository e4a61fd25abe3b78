/*
 * Share plugin contract. init receives a context and the plugin's JSON settings; share sends a
 * ZenShareInfo and reports the outcome through the given callback rather than a return value.
 */
package com.lannoria.plugin.sdk;

import android.content.Context;

import com.lannoria.plugin.model.share.ZenShareInfo;

import org.json.JSONObject;

/**
 * 分享插件：结果经IPluginCallback回调
 */
public interface IShare {

	void init(Context context, JSONObject sdkInitInfo);

	void share(Context context, ZenShareInfo shareInfo, IPluginCallback callback);
}
