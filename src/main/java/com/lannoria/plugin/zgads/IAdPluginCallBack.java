/*
 * Receives events from an ad plugin, each made of a numeric code, a message and optional JSON
 * data.
 */
package com.lannoria.plugin.zgads;

import org.json.JSONObject;

/**
 * 广告插件事件回调：code为插件事件码，adCallbackData可为null
 */
public interface IAdPluginCallBack {

    void onFinish(int code, String msg, JSONObject adCallbackData);
}
