package com.lannoria.common.view;

import com.lannoria.platform.IPlatformCallback;
import android.support.annotation.Keep;

/**
 * game 交互
 */
@Keep
public interface WebViewCallback {
    /**
     * 统计
     * @param code
     * @param event
     * @param listener
     */
    void onEvent(int code, String event, IPlatformCallback listener);

    /**
     * 支付
     * @param paySettings
     * @param listener
     */
    void pay(String paySettings, IPlatformCallback listener);

    /**
     * 其他（如切换账号）
     * @param code
     * @param params
     * @param listener
     */
    void action(int code, String params, IPlatformCallback listener);
}
