/*
 * Lazily created singleton that holds a mutable map from one SDK name to another. The map is
 * returned by reference, so callers fill and read it in place. getSDKConfig builds a ZGSDKConfig
 * from the app and base info that ZGPlatform holds.
 */
package com.lannoria.platform;

import com.lannoria.platform.define.ZGSDKConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件配置帮助类：插件名称适配表（原名 -> 插件名），按基础信息生成的插件配置（分享、广告）
 */
public class ZGBaseConfigHelper {

    private static ZGBaseConfigHelper sInstance;

    private Map<String, String> mSDKNameAdapter = new HashMap<String, String>();

    private ZGBaseConfigHelper() {
    }

    public static synchronized ZGBaseConfigHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ZGBaseConfigHelper();
        }
        return sInstance;
    }

    public Map<String, String> getSDKNameAdapter() {
        return mSDKNameAdapter;
    }

    public ZGSDKConfig getSDKConfig() {
        ZGApp app = ZGPlatform.getInstance().getApp();
        // Needs ZGPlatform to hold the app already; ZGApp sets it in attachBaseContext.
        return new ZGSDKConfig(app, app.getBaseInfo());
    }
}
