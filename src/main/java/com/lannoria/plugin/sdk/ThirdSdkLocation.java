/*
 * Forwards location requests and app setup calls to a location SDK whose name comes from the
 * platform's base info. Calls with arguments pass the name, the method name and index-aligned type
 * and argument arrays to ThirdSdkReflect.invoke. start and stop use the two-argument overload,
 * which takes no arrays.
 */
package com.lannoria.plugin.sdk;

import android.app.Application;
import android.content.Context;

import com.lannoria.platform.ZGPlatform;

public class ThirdSdkLocation implements IApplication, ILocation {

    String mSdkName;

    public ThirdSdkLocation() {
        try {
            // A lookup that throws is swallowed, leaving mSdkName null for every later call.
            mSdkName = ZGPlatform.getInstance().getApp().getBaseInfo().getLocation();
        } catch (Exception e) {
        }
    }

    @Override
    public void attachBaseContext(Application base) {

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
    public void start() {
        ThirdSdkReflect.invoke(mSdkName, "start");
    }

    @Override
    public void stop() {
        ThirdSdkReflect.invoke(mSdkName, "stop");
    }

    @Override
    public void requestLocation(Context context, LocationListener listener) {
        // The return value is discarded and the method is void, so any location can only come back
        // through listener.
        Class<?>[] params = new Class<?>[]{Context.class, LocationListener.class};
        Object[] args = new Object[]{context, listener};
        ThirdSdkReflect.invoke(mSdkName, "requestLocation", params, args);
    }

    /**
     * Lets callers reach SDK methods outside ILocation and returns their result.
     */
    public Object invoke(String methodName, Class<?>[] params, Object[] args) {
        return ThirdSdkReflect.invoke(mSdkName, methodName, params, args);
    }

}
