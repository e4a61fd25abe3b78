/*
 * Bridges calls from the Unity game into the platform and sends results back to Unity. login
 * stores the activity and queues work on PlatEX's handler. pay and action call PlatEX with the
 * stored mContext, so they need a context set first, for example by login. Every callback goes
 * through sendMessage, which wraps the name, code and data in JSON. It then calls UnitySendMessage
 * on the object and method named in ZGUnityPlayerActivity.loginObjs.
 */
package com.lannoria.platform;

import android.app.Activity;

import com.lannoria.basic.ZGUnityPlayerActivity;
import com.lannoria.gamelib.PlatEX;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.define.ZenErrorCode;
import com.melrevo.log.ZGLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity 游戏与平台之间的桥：Unity 的调用（ZGUnityPlayerActivity）进入平台，结果经 UnitySendMessage
 * 发给 ZGUnityPlayerActivity.loginObjs 指定的对象和方法，消息为 json {type, code, data, callBackValue}
 */
public class LannoRiaPlatformUnity {

    private static final String TAG = "LannoRiaPlatformUnity";

    public static Activity mContext;

    /**
     * 游戏请求登录
     */
    public static void login(Activity activity) {
        mContext = activity;
        // Login is only queued here: an empty message with what 4 goes to PlatEX.mSequHandler, and
        // this method returns at once.
        PlatEX.mSequHandler.sendEmptyMessage(4);
    }

    public static void switchAccount(final Activity activity) {
        ZGPlatform.getInstance().switchAccount(activity, new IPlatformCallback() {
            @Override
            public void onFinished(String result) {
                // On success the raw result is turned into user JSON by DevDefine.buildUserJson
                // and sent with code 1.
                onSwitchAccountBack(1, DevDefine.buildUserJson(activity, result));
            }

            @Override
            public void onError(ZenErrorCode code, String error) {
                // A cancelled switch sends code 3 and any other error sends 0; in both cases the
                // error text is the data.
                onSwitchAccountBack(code == ZenErrorCode.SWITCH_ACCOUNT_CANCLE ? 3 : 0, error);
            }
        });
    }

    /**
     * 游戏请求支付，结果经引擎的 onPayBack 回到游戏
     */
    public static void pay(String payInfo) {
        PlatEX.pay(mContext, payInfo);
    }

    /**
     * 游戏按 JNIDefine 的 id 请求平台功能，返回给 Unity 的结果；不能处理的 id 返回 null
     */
    public static String action(int type, String data) {
        return PlatEX.action(mContext, type, data);
    }

    public static void onLoginBack(int ret, String data) {
        sendMessage("onLoginBack", ret, data);
    }

    public static void onSwitchAccountBack(int ret, String data) {
        sendMessage("onSwitchAccountBack", ret, data);
    }

    public static void onPayBack(int ret, String data) {
        sendMessage("onPayBack", ret, data);
    }

    public static void onEvent(int event, String data) {
        sendMessage("onEvent", event, data);
    }

    private static void sendMessage(String type, int code, String data) {
        // Read fresh on each send; index 0 is the Unity object, 1 its method, and 2 is echoed back
        // as callBackValue, so at least three entries are needed.
        String[] objs = ZGUnityPlayerActivity.loginObjs;
        if (objs == null) {
            // Until Unity has supplied loginObjs, results are logged and dropped, not queued for
            // later.
            ZGLog.e(TAG, type + " " + code + " dropped: Unity has not called yet");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("code", code);
            json.put("data", data);
            json.put("callBackValue", objs[2]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is still sent if building the JSON threw, and it carries whichever fields
        // were put before the failure.
        UnityPlayer.UnitySendMessage(objs[0], objs[1], json.toString());
    }
}
