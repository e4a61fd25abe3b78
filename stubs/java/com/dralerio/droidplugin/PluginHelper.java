/*
 * Stand-in for DroidPlugin's PluginHelper (the plug-in APK host library, renamed com.dralerio.droidplugin): starting
 * it from the application starts its PluginManager on the application's files.
 */
package com.dralerio.droidplugin;

import android.content.Context;

import com.dralerio.droidplugin.pm.PluginManager;

public class PluginHelper {

    private static PluginHelper sInstance;

    private Context mBaseContext;

    public static synchronized PluginHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PluginHelper();
        }
        return sInstance;
    }

    public void applicationAttachBaseContext(Context baseContext) {
        mBaseContext = baseContext;
    }

    public void applicationOnCreate(Context context) {
        PluginManager.getInstance().init(mBaseContext != null ? mBaseContext : context);
    }
}
