package com.lannoria.platform;

import android.app.Activity;

import com.lannoria.gamelib.PlatEX;

/**
 * Cocos2d-x 游戏（native）与平台之间的桥：游戏经 JNI 调用 pay/action 进入平台，结果经 native 方法
 * 交给游戏的库（Cocos2dEngine 先加载它）
 */
public class LannoRiaPlatformJNI {

    public static Activity mContext;

    /**
     * 游戏请求支付，payInfo 为 ZenPayInfo 的 json；结果经引擎的 onPayBack 回到游戏
     */
    public static void pay(String payInfo) {
        PlatEX.pay(mContext, payInfo);
    }

    /**
     * 游戏按 JNIDefine 的 id 请求平台功能，返回给游戏的结果；不能处理的 id 返回 null
     */
    public static String action(int type, String data) {
        return PlatEX.action(mContext, type, data);
    }

    public static native void onLoginBack(int ret, String data);

    public static native void onPayBack(int ret, String data);

    public static native void onEvent(int event, String data);
}
