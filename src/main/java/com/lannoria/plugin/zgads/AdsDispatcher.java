/*
 * Reflective front for one ad plugin named at construction. Query methods check the returned
 * object's type and use a default otherwise. Display, removal and report-parameter calls pass
 * their arguments through and ignore any return value. Results of showing or removing an ad arrive
 * later through the IAdPluginCallBack, and the report methods work by letting the plugin add
 * entries to the caller's map.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;

import com.lannoria.plugin.sdk.ThirdSdkReflect;

import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Forwards ad calls by reflection to the ad plugin of the given name. A plugin, or a member it
 * lacks, gives the default value.
 */
public class AdsDispatcher {

    private String mAdsName;

    public AdsDispatcher(String adsName) {
        mAdsName = adsName;
    }

    //广告平台id，与服务器约定，默认为0
    public int getAdsId() {
        Object obj = ThirdSdkReflect.invoke(mAdsName, "getAdsId");
        return obj instanceof Integer ? (Integer) obj : 0;
    }

    //支持的广告类型，默认为空
    public int[] getSupportAdType() {
        Object obj = ThirdSdkReflect.invoke(mAdsName, "getSupportAdType");
        // A fresh empty array as the default lets callers loop over the result without a null
        // check.
        return obj instanceof int[] ? (int[]) obj : new int[0];
    }

    //已缓存（可立即展示）的广告类型，默认为null
    @SuppressWarnings("unchecked")
    public Vector<Integer> getAdsCache() {
        Object obj = ThirdSdkReflect.invoke(mAdsName, "getAdsCache");
        // Only the raw Vector type is checked; the Integer elements are assumed, hence the
        // unchecked cast.
        return obj instanceof Vector ? (Vector<Integer>) obj : null;
    }

    //展示广告，广告事件经callBack回调
    public void displayAd(Activity activity, int adType, JSONObject gameExtra, IAdPluginCallBack callBack) {
        // The int.class entry matches a primitive int parameter; reflection unboxes the boxed
        // adType in args.
        ThirdSdkReflect.invoke(mAdsName, "displayAd",
                new Class<?>[]{Activity.class, int.class, JSONObject.class, IAdPluginCallBack.class},
                new Object[]{activity, adType, gameExtra, callBack});
    }

    //移除广告，结果经callBack回调
    public void removeAd(Activity activity, int adType, JSONObject gameExtra, IAdPluginCallBack callBack) {
        ThirdSdkReflect.invoke(mAdsName, "removeAd",
                new Class<?>[]{Activity.class, int.class, JSONObject.class, IAdPluginCallBack.class},
                new Object[]{activity, adType, gameExtra, callBack});
    }

    //插件的上报参数（如adAppId）
    public void appendReportParam(Map<String, Object> params) {
        // The map is passed by reference, so the plugin's additions are visible to the caller
        // after the call.
        ThirdSdkReflect.invoke(mAdsName, "appendReportParam", new Class<?>[]{Map.class}, new Object[]{params});
    }

    //插件按广告类型的上报参数（如thirdPlacementId）
    public void appendSubPluginParam(int adType, Map<String, Object> params) {
        ThirdSdkReflect.invoke(mAdsName, "appendSubPluginParam", new Class<?>[]{int.class, Map.class},
                new Object[]{adType, params});
    }
}
