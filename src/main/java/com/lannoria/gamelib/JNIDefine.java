/*
 * Gives every native call a fixed integer id, and maps part of those ids to the method-name
 * strings the bridge uses for them. The constants are plain numbers, and several share a value
 * with another constant. For example, request and callback ids often pair up, as START_APP and
 * ON_LOGIN_BACK both do at 131. The static block fills the shared SparseArray once, when the class
 * loads. getMethodName reads that table and logs any id it has no name for. An id therefore
 * resolves by number alone, whichever constant the caller used.
 */
package com.lannoria.gamelib;

import android.text.TextUtils;
import android.util.SparseArray;

import android.support.annotation.Keep;
import com.melrevo.log.ZGLog;

/**
 * JNI function define.
 */
@Keep
public class JNIDefine {

    /**
     * Ids start at 1 but do not run without gaps: there is no constant for 28, 98, 99 or 158, for
     * instance. Looking up such a number finds no name.
     */
    public static final int SET_PRIMARY_CLIP = 1;
    public static final int SHOW_WEB_DIALOG = 2;
    public static final int VIBRATE = 3;
    public static final int SHOW_TOAST = 4;

    /**
     * Deprecated ids like this one (5) are not put in the table, so getMethodName(5) logs and
     * returns null.
     */
    @Deprecated
    public static final int BBS = 5;
    public static final int EXIT_GAME = 6;

    public static final int GET_FORMAT_TIME = 7;
    public static final int GET_TIME = 8;
    public static final int GET_APK_VERSION = 9;

    public static final int GET_IMEI = 10;
    public static final int GET_CHANNEL = 11;

    public static final int GOTO_BROWSERS = 12;
    public static final int IS_CONNECTED = 13;

    /**
     * Like BBS, CHECK_UPDATE (14) has no table entry, so its lookup takes the logging path.
     */
    @Deprecated
    public static final int CHECK_UPDATE = 14;

    @Deprecated
    public static final int NOTIFY_PAY = 15;

    @Deprecated
    public static final int GOTO_MORE_GAMES = 16;

    @Deprecated
    public static final int GOTO_ABOUT_GAME = 17;

    public static final int IS_MUSIC_DISABLED = 18;

    @Deprecated
    public static final int SHOW_BIND_MOBILE = 19;

    public static final int GET_OS_VERSION = 20;
    public static final int GET_DISPLAY_METRICS = 21;
    public static final int IS_WIFI_CONNECTED = 22;
    public static final int ON_ANALYTICS_EVENT = 23;
    /**
     * PAY_FAST (24) and PAY_BY_SDK_NAME (51) resolve to the same name "pay", so the returned
     * string does not tell the two ids apart.
     */
    public static final int PAY_FAST = 24;
    @Deprecated
    public static final int GET_LAUNCHER_TYPE = 25;
    @Deprecated
    public static final int GET_ASSETS_PATH = 26;
    public static final int GET_USER_INFO = 27;
    /**
     * Maps to "showWebDialog", the same name as SHOW_WEB_DIALOG (2). Code that branches on the
     * name sees no difference between the two.
     */
    public static final int SHOW_FULLSCREEN_WEB = 29;
    @Deprecated
    public static final int SET_DRAWER_LOCK_MODE = 30;
    @Deprecated
    public static final int PROMOTION_BONUS = 31;
    @Deprecated
    public static final int BROKEN_BONUS = 32;

