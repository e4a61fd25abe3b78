/*
 * Sends module download and play events to ThirdSdkAnalytics, each tagged with the module name,
 * version and current user id. Download events are deduplicated per URL through values saved in
 * preferences. A start is reported only while the URL has no stored value. A success is reported
 * only until "finish" has been stored. Start and exit events are sent on every call.
 */
package com.lannoria.gamelib.cocos2dxplugin;

import android.content.Context;
import android.text.TextUtils;

import com.lannoria.gamelib.PlatEX;
import com.lannoria.plugin.sdk.ThirdSdkAnalytics;
import com.melrevo.utils.BasePrefsUtils;

import java.util.HashMap;

public class ModuleAnalytics {

    public static void onDownloadStart(Context context, String url, String name, String version, String downLoadType) {
        BasePrefsUtils prefsUtils = BasePrefsUtils.getInstance();
        // Any stored value counts, so once a URL has been saved as "start" or "finish", later
        // downloads of that URL report no start.
        if (!prefsUtils.contains(url)) {

            prefsUtils.saveString(url, "start");

            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("moduleName", name);
            hashMap.put("version", version);
            hashMap.put("downLoadType", downLoadType);
            hashMap.put("userId", PlatEX.mPlatform.getApp().getUserInfo().getUserId());
            onEvent(context, "DownloadStart", hashMap);

        }
    }

    public static void onDownloadSuccessful(Context context, String url, String name, String version, String downloadType){
        BasePrefsUtils prefsUtils = BasePrefsUtils.getInstance();
        String value = prefsUtils.getString(url, null);
        // A URL saved as "start" still reports success once and is then set to "finish". A URL
        // that never reported a start also reports success once.
        if (!"finish".equals(value)) {

            prefsUtils.saveString(url, "finish");

            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("moduleName", name);
            hashMap.put("version", version);
            hashMap.put("downLoadType", downloadType);
            hashMap.put("userId", PlatEX.mPlatform.getApp().getUserInfo().getUserId());
            onEvent(context, "DownloadSuccessful", hashMap);
        }
    }

    public static void onStartModuleGame(Context context, String moduleName, int version){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("moduleName",moduleName);
        // The version is sent with a trailing space; for example, 3 becomes "3 ".
        hashMap.put("version",version+" ");
        hashMap.put("userId", PlatEX.mPlatform.getApp().getUserInfo().getUserId());

        onEvent(context, "onStartModuleGame", hashMap);
    }

    public static void onExitModuleGame(Context context, String moduleName, int version){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("moduleName",moduleName);
        hashMap.put("version",version+" ");
        hashMap.put("userId", PlatEX.mPlatform.getApp().getUserInfo().getUserId());

        onEvent(context, "onExitModuleGame", hashMap);
    }

    private static void onEvent(Context context, String eventId, HashMap<String, String> map){
        new ThirdSdkAnalytics().onEvent(context, eventId, map);
    }

    /**
     * Appends eventId to a '|'-joined list under "report_ad_data"; for example, "A" and then "B"
     * give "A|B". Empty ids are ignored.
     */
    private static void saveGameData(Context context, String eventId) {
        if(TextUtils.isEmpty(eventId))return;
        BasePrefsUtils prefsUtils = BasePrefsUtils
                .getInstance();
        String key = "report_ad_data";
        String value = prefsUtils.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            value = eventId;
        } else {
            value += ("|" + eventId);
        }
        prefsUtils.saveString(key, value);
    }
}
