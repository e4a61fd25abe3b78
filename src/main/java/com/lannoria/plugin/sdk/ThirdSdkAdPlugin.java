/*
 * Implements IAdPlugin by forwarding every call to an ad SDK whose name comes from the platform's
 * base info. Each method builds index-aligned arrays of parameter types and arguments, then passes
 * them to ThirdSdkReflect.invoke along with the SDK name and a method-name string. Only
 * showVideoAd reads the result.
 */
package com.lannoria.plugin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lannoria.platform.ZGPlatform;
import com.melrevo.log.ZGLog;

public class ThirdSdkAdPlugin implements IAdPlugin {
    /**
     * Stays null if the constructor's lookup threw; every later call still passes it through
     * unchanged.
     */
    private String mSdkName;

    public ThirdSdkAdPlugin() {
        // Any Exception from the platform lookup or the log call is swallowed, so construction
        // completes and mSdkName may stay null.
        try {
            mSdkName = ZGPlatform.getInstance().getApp().getBaseInfo().getAdPlugin();
            ZGLog.d("adplugin", "AdsSdkName" + mSdkName);
        } catch (Exception e) {
        }
    }

    public Object invoke(String methodName, Class<?>[] params, Object[] args) {
        return ThirdSdkReflect.invoke(mSdkName, methodName, params, args);
    }

    @Override
    public void initApp(Application application) {
        Class<?>[] params = new Class<?>[]{Application.class};
        Object[] args = new Object[]{application};
        ThirdSdkReflect.invoke(mSdkName, "initApp", params, args);
    }

    @Override
    public void init(Context context) {
        Class<?>[] params = new Class<?>[]{Context.class};
        Object[] args = new Object[]{context};
        ThirdSdkReflect.invoke(mSdkName, "init", params, args);
    }

    @Override
    public void showBanner(Activity activity) {
        Class<?>[] params = new Class<?>[]{Activity.class};
        Object[] args = new Object[]{activity};
        ThirdSdkReflect.invoke(mSdkName, "showBanner", params, args);
    }

    @Override
    public void showInterstitial() {
        // Both arrays are null for this no-argument call; showVideoAd does the same.
        Class<?>[] params = null;
        Object[] args = null;
        ThirdSdkReflect.invoke(mSdkName, "showInterstitial", params, args);
    }

    @Override
    public boolean showVideoAd() {
        Class<?>[] params = null;
        Object[] args = null;
        Object obj = ThirdSdkReflect.invoke(mSdkName, "showVideoAd", params, args);
        // A null result reads as false. Otherwise the Object is unboxed to boolean, which throws
        // ClassCastException if the SDK returned something other than a Boolean.
        if (null == obj) {
            return false;
        }
        return (boolean) obj;
    }
}