    /**
     * the event analytics
     */
    public static final int ON_ANALYTICS_EVENT_WITH_VALUES = 33;
    public static final int SHOW_FIT_XY_WEB = 34;
    public static final int PAY_WITHOUT_UI = 35;
    public static final int GET_DISPLAY_LANGUAGE = 36;
    public static final int GET_NETWORK_TYPE_NAME = 37;
    public static final int GET_CARRIER = 38;
    public static final int ON_GAME_LOGIN = 39;
    public static final int GET_GAME_VERSION = 40;
    public static final int REPORT_GAME_DATA = 41;
    public static final int PAY_CUSTOM = 42;
    @Deprecated
    public static final int GET_PRODUCT_ADAPTER = 43;
    public static final int GOTO_DIAL = 44;
    public static final int GOTO_MMS = 45;
    @Deprecated
    public static final int START_GAME = 46;
    @Deprecated
    public static final int RETURN_MAIN_GAME = 47;
    public static final int PAY_CUSTOM_CANCEL = 48;
    @Deprecated
    public static final int IS_DRAWER_LOCKED = 49;
    public static final int GET_PAY_SUPPORT = 50;
    public static final int PAY_BY_SDK_NAME = 51;
    public static final int GOTO_IMAGE_CAPTURE = 52;
    public static final int AVATAR_DELETE_DIR = 53;
    public static final int AVATAR_SEARCH_FILE = 54;
    public static final int REPORT_NEWBIE_ROADMAP = 55;
    public static final int GET_PAY_RECOM = 56;
    public static final int GOTO_IMAGE_PICK = 57;
    @Deprecated
    public static final int GET_COMMON_JSON_PARAMS = 58;
    public static final int GET_COMMON_URL_PARAMS = 59;

    /**
     * These seven social ids (60 to 66) are deprecated yet still registered below. getMethodName
     * returns their names without logging, so the annotation alone does not trigger the
     * "Deprecated" log.
     */
    @Deprecated
    public static final int QUERY_GAME_FRIENDS_INFO = 60;
    @Deprecated
    public static final int SEND_TO_QQ_GAME_FRIEND = 61;
    @Deprecated
    public static final int SEND_TO_WX_GAME_FRIEND = 62;
    @Deprecated
    public static final int SEND_TO_QQ = 63;
    @Deprecated
    public static final int SEND_TO_WX = 64;
    @Deprecated
    public static final int SEND_TO_QQ_WITH_PHOTO = 65;
    @Deprecated
    public static final int SEND_TO_WX_WITH_PHOTO = 66;

    public static final int LOGIN_BY_SDK_NAME = 67;
    public static final int ON_GAME_START = 68;

    @Deprecated
    public static final int EXIT_GAME_MORE = 69;
    public static final int REPORT_GAME_DATA_NEW = 70;
    public static final int HANDLE_EXIT = 71;
    public static final int ON_FINALLY_BROKEN = 72;
    public static final int ON_GAME_ROUND = 73;
    public static final int ON_GAME_INIT = 74;
    public static final int ON_GAME_CHECK_UPDATE_CALLBACK = 75;
    public static final int ON_GAME_PUSH = 76;
    public static final int REPORT_CLIENT_PAY = 77;
    public static final int SEND_GAME_SHARE = 78;
    public static final int LAUNCH_GAME_CENTER = 79;
    public static final int ON_GAME_CANCEL_PUSH = 80;

    public static final int SET_SCREEN_ON = 81;
    public static final int IS_VIBRATOR = 82;
    /**
     * Unlike its neighbours 82 and 84, GAME_ROUND_NUMBER (83) is never put, so it has no name.
     */
    @Deprecated
    public static final int GAME_ROUND_NUMBER = 83;
    public static final int GET_DEVICE_MEMORY = 84;

    public static final int SUPPORT_PAY_LIST = 85;
    public static final int PAY_BY_NAME = 86;
    public static final int PAY_CUSTOM2 = 87;

    public static final int NEW_LOGIN = 88;
    public static final int NEW_SWITCH_ACCOUNT = 89;
    public static final int SCAN_ZEBRA_CROSSING = 90;
    public static final int GENERATE_ZEBRA_CROSSING = 91;
    public static final int WECHAT_LOGIN = 92;
    public static final int WECHAT_BIND = 93;


    public static final int GET_CONTACT = 94;
    public static final int SEND_INVITE_SMS = 95;
    public static final int SHOW_COST_INFO = 96;
    public static final int DIAL_CUSTOM_SERVICE = 97;
    /**
     * Numbering jumps from 97 to 100 here. From this point on, many constants reuse a value
     * already taken.
     */
    public static final int GET_DEVICE_NAME = 100;
    public static final int GET_VERSION_NAME = 101;
    public static final int GET_SDK_VERSION = 102;
    public static final int GET_PACKAGE_NAME = 103;
    /**
     * STORAGE_AVAILABLE_BYTES and ON_PAY_CANCEL_BROKEN both equal 104. Only the former is
     * registered, so getMethodName(ON_PAY_CANCEL_BROKEN) returns "getStorageAvailableBytes".
     */
    public static final int STORAGE_AVAILABLE_BYTES = 104;
    public static final int ON_PAY_CANCEL_BROKEN = 104;
    public static final int SHOW_AD = 106;
    public static final int AVATAR_STORAGE_PATH = 108;
    public static final int LOGOUT = 112;
    public static final int ON_USER_INFO_UPDATE = 116;
    /**
     * shake game
     */
    public static final int OPEN_SHAKE = 118;
    public static final int CLOSE_SHAKE = 119;
    /**
     * SWITCH_GAME and ON_RELATION_NOTIFY are both 120. The table holds "switchGame" for that
     * number, and the same goes for 121 and "getSupportAccountSwitch".
     */
    public static final int SWITCH_GAME = 120;
    public static final int ON_RELATION_NOTIFY = 120;

