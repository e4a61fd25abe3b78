/*
 * Reads the configured voice SDK name at construction and forwards init(Context) to it by
 * reflection.
 */
package com.lannoria.plugin.sdk;

import android.content.Context;

import com.lannoria.platform.ZGPlatform;

public class ThirdSdkVoice implements IVoice {
    String mSdkName;

    public ThirdSdkVoice() {
        try {
            // A failed lookup is swallowed and leaves mSdkName null for later calls.
            mSdkName = ZGPlatform.getInstance().getApp().getBaseInfo().getVoice();
        } catch (Exception e) {
        }
    }

    @Override
    public void init(Context context) {
        Class<?>[] paramTypes = new Class<?>[]{Context.class};
        Object[] params = new Object[]{context};
        ThirdSdkReflect.invoke(mSdkName, "init", paramTypes, params);
    }

}
