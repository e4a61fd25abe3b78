/*
 * Defines numeric event codes for point reporting, plus thin static helpers that send them. Most
 * codes are a group base times 1000 plus an index, so the leading digits name the group and the
 * last three name the event. For example, START_APP is 5 * 1000 + 1 = 5001 and
 * ALL_INSTALLED_APPLICATION_MESSAGE is 12 * 1000 + 1 = 12001. Each reportData or reportEncryptData
 * call creates a new RequestApi and passes its arguments through unchanged.
 */
package com.lannoria.platform.define;

import com.lannoria.network.service.RequestApi;

/**
 * Holds only static members, and nothing here keeps state between report calls.
 */
public class ReportConstant {

    /**
     * 点数上报常量静态类
     */
    public static final int START_APP_SET = 5;
    /**
     * Group bases must stay distinct and each index must stay below 1000, otherwise codes from two
     * groups collide. Changing a base shifts every code derived from it; for example,
     * TASK_STATUS_SET 4 gives 4001 to 4003.
     */
    public static final int TASK_STATUS_SET = 4;
    public static final int CHECK_UPDATE_SET = 3;
    public static final int DATE_COLLECT_SET = 2; // 数据
    public static final int SMS_PERMISSION_DIALOG = 7; // 自定义短信权限UI
    public static final int AD_REPORT = 14; // 广告上报
    public static final int GAME_COMMON_REPORT = 15; // 通用上报
    public static final int APPLICATION_MESSAGE_REPORT = 12; // 上传应用安装列表
    /**
     * The values 9 and 8 are also used as bases further down, by CY_ADS_REPORT_ZG and
     * SMS_SEND_REPORT_ZG, so a new base must be checked against those as well as this list.
     */
    public static final int DROIDPLUGIN_LANNORIA_REPORT = 13; // 托管与阿拉丁接入

    /**************** app启动 **************************************/
    public static final int START_APP = START_APP_SET * 1000 + 1;//5001; // app启动
    public static final int LOGIN_ACTIVITY = START_APP_SET * 1000 + 2;//5002; // 登陆页面
    public static final int GAME_ACTIVITY = START_APP_SET * 1000 + 3;//5003; // 游戏页面
    public static final int LOAD_SO = START_APP_SET * 1000 + 4;//5004; // 加载SO

    /**
     * Startup group indexes run from 1 to 20 without gaps, so the next free startup code is 5021.
     */
    public static final int SDK_INIT = START_APP_SET * 1000 + 5;//5005; // sdk初始化
    public static final int SDK_INIT_SUCCESS = START_APP_SET * 1000 + 6;//5006; // sdk初始化成功
    public static final int SDK_INIT_FAILED = START_APP_SET * 1000 + 7;//5007; // sdk初始化失败
    public static final int REQUEST_LOGIN = START_APP_SET * 1000 + 8;//5008; // 请求登陆
    public static final int LOGIN_SUCCESS = START_APP_SET * 1000 + 9;//5009; // 登陆成功
    public static final int LOGIN_FAILED = START_APP_SET * 1000 + 10;//5010; // 登陆失败
    public static final int INIT_THIRT_PAY = START_APP_SET * 1000 + 11;//5011; // 初始化第三方支付SDK

    /**
     * Plugin initialisation codes 5012 to 5017 sit between the login results and the third-party
     * login codes in the same startup group.
     */
    public static final int INIT_PUSH_PLUGIN = START_APP_SET * 1000 + 12;//5012; // 初始化推送插件
    public static final int INIT_LOCATION_PLUGIN = START_APP_SET * 1000 + 13;//5013; // 初始化定位插件
    public static final int INIT_SHARE_PLUGIN = START_APP_SET * 1000 + 14;//5014; // 初始化分享插件
    public static final int INIT_SCOKET_PLUGIN = START_APP_SET * 1000 + 15;//5015; // 初始化socket插件
    public static final int INIT_AD_PLUGIN = START_APP_SET * 1000 + 16;//5016; // 初始化广告插件
    public static final int INIT_UMENG_PLUGIN = START_APP_SET * 1000 + 17;//5017; // 初始化友盟推送统计sdk

