/*
 * Implements IAdPluginV2 as a forwarder to an ad SDK named at construction. initApp goes through
 * ThirdSdkReflect.invoke with an Application argument. Every callback-style operation goes through
 * invokeWithCallback, which builds the fixed (Context, IPluginCallback, JSONObject) signature and
 * calls ThirdSdkReflect.invoke1. Those operations discard the return value, so results reach
 * callers only through the callback they passed; getType and the public invoke are the only
 * methods that read a return value.
 */
package com.lannoria.plugin.sdk;

import android.app.Application;
import android.content.Context;

import com.lannoria.platform.ZGApp;
import com.lannoria.platform.ZGPlatform;

import org.json.JSONObject;

public class ThirdSdkAdPluginV2 implements IAdPluginV2 {

    /**
     * Protected so subclasses can reuse the name for their own calls; the constructor sets it
     * once.
     */
    protected String mSdkName;
    protected ZGApp mApp;
    protected int mType = 0;


    /**
     * These codes are plain non-final instance fields, so subclasses may read or reassign them.
     */
    protected int AD_ANDROID = 1;

    //prehandle result code
    protected int AD_READY_SUCCESS = 1;
    protected int AD_READY_FAIL = 2;

    //showAd result code
    protected int AD_SHOW_SUCCESS = 1;
    /**
     * Success uses 1 here, the same value as AD_READY_SUCCESS, so a code alone does not tell which
     * stage produced it.
     */
    protected int AD_SHOWY_CANCLE = 2;
    protected int AD_SHOWY_FAIL = 3;

    public ThirdSdkAdPluginV2(String sdkName) {
        // No null check: a null name is passed straight into every invoke call.
        mSdkName = sdkName;
        // Captures the platform's app reference once; if the platform's app is replaced later,
        // mApp does not change.
        mApp = ZGPlatform.getInstance().getApp();
    }

    @Override
    public void initApp(Application application) {
        Class<?>[] params = new Class<?>[]{Application.class};
        Object[] args = new Object[]{application};
        // Unlike the other calls in this class, initApp goes through ThirdSdkReflect.invoke rather
        // than invoke1.
        ThirdSdkReflect.invoke(mSdkName, "initApp", params, args);
    }

    /**
     * 初始化sdk，在第一个广告被触发前
     * @param iPluginCallback
     * @param jsonObject
     */
    public void init(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject) {
        // The target receives the arguments in the order invokeWithCallback builds them: Context,
        // IPluginCallback, JSONObject.
        invokeWithCallback("init", context, iPluginCallback, jsonObject);
    }

    /**
     * 预处理sdk广告，判断是否有广告
     * @param iPluginCallback
     * @param jsonObject
     */
    public void hasReady(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject) {
        invokeWithCallback("hasReady", context, iPluginCallback, jsonObject);
    }

    @Override
    public void showBanner(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject) {
        invokeWithCallback("showBanner", context, iPluginCallback, jsonObject);
    }

    @Override
    public void showInterstitial(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject) {
        invokeWithCallback("showInterstitial", context, iPluginCallback, jsonObject);
    }

    @Override
    public void showVideoAd(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject) {
        invokeWithCallback("showVideoAd", context, iPluginCallback, jsonObject);
    }

    public int getType() {
        // Calls a no-argument getType on the SDK. A null result maps to 0, and a result that is
        // not an Integer throws ClassCastException on the cast.
        Object obj = invoke("getType");
        return obj != null ? (Integer)obj : 0;
    }

    @Override
    public void preparative(Context context, IPluginCallback iPluginCallback, JSONObject jsonObject) {
        invokeWithCallback("preparative", context, iPluginCallback, jsonObject);
    }


    /**
     * Shortcut for zero-argument targets that passes null for both arrays.
     */
    private Object invoke(String methodName) {
        return invoke(methodName, null, null);
    }

    /**
     * Public so callers can reach SDK methods outside the interface with their own signatures;
     * returns whatever invoke1 returns.
     */
    public Object invoke(String methodName, Class<?>[] params, Object[] args) {
        return ThirdSdkReflect.invoke1(mSdkName, methodName, params, args);
    }

    private Object invokeWithCallback(String methodName, Context context, IPluginCallback iPluginCallback, JSONObject jsonObject) {
        // The types and arguments are index-aligned. Changing one array without the other breaks
        // the pairing for all six callback methods at once.
        Class<?>[] params = new Class<?>[]{Context.class, IPluginCallback.class, JSONObject.class};
        Object[] args = new Object[]{context, iPluginCallback, jsonObject};
        return invoke(methodName, params, args);
    }
}