    public static final int GET_SUPPORT_ACCOUNT_SWITCH = 121;
    public static final int ON_SHARE_NOTIFY = 121;
    @Deprecated
    public static final int ON_PAY_CLICK = 122;

    public static final int ON_JSP_PROTOCOL = 123;
    public static final int CHANGE_ORIENTATION = 124;
    public static final int SHOW_REAL_NAME_DIALOG = 125;
    public static final int SHOW_CUSTOMER_SERVICE_PAGE = 126;
    public static final int CHANGE_GAME_ID = 127;
    public static final int CAHNGE_GAME_VERSION = 128;
    public static final int CHECK_APP_INSTALL = 129;
    public static final int INSTALL_APP = 130;
    public static final int START_APP = 131;
    /**
     * From here on, each pair of equal values holds a request id and an ON_* callback id. Only the
     * request side is registered, so a callback id looked up by number yields the request's name.
     * For instance, 131 gives "startApk".
     */
    public static final int ON_LOGIN_BACK = 131;
    public static final int GET_DOWNLOAD_DIR = 132;
    public static final int ON_SCAN_ZEBRA_CROSSING = 132;
    public static final int GET_SIGNALSTRENGTH_INFO = 133;
    public static final int ON_GENERATE_ZEBRA_CROSSING = 133;
    public static final int GET_PHONE_IP = 134;
    /**
     * Declaration order is not numeric order: CHECK_AD_STATE (135) comes before ON_WECHAT_LOGIN
     * (134). Read the values, not the position, when picking a free number.
     */
    public static final int CHECK_AD_STATE = 135;
    public static final int ON_WECHAT_LOGIN = 134;
    public static final int ON_WECHAT_BIND = 135;
    public static final int ON_SEND_INVITE_SMS = 136;
    public static final int DISPLAY_AD = 136;
    public static final int SHOW_WIFI_NET_SETTING = 137;
    public static final int ON_NEW_PAY = 137;
    public static final int START_APKPLUG_GAME = 138;
    public static final int ON_NEW_PAY_BACK = 140;
    public static final int BIND_THIRD_UID = 140;
    public static final int CHECK_BIND_STATE = 141;
    public static final int ON_OPEN_SHAKE_CALLBACK = 141;
    public static final int DOMAIN_LIST = 142;
    public static final int ON_REAL_NAME_CALLBACK = 142;
    public static final int ON_NETWORK_CHANGE = 143;
    public static final int REMOVE_AD = 143;
    public static final int CHECK_DROID_APK_INSTALL = 144;
    public static final int ON_SIGNALSTRENGTH_CALLBACK = 144;
    public static final int INSTALL_DROID_APK = 145;
    public static final int UNINSTALL_DROID_APK = 146;
    public static final int BIND_THIRD_UID_EVENT = 147;
    /**
     * Shares 147 with BIND_THIRD_UID_EVENT. The registered name for 147 is "getImeiByChaoShen".
     */
    public static final int CHAO_SHEN_GET_IMEI = 147;
    public static final int GET_BATTERY_LEVEL = 148;
    public static final int CHECK_BIND_STATE_EVENT = 148;
    public static final int INSTALL_DROID_APK_EVENT = 150;
    /**
     * 151 is used by this constant alone and is not registered, so its lookup logs and returns
     * null.
     */
    public static final int ON_LBS_info = 151;
    public static final int ON_PLAY_AD = 152;
    /**
     * 152 resolves to "getLoginSdkName", since ON_PLAY_AD is not put in the table.
     */
    public static final int GET_LOGIN_SDK_NAME = 152;
    public static final int ON_PATCH = 153;
    public static final int GET_LBS_INFO = 153;
    public static final int START_PLAY_AD = 154;
    public static final int H5_CALLBACK = 154;
    public static final int MINI_APP_CALLBACK = 155;
    public static final int SHOW_LONG_TOAST = 155;
    public static final int DO_PATCH = 156;
    public static final int MINI_APP_INFO = 156;
    public static final int GET_DIP = 157;
    /**
     * 158 is skipped between GET_DIP (157) and GET_AD_INFO (159).
     */
    public static final int GET_AD_INFO = 159;
    public static final int START_MINI_APP = 160;
    public static final int START_ACTIVITY_URL = 161;
    public static final int IS_OLD_USER_3656YOU = 162;
    public static final int GET_MINIAPP_INFO = 163;
    public static final int IS_VIVO_ONLINE = 164;
    public static final int IS_SUPPORT_SHARE = 165;

