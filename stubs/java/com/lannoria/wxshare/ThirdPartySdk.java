/*
 * Stand-in for the WX_SHARE share plug-in (com.lannoria.wxshare.ThirdPartySdk, loaded by name through
 * ThirdSdkReflect). A share service with nothing to show: no share page opens, and each share is answered at once as
 * not shared (flag 0), naming the target scene it was asked for.
 */
package com.lannoria.wxshare;

import android.content.Context;

import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.plugin.model.share.ZenShareInfo;
import com.lannoria.plugin.sdk.IPluginCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartySdk {

    private static ThirdPartySdk sInstance;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    /** Nothing to set up: there is no share app on this host. */
    public void init(Context context, JSONObject sdkInitInfo) {
    }

    public void share(Context context, ZenShareInfo shareInfo, IPluginCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("flag", 0);
            result.put("desc", "未分享：" + shareInfo.getTitle());
            result.put("extInfo", "");
            result.put("platform", shareInfo.getScene());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onFinished(ZenErrorCode.SUCCEED, result.toString());
    }
}
