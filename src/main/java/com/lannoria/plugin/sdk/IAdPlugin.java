/*
 * Contract for a simple ad plugin with app and context initialization, plus banner, interstitial
 * and video ad display calls.
 */
package com.lannoria.plugin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface IAdPlugin {

    public void initApp(Application application);
    public void init(Context context);
    public void showBanner(Activity activity);

    public void showInterstitial();

    /**
     * 是否显示广告，
     * 如果当前有广告，返回true，否则返回false.
     */
    public boolean showVideoAd();
}