    /**
     * The analytics ids 400 to 406 form their own range, apart from the 1 to 165 block. All seven
     * are registered.
     */
    public static final int ON_ANALYTICS_START_LEVEL = 400;
    public static final int ON_ANALYTICS_FAIL_LEVEL = 401;
    public static final int ON_ANALYTICS_FINISH_LEVEL = 402;
    public static final int ON_ANALYTICS_BUY = 403;
    public static final int ON_ANALYTICS_USE = 404;
    public static final int ON_ANALYTICS_BONUS = 405;
    public static final int ON_ANALYTICS_REPORT_ERROR = 406;

    /**
     * not support event
     */
    @Deprecated
    public static final int CHECK_MODULE_RESULT = 1105;
    /**
     * The module ids 1101 to 1107 also repeat among themselves: 1104 is both CLOSE_MODULE_DIALOG
     * and MODULE_RES_PATH. None of them is registered.
     */
    @Deprecated
    public static final int CLOSE_MODULE_DIALOG = 1104;
    @Deprecated
    public static final int CHECK_MODULE_UPDATE = 1101;
    @Deprecated
    public static final int CHECK_GAME_MODULE = 1107;
    @Deprecated
    public static final int EXIT_GAME_MODULE = 1105;
    @Deprecated
    public static final int MODULE_RES_PATH = 1104;
    @Deprecated
    public static final int LAUNCH_GAME_MODULE = 1101;
    @Deprecated
    public static final int PRELOAD_GAME_MODULE = 1103;
    @Deprecated
    public static final int UPDATE_GAME_MODULE = 1102;
    @Deprecated
    public static final int ON_DOWNLOAD_CALLBACK = 1102;
    @Deprecated
    public static final int ON_MODULE_EXIT = 1103;
    @Deprecated
    public static final int START_GAME_MODULE = 1106;
    /**
     * NEW_PAY (105) has the same value as ON_PAY_CUSTOM_UI further down, and neither has a table
     * entry.
     */
    @Deprecated
    public static final int NEW_PAY = 105;
    @Deprecated
    public static final int NEW_PAY_CUSTOM = 110;
    @Deprecated
    public static final int NEW_PAY_CUSTOM_CANCEL = 111;
    @Deprecated
    public static final int EXTENDED_FIELD = 113;
    @Deprecated
    public static final int INSTALLWX = 114;
    @Deprecated
    public static final int MZ_LOGIN_LOGO_CLOSE = 115;
    /**
     * The ids 1000 to 1005 repeat in the same way (1005 is both VIDEO_LOGOUT and
     * VIDEO_CLICK_NOTIFY), and none is registered.
     */
    @Deprecated
    public static final int GET_QF_BALANCE = 1000;
    @Deprecated
    public static final int VIDEO_LOGIN = 1001;
    @Deprecated
    public static final int VIDEO_LOGOUT = 1005;
    @Deprecated
    public static final int VIDEO_SET_STATE = 1002;
    @Deprecated
    public static final int VIDEO_SET_CAMERA_STATE = 1003;
    @Deprecated
    public static final int VIDEO_QUERY_USER_LIST = 1004;
    @Deprecated
    public static final int VIDEO_CLICK_NOTIFY = 1005;
    @Deprecated
    public static final int ON_VIDEO_STATE_NOTIFY = 1001;
    @Deprecated
    public static final int ON_VIDEO_USER_LOGIN_NOTIFY = 1002;
    @Deprecated
    public static final int ON_VIDEO_USERS_STATE_NOTIFY = 1003;
    @Deprecated
    public static final int ON_VIDEO_QUERY_USER_LIST = 1004;

