/*
 * A static bridge between the game engine, the host activity and the platform. The game calls
 * action with a numeric id, JNIDefine maps the id to the name of one of the public static String
 * methods here, and that method is found by reflection and run with the request's string. Quick
 * methods return their answer. Slower ones (plugins, ads, location, QR images, patching) answer
 * later through onActionBack, which prefers a web page callback registered in DevDefine and
 * otherwise sends an engine event. Work that belongs in GameActivityProxy goes as messages to
 * mFuncHandler or mSequHandler. Most helpers use mContext, the activity of the last action call,
 * so action must have run first.
 */
package com.lannoria.gamelib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyletix.utils.PatchUtils;
import com.google.gson.Gson;
import com.lannoria.common.view.WebViewCallback;
import com.lannoria.common.view.ZenToast;
import com.lannoria.extfunction.update.PathManager;
import com.lannoria.gamelib.function.activity.ZenUrlActivity;
import com.lannoria.gamelib.function.battery.BatteryReceiver;
import com.lannoria.gamelib.function.custom.CustomActivity;
import com.lannoria.gamelib.function.signalStrength.NetWorkStateReceiver;
import com.lannoria.gamelib.widgets.ZenWebDialog;
import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.platform.model.pay.OfflinePayGroup;
import com.lannoria.plugin.model.location.LocationInfo;
import com.lannoria.plugin.model.share.ZenShareInfo;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.LocationListener;
import com.lannoria.plugin.sdk.ThirdSdkAdPlugin;
import com.lannoria.plugin.sdk.ThirdSdkAdPluginV2;
import com.lannoria.plugin.sdk.ThirdSdkAnalytics;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.sdk.ThirdSdkLocation;
import com.lannoria.plugin.sdk.ThirdSdkScanCrossing;
import com.lannoria.plugin.sdk.ThirdSdkShare;
import com.lannoria.plugin.zgads.IAdCallBack;
import com.lannoria.plugin.zgads.ZGAdSdk;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BasePrefsUtils;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.FileUtils;
import com.melrevo.utils.JSONUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台扩展：游戏引擎、GameActivityProxy 与平台共用的静态入口
 */
public class PlatEX {

    /** 无网络时暂存的上报（以 ReportConstant.SDK_DELIMITER 分隔），联网后由 reportGameDataOffline 补报 */
    private static final String OFFLINE_GAME_DATA = "report_game_data_offline";

    /** GameActivityProxy 的功能消息（4/5 网页浮层，11 切换游戏，12 插件游戏）与时序消息（3 引擎就绪，4 游戏请求登录，9 Activity 创建…） */
    public static Handler mFuncHandler;
    /**
     * Both handlers are assigned from outside this class; every method that sends to them assumes
     * they are already set.
     */
    public static Handler mSequHandler;

    private static final String TAG = "PlatEX";

    /** 发起 action 的游戏 Activity */
    public static Activity mContext;

    /** 当前游戏引擎 */
    public static IGameEngine sGameEngine;

