/*
 * Forwards push setup to an SDK whose name comes from the platform's base info: initApp with the
 * Application, and init with a Context plus a JSON config, each through ThirdSdkReflect.invoke.
 */
package com.lannoria.plugin.sdk;

import android.app.Application;
import android.content.Context;

import com.lannoria.platform.ZGPlatform;

import org.json.JSONObject;

public class ThirdSdkPush implements IApplication {

    String mSdkName;

    public ThirdSdkPush() {
        try {
            // Lookup failures are swallowed, leaving mSdkName null.
            mSdkName = ZGPlatform.getInstance().getApp().getBaseInfo().getPush();
        } catch (Exception e) {
        }
    }

    public Object invoke(String methodName, Class<?>[] params, Object[] args) {
        return ThirdSdkReflect.invoke(mSdkName, methodName, params,
                args);
    }

    @Override
    public void attachBaseContext(Application base) {

    }

    @Override
    public void initApp(Application application) {
        Class<?>[] params = new Class<?>[] { Application.class };
        Object[] args = new Object[] { application };
        ThirdSdkReflect.invoke(mSdkName, "initApp", params,
                args);
    }

    /**
     * Not an interface override, so callers need a ThirdSdkPush reference to reach it; it sends
     * (Context, JSONObject) as the types.
     */
    public void init(Context context, JSONObject configJson) {
        Class<?>[] params = new Class<?>[]{ Context.class , JSONObject.class};
        Object[] args = new Object[]{ context , configJson};
        ThirdSdkReflect.invoke(mSdkName, "init", params,
                args);
    }

}