    /**
     * ON_GAME_TOKEN is not deprecated, but it has no table entry either. getMethodName(109) still
     * logs it as deprecated.
     */
    public static final int ON_GAME_TOKEN = 109;


    public static final int ON_PAY_CUSTOM_UI = 105;
    /**
     * ON_GAME_PROTOCOL equals GET_PACKAGE_NAME (103), so a lookup by this constant returns
     * "getPackageName".
     */
    public static final int ON_GAME_PROTOCOL = 103;
    /**
     * These two share 145 and 146 with INSTALL_DROID_APK and UNINSTALL_DROID_APK, so they resolve
     * to "installDroidApk" and "uninstallDroidApk".
     */
    public static final int AD_HAS_READY_EVENT = 145;
    public static final int AD_SHOW_RESULT_EVENT = 146;

    /**
     * Id-to-name table. A SparseArray keeps int keys without boxing them and keeps them sorted for
     * binary-search lookup. The field is public and not final, and it is only filled in the static
     * block below.
     */
    public static SparseArray<String> array = new SparseArray<>();

    static {
        // Each put uses a constant's current value as its key. No key in this block is put twice,
        // so the order of the puts does not matter. A new put whose number is already registered
        // would replace the earlier name, since SparseArray holds one value per key.
        array.put(GET_IMEI, "getImei");
        array.put(GET_CARRIER, "getCarrier");
        array.put(GET_OS_VERSION, "getOSVersion");
        array.put(GET_DEVICE_MEMORY, "getDeviceMemory");
        array.put(GET_DEVICE_NAME, "getDeviceName");
        array.put(GET_DISPLAY_METRICS, "getDisplayMetrics");
        array.put(GET_PACKAGE_NAME, "getPackageName");
        array.put(STORAGE_AVAILABLE_BYTES, "getStorageAvailableBytes");
        array.put(GET_TIME, "getTime");
        array.put(GET_FORMAT_TIME, "getFormatTime");
        array.put(GET_DISPLAY_LANGUAGE, "getDisplayLanguage");
        array.put(GOTO_MMS, "gotoMMS");
        array.put(GOTO_DIAL, "gotoDial");
        array.put(GOTO_BROWSERS, "gotoBrowser");
        array.put(GOTO_IMAGE_CAPTURE, "gotoImageCapture");
        array.put(GOTO_IMAGE_PICK, "gotoImagePick");
        array.put(IS_CONNECTED, "isConnected");
        array.put(IS_WIFI_CONNECTED, "isWifiConnected");
        array.put(GET_NETWORK_TYPE_NAME, "getNetworkTypeName");
        array.put(VIBRATE, "vibrate");
        array.put(IS_VIBRATOR, "isVibrate");
        array.put(SHOW_TOAST, "showToast");
        array.put(SET_PRIMARY_CLIP, "setPrimaryClip");
        array.put(SHOW_FIT_XY_WEB, "showFitXYWeb");
        array.put(SHOW_WEB_DIALOG, "showWebDialog");
        // Second use of "showWebDialog". The names in this table do not need to be unique, only
        // the keys.
        array.put(SHOW_FULLSCREEN_WEB, "showWebDialog");
        array.put(GET_CHANNEL, "getChannel");
        array.put(GET_USER_INFO, "getUserInfo");
        array.put(GET_APK_VERSION, "getApkVersion");
        array.put(GET_GAME_VERSION, "getGameVersion");
        array.put(GET_PAY_RECOM, "getPayRecom");
        array.put(GET_PAY_SUPPORT, "getPaySupport");
        array.put(PAY_FAST, "pay");
        array.put(PAY_WITHOUT_UI, "payWithoutUi");
        // Same name as PAY_FAST above, so both 24 and 51 come back as "pay".
        array.put(PAY_BY_SDK_NAME, "pay");
        array.put(PAY_CUSTOM, "payCustom");
        array.put(PAY_CUSTOM2, "payCustom2");
        array.put(PAY_CUSTOM_CANCEL, "payCustomCancel");
        array.put(SUPPORT_PAY_LIST, "supportPayList");
        array.put(PAY_BY_NAME, "payByName");
        array.put(LOGIN_BY_SDK_NAME, "loginBySDK");
        array.put(NEW_LOGIN, "newLogin");
        array.put(NEW_SWITCH_ACCOUNT, "newSwitchAccount");
        array.put(LOGOUT, "logout");
        array.put(SCAN_ZEBRA_CROSSING, "scanZebraCrossing");
        array.put(GENERATE_ZEBRA_CROSSING, "generateZebraCrossing");
        array.put(WECHAT_LOGIN, "weChatLogin");
        array.put(WECHAT_BIND, "weChatBind");
        array.put(BIND_THIRD_UID, "bindThirdUid");
        array.put(CHECK_BIND_STATE, "checkBindState");
        array.put(DOMAIN_LIST, "getDomainList");
        array.put(REPORT_GAME_DATA, "reportGameData");
        array.put(REPORT_GAME_DATA_NEW, "reportGameDataNew");
        array.put(REPORT_NEWBIE_ROADMAP, "reportNewbieRoadmap");
        array.put(REPORT_CLIENT_PAY, "reportClientPay");
        array.put(SEND_GAME_SHARE, "sendGameShare");
        array.put(SHOW_AD, "showAd");
        array.put(GET_COMMON_URL_PARAMS, "getCommonUrlParams");
        array.put(ON_ANALYTICS_EVENT, "onAnalyticsEvent");
        array.put(ON_ANALYTICS_EVENT_WITH_VALUES, "onAnalyticsEventWithValues");
        array.put(ON_ANALYTICS_USE, "onAnalyticsUse");
        array.put(ON_ANALYTICS_BUY, "onAnalyticsBuy");
        array.put(ON_ANALYTICS_BONUS, "onAnalyticsBonus");
        array.put(ON_ANALYTICS_START_LEVEL, "onAnalyticsStartLevel");
        array.put(ON_ANALYTICS_FAIL_LEVEL, "onAnalyticsFailLevel");
        array.put(ON_ANALYTICS_FINISH_LEVEL, "onAnalyticsFinishLevel");
        array.put(LAUNCH_GAME_CENTER, "launchGameCenter");
        array.put(ON_ANALYTICS_REPORT_ERROR, "onAnalyticsReportError");
        array.put(ON_GAME_START, "onGameStart");
        array.put(ON_GAME_LOGIN, "onGameLogin");
        array.put(ON_GAME_ROUND, "onGameRound");
        array.put(ON_FINALLY_BROKEN, "onFinallyBroken");
        array.put(ON_GAME_INIT, "onGameInit");
        array.put(ON_GAME_CHECK_UPDATE_CALLBACK, "onGameCheckUpdateCallback");
        array.put(ON_GAME_PUSH, "onGamePush");
        array.put(ON_GAME_CANCEL_PUSH, "onGameCancelPush");
        array.put(HANDLE_EXIT, "handleExit");
        array.put(EXIT_GAME, "exitGame");
        array.put(IS_MUSIC_DISABLED, "isMusicDisabled");
        array.put(SET_SCREEN_ON, "setScreenOn");
        array.put(AVATAR_DELETE_DIR, "avatarDeleteDir");
        array.put(AVATAR_SEARCH_FILE, "avatarSearchFile");
        // Deprecated ids are registered here on purpose, so they never reach the log branch in
        // getMethodName.
        array.put(QUERY_GAME_FRIENDS_INFO, "queryGameFriendsInfo");
        array.put(SEND_TO_QQ_GAME_FRIEND, "sendToQQGameFriend");
        array.put(SEND_TO_WX_GAME_FRIEND, "sendToWXGameFriend");
        array.put(SEND_TO_QQ, "sendToQQ");
        array.put(SEND_TO_WX, "sendToWX");
        array.put(SEND_TO_QQ_WITH_PHOTO, "sendToQQWithPhoto");
        array.put(SEND_TO_WX_WITH_PHOTO, "sendToWXWithPhoto");
        array.put(GET_VERSION_NAME, "getApkVersionName");
        array.put(GET_SDK_VERSION, "getSdkVersion");
        array.put(GET_CONTACT, "getContact");
        array.put(SEND_INVITE_SMS, "sendInviteSms");
        array.put(SHOW_COST_INFO, "showCostInfo");
        array.put(DIAL_CUSTOM_SERVICE, "dialCustomService");
        array.put(OPEN_SHAKE, "openShake");
        array.put(CLOSE_SHAKE, "closeShake");
        // Registering 120 here also answers lookups made with ON_RELATION_NOTIFY, because only the
        // number is stored.
        array.put(SWITCH_GAME, "switchGame");
        array.put(GET_SUPPORT_ACCOUNT_SWITCH, "getSupportAccountSwitch");
        array.put(CHANGE_ORIENTATION, "changeOrientation");
        array.put(SHOW_REAL_NAME_DIALOG, "showRealNameDialog");
        array.put(SHOW_CUSTOMER_SERVICE_PAGE, "showCustomerServicePage");
        array.put(CHANGE_GAME_ID, "changeGameId");
        array.put(CAHNGE_GAME_VERSION, "changeGameVersion");
        // The stored strings are set by hand and need not match the constant names:
        // CHECK_APP_INSTALL maps to "checkApkInstall". Renaming a constant leaves its string as it
        // is.
        array.put(CHECK_APP_INSTALL, "checkApkInstall");
        array.put(INSTALL_APP, "installApk");
        array.put(START_APP, "startApk");
        array.put(GET_DOWNLOAD_DIR, "getDownloadDir");
        array.put(GET_SIGNALSTRENGTH_INFO, "getSignalStrengthInfo");
        array.put(GET_PHONE_IP, "getPhoneIP");
        array.put(SHOW_WIFI_NET_SETTING, "showWifiNetSetting");
        array.put(START_APKPLUG_GAME, "startApkplugGame");
        array.put(CHECK_DROID_APK_INSTALL, "checkDroidApkInstall");
        array.put(INSTALL_DROID_APK, "installDroidApk");
        array.put(UNINSTALL_DROID_APK, "uninstallDroidApk");
        array.put(CHAO_SHEN_GET_IMEI, "getImeiByChaoShen");
        array.put(GET_BATTERY_LEVEL, "getBatteryLevel");
        array.put(GET_LOGIN_SDK_NAME, "getLoginSdkName");
        array.put(GET_LBS_INFO, "getLBSInfo");
        array.put(START_PLAY_AD, "startPlayAd");
        array.put(SHOW_LONG_TOAST, "showLongToast");
        // Strings are returned exactly as written here, lower-case "dopatch" included. Any caller
        // that compares them must match this spelling and case.
        array.put(DO_PATCH, "dopatch");
        array.put(CHECK_AD_STATE, "checkAdState");
        array.put(DISPLAY_AD, "displayAd");
        array.put(REMOVE_AD, "removeAd");
        array.put(GET_AD_INFO, "getAdInfo");
        array.put(START_MINI_APP, "startMiniApp");
        array.put(GET_MINIAPP_INFO, "getMiniAppInfo");
        array.put(START_ACTIVITY_URL, "startActivityUrl");
        array.put(GET_DIP, "getDip");
        // The string for this id is returned exactly as written, even though it is not the
        // constant's own name.
        array.put(IS_OLD_USER_3656YOU, "isOldUser365you");
        array.put(IS_VIVO_ONLINE, "isVivoOnline");
        array.put(IS_SUPPORT_SHARE, "isSupportShare");
    }

    /**
     * Resolves an action id to its registered name by a single table read, so the cost does not
     * depend on how many constants there are.
     */
    public static String getMethodName(int actionId) {
        String name = array.get(actionId);
        // TextUtils.isEmpty is true for null, which SparseArray.get returns for a missing key. Any
        // unregistered id therefore logs, whether it is deprecated, undeclared like 28, or live
        // like 109. With id 14 the message reads "action14 is Deprecated", with no space before
        // the number.
        if (TextUtils.isEmpty(name)) {
            ZGLog.i("JNIDEFINE", "action" + actionId + " is Deprecated");
        }
        // Returns null for any unregistered id, so callers must check for null before using the
        // name.
        return name;
    }
}
