/*
 * Bridges the Cocos2d-x activity and the native game. On create it stores the activity as context,
 * runs the launcher check, and when the check finishes `initEngine` loads the native libraries and
 * sets up resources and `Cocos2dxHelper`. Pay, event and action requests go down to native through
 * `LannoRiaPlatformJNI`, and pay and login results come back the same way. VIEW intents seen on
 * resume or on a new intent are passed to the `PlatEX` handler as message 13. The static helper
 * listener is shared with the module switch methods, which point the resource root at another
 * asset folder and reinit the helper.
 */
package com.lannoria.basic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.lannoria.coco23.p365you.R;
import com.lannoria.common.utils.TimeStatistics;
import com.lannoria.gamelib.IGameEngine;
import com.lannoria.gamelib.PlatEX;
import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.gamelib.cocos2dxplugin.GameLauncher;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.LannoRiaPlatformJNI;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.model.ZenBaseInfo;
import com.melrevo.log.ZGLog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.common.FileManager;

/**
 * Connects the Cocos2d-x activity lifecycle and platform results to the native game through
 * LannoRiaPlatformJNI.
 */
public class Cocos2dEngine implements IGameEngine {

    private Cocos2dxActivity mActivity;

    private ZGPlatform mPlatform;

    /**
     * Base info of the running app: its game id feeds the launcher check, and it receives the
     * version the launcher reports.
     */
    private ZenBaseInfo mBaseInfo;

    /**
     * Static, so each new engine overwrites it; `initEngine`, `startGameModule` and
     * `exitGameModule` all hand the current value to `Cocos2dxHelper.init`.
     */
    public static Cocos2dxHelper.Cocos2dxHelperListener pCocos2dxHelperListener;

    public Cocos2dEngine(Cocos2dxActivity cocos,
            Cocos2dxHelper.Cocos2dxHelperListener cocos2dxHelperListener) {
        mActivity = cocos;
        mPlatform = ZGPlatform.getInstance();
        mBaseInfo = mPlatform.getApp().getBaseInfo();
        pCocos2dxHelperListener = cocos2dxHelperListener;

    }

    @Override
    public void onActivityCreate() {
        // Both contexts are set before the launcher check starts, so they are in place before its
        // callback can reach `initEngine`.
        FileManager.getInstance().setContext(mActivity);
        LannoRiaPlatformJNI.mContext = mActivity;

        // 拉起下游流程
        checkGameLauncher();
        // Posted once the check has been started, not once it has finished.
        PlatEX.mSequHandler.sendMessage(PlatEX.mSequHandler.obtainMessage(9,
                null));

    }

    @Override
    public void onActivityStart() {
    }

    /**
     * Rereads the activity's own intent on every resume; `getDataFromeJSP` clears its data, so a
     * link is forwarded only on the first resume that sees it.
     */
    @Override
    public void onActivityResume() {
        // 检测来源于js外跳回游戏
        getDataFromeJSP(mActivity.getIntent());
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        getDataFromeJSP(intent);
    }

    @Override
    public void onActivityDestroy() {
        // Destroying the activity ends the whole process through the helper.
        Cocos2dxHelper.terminateProcess();
    }

    /**
     * 下游流程：检测升级模块
     */
    private void checkGameLauncher() {
        // The same game id is passed for both id arguments. `onFinish` stores the version before
        // calling `initEngine`, so the engine starts with it. `onError` only records timing, so
        // the engine is never initialized on that path.
        new GameLauncher(mActivity, mBaseInfo.getGameId(),
                mBaseInfo.getGameId(), new GameLauncher.LaunchCallback() {
                    @Override
                    public void onFinish(int gameId, int version) {
                        mBaseInfo.setGameVersion(version);
                        TimeStatistics.appendTime("GameLauncher");
                        initEngine();
                    }

                    @Override
                    public void onError(int gameId, String msg) {
                        TimeStatistics.appendTime("GameLauncherError");
                    }
                }).check();
    }