    // ThirdLoginLog
    public static final int LOGINTHIRD_SUCCESS = START_APP_SET * 1000 + 18;//5018; //第三方登陆成功
    /**
     * Third-party login outcomes share the startup base and continue its index at 18, 19 and 20.
     */
    public static final int LOGINTHIRD_FAILER = START_APP_SET * 1000 + 19;//5019; //第三方登陆失败
    public static final int LOGINTHIRD_CANCEL = START_APP_SET * 1000 + 20;//5020; //第三方登陆取消

    /************ 请求任务 **************************************/
    public static final int REQUEST_TASK = TASK_STATUS_SET * 1000 + 1;//4001; // 请求任务

    public static final int TASK_FAILED = TASK_STATUS_SET * 1000 + 2;//4002; // 领取任务失败

    public static final int TASK_SUCCESS = TASK_STATUS_SET * 1000 + 3;//4003; // 领取任务成功

    /************ 游戏版本检测 **************************************/
    public static final int REQUEST_CHECK_UPDATE = CHECK_UPDATE_SET * 1000 + 1;//3001; // 请求版本更新

    /**
     * Update-check indexes run from 1 to 26; the highest, INSTALL_TWO_CONFIRMATION_DIALOG_SURE, is
     * 3 * 1000 + 26 = 3026.
     */
    public static final int CHECK_UPDATE_RESULT = CHECK_UPDATE_SET * 1000 + 2;//3002; // 检测版本更新结果

    public static final int DOWNLOAD_HINT_DIALOG = CHECK_UPDATE_SET * 1000 + 3;//3003; // 更新提示对话框

    public static final int DOWNLOAD_CANCLE = CHECK_UPDATE_SET * 1000 + 4;//3004; // 取消升级

    public static final int DOWNLOAD_STAR = CHECK_UPDATE_SET * 1000 + 5;//3005; // 开始升级

    public static final int DOWNLOAD_FAILED = CHECK_UPDATE_SET * 1000 + 6;//3006; // 升级失败

    public static final int DOWNLOAD_SUCCESS = CHECK_UPDATE_SET * 1000 + 7;//3007; // 升级成功

    public static final int INSTALL_DIALOG = CHECK_UPDATE_SET * 1000 + 8;//3008; // 安装APK对话框

    public static final int INSTALL_SURE = CHECK_UPDATE_SET * 1000 + 9;//3009; // 安装

    public static final int INSTALL_CANCLE = CHECK_UPDATE_SET * 1000 + 10;//3010; // 取消安装

    public static final int INSTALL_PACKAGENAME_ERROR = CHECK_UPDATE_SET * 1000 + 11;//3011; // PackageName获取错误

    //类型
    public static final int ZG_UPDATE_TYPE_PATCH = CHECK_UPDATE_SET * 1000 + 12;//3012; // patch更新类型

    public static final int ZG_UPDATE_TYPE_APK = CHECK_UPDATE_SET * 1000 + 13;//3013; // apk更新类型

    public static final int ZG_UPDATE_PATCH_MD5_WRONGFUL = CHECK_UPDATE_SET * 1000 + 14;//3014; // patch包MD5校验失败

    public static final int ZG_UPDATE_CREATE_NEW_APK_SUCESS = CHECK_UPDATE_SET * 1000 + 15;//3015; // 创建新Apk成功

    public static final int ZG_UPDATE_CREATE_NEW_APK_FAIL = CHECK_UPDATE_SET * 1000 + 16;//3016; // 创建新Apk失败

    public static final int ZG_UPDATE_NEW_APK_MD5 = CHECK_UPDATE_SET * 1000 + 17;//3017; // 新Apk的MD5

    public static final int ZG_UPDATE_DOWNLOAD = CHECK_UPDATE_SET * 1000 + 18;//3018; // 更新下载

    public static final int INSTALL_PACKAGENAME_START = CHECK_UPDATE_SET * 1000 + 19;//3019; // 开始安装

    public static final int DOWNLOAD_RUNNING = CHECK_UPDATE_SET * 1000 + 20;//3020; // 下载中

    /**
     * The six two-confirmation codes, 3021 to 3026, give a dialog, cancel and confirm index for
     * download and then the same three for install.
     */
    public static final int DOWNLOAD_TWO_CONFIRMATION_DIALOG = CHECK_UPDATE_SET * 1000 + 21;//3021; // 下载apk二次确认对话框(流量)

    public static final int DOWNLOAD_TWO_CONFIRMATION_DIALOG_CANCLE = CHECK_UPDATE_SET * 1000 + 22;//3022; // 下载apk二次确认取消(流量)

