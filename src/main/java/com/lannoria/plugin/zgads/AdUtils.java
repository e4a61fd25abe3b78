/*
 * Process-wide static state for ads: a map of ZGAdInfo by placement key, guarded by the class
 * lock, plus helpers for report text.
 */
package com.lannoria.plugin.zgads;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告缓存（按广告位）与上报文字处理
 */
public class AdUtils {

    //旧接口服务端无广告的时间，0为不限制
    public static long remainTime;

    /**
     * All access goes through the synchronized static methods below, so the class object is the
     * lock. Adding the same key again replaces the earlier info.
     */
    private static Map<String, ZGAdInfo> sAdInfoMap = new HashMap<String, ZGAdInfo>();

    public static synchronized void addAdInfo(String key, ZGAdInfo adInfo) {
        sAdInfoMap.put(key, adInfo);
    }

    public static synchronized ZGAdInfo getAdInfo(String key) {
        return sAdInfoMap.get(key);
    }

    public static synchronized ZGAdInfo removeAdInfo(String key) {
        return sAdInfoMap.remove(key);
    }

    public static synchronized boolean containsAdInfo(String key) {
        return sAdInfoMap.containsKey(key);
    }

    public static boolean isEmpty(String msg) {
        return TextUtils.isEmpty(msg);
    }

    /**
     * 插件文字中的上报分隔符（| &）与换行替换为空格
     */
    public static String fixMsg(String msg) {
        // Each matched character becomes one space, so the length is unchanged; for example
        // "a|b&c\n" becomes "a b c ".
        return msg.replaceAll("[|&\\r\\n]", " ");
    }
}
