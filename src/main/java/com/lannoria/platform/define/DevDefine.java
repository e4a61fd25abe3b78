/*
 * Keeps process-wide static state shared across the SDK: cache and preference names, payment
 * settings, the current user JSON, and callbacks for web-view payments keyed by an int oId. The
 * callback map is a synchronized LinkedHashMap, and each add, get and remove also locks it
 * explicitly so that check-then-act steps stay atomic. mUserJson is first set by buildUserJson and
 * can then be extended one key at a time by addParamUserJson.
 */
package com.lannoria.platform.define;

import android.content.Context;

import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGPlatform;
import android.support.annotation.Keep;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.JSONUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class DevDefine {

    public static String mCacheName = "365you_cache";

    public static String mUserCacheId = "userCacheId";

    //webView回调（微信充值、支付宝充值）
    private static Map<Integer, IPlatformCallback> mWebViewCallback = Collections.synchronizedMap(new LinkedHashMap<Integer, IPlatformCallback>());

    public static boolean addWebViewCallback(int oId, IPlatformCallback callback) {
        // Starts true, so a null callback is neither stored nor reported as added. A duplicate oId
        // keeps the first callback and returns false.
        boolean containsKey = true;
        if (callback != null) {
            synchronized (mWebViewCallback) {
                containsKey = mWebViewCallback.containsKey(oId);
                if (!containsKey) {
                    mWebViewCallback.put(oId, callback);
                }
            }
        }

        return !containsKey;
    }

    public static IPlatformCallback getWebViewCallback(int oId) {
        synchronized (mWebViewCallback) {
            IPlatformCallback callback;
            // An unknown oId gives null; since add never stores null, a null result always means
            // absent.
            if (mWebViewCallback.containsKey(oId)) {
                callback = mWebViewCallback.get(oId);
            } else {
                callback = null;
            }
            return callback;
        }

    }

    public static boolean removeWebViewCallback(int oId) {
        synchronized (mWebViewCallback) {
            boolean oIdExist = mWebViewCallback.containsKey(oId);
            // Returns whether the oId was present, so removing the same id a second time returns
            // false.
            if (oIdExist)
                mWebViewCallback.remove(oId);
            return oIdExist;
        }
    }

    //支付宝充值
    public static String mGameType = "365you";

    //微信充值ID
    public static String WX_APP_ID = null;

    //微信充值广告类型
    public static int ZG_WX_TYPE = 0;

    //是否显示支付方式icon
    public static boolean showPayType;

    //当前登录用户信息
    public static String mUserJson;

    public static String addParamUserJson(String key, Object value) {
        // When string2JSON yields null, no key is added and the current mUserJson is returned as
        // is.
        JSONObject buff = JSONUtils.string2JSON(mUserJson);
        if (buff != null) {
            try {
                // Under org.json's putOpt rules, a null key or value adds nothing.
                buff.putOpt(key, value);
                mUserJson = buff.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mUserJson;
    }

    public static String buildUserJson(Context ctx, String json) {
        JSONObject buff = JSONUtils.string2JSON(json);
        if (buff != null) {
            try {
                buff.putOpt("imei", AndroidUtils.getImei(ctx));
                buff.putOpt("channelid", ZGPlatform.getInstance().getApp().getBaseInfo().getChannel());
                buff.putOpt("hostGameId", ZGPlatform.getInstance().getApp().getBaseInfo().getGameId());
                buff.putOpt("appId", ZGPlatform.getInstance().getApp().getBaseInfo().getAppId());
                json = buff.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When string2JSON yields null, the input string is stored and returned without the device
        // and app fields.
        mUserJson = json;
        return json;
    }

    public static String mPreferenceName = "_sdk";
}