    /** 网页对话框的请求交给游戏（GameActivityProxy 与网页浮层共用） */
    public static WebViewCallback sWebViewCallback;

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
        // Offline, nothing is sent, and the entry is kept for later only when isReport is true.
        // Example: saving "200|2" and then "300|1" stores both, joined by the delimiter.
        if (!AndroidUtils.isConnected(ctx)) {
            if (isReport) {
                saveGameData(roadmap);
            }
            return;
        }
        // Expects "set|index". A value with no "|" has no codes[1], and the array access throws.
        // Example: "15|30" reports set 15 with behaviour code 15*1000+30 = 15030.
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
        // With nothing stored, or while still offline, the stored list stays for the next call.
        if (TextUtils.isEmpty(value) || !AndroidUtils.isConnected(ctx)) {
            return;
        }
        // The list is removed before replaying so no entry is reported twice. Each replay goes
        // back through reportNewbieRoadmap, which queues the entry again if the connection drops
        // in the meantime.
        prefsUtils.remove(OFFLINE_GAME_DATA);
        for (String roadmap : value.split(ReportConstant.SDK_DELIMITER)) {
            reportNewbieRoadmap(ctx, roadmap, true);
        }
    }

    private static void saveGameData(String data) {
        BasePrefsUtils prefsUtils = BasePrefsUtils.getInstance();
        String value = prefsUtils.getString(OFFLINE_GAME_DATA, null);
        // The first entry is stored alone; later ones are appended after the delimiter, keeping
        // the order they came in.
        value = TextUtils.isEmpty(value) ? data : value + ReportConstant.SDK_DELIMITER + data;
        prefsUtils.saveString(OFFLINE_GAME_DATA, value);
    }

    /**
     * 登录结果交给游戏引擎
     *
     * @param ret  1 成功（data 为用户 json），其他为失败（data 为错误信息）
     */
    public static void onNewLoginBack(int ret, String data) {
        // sGameEngine must already be set. A null engine throws here.
        sGameEngine.onLoginBack(ret, data);
    }

    /**
     * 游戏按 JNIDefine 的 id 请求平台功能：调用 JNIDefine.getMethodName(id) 同名的静态方法（参数为请求的 json 字符串），
     * 返回它的结果；id 没有方法时返回 null。网页的请求（DevDefine 存有该 id 的回调）以结果回调网页
     */
    public static String action(Activity context, int actionId, String data) {
        // Stored before dispatch because most action methods use mContext instead of taking an
        // activity.
        mContext = context;
        // An id with no mapped name returns null at once, without any lookup.
        String name = JNIDefine.getMethodName(actionId);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String result;
        try {
            // The target is a public static method taking one String, invoked with no instance.
            // Example: if the id maps to "getChannel", getChannel(data) runs and the channel
            // string comes back.
            result = (String) PlatEX.class.getMethod(name, String.class).invoke(null, data);
        } catch (NoSuchMethodException e) {
            // A mapped name with no such method here is only logged, and the game gets null.
            ZGLog.i(TAG, "action " + name + " is not supported");
            return null;
        } catch (Exception e) {
            // Reflection wraps what the method threw, so its cause is logged. Declared exceptions
            // such as NameNotFoundException, JSONException or SocketException end here too, and
            // the result is null.
            ZGLog.e(TAG, "action " + name + ": " + e.getCause());
            return null;
        }
        // Only a non-null immediate result answers a waiting page. Methods that return null leave
        // a page's registration in place for a later result.
        if (result != null) {
            callbackWeb(actionId, result);
        }
        return result;
    }

    /**
     * 稍后到达的结果：发起请求的网页在等时回调网页，否则以 eventId 事件交给游戏
     */
    private static void onActionBack(int actionId, int eventId, String data) {
        // When a page registered for this action id, it gets the result; otherwise the engine gets
        // the event. With neither, the result is dropped.
        if (!callbackWeb(actionId, data) && sGameEngine != null) {
            sGameEngine.engineOnEvent(eventId, data);
        }
    }

    private static boolean callbackWeb(int actionId, String data) {
        IPlatformCallback callback = DevDefine.getWebViewCallback(actionId);
        if (callback == null) {
            return false;
        }
        // Removed before the call so each registration answers at most once, even if the callback
        // triggers another result.
        DevDefine.removeWebViewCallback(actionId);
        callback.onFinished(data);
        return true;
    }

    /** 插件结果 {code, data} */
    private static IPluginCallback pluginCallback(final int actionId, final int eventId) {
        // Wraps a plugin result as {code, data}, then routes it by actionId to a waiting page or
        // by eventId to the engine.
        return new IPluginCallback() {
            @Override
            public void onFinished(ZenErrorCode status, String contract) {
                JSONObject json = new JSONObject();
                try {
                    json.put("code", status.getCode());
                    json.put("data", contract);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Built JSON is sent even if a put failed, with whatever fields made it in.
                onActionBack(actionId, eventId, json.toString());
            }
        };
    }

    /** 广告结果 {code, adType, gameExtra, data} */
    private static IAdCallBack adCallback(final int actionId, final int eventId) {
        // Ad results as {code, adType, gameExtra, data}. A JSONObject or JSONArray in gameExtra or
        // data stays nested in the output rather than being quoted.
        return new IAdCallBack() {
            @Override
            public void onFinish(int code, int adType, JSONObject gameExtra, Object data) {
                JSONObject json = new JSONObject();
                try {
                    json.put("code", code);
                    json.put("adType", adType);
                    json.put("gameExtra", gameExtra);
                    json.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onActionBack(actionId, eventId, json.toString());
            }
        };
    }

    private static ZenBaseInfo baseInfo() {
        // Looked up on each call rather than kept in a field.
        return ZGPlatform.getInstance().getApp().getBaseInfo();
    }

    /**
     * Failures to start (for example, when no app handles the intent) are logged, not thrown, so
     * the action still returns normally.
     */
    private static void startActivity(Intent intent) {
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            ZGLog.e(TAG, e.getMessage());
        }
    }

    // ---- 基础信息 ----

    public static String getChannel(String value) {
        // Getters like this ignore value; the parameter only gives the one-String signature that
        // action's reflection looks for.
        return baseInfo().getChannel();
    }

    public static String getGameVersion(String value) {
        return String.valueOf(baseInfo().getGameVersion());
    }

    public static String getSdkVersion(String value) {
        return String.valueOf(baseInfo().getSdkVersion());
    }

    public static String getPackageName(String value) {
        return mContext.getPackageName();
    }

    public static String getLoginSdkName(String value) {
        return baseInfo().getSdkDefault();
    }

    public static String getPaySupport(String value) {
        return baseInfo().getPaySupport();
    }

    public static String changeGameId(String value) {
        // Setters return null, so action sends nothing back to a web page for them.
        baseInfo().setGameId(BaseUtils.parseInt(value));
        return null;
    }

    public static String changeGameVersion(String value) {
        baseInfo().setGameVersion(BaseUtils.parseInt(value));
        return null;
    }

    public static String getApkVersion(String value) throws PackageManager.NameNotFoundException {
        // NameNotFoundException propagates to action, which then returns null.
        return String.valueOf(packageInfo().versionCode);
    }

    public static String getApkVersionName(String value) throws PackageManager.NameNotFoundException {
        return packageInfo().versionName;
    }

    private static PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
        // Flags 0: only the basic package fields such as versionCode and versionName are needed.
        return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
    }

    public static String getUserInfo(String value) {
        // The user JSON cached in DevDefine; logout sets it to null.
        return DevDefine.mUserJson;
    }

    public static String getDownloadDir(String value) {
        return PathManager.getDownloadDir().getAbsolutePath();
    }

    public static String getBatteryLevel(String value) {
        return BatteryReceiver.getLevel();
    }

    public static String getSignalStrengthInfo(String value) {
        return NetWorkStateReceiver.getSignalStrengthInfo(mContext);
    }

    public static String getCommonUrlParams(String value) {
        Uri.Builder builder = new Uri.Builder();
        // RequestApi adds its common parameters to an empty builder. Only the encoded query is
        // returned, in the a=1&b=2 form with no leading "?".
        new RequestApi().append(builder);
        return builder.build().getEncodedQuery();
    }

    // ---- 网络与应用 ----

    public static String isConnected(String value) {
        // Booleans travel as "true" or "false" because every action result is a String.
        return String.valueOf(AndroidUtils.isConnected(mContext));
    }

    public static String isWifiConnected(String value) {
        return String.valueOf(AndroidUtils.isWifiConnected(mContext));
    }

    public static String getImei(String value) {
        return AndroidUtils.getImei(mContext);
    }

    public static String getCarrier(String value) {
        return AndroidUtils.getCarrier(mContext);
    }

    public static String getNetworkTypeName(String value) {
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network this gives an empty string rather than null.
        return info == null ? "" : info.getTypeName();
    }

    public static String checkApkInstall(String value) {
        return String.valueOf(AndroidUtils.isApkInstalled(mContext, value));
    }

    public static String installApk(String value) {
        AndroidUtils.installApk(mContext, value);
        return null;
    }

    public static String startApk(String value) {
        // getLaunchIntentForPackage gives null for a package that is not installed or has no
        // launcher entry. The result says whether a start was attempted; a start that fails is
        // only logged and still reports "true".
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(value);
        if (intent != null) {
            startActivity(intent);
        }
        return String.valueOf(intent != null);
    }

    public static String showToast(String value) {
        // Goes through ZenToast's application context, so it works from any caller without the
        // activity.
        ZenToast.showToast(value);
        return null;
    }

    public static String showLongToast(final String value) {
        // Posted to the main thread, and uses the activity as context, for a long-duration toast.
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, value, Toast.LENGTH_LONG).show();
            }
        });
        return null;
    }

    // ---- 登录、支付、退出 ----

    public static String newLogin(String value) {
        // Message 4 is the step where the game asks to log in. An empty value is sent as null, so
        // the proxy sees no extra data.
        mSequHandler.sendMessage(mSequHandler.obtainMessage(4, TextUtils.isEmpty(value) ? null : value));
        return null;
    }

    public static String loginBySDK(String value) {
        // Value is parsed to JSON and passed as the login extra. Success gives the engine 1 with
        // DevDefine's user JSON, a cancel gives 2, and any other error gives 0 with the message.
        ZGPlatform.getInstance().login(mContext, new IPlatformCallback() {
            @Override
            public void onFinished(String result) {
                onNewLoginBack(1, DevDefine.buildUserJson(mContext, result));
            }

            @Override
            public void onError(ZenErrorCode code, String error) {
                onNewLoginBack(code == ZenErrorCode.LOGIN_CANCLE ? 2 : 0, error);
            }
        }, JSONUtils.string2JSON(value));
        return null;
    }

    public static String newSwitchAccount(String value) {
        ZGPlatform.getInstance().switchAccount(mContext, new IPlatformCallback() {
            @Override
            public void onFinished(String result) {
                sGameEngine.onSwitchAccountBack(1, DevDefine.buildUserJson(mContext, result));
            }

            @Override
            public void onError(ZenErrorCode code, String error) {
                // Codes differ from login: 1 success, 3 for a cancel, 0 otherwise.
                sGameEngine.onSwitchAccountBack(code == ZenErrorCode.SWITCH_ACCOUNT_CANCLE ? 3 : 0, error);
            }
        });
        return null;
    }

    public static String logout(String value) {
        // The default login SDK is asked, through ThirdSdkDispatcher, to run "logout" with a
        // Context. Then the platform's user and the cached JSON are cleared, so getUserInfo
        // returns null afterwards.
        new ThirdSdkDispatcher(baseInfo().getSdkDefault()).invoke("logout", new Class<?>[]{Context.class},
                new Object[]{mContext});
        ZGPlatform.getInstance().getApp().setUserInfo(null);
        DevDefine.mUserJson = null;
        return null;
    }

    public static String pay(String value) {
        // Always null here; the payment result arrives later through the platform callback.
        pay(mContext, value);
        return null;
    }

    /**
     * 游戏或网页的支付请求（ZenPayInfo 的 json）在主线程进入平台。结果在网页等待时（DevDefine 存有 PAY_WITHOUT_UI
     * 的回调）回调网页，否则交给游戏引擎的 onPayBack（1 成功，0 失败）
     */
    public static void pay(final Activity activity, String value) {
        // Parsed on the caller's thread, so malformed JSON throws here and reaches action's catch.
        // Only the platform call is posted to the main thread.
        final ZenPayInfo info = new Gson().fromJson(value, ZenPayInfo.class);
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ZGPlatform.getInstance().pay(activity, new IPlatformCallback() {
                    @Override
                    public void onFinished(String result) {
                        // A page waiting under PAY_WITHOUT_UI gets the result. Otherwise the
                        // engine's onPayBack receives 1.
                        if (!callbackWeb(JNIDefine.PAY_WITHOUT_UI, result)) {
                            sGameEngine.onPayBack(1, result);
                        }
                    }

                    @Override
                    public void onError(ZenErrorCode code, String error) {
                        // Same lookup and removal as callbackWeb, written out because the page
                        // must receive onError, not onFinished.
                        IPlatformCallback callback = DevDefine.getWebViewCallback(JNIDefine.PAY_WITHOUT_UI);
                        if (callback == null) {
                            sGameEngine.onPayBack(0, error);
                            return;
                        }
                        DevDefine.removeWebViewCallback(JNIDefine.PAY_WITHOUT_UI);
                        callback.onError(code, error);
                    }
                }, info);
            }
        });
    }

    public static String payWithoutUi(String value) {
        // These names all run the same pay(String), and the result is matched to a waiting page
        // only under PAY_WITHOUT_UI.
        return pay(value);
    }

    public static String payCustom(String value) {
        return pay(value);
    }

    public static String payCustom2(String value) {
        return pay(value);
    }

    public static String payByName(String value) {
        return pay(value);
    }

    public static String supportPayList(String value) {
        String[] types = ZGPlatform.getInstance().getChannelSupportPayType();
        // A null list becomes "[]". Example: types "a" and "b" give ["a","b"].
        return types == null ? new JSONArray().toString() : new JSONArray(Arrays.asList(types)).toString();
    }

    /** 推荐的支付方式（服务器的 priorList） */
    public static String getPayRecom(String value) {
        OfflinePayGroup group = ZGPlatform.getInstance().getApp().getOfflinePayGroup();
        // With no group, or no recommended list, the answer is "[]".
        return group == null || group.getRecomList() == null ? new JSONArray().toString()
                : new JSONArray(group.getRecomList()).toString();
    }

    public static String exitGame(String value) {
        // When the platform's exit returns false, the activity is finished directly.
        if (!ZGPlatform.getInstance().exit(mContext, true)) {
            mContext.finish();
        }
        return null;
    }

    public static String handleExit(String value) {
        // Passes false instead of true and only reports the platform's answer; nothing is finished
        // here.
        return String.valueOf(ZGPlatform.getInstance().exit(mContext, false));
    }

    // ---- 网页与界面 ----

    public static String showFitXYWeb(String value) {
        // The parsed JSON object is the message's obj; message 4 is handled by the proxy's
        // function handler.
        mFuncHandler.sendMessage(mFuncHandler.obtainMessage(4, JSONUtils.string2JSON(value)));
        return null;
    }

    public static String showWebDialog(String value) {
        JSONObject json = JSONUtils.string2JSON(value);
        // Accepts either JSON with "url" or a bare address. When the value does not parse to a
        // non-empty JSON object, the whole value is the URL. Example: "page.html" is used as is,
        // while {"url":"page.html"} gives "page.html".
        final String url = json == null || json.length() == 0 ? value : JSONUtils.getString(json, "url");
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built on the main thread and shares sWebViewCallback, so its page
                // requests reach the game like other web overlays.
                new ZenWebDialog(mContext, url, sWebViewCallback).show();
            }
        });
        return null;
    }

    public static String switchGame(String value) {
        // The value goes unchanged as the message's obj for the proxy to read.
        mFuncHandler.sendMessage(mFuncHandler.obtainMessage(11, value));
        return null;
    }

    public static String startApkplugGame(String value) {
        mFuncHandler.sendMessage(mFuncHandler.obtainMessage(12, value));
        return null;
    }

    public static String checkDroidApkInstall(String value) {
        return sGameEngine.checkDroidApkInstall(value);
    }

    public static String installDroidApk(String value) {
        sGameEngine.installDroidApk(value);
        return null;
    }

    public static String uninstallDroidApk(String value) {
        return String.valueOf(sGameEngine.uninstallDroidApk(value));
    }

    public static String showCustomerServicePage(String value) {
        // Failures to open the page are logged by startActivity, not thrown.
        startActivity(new Intent(mContext, CustomActivity.class));
        return null;
    }

    public static String startActivityUrl(String value) {
        // Passes the address and the base info's orientation under the extras "activityUrl" and
        // "game_orientation".
        startActivity(new Intent(mContext, ZenUrlActivity.class).putExtra("activityUrl", value)
                .putExtra("game_orientation", baseInfo().getOrientation()));
        return null;
    }

    // ---- 插件：分享、统计、定位、广告、扫码 ----

    public static String sendGameShare(String value) {
        // The share result comes later as {code, data}: to a page waiting under SEND_GAME_SHARE,
        // or else as engine event ON_SHARE_NOTIFY.
        new ThirdSdkShare().share(mContext, new Gson().fromJson(value, ZenShareInfo.class),
                pluginCallback(JNIDefine.SEND_GAME_SHARE, JNIDefine.ON_SHARE_NOTIFY));
        return null;
    }

    public static String isSupportShare(String value) {
        // "true" when the SDK config lists at least one share entry.
        return String.valueOf(!ZGBaseConfigHelper.getInstance().getSDKConfig().getShareList().isEmpty());
    }

    public static String onAnalyticsEvent(String value) {
        JSONObject json = JSONUtils.string2JSON(value);
        // Reads "eventId" and "label" from the request JSON.
        new ThirdSdkAnalytics().onEvent(mContext, JSONUtils.getString(json, "eventId"), JSONUtils.getString(json, "label"));
        return null;
    }

    public static String onAnalyticsEventWithValues(String value) {
        JSONObject json = JSONUtils.string2JSON(value);
        HashMap<String, String> values = new HashMap<>();
        // Each entry of the "values" object is flattened with optString, so numbers arrive as
        // text. Example: {"lv":3} gives lv="3". A missing "values" sends an empty map.
        JSONObject params = JSONUtils.getJSONObject(json, "values");
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, params.optString(key));
            }
        }
        new ThirdSdkAnalytics().onEventValue(mContext, JSONUtils.getString(json, "eventId"), values,
                JSONUtils.getInt(json, "duration"));
        return null;
    }

    public static String onAnalyticsBuy(String value) {
        JSONObject json = JSONUtils.string2JSON(value);
        // Reads "item", "counts" and "price" from the request JSON; onAnalyticsUse below reads the
        // same keys.
        new ThirdSdkAnalytics().buy(JSONUtils.getString(json, "item"), JSONUtils.getInt(json, "counts"),
                JSONUtils.getDouble(json, "price"));
        return null;
    }

    public static String onAnalyticsUse(String value) {
        JSONObject json = JSONUtils.string2JSON(value);
        new ThirdSdkAnalytics().use(JSONUtils.getString(json, "item"), JSONUtils.getInt(json, "counts"),
                JSONUtils.getDouble(json, "price"));
        return null;
    }

    public static String onAnalyticsBonus(String value) {
        JSONObject json = JSONUtils.string2JSON(value);
        // Reads "coins" as a double and "source" as an int.
        new ThirdSdkAnalytics().bonus(JSONUtils.getDouble(json, "coins"), JSONUtils.getInt(json, "source"));
        return null;
    }

    public static String onAnalyticsStartLevel(String value) {
        // The raw value is the level name; no JSON is parsed for the three level calls.
        new ThirdSdkAnalytics().startLevel(value);
        return null;
    }

    public static String onAnalyticsFailLevel(String value) {
        new ThirdSdkAnalytics().failLevel(value);
        return null;
    }

    public static String onAnalyticsFinishLevel(String value) {
        new ThirdSdkAnalytics().finishLevel(value);
        return null;
    }

    public static String onAnalyticsReportError(String value) {
        new ThirdSdkAnalytics().reportError(mContext, value);
        return null;
    }

    public static String getLBSInfo(String value) {
        // The location comes later as location.toString(), to a page waiting under GET_LBS_INFO or
        // as engine event ON_LBS_info.
        new ThirdSdkLocation().requestLocation(mContext, new LocationListener() {
            @Override
            public void onReceive(LocationInfo location) {
                onActionBack(JNIDefine.GET_LBS_INFO, JNIDefine.ON_LBS_info, location.toString());
            }
        });
        return null;
    }

    /** value：banner、interstitial，其他为视频广告（返回是否有广告） */
    public static String showAd(String value) {
        ThirdSdkAdPlugin adPlugin = new ThirdSdkAdPlugin();
        // "banner" and "interstitial" return null. Any other value, including null, plays a video
        // and returns "true" or "false".
        if ("banner".equals(value)) {
            adPlugin.showBanner(mContext);
        } else if ("interstitial".equals(value)) {
            adPlugin.showInterstitial();
        } else {
            return String.valueOf(adPlugin.showVideoAd());
        }
        return null;
    }

    public static String getAdInfo(String value) {
        // The V2 plugin named in base info is used. Its readiness answer comes later under
        // GET_AD_INFO, or as AD_HAS_READY_EVENT.
        new ThirdSdkAdPluginV2(baseInfo().getAdPluginV2()).hasReady(mContext,
                pluginCallback(JNIDefine.GET_AD_INFO, JNIDefine.AD_HAS_READY_EVENT), JSONUtils.string2JSON(value));
        return null;
    }

    public static String startPlayAd(String value) {
        new ThirdSdkAdPluginV2(baseInfo().getAdPluginV2()).showVideoAd(mContext,
                pluginCallback(JNIDefine.START_PLAY_AD, JNIDefine.ON_PLAY_AD), JSONUtils.string2JSON(value));
        return null;
    }

    public static String checkAdState(String value) {
        // Same event id as getAdInfo, so the engine receives both readiness answers as
        // AD_HAS_READY_EVENT.
        new ZGAdSdk().checkAdState(mContext, JSONUtils.string2JSON(value),
                adCallback(JNIDefine.CHECK_AD_STATE, JNIDefine.AD_HAS_READY_EVENT));
        return null;
    }

    public static String displayAd(String value) {
        // Display and removal results share AD_SHOW_RESULT_EVENT; the payload's adType and
        // gameExtra come with each.
        new ZGAdSdk().displayAd(mContext, JSONUtils.string2JSON(value),
                adCallback(JNIDefine.DISPLAY_AD, JNIDefine.AD_SHOW_RESULT_EVENT));
        return null;
    }

    public static String removeAd(String value) {
        new ZGAdSdk().removeAd(mContext, JSONUtils.string2JSON(value),
                adCallback(JNIDefine.REMOVE_AD, JNIDefine.AD_SHOW_RESULT_EVENT));
        return null;
    }

    /** 扫码结果经 GameActivityProxy 的 106 请求以 ON_SCAN_ZEBRA_CROSSING 交给游戏 */
    public static String scanZebraCrossing(String value) {
        // No callback here: the scan returns through the activity's onActivityResult under request
        // code 106.
        new ThirdSdkScanCrossing().scan(mContext, 106);
        return null;
    }

    /** 生成二维码图片，事件 ON_GENERATE_ZEBRA_CROSSING 的 message 为图片路径 */
    public static String generateZebraCrossing(String value) {
        Bitmap bitmap = new ThirdSdkScanCrossing().generate(mContext, value);
        JSONObject json = new JSONObject();
        try {
            // Fixed name in the cache dir, so each call overwrites the previous image.
            File file = new File(mContext.getCacheDir(), "zebra_crossing.png");
            FileOutputStream fos = new FileOutputStream(file);
            // A null bitmap from generate makes this throw, which lands in the catch with state 2.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // State 1 carries the file path. State 2 carries the exception message, which is
            // "null" when the message itself is null, because of String.valueOf.
            json.put("state", 1);
            json.put("message", file.getAbsolutePath());
        } catch (Exception e) {
            try {
                json.put("state", 2);
                json.put("message", String.valueOf(e.getMessage()));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Sent through onActionBack even though the image is ready now, so either a waiting page
        // or the engine event gets it; the action returns null.
        onActionBack(JNIDefine.GENERATE_ZEBRA_CROSSING, JNIDefine.ON_GENERATE_ZEBRA_CROSSING, json.toString());
        return null;
    }

    public static String sendInviteSms(String value) {
        PlaEXHelper.sendInviteSms(mContext, sGameEngine, value);
        return null;
    }

    // ---- 上报 ----

    public static String reportNewbieRoadmap(String value) {
        // isReport is true, so while offline the entry is queued for reportGameDataOffline.
        reportNewbieRoadmap(mContext, value, true);
        return null;
    }

    /** 游戏的上报：通用上报，行为码为 action id */
    private static String reportGame(int actionId, String value) {
        // Every game report shares the GAME_COMMON_REPORT event, told apart by behaviour code
        // event*1000 + action id. Example: action id 7 under event code E gives E*1000+7.
        ReportConstant.reportData(ReportConstant.GAME_COMMON_REPORT, ReportConstant.GAME_COMMON_REPORT * 1000 + actionId,
                value);
        return null;
    }

    public static String reportGameData(String value) {
        return reportGame(JNIDefine.REPORT_GAME_DATA, value);
    }

    public static String reportGameDataNew(String value) {
        return reportGame(JNIDefine.REPORT_GAME_DATA_NEW, value);
    }

    public static String reportClientPay(String value) {
        return reportGame(JNIDefine.REPORT_CLIENT_PAY, value);
    }

    public static String onGameStart(String value) {
        return reportGame(JNIDefine.ON_GAME_START, value);
    }

    public static String onGameLogin(String value) {
        return reportGame(JNIDefine.ON_GAME_LOGIN, value);
    }

    public static String onGameRound(String value) {
        return reportGame(JNIDefine.ON_GAME_ROUND, value);
    }

    public static String onFinallyBroken(String value) {
        return reportGame(JNIDefine.ON_FINALLY_BROKEN, value);
    }

    /** 游戏初始化完成：可以接收事件了（时序消息 5 放行推送 token、推送协议与打开游戏的链接） */
    public static String onGameInit(String value) {
        // Queued before the report is made.
        mSequHandler.sendEmptyMessage(5);
        return reportGame(JNIDefine.ON_GAME_INIT, value);
    }

    public static String onGameCheckUpdateCallback(String value) {
        return reportGame(JNIDefine.ON_GAME_CHECK_UPDATE_CALLBACK, value);
    }

    public static String onGamePush(String value) {
        return reportGame(JNIDefine.ON_GAME_PUSH, value);
    }

    public static String onGameCancelPush(String value) {
        return reportGame(JNIDefine.ON_GAME_CANCEL_PUSH, value);
    }

    // ---- 增量更新 ----

    /** 增量包合成 {oldApk, newApk, patch, md5}，结果以 ON_PATCH {code, data} 交给游戏（code 1 成功） */
    public static String dopatch(String value) {
        JSONObject json = JSONUtils.string2JSON(value);
        final IPluginCallback callback = pluginCallback(JNIDefine.DO_PATCH, JNIDefine.ON_PATCH);
        // optString turns a missing key into an empty string, so an absent path reaches PatchUtils
        // as "".
        PatchUtils.doPatch(json.optString("oldApk"), json.optString("newApk"), json.optString("patch"),
                json.optString("md5"), new IPlatformCallback() {
                    @Override
                    public void onFinished(String result) {
                        // Success becomes ZenErrorCode.SUCCEED with the result, and an error keeps
                        // its own code. Both end up as {code, data} routed by DO_PATCH or
                        // ON_PATCH.
                        callback.onFinished(ZenErrorCode.SUCCEED, result);
                    }

                    @Override
                    public void onError(ZenErrorCode code, String error) {
                        callback.onFinished(code, error);
                    }
                });
        return null;
    }

    // ---- 头像 ----

    public static String gotoImageCapture(String value) {
        // Request codes 102 (camera) and 103 (gallery) come back through the activity's
        // onActivityResult, which GameActivity forwards to the proxy.
        mContext.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 102);
        return null;
    }

    public static String gotoImagePick(String value) {
        mContext.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 103);
        return null;
    }

    public static String avatarDeleteDir(String value) throws IOException {
        // Deleted and then recreated, so later avatar saves still find the folder.
        FileUtils.deleteDirectory(new File(mDirPath));
        new File(mDirPath).mkdirs();
        return null;
    }

    /** 头像地址对应的本地文件（以地址的 md5 命名），没有时返回空串 */
    public static String avatarSearchFile(String value) {
        // The file name is the md5 of the address bytes, lower-cased with the default locale. The
        // same address always maps to the same file, so an existing file means it was stored
        // before.
        File file = new File(mDirPath, BaseUtils.md5Bytes(value.getBytes()).toLowerCase(Locale.getDefault()));
        return file.exists() ? file.getAbsolutePath() : "";
    }

    // ---- 设备 ----

    public static String vibrate(String value) {
        ((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(BaseUtils.parseInt(value));
        return null;
    }

    public static String isVibrate(String value) {
        return String.valueOf(((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).hasVibrator());
    }

    public static String setPrimaryClip(String value) {
        ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, value));
        return null;
    }

    /** value 为 1 时保持屏幕常亮，否则取消 */
    public static String setScreenOn(final String value) {
        // Window flags are changed on the activity's UI thread. Only the exact string "1" keeps
        // the screen on; "0", "true" or null clear the flag.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(value)) {
                    mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
        return null;
    }

    public static String getOSVersion(String value) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName(String value) {
        return Build.MODEL;
    }

    public static String getDeviceMemory(String value) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Total memory in bytes, as ActivityManager reports it.
        return String.valueOf(info.totalMem);
    }

    public static String getStorageAvailableBytes(String value) {
        // Bytes available to the app on the data partition.
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
    }

    public static String getTime(String value) {
        // Milliseconds since the epoch, as text.
        return String.valueOf(System.currentTimeMillis());
    }

    /** value 为时间格式，空时为 yyyy-MM-dd HH:mm:ss */
    public static String getFormatTime(String value) {
        String pattern = TextUtils.isEmpty(value) ? "yyyy-MM-dd HH:mm:ss" : value;
        // An invalid pattern throws IllegalArgumentException, which action catches, returning
        // null.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getDisplayLanguage(String value) {
        return Locale.getDefault().getDisplayLanguage();
    }

    public static String getDisplayMetrics(String value) throws JSONException {
        // Pixel size, density and densityDpi of the current display, in one JSON object.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        JSONObject json = new JSONObject();
        json.put("width", metrics.widthPixels);
        json.put("height", metrics.heightPixels);
        json.put("density", metrics.density);
        json.put("densityDpi", metrics.densityDpi);
        return json.toString();
    }

    public static String getDip(String value) {
        // Example: a 320 dpi screen gives "2.0", which is 320/160.
        return String.valueOf(mContext.getResources().getDisplayMetrics().density);
    }

    public static String gotoBrowser(String value) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
        return null;
    }

    public static String gotoDial(String value) {
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
        return null;
    }

    /** value：{number, message} */
    public static String gotoMMS(String value) {
        JSONObject json = JSONUtils.string2JSON(value);
        // The number goes into an "smsto:" URI, and the text goes in the "sms_body" extra.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + JSONUtils.getString(json, "number")))
                .putExtra("sms_body", JSONUtils.getString(json, "message")));
        return null;
    }

    /** value：portrait 或 landscape */
    public static String changeOrientation(String value) {
        // Anything other than "portrait", compared without case and including null, picks sensor
        // landscape.
        mContext.setRequestedOrientation("portrait".equalsIgnoreCase(value)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        return null;
    }

    public static String showWifiNetSetting(String value) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        return null;
    }

    public static String getPhoneIP(String value) throws SocketException {
        // Returns the first non-loopback IPv4 address in interface order, or an empty string when
        // there is none. IPv6 addresses are skipped.
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        }
        return "";
    }
}