    public static final int DOWNLOAD_TWO_CONFIRMATION_DIALOG_SURE = CHECK_UPDATE_SET * 1000 + 23;//3023; // 下载apk二次确认同意(流量)

    public static final int INSTALL_TWO_CONFIRMATION_DIALOG = CHECK_UPDATE_SET * 1000 + 24;//3024; // 安装apk二次确认对话框(流量)

    public static final int INSTALL_TWO_CONFIRMATION_DIALOG_CANCLE = CHECK_UPDATE_SET * 1000 + 25;//3025; // 安装apk二次确认取消(流量)

    public static final int INSTALL_TWO_CONFIRMATION_DIALOG_SURE = CHECK_UPDATE_SET * 1000 + 26;//3026; // 安装apk二次确认同意(流量)
    /**
     * 数据采集上报状态
     */
    public static final int HTTP_COLLECT = DATE_COLLECT_SET * 1000 + 1;//2001; // http采集

    public static final int PHONE_NUMBER_COLLECT = DATE_COLLECT_SET * 1000 + 2;//2002; // 手机号采集
    /**
     * Data-collection indexes are not in declaration order: 2004 and 2005 come before AES_RESULT,
     * which takes index 3 (2003). Check every use of this base before picking a new index.
     */
    public static final int START_TIME = DATE_COLLECT_SET * 1000 + 4;//2004; // 启动耗时

    public static final int ERROR_MSG = DATE_COLLECT_SET * 1000 + 5;//2005; //errorMsg 错误上报

    /**
     * AES 加解密
     */
    public static final int AES_RESULT = DATE_COLLECT_SET * 1000 + 3;//2003; // AES加解密结果

    /**
     * 自定义短信权限UI上报
     */
    public static final int SMS_PERMISSION_DIALOG_ZG_SURE = SMS_PERMISSION_DIALOG * 1000 + 1;//7001; // 确认

    public static final int SMS_PERMISSION_DIALOG_ZG_CANCEL = SMS_PERMISSION_DIALOG * 1000 + 2;//7002; // 取消

    public static final int SMS_PERMISSION_DIALOG_ZG_SMS = SMS_PERMISSION_DIALOG * 1000 + 3;//7003; // 短信

    public static final int SMS_PERMISSION_DIALOG_ZG_BACK = SMS_PERMISSION_DIALOG * 1000 + 4;//7004; // 返回

    public static final int SMS_PERMISSION_DIALOG_ZG_LOGIN = SMS_PERMISSION_DIALOG * 1000 + 5;//7005; // 登录
    /**
     * 广告上报
     */
    public static final int CY_ADS_REPORT_ZG = 9; // 广告上报
    /**
     * Ad download and install events use base 9, apart from AD_REPORT 14, so 9001 to 9006 and any
     * 14xxx code belong to different groups.
     */
    public static final int CY_ADS_REPORT_ZG_START_DOWLOAD = CY_ADS_REPORT_ZG * 1000 + 1;//9001; // 开始下载
    public static final int CY_ADS_REPORT_ZG_DOWLOAD_FAILE = CY_ADS_REPORT_ZG * 1000 + 2;//9002; // 下载失败
    public static final int CY_ADS_REPORT_ZG_DOWLOAD_SUCCESS = CY_ADS_REPORT_ZG * 1000 + 3;//9003; // 下载成功
    public static final int CY_ADS_REPORT_ZG_START_INSTALL = CY_ADS_REPORT_ZG * 1000 + 4;//9004;// 开始安装
    public static final int CY_ADS_REPORT_ZG_INSTALL_FAIL = CY_ADS_REPORT_ZG * 1000 + 5;//9005;// 安装失败
    public static final int CY_ADS_REPORT_ZG_INSTALL_SUCCESS = CY_ADS_REPORT_ZG * 1000 + 6;//9006;// 安装成功
    /**
     * 短信发送上报状态
     */
    public static final int SMS_SEND_REPORT_ZG = 8;
    /**
     * The SMS send group uses base 8, so its four codes are 8001 to 8004, next to but apart from
     * the 9000 ad codes.
     */
    public static final int SMS_SEND_SDK_INT_VERSION_LESS_THAN_23 = SMS_SEND_REPORT_ZG * 1000 + 1;//8001; // SDK_INT小于23
    public static final int SMS_SEND_SDK_INT_VERSION_GREAT_THAN_OR_EQUAL_23 = SMS_SEND_REPORT_ZG * 1000 + 2;//8002; // SDK_INT大于等于23
    public static final int SMS_SEND_SECOND_SEND_MMWX = SMS_SEND_REPORT_ZG * 1000 + 3;//8003; // mmwx启动二次发送
    public static final int SMS_SEND_INITSMS_JSON_NULL_MMWX = SMS_SEND_REPORT_ZG * 1000 + 4;//8004; // mmwx启动短信json为空

