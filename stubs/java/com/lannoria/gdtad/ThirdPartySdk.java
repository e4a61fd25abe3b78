/*
 * Stand-in for the GDT_AD ad plug-in (com.lannoria.gdtad.ThirdPartySdk, loaded by name through ThirdSdkReflect, for
 * ThirdSdkAdPlugin and the server-driven ads' AdsDispatcher). An ad service with nothing to show: it is ads platform
 * 3 on the game's server, no banner, interstitial or video shows (unless a test names the ad type that does: event
 * 1, shown), a display is answered with event 6 (no ad) and a removal with 16 (closed).
 */
package com.lannoria.gdtad;

import android.app.Activity;

import com.lannoria.plugin.zgads.IAdPluginCallBack;

import org.json.JSONObject;

public class ThirdPartySdk {

    /** The ad type that shows; only a test sets it. */
    public static int shownType = -1;

    private static ThirdPartySdk sInstance;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    public int getAdsId() {
        return 3;
    }

    public boolean showVideoAd() {
        return false;
    }

    public void displayAd(Activity activity, int adType, JSONObject gameExtra, IAdPluginCallBack callBack) {
        if (adType == shownType) {
            callBack.onFinish(1, "", null);
            return;
        }
        callBack.onFinish(6, "no ad of type " + adType, null);
    }

    public void removeAd(Activity activity, int adType, JSONObject gameExtra, IAdPluginCallBack callBack) {
        callBack.onFinish(16, "", null);
    }
}
