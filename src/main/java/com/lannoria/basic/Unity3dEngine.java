/*
 * Adapts the game library's engine hooks to a Unity player activity. The constructor records the
 * activity and sets PlatEX.GameEngine to 2. The event, payment, action, login, account-switch and
 * pay-result hooks each pass their arguments straight to the matching static LannoRiaPlatformUnity
 * method. Creation is the only lifecycle hook with work: it embeds the Unity view and queues
 * messages on PlatEX.mSequHandler, while the other lifecycle hooks are empty.
 */
package com.lannoria.basic;

import android.content.Intent;

import com.lannoria.common.view.ZenToast;
import com.lannoria.gamelib.GameEngine;
import com.lannoria.gamelib.PlatEX;
import com.lannoria.lua.p365you.R;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.melrevo.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * unity引擎
 */
public class Unity3dEngine extends GameEngine {

    /**
     * The hosting activity, used to embed the Unity view, to set the platform context and to
     * finish in switchGame.
     */
    private ZGUnityPlayerActivity mActivity;

    public Unity3dEngine(ZGUnityPlayerActivity act) {
        mActivity = act;
        PlatEX.GameEngine = 2;
    }

    /**
     * Activity 生命周期回调
     */
    @Override
    public void onActivityCreate() {
        // Requires that the activity has already built its Unity player and set a layout
        // containing content_frame, since initWithLayout looks that frame up and adds the player's
        // view to it.
        mActivity.initWithLayout(R.id.content_frame);
        LannoRiaPlatformUnity.mContext = mActivity;
        initEngine();
        // Sent after initEngine, so message 3 is queued on the same handler ahead of message 9.
        PlatEX.mSequHandler.sendMessage(PlatEX.mSequHandler.obtainMessage(9, null));
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {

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

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void initEngine() {
        PlatEX.mSequHandler.sendEmptyMessage(3);
    }


    /**
     * engine引擎打点
     */
    @Override
    public void engineOnEvent(int event, String data) {
        LannoRiaPlatformUnity.onEvent(event, data);
    }

    /**
     * engine引擎支付
     */
    @Override
    public void enginePay(String productInfo) {
        LannoRiaPlatformUnity.pay(productInfo);
    }

    /**
     * engine引擎action
     */
    @Override
    public void engineAction(int type, String data) {
        LannoRiaPlatformUnity.action(type, data);
    }

    /**
     * 登录结果回调
     */
    @Override
    public void onLoginBack(int ret, String data) {
        LannoRiaPlatformUnity.onLoginBack(ret, data);
    }

    /**
     * 切换游戏
     */
    @Override
    public void switchGame(String jsonStr) {
        JSONObject json = JSONUtils.string2JSON(jsonStr);
        try {
            // Only an isHost of 2 finishes the activity, and any other number shows a toast. A
            // missing or non-integer isHost lands in the catch and toasts the raw string. For
            // example, {"isHost":2} finishes and {"isHost":1} toasts.
            int isHost = json.getInt("isHost");
            if (isHost == 2) {
                mActivity.finish();
            } else {
                ZenToast.showToast("isHost 参数错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ZenToast.showToast("参数错误： " + jsonStr);
        }
    }

    @Override
    public int getDialogResID() {
        return R.layout.cydt_loading_landscape;
    }


    /**
     * 切换账号回调
     */
    @Override
    public void onSwitchAccountBack(int ret, String data) {
        LannoRiaPlatformUnity.onSwitchAccountBack(ret, data);
    }

    /**
     * 支付结果回调
     */
    @Override
    public void onPayBack(int type, String data) {
        LannoRiaPlatformUnity.onPayBack(type, data);
    }
}
