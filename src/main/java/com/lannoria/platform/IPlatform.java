package com.lannoria.platform;

import android.content.Context;

import com.lannoria.platform.model.ZenPayInfo;
import android.support.annotation.Keep;

import org.json.JSONObject;

/**
 * 平台核心操作接口
 */
@Keep
public interface IPlatform {
    /**
     * 初始化所有SDK
     */
    public void init(Context ctx, IPlatformCallback callback);

    /**
     * 登录
     */
    public void login(Context ctx, IPlatformCallback callback, JSONObject json);

    /**
     * 充值
     */
    public void pay(Context ctx, IPlatformCallback callback, final ZenPayInfo info);

    /**
     * 切换账号
     */
    public void switchAccount(Context ctx, IPlatformCallback callback);

    /**
     * 通知游戏退出
     */
    public boolean exit(Context ctx, boolean isNotify);

}
