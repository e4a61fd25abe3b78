/*
 * Final ad result handed back with the ad type and gameExtra of the request, alongside the result
 * code and data.
 */
package com.lannoria.plugin.zgads;

import org.json.JSONObject;

/**
 * 广告结果回调：code 1 成功、2 失败；data为说明文字或广告事件json
 */
public interface IAdCallBack {

    void onFinish(int code, int adType, JSONObject gameExtra, Object data);
}