    @Override
    public void initEngine() {
        PlatEX.mSequHandler.sendEmptyMessage(3);

        ZenBaseInfo baseinfo = ZGPlatform.getInstance().getApp().getBaseInfo();
        // Module builds ship the engine as a separate `lib2dxengine.so` in the same folder as the
        // game library.
        if (baseinfo.isModule()) {
            String path = PathManager.getInstance().getLoadLib()
                    .getAbsolutePath();
            // Keeps everything up to and including the last slash. For example,
            // "/data/x/libgame.so" gives "/data/x/lib2dxengine.so".
            String enginePath = path.substring(0, path.lastIndexOf("/") + 1)
                    + "lib2dxengine.so";

            // The engine is loaded first, so its symbols are already present when the game library
            // is loaded.
            System.load(enginePath);
            System.load(path);

            ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.LOAD_SO, "success");
        } else {
            System.load(PathManager.getInstance().getLoadLib()
                    .getAbsolutePath());

            ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.LOAD_SO, "success");
        }

        // One asset root feeds both the activity resources and the helper, so both read from the
        // same folder.
        String assetsPath = PathManager.getInstance().getLoadAssets()
                .getAbsolutePath();
        mActivity.initRes(assetsPath);

        mActivity.initWithLayout(R.id.content_frame);
        mActivity.getGLSurfaceView().requestFocus();

        Cocos2dxHelper.init(mActivity, pCocos2dxHelperListener, assetsPath);

        TimeStatistics.appendTime("CocosInit");

        // Only debug builds send this roadmap report.
        if (baseinfo.isDebug()) {
            PlatEX.reportNewbieRoadmap(mActivity, "200|1", true);
        }
    }

    @Override
    public void enginePay(String product) {
        LannoRiaPlatformJNI.pay(product);
    }

    @Override
    public void engineOnEvent(int page, String event) {
        ZGLog.i("OnEvent", "OnEvent " + page + ": " + event);
        LannoRiaPlatformJNI.onEvent(page, event);
    }

    @Override
    public void engineAction(int action, String extras) {
        LannoRiaPlatformJNI.action(action, extras);
    }

    @Override
    public int getDialogResID() {
        return R.layout.cydt_loading;
    }

    @Override
    public void onPayBack(int pay, String params) {
        LannoRiaPlatformJNI.onPayBack(pay, params);

    }

    @Override
    public void onLoginBack(int flag, String userinfo) {
        // A null or empty user info drops the callback, so native code gets no login result at
        // all.
        if (TextUtils.isEmpty(userinfo)) {
            return;
        } else {
            LannoRiaPlatformJNI.onLoginBack(flag, userinfo);
        }
    }

    @Override
    public void onSwitchAccountBack(int flag, String userinfo) {
    }

    @Override
    public void switchGame(String args) {
    }

    @Override
    public void startApkplugGame(String args) {
    }

    @Override
    public String checkDroidApkInstall(String str) {
        return null;
    }

    @Override
    public void installDroidApk(String str) {
    }

    @Override
    public int uninstallDroidApk(String gname) {
        return 0;
    }

    @Override
    public void startGameModule(Context context, int gameid, String gamePkgName) {
        // Stops music, then points resources at the module's own asset folder from `FileManager`;
        // `exitGameModule` does the reverse with the default `PathManager` folder. The context
        // must be a `GameActivity`. Any exception, including a failed cast, ends the switch with
        // nothing reported.
        try {
            Cocos2dxHelper.stopBackgroundMusic();
            String assetsPath = FileManager.getInstance()
                    .getLoadAssets(gameid, gamePkgName).getAbsolutePath();
            ((GameActivity) context).initRes(assetsPath);
            Cocos2dxHelper.init(context, pCocos2dxHelperListener, assetsPath);
        } catch (Exception e) {
        }

    }

    @Override
    public void exitGameModule(Context context) {
        try {
            Cocos2dxHelper.stopBackgroundMusic();
            String assetsPath = PathManager.getInstance().getLoadAssets()
                    .getAbsolutePath();
            ((GameActivity) context).initRes(assetsPath);
            Cocos2dxHelper.init(context, pCocos2dxHelperListener, assetsPath);
        } catch (Exception e) {
        }

    }

    // 从js中跳回游戏
    private void getDataFromeJSP(Intent intent) {
        Uri uri;
        // Only ACTION_VIEW intents that carry a data URI are forwarded.
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            uri = intent.getData();
            if (uri != null) {
                // Clearing the data before sending stops a later resume on the same intent from
                // forwarding the URI again.
                intent.setData(null);
                Message msg = PlatEX.mSequHandler.obtainMessage(13,
                        uri.toString());
                PlatEX.mSequHandler.sendMessage(msg);
            }
        }
    }

}
