/*
 * Forwards a host activity's lifecycle and results to the ZGPlatform singleton and to an
 * IGameEngine, and runs the startup sequence that ends with a login result for the game. onCreate
 * copies launch extras into the platform's shared base info, builds two handlers, publishes them
 * and the platform through static PlatEX fields, and installs callbacks that turn platform events
 * and dispatched protocols into engine events. The sequential handler records which numbered
 * messages have arrived and runs login, token and protocol delivery only once every message a step
 * depends on is flagged. setGameEngine must be called before onCreate, because onCreate and the
 * lifecycle methods call the engine without a null check.
 */
package com.lannoria.gamelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.lannoria.common.ProtocolDispatcher;
import com.lannoria.common.utils.TimeStatistics;
import com.lannoria.common.view.WebViewCallback;
import com.lannoria.common.view.ZenFitWebView;
import com.lannoria.common.view.ZenToast;
import com.lannoria.gamelib.function.battery.BatteryReceiver;
import com.lannoria.gamelib.function.signalStrength.NetWorkStateReceiver;
import com.lannoria.gamelib.function.update.LannoRiaUpdate;
import com.lannoria.gamelib.utils.AvatarHelper;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.platform.model.ZenUserInfo;
import com.lannoria.platform.model.init.SDKSwitchInfo;
import com.lannoria.plugin.sdk.ThirdSdkShare;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BasePrefsUtils;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.FileUtils;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivityProxy {

    /**
     * Intent extra key that holds the scanned text in the result for request code 106.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    /**
     * Preference key for the boolean that setFirstLaunchTag maintains.
     */
    private static final String FIRST_LAUNCH = "first_launch";
    private Activity mActivity;
    private FrameLayout mFrameLayout;
    /**
     * mFuncHandler runs UI actions such as the web overlay and game switching, while mSequHandler
     * orders the startup and login steps; both are created in onCreate with no looper argument, so
     * they run on the thread that called onCreate.
     */
    private Handler mFuncHandler, mSequHandler;
    private ZGPlatform mPlatform;
    private AlertDialog mLoadingDialog;
    private ZenBaseInfo mBaseInfo;
    /**
     * Created and registered in onResume, then unregistered and nulled in onPause, so a receiver
     * only exists while the activity is resumed.
     */
    private BatteryReceiver batteryReceiver;

    private NetWorkStateReceiver netWorkStateReceiver;

    /**
     * Holds the plat_config launch extra read in onCreate.
     */
    private String mPlatJson;

    /**
     * Most calls on the engine in this class are not null-checked, so it has to be set before
     * onCreate runs.
     */
    public IGameEngine mGameEngine;

    public GameActivityProxy(Activity activity, FrameLayout frame) {
        // Enables the extra activity launch that the three-argument constructor does when pay
        // support allows it.
        this(activity, frame, true);
    }

    public GameActivityProxy(Activity activity, FrameLayout frame, boolean isopenAndGameActivity) {
        this.mActivity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The same system UI visibility value is applied to the loading dialog's window in
            // showLoadingDialog, on API 11 and later.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        this.mFrameLayout = frame;
        mPlatform = ZGPlatform.getInstance();

        mBaseInfo = mPlatform.getApp().getBaseInfo();
        // The test is a substring check on the pay-support string, so any value containing
        // AND_GAME triggers the launch.
        if (isopenAndGameActivity && mBaseInfo.getPaySupport().contains("AND_GAME")) {
            launcherAndGameActivity(activity);
        }
    }

    /**
     * Starts a launcher-style activity by a fixed class name inside this app's own package; if no
     * such activity is declared, startActivity throws, the exception is only logged, and
     * construction continues.
     */
    private void launcherAndGameActivity(Activity activity) {
        try {
            Intent localIntent = new Intent(Intent.ACTION_MAIN);
            localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(activity.getPackageName(), "cn.cmgame.billing.api.GameOpenActivity");
            localIntent.setComponent(cn);
            activity.startActivity(localIntent);
        } catch (Exception e) {
            ZGLog.e("andGame", "no GameOpenActivity");
        }
    }

    public void setGameEngine(IGameEngine gameEngine) {
        this.mGameEngine = gameEngine;
    }

    /**
     * Zero game id or version and an empty channel leave the existing base info values unchanged;
     * a null intent skips all extras, so the game id stays 0.
     */
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        TimeStatistics.appendTime("activityStart");
        // A dialog appears only if setGameEngine was called first, because its layout id comes
        // from the engine.
        showLoadingDialog();
        int gameId = 0;

        if (intent != null) {

            gameId = intent.getIntExtra("game_id", 0);
            if (gameId != 0) {
                mPlatform.getApp().getBaseInfo().setGameId(gameId);
            }

            int gameVersion = intent.getIntExtra("game_version", 0);
            if (gameVersion != 0) {
                mPlatform.getApp().getBaseInfo().setGameVersion(gameVersion);
            }

            String gamechannel = intent.getStringExtra("game_channel");
            if (!TextUtils.isEmpty(gamechannel)) {
                mPlatform.getApp().getBaseInfo().setChannel(gamechannel);
            }

            Bundle bundle = intent.getBundleExtra("user_info_bundle");
            if (bundle != null) {
                // Setting this class's loader lets the bundle unmarshal a ZenUserInfo; a value of
                // any other type is ignored and the platform's user info is left as it was.
                bundle.setClassLoader(getClass().getClassLoader());
                Parcelable parcelable = bundle.getParcelable("user_info");
                if (parcelable != null && parcelable instanceof ZenUserInfo) {
                    ZenUserInfo userInfo = (ZenUserInfo) parcelable;
                    mPlatform.getApp().setUserInfo(userInfo);
                }
            }

            boolean fromGameCenter = intent.getBooleanExtra("fromGameCenter", false);
            mPlatform.getApp().setFromGameCenter(fromGameCenter);

            // A missing extra sets DevDefine.mUserJson to null; a non-null value later makes
            // message 4 report login success at once without calling the platform.
            DevDefine.mUserJson = intent.getStringExtra("user_json");
            mPlatJson = intent.getStringExtra("plat_config");

        }

        mFuncHandler = buildFunctionHandler();
        mSequHandler = buildSequentialHandler();

        // These static fields are the shared channel through which other code reaches the handlers
        // and the platform; mDirPath is the private avatar directory that onActivityResult also
        // writes into.
        PlatEX.mFuncHandler = mFuncHandler;
        PlatEX.mSequHandler = mSequHandler;
        PlatEX.mPlatform = mPlatform;
        PlatEX.mDirPath = mActivity.getDir("avatar", Context.MODE_PRIVATE).getAbsolutePath();

        // Platform events arrive as JSON with an integer "type" and a string "data", and the data
        // is passed to the engine under that type; a null result, invalid JSON, empty data or a
        // missing engine drops the event.
        mPlatform.setOnGameEvent(new IPlatformCallback() {
            @Override
            public void onFinished(String result) {
                if (result == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    int key = json.optInt("type");
                    String data = json.optString("data");
                    if (!TextUtils.isEmpty(data) && mGameEngine != null) {
                        mGameEngine.engineOnEvent(key, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ZenErrorCode code, String error) {

            }
        });

        ProtocolDispatcher.mCallback = new IPlatformCallback() {

            @Override
            public void onFinished(String result) {
                // Each dispatched protocol becomes message 6, so the sequential handler holds it
                // until message 5 has also been flagged.
                Message msg = mSequHandler.obtainMessage(6, result);
                mSequHandler.sendMessage(msg);
            }

            @Override
            public void onError(ZenErrorCode code, String error) {

            }
        };
        // The first-launch flag is updated before platform start-up, and the engine's
        // onActivityCreate runs only after startUpInit has been called.
        setFirstLaunchTag();
        initBaseInfo(gameId);
        mPlatform.startUpInit(mActivity);
        mGameEngine.onActivityCreate();
        TimeStatistics.appendTime("activityPlatInit");
        checkApkUpdate();
    }

    public void onStart() {
        mPlatform.onStart(mActivity);
        mGameEngine.onActivityStart();
    }

    /**
     * The PlatEX references are set again on every resume, so they point at this proxy's engine,
     * web callback and handlers.
     */
    public void onResume() {
        mPlatform.onResume(mActivity);
        mGameEngine.onActivityResume();

        PlatEX.sGameEngine = mGameEngine;
        PlatEX.sWebViewCallback = mWebViewCallback;
        PlatEX.mFuncHandler = mFuncHandler;
        PlatEX.mSequHandler = mSequHandler;

        // 注册网络和电量广播
        netWorkStateReceiver = new NetWorkStateReceiver();
        batteryReceiver = new BatteryReceiver();
        // The network receiver's filter takes both connectivity and battery changes, while the
        // battery receiver takes only battery changes; ACTION_BATTERY_CHANGED is sticky, so both
        // receive the current battery state right after registering.
        IntentFilter netWorkStateFilter = new IntentFilter();
        netWorkStateFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkStateFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mActivity.registerReceiver(netWorkStateReceiver, netWorkStateFilter);
        mActivity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    public void onRestart() {
        mPlatform.onRestart(mActivity);
        mGameEngine.onActivityRestart();
    }

    public void onPause() {
        mPlatform.onPause(mActivity);
        mGameEngine.onActivityPause();
        // 注销网络和电量广播
        if (netWorkStateReceiver != null) {
            mActivity.unregisterReceiver(netWorkStateReceiver);
            netWorkStateReceiver = null;
        }
        if (batteryReceiver != null) {
            mActivity.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

    }

    public void onStop() {
        mPlatform.onStop(mActivity);
        mGameEngine.onActivityStop();
    }

    public void onDestroy() {
        mPlatform.onDestroy(mActivity);
        mGameEngine.onActivityDestroy();
    }

    public void onNewIntent(Intent intent) {
        mPlatform.onNewIntent(mActivity, intent);
        mGameEngine.onActivityNewIntent(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        mPlatform.onWindowFocusChanged(mActivity, hasFocus);
    }

    /**
     * The platform and the share SDK see every result first; only codes 102 to 104 (avatar) and
     * 106 (scan) are then handled here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPlatform.onActivityResult(mActivity, requestCode, resultCode, data);
        new ThirdSdkShare().onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
            case 103:
            case 104:
                // The three codes are passed along so AvatarHelper can tell which avatar step the
                // result belongs to.
                AvatarHelper.onActivityResult(mActivity, requestCode, resultCode, data, 102,
                        103, 104, new AvatarHelper.AvatarCallback() {
                            @Override
                            public void onSubmit(File avatar, JSONObject json) {
                                // The upload response's "data" field is the image URL; when it is
                                // empty nothing is stored and the engine is not told.
                                String imgUrl = json.optString("data");
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    // The uploaded file is renamed to the URL's file name in the
                                    // avatar directory and then copied to a name made of the
                                    // lower-case MD5 of the URL string, so the image exists under
                                    // both names.
                                    String md5 = BaseUtils.md5Bytes(imgUrl.getBytes()).toLowerCase(Locale.getDefault());
                                    File des = new File(PlatEX.mDirPath, md5);

                                    File ori = new File(PlatEX.mDirPath, BaseUtils.getFileNameFromUrl(imgUrl));
                                    avatar.renameTo(ori);
                                    FileUtils.copyFile(ori, des);

                                    // Event 108 gives the engine the whole upload response JSON;
                                    // mGameEngine is not null-checked on this path.
                                    mGameEngine.engineOnEvent(108, json.toString());
                                    ZenToast.showToast("上传成功");
                                }
                            }
                        });

                break;
            case 106:

                // Only an OK result that carries data is forwarded; if the scanned-text extra is
                // missing, putting null into the JSONObject leaves out the "message" key.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String codeContent = data.getStringExtra(DECODED_CONTENT_KEY);
                    ZGLog.d("jordan", codeContent);
                    // The engine receives {"message": scanned text, "state": 1, "extra": ""} under
                    // the scan event id.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("message", codeContent);
                        json.put("state", 1);
                        json.put("extra", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mGameEngine != null) {
                        mGameEngine.engineOnEvent(JNIDefine.ON_SCAN_ZEBRA_CROSSING, json.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the base info so mBaseInfo is the platform's current object before the login code
     * reads it.
     */
    private void initBaseInfo(int gameId) {
        mBaseInfo = mPlatform.getApp().getBaseInfo();
        if (gameId != 0) {
            mBaseInfo.setGameId(gameId);
        }
    }

    /**
     * Example while online and with no "lanucher_time" key: on the first launch the key is absent
     * and true is saved, on the next launch true flips to false, and after that it stays false.
     * Offline launches leave the flag unchanged.
     */
    private void setFirstLaunchTag() {
        BasePrefsUtils utils = BasePrefsUtils.getInstance();
        // 联网时第一次记为 true，之后改为 false
        if (AndroidUtils.isConnected(mActivity) && !utils.contains("lanucher_time")) {
            if (!utils.contains(FIRST_LAUNCH)) {
                utils.saveBoolean(FIRST_LAUNCH, true);
            } else {
                boolean firstLaunch = utils.getBoolean(FIRST_LAUNCH, false);
                if (firstLaunch) {
                    utils.saveBoolean(FIRST_LAUNCH, false);
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the user; it closes after 2000 ms or sooner on the login
     * paths, each of which sets mLoadingDialog to null so the delayed runnable skips it.
     */
    private void showLoadingDialog() {
        if (mGameEngine != null) {
            mLoadingDialog = AndroidUtils.showCustomDialog(mActivity, mGameEngine.getDialogResID(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mLoadingDialog.getWindow().getDecorView().setSystemUiVisibility(5894);
            }
            mLoadingDialog.setCancelable(false);
            final Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                    handler.removeCallbacks(null);
                }
            };
            handler.postDelayed(r, 2000);
        }
    }

    /**
     * The callback's fields persist across messages: flags marks every what value seen, and some
     * steps clear their flag after firing so they need that message again before they repeat.
     */
    private Handler buildSequentialHandler() {
        Handler handler = new Handler(new Handler.Callback() {

            // Missing keys read as false, so a message that has never arrived blocks every step
            // that lists it.
            SparseArray<Boolean> flags = new SparseArray<Boolean>();

            boolean hideToast = false;

            // Values carried by messages 4, 7, 6 and 13 are kept here until the step that uses
            // them fires.
            String loginstyle;
            String deviceToken;
            String protocol;
            String jspProtocol;

            // key 属于 keys，且 keys 对应的消息都已到达
            private boolean isTrigger(int key, int... keys) {
                boolean trigger = true;
                boolean contain = false;
                for (int k = 0; k < keys.length; ++k) {
                    if (!contain) {
                        if (key == keys[k]) {
                            contain = true;
                        } else {
                            contain = false;
                        }
                    }
                    trigger = trigger && flags.get(keys[k], false);
                }
                return contain && trigger;
            }

            @Override
            public boolean handleMessage(Message msg) {
                // The flag is set before the switch, so the message being handled always counts as
                // arrived in isTrigger.
                flags.put(msg.what, true);
                switch (msg.what) {
                    case 9:
                        if (msg.obj != null) {
                            // Message 9 carries a game version as text; non-numeric text makes
                            // parseInt throw NumberFormatException. It then falls through into the
                            // code for messages 1 and 3.
                            int versionCode = Integer.parseInt(msg.obj.toString());
                            mPlatform.getApp().getBaseInfo().setGameVersion(versionCode);
                        }
                    case 1:
                    case 3:
                        // Login starts once messages 1 (sent when platform init succeeds), 3 and 9
                        // have all arrived. Clearing only flag 1 means a later 3 or 9 cannot
                        // restart login on its own; a new message 1 is needed.
                        if (isTrigger(msg.what, 1, 3, 9)) {
                            flags.put(1, false);
                            loginPlat(hideToast, loginstyle);
                        }
                        break;
                    case 2:
                        // Message 2, posted when platform login finishes, records SDK time and
                        // falls through into the message 4 code, where it skips the first branch.
                        if (msg.what == 2) {
                            TimeStatistics.appendSdkUseTime();
                        }
                    case 4:
                        if (msg.what == 4) {
                            // Message 4 carries either a login-style String or a hideToast
                            // Boolean; whichever type was not sent resets to "" or false.
                            loginstyle = (msg.obj != null && msg.obj instanceof String) ? (String) msg.obj : "";
                            hideToast = (msg.obj != null && msg.obj instanceof Boolean) ? (Boolean) msg.obj : false;

                            // When user JSON is already known, success is reported at once, the
                            // dialog closes and plugins start, and platform init is skipped.
                            if (DevDefine.mUserJson != null) {
                                loginGameBack(1, DevDefine.mUserJson);

                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                    mLoadingDialog = null;
                                }
                                reportStartTime();
                                initPlatPlugin();
                                return false;
                            }

                            // Offline, the game gets failure code 0; online, initDefault starts
                            // platform init, and its success posts message 1 to continue toward
                            // login.
                            if (!AndroidUtils.isConnected(mActivity)) {
                                loginGameBack(0, null);
                                return false;
                            }
                            TimeStatistics.appendGameUseTime();
                            initDefault();
                            return false;
                        } else if (!isTrigger(msg.what, 2, 4)) {
                            mSequHandler.sendEmptyMessageDelayed(10, 3000);
                            return false;
                        }

                        // A true hideToast holds back the success callback, but the dialog, the
                        // timing report and plugin start still happen.
                        if (!hideToast) {
                            loginGameBack(1, DevDefine.mUserJson);
                        }
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        TimeStatistics.appendTime("loginGame");
                        reportStartTime();
                        initPlatPlugin();
                        break;
                    case 5:
                    case 7:
                        // Messages 7, 6 and 13 carry a device token, a protocol and a jsp
                        // protocol, each delivered only once message 5 is flagged. Message 5 falls
                        // through all three blocks, so it flushes every value that is waiting.
                        if (msg.what == 7) {
                            deviceToken = (String) msg.obj;
                        }
                        if (isTrigger(msg.what, 5, 7) && !TextUtils.isEmpty(deviceToken)) {
                            // Clearing flag 7 and nulling the token stop a later message 5 from
                            // sending the same token again.
                            flags.put(7, false);
                            if (!TextUtils.isEmpty(deviceToken) && mGameEngine != null) {
                                mGameEngine.engineOnEvent(JNIDefine.ON_GAME_TOKEN, deviceToken);
                            }
                            deviceToken = null;
                        }
                    case 6:
                        if (msg.what == 6) {
                            protocol = (String) msg.obj;
                        }
                        if (isTrigger(msg.what, 5, 6) && !TextUtils.isEmpty(protocol)) {
                            flags.put(6, false);
                            // A push protocol goes to the engine 3000 ms later without its suffix;
                            // any other protocol goes at once. Both paths clear the stored value.
                            if (protocol != null && protocol.contains("protocol_source=push")) {
                                final String pushProtocol = protocol;
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // 去掉末尾的分隔符和 protocol_source=push
                                        int index = "protocol_source=push".length();
                                        // Removes the suffix plus one separator character:
                                        // "a=1&protocol_source=push" has length 24, the suffix 20,
                                        // so 24 - 20 - 1 = 3 and "a=1" is sent.
                                        String finalPrtocol = pushProtocol.substring(0, pushProtocol.length() - index - 1);
                                        if (mGameEngine != null) {
                                            mGameEngine.engineOnEvent(JNIDefine.ON_GAME_PROTOCOL, finalPrtocol);
                                        }
                                    }
                                }, 3000);
                            } else {
                                if (mGameEngine != null) {
                                    mGameEngine.engineOnEvent(JNIDefine.ON_GAME_PROTOCOL, protocol);
                                }
                            }
                            protocol = null;
                        }
                    case 13:
                        if (msg.what == 13) {
                            jspProtocol = (String) msg.obj;
                        }
                        if (isTrigger(msg.what, 5, 13) && !TextUtils.isEmpty(jspProtocol)) {
                            flags.put(13, false);
                            if (mGameEngine != null) {
                                mGameEngine.engineOnEvent(JNIDefine.ON_JSP_PROTOCOL, jspProtocol);
                                ZGLog.v("morgan", "jsp 协议：" + jspProtocol);
                            }
                            jspProtocol = null;
                        }
                        break;
                    // Failure 0 is reported only when message 4 has arrived and neither message 2
                    // (login finished) nor message 11 (posted when loginPlat starts an account
                    // switch) has been flagged.
                    case 10:
                        if (isTrigger(msg.what, 10, 4)
                                && !flags.get(2, false)
                                && !flags.get(11, false)) {
                            loginGameBack(0, null);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        return handler;
    }

    /** 网页（浮层与网页对话框）的请求交给游戏：支付、事件、action，应答经 DevDefine 的回调回到网页 */
    private final WebViewCallback mWebViewCallback = new WebViewCallback() {

        @Override
        public void pay(String params, IPlatformCallback callback) {
            // The callback is stored under PAY_WITHOUT_UI before the engine is asked to pay; with
            // no engine set it stays stored and no payment starts.
            DevDefine.addWebViewCallback(JNIDefine.PAY_WITHOUT_UI, callback);
            if (mGameEngine != null) {
                mGameEngine.enginePay(params);
            }
        }

        @Override
        public void onEvent(int what, String params, IPlatformCallback callback) {
            // The callback passed here is not stored, so an event gets no reply through DevDefine.
            if (mGameEngine != null) {
                mGameEngine.engineOnEvent(what, params);
            }
        }

        @Override
        public void action(int what, String params, IPlatformCallback callback) {
            // The callback is stored under the same what value the engine receives, before the
            // engine is called.
            DevDefine.addWebViewCallback(what, callback);
            if (mGameEngine != null) {
                mGameEngine.engineAction(what, params);
            }
        }

    };

    /**
     * Message 4 shows the web overlay in the frame layout, configured by a JSONObject and
     * answering through mWebViewCallback, and 5 removes it. Messages 11 and 12 hand a String to
     * the engine without a null check; an obj of another type throws ClassCastException.
     */
    private Handler buildFunctionHandler() {
        Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 4:
                        ZenFitWebView.show(mActivity, mFrameLayout, (JSONObject) msg.obj, mWebViewCallback);
                        break;
                    case 5:
                        ZenFitWebView.remove(mFrameLayout);
                        break;
                    case 11:
                        mGameEngine.switchGame((String) msg.obj);
                        break;
                    case 12:
                        mGameEngine.startApkplugGame((String) msg.obj);
                        break;
                    default:
                        break;
                }
                return false;
            }

        });
        return handler;
    }

    private void reportStartTime() {
        String allUseTime = TimeStatistics.getAllUseTime();
        SDKSwitchInfo switchInfo = mPlatform.getApp().getSDKSwitch();
        // Reporting requires the SDK switch to exist with startCollect equal to 1 and a non-empty
        // total; for example, SDK time "1200", game time "800" and total "x" produce "1200#800x",
        // with no separator before the total.
        if (switchInfo != null && switchInfo.getStartCollect() == 1 && !TextUtils.isEmpty(allUseTime)) {
            ReportConstant.reportData(ReportConstant.DATE_COLLECT_SET, ReportConstant.START_TIME,
                    TimeStatistics.getSdkUseTime() + "#" + TimeStatistics.getGameUseTime() + allUseTime);
        }
    }

    private void loginPlat(final boolean hideToast, final String loginstyle) {
        String userJson = DevDefine.mUserJson;
        // With user JSON, user info and ZEN_GAME as the default SDK, the platform call is skipped
        // and message 2 is posted as if login had finished.
        if (!TextUtils.isEmpty(userJson) && mPlatform.getApp().getUserInfo() != null
                && mBaseInfo.getSdkDefault().equals("ZEN_GAME")) {
            mSequHandler.sendEmptyMessage(2);
            return;
        }

        PlatEX.reportNewbieRoadmap(mActivity, "200|2", true);
        JSONObject extra = new JSONObject();
        try {
            // Passes hideToast and loginstyle from message 4 to the platform login as its extra
            // JSON.
            extra.put("hideToast", hideToast);
            extra.put("loginstyle", loginstyle);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.REQUEST_LOGIN, "");

        mPlatform.login(mActivity, new IPlatformCallback() {
            @Override
            public void onFinished(String result) {
                // The platform result becomes the shared user JSON before message 2 is posted, so
                // the message 2 path sends the new value to the game.
                DevDefine.mUserJson = DevDefine.buildUserJson(mActivity, result);
                mSequHandler.sendEmptyMessage(2);
                TimeStatistics.appendTime("loginPlat");
                ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.LOGIN_SUCCESS,
                        "");
                if (mBaseInfo.isDebug()) {
                    PlatEX.reportNewbieRoadmap(mActivity, "200|3", true);
                }
            }

            // Lives on this callback instance, which is also passed to switchAccount, so the value
            // carries over from a failed login into the account-switch result.
            boolean switchAccount;

            @Override
            public void onError(ZenErrorCode code, final String error) {
                if (!switchAccount && AndroidUtils.isConnected(mActivity)) {
                    switchAccount = true;
                }

                // without a network the game gets the failure too
                if (switchAccount || !AndroidUtils.isConnected(mActivity)) {
                    // An error JSON with "ret" -3 while online posts message 11, which keeps
                    // message 10 from reporting failure, and starts an account switch; the current
                    // failure still goes to the engine below.
                    if (error != null) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(error);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (json != null) {
                            final int state = json.optInt("ret");
                            if (state == -3 && AndroidUtils.isConnected(mActivity)) {
                                mSequHandler.sendEmptyMessage(11);
                                mPlatform.switchAccount(mActivity, this);
                            }
                        }
                    }
                    if (mGameEngine != null) {
                        int ret;
                        String errorMsg;
                        // A cancelled switch maps to 3, a cancelled login to 2 and anything else
                        // to 0; an empty error text gets a default message.
                        if (code == ZenErrorCode.SWITCH_ACCOUNT_CANCLE) {
                            ret = 3;
                            errorMsg = error;
                            if (TextUtils.isEmpty(error)) {
                                errorMsg = "switch account cancel";
                            }
                        } else if (code == ZenErrorCode.LOGIN_CANCLE) {
                            ret = 2;
                            errorMsg = error;
                            if (TextUtils.isEmpty(error)) {
                                errorMsg = "slogin cancel";
                            }
                        } else {
                            ret = 0;
                            errorMsg = error;
                            if (TextUtils.isEmpty(error)) {
                                errorMsg = "login failed";
                            }
                        }
                        ReportConstant.reportData(ReportConstant.START_APP_SET,
                                ReportConstant.LOGIN_FAILED, "");
                        mGameEngine.onLoginBack(ret, errorMsg);
                    }
                }
            }
        }, extra);
    }

    private void checkApkUpdate() {
        // The update check runs only while online, and its results are ignored.
        if (AndroidUtils.isConnected(mActivity)) {

            LannoRiaUpdate.checkApkUpdate(mActivity, new IPlatformCallback() {

                @Override
                public void onFinished(String result) {

                }

                @Override
                public void onError(ZenErrorCode code, String error) {

                }
            });
        }
    }

    private void loginGameBack(int ret, String result) {
        // The report is sent even when no engine is set; only forwarding the result depends on the
        // engine.
        ReportConstant.reportData();
        if (mGameEngine != null) {
            PlatEX.onNewLoginBack(ret, result);
        }
    }

    private void initPlatPlugin() {
        mPlatform.initPlugin(mActivity);
    }

    private void initDefault() {

        PlatEX.reportNewbieRoadmap(mActivity, "200|0", true);
        PlatEX.reportGameDataOffline(mActivity);
        ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.SDK_INIT, "");
        // Success posts message 1, which starts login once messages 3 and 9 have also arrived;
        // failure reports code 0 to the game.
        mPlatform.init(mActivity, new IPlatformCallback() {
            @Override
            public void onFinished(String result) {
                mSequHandler.sendEmptyMessage(1);
                TimeStatistics.appendTime("InitDefaultSucc");
                ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.SDK_INIT_SUCCESS,
                        "");
            }

            @Override
            public void onError(ZenErrorCode code, String error) {
                ReportConstant.reportData(ReportConstant.START_APP_SET, ReportConstant.SDK_INIT_FAILED, "");
                // An empty platform error is replaced with "init failed" so the game always gets a
                // message text.
                error = (TextUtils.isEmpty(error) ? "init failed" : error);
                loginGameBack(0, error);
            }
        });
    }
}