    /**
     * @Description: 应用安装列表上报
     */
    public static final int ALL_INSTALLED_APPLICATION_MESSAGE = APPLICATION_MESSAGE_REPORT * 1000 + 1;// 12001; // APP安装列表

    /**
     * 托管 游戏接入 阿拉丁广告初始化
     */
    public static final int DROIDPLUGIN_LANNORIA_START = DROIDPLUGIN_LANNORIA_REPORT * 1000 + 1;//13001; // 启动
    /**
     * Under base 13 the hosted-game indexes go from 1 to 5, so the pay attempt code is 13 * 1000 +
     * 5 = 13005.
     */
    public static final int DROIDPLUGIN_LANNORIA_LOGIN = DROIDPLUGIN_LANNORIA_REPORT * 1000 + 2;//13002; // 游戏点击登录
    public static final int DROIDPLUGIN_LANNORIA_LOGIN_FAILED = DROIDPLUGIN_LANNORIA_REPORT * 1000 + 3;//13003; // 登录错误
    public static final int DROIDPLUGIN_LANNORIA_LOGIN_SUCCESS = DROIDPLUGIN_LANNORIA_REPORT * 1000 + 4;//13004; // 登录成功
    public static final int DROIDPLUGIN_LANNORIA_PAY_ATTEMPT = DROIDPLUGIN_LANNORIA_REPORT * 1000 + 5;//13005; // 游戏尝试支付

    /**
     * 通用上报
     */
    public static final int GAME_COMMON_REPORT_DOWNLOAD = GAME_COMMON_REPORT * 1000 + 1; // 通用上报 - 下载专用
    /**
     * 中间常量
     */
    public static final String SDK_DELIMITER = "#";

    /**
     * 快速上报需要上报的参数
     */
    public static void reportData() {
        // A new RequestApi is created for every call and dropped afterwards, so nothing is shared
        // between reports. This overload passes no event data at all.
        RequestApi requestApi = new RequestApi();
        requestApi.commonReport();
    }

    /**
     * 点数上报
     *
     * @param eventId    事件码
     * @param subEventId 行为码
     * @param msg        具体事件
     */
    public static void reportData(int eventId, int subEventId, String msg) {
        // Delegates with true as isReport, so the three-argument form always passes true.
        reportData(eventId, subEventId, msg, true);
    }

    /**
     * 点数上报
     *
     * @param eventId    事件码
     * @param subEventId 行为码
     * @param msg        具体事件
     * @param isReport   是否上报 true false
     */
    public static void reportData(int eventId, int subEventId, String msg, boolean isReport) {
        RequestApi requestApi = new RequestApi();
        // Arguments reach commonReport unchanged; msg is not checked here, so a null msg is passed
        // on as null.
        requestApi.commonReport(eventId, subEventId, msg, isReport);
    }

    /**
     * 点数上报 加密专用
     *
     * @param eventId    事件码
     * @param subEventId 行为码
     * @param msg        具体事件
     */
    public static void reportEncryptData(int eventId, int subEventId, String msg) {
        // Same default as reportData: the three-argument form always passes true as isReport.
        reportEncryptData(eventId, subEventId, msg, true);
    }

    /**
     * 点数上报 加密专用
     *
     * @param eventId    事件码
     * @param subEventId 行为码
     * @param msg        具体事件
     * @param isReport   是否上报 true false
     */
    public static void reportEncryptData(int eventId, int subEventId, String msg, boolean isReport) {
        RequestApi requestApi = new RequestApi();
        // Differs from reportData only in calling commonEncryptReport; the argument list and the
        // per-call RequestApi are the same.
        requestApi.commonEncryptReport(eventId, subEventId, msg, isReport);
    }

}
