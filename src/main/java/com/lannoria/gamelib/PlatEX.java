package com.lannoria.gamelib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;

import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ReportConstant;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BasePrefsUtils;
import com.melrevo.utils.BaseUtils;

/**
 * 平台扩展：游戏引擎、GameActivityProxy 与平台共用的静态入口
 */
public class PlatEX {

    /** 无网络时暂存的上报（以 ReportConstant.SDK_DELIMITER 分隔），联网后由 reportGameDataOffline 补报 */
    private static final String OFFLINE_GAME_DATA = "report_game_data_offline";

    /** GameActivityProxy 的功能消息（4/5 网页浮层，11 切换游戏，12 插件游戏）与时序消息（3 引擎就绪，4 游戏请求登录，9 Activity 创建…） */
    public static Handler mFuncHandler;
    public static Handler mSequHandler;

    /** 当前游戏引擎 */
    public static IGameEngine sGameEngine;

    /** 引擎类型：2 为 Unity */
    public static int GameEngine;

    public static ZGPlatform mPlatform;

    /** 头像目录 */
    public static String mDirPath;

    /** Cocos 游戏的 GL 视图，给游戏的事件在它的线程上发送 */
    public static GLSurfaceView glSurfaceView;

    /**
     * 新手路线图上报
     *
     * @param roadmap  "点数集|序号"，如 "200|2" 上报事件码 200、行为码 200002
     * @param isReport 是否上报
     */
    public static void reportNewbieRoadmap(Context ctx, String roadmap, boolean isReport) {
        if (!AndroidUtils.isConnected(ctx)) {
            if (isReport) {
                saveGameData(roadmap);
            }
            return;
        }
        String[] codes = roadmap.split("\\|");
        int set = BaseUtils.parseInt(codes[0]);
        ReportConstant.reportData(set, set * 1000 + BaseUtils.parseInt(codes[1]), "", isReport);
    }

    /**
     * 补报无网络时暂存的上报
     */
    public static void reportGameDataOffline(Context ctx) {
        BasePrefsUtils prefsUtils = BasePrefsUtils.getInstance();
        String value = prefsUtils.getString(OFFLINE_GAME_DATA, null);
        if (TextUtils.isEmpty(value) || !AndroidUtils.isConnected(ctx)) {
            return;
        }
        prefsUtils.remove(OFFLINE_GAME_DATA);
        for (String roadmap : value.split(ReportConstant.SDK_DELIMITER)) {
            reportNewbieRoadmap(ctx, roadmap, true);
        }
    }

    private static void saveGameData(String data) {
        BasePrefsUtils prefsUtils = BasePrefsUtils.getInstance();
        String value = prefsUtils.getString(OFFLINE_GAME_DATA, null);
        value = TextUtils.isEmpty(value) ? data : value + ReportConstant.SDK_DELIMITER + data;
        prefsUtils.saveString(OFFLINE_GAME_DATA, value);
    }

    /**
     * 登录结果交给游戏引擎
     *
     * @param ret  1 成功（data 为用户 json），其他为失败（data 为错误信息）
     */
    public static void onNewLoginBack(int ret, String data) {
        sGameEngine.onLoginBack(ret, data);
    }
}
