/*
 * Looks up the configured video SDK name from the platform's base info once, at construction.
 * initApp and init are then forwarded by reflection to that name, each with the Context as its
 * only argument.
 */
package com.lannoria.plugin.sdk;

import android.content.Context;

import com.lannoria.platform.ZGPlatform;

public class ThirdSdkVideo implements IVideo {
    String mSdkName;

    public ThirdSdkVideo() {
        try {
            // Any exception while reading the platform configuration is swallowed, and mSdkName
            // stays null; that null is later passed to ThirdSdkReflect as is.
            mSdkName = ZGPlatform.getInstance().getApp().getBaseInfo().getVideo();
        } catch (Exception e) {
        }
    }

    @Override
    public void initApp(Context context) {
        Class<?>[] paramTypes = new Class<?>[]{Context.class};
        Object[] params = new Object[]{context};
        ThirdSdkReflect.invoke(mSdkName, "initApp", paramTypes, params);
    }

    @Override
    public void init(Context context) {
        Class<?>[] paramTypes = new Class<?>[]{Context.class};
        Object[] params = new Object[]{context};
        ThirdSdkReflect.invoke(mSdkName, "init", paramTypes, params);
    }

}
