/*
 * Enumerates server endpoints as relative paths, each with an onlyHttp flag. The flag defaults to
 * true and is false only for the six entries built with the two-argument constructor. The URL
 * getters join the path to a scheme and a host read from the platform's base info on every call,
 * so a changed base info shows up in the next URL built. toString returns the bare path.
 */
package com.lannoria.network.service;

import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.model.ZenBaseInfo;

public enum RequestId {
	INIT_THIRD_SDK("pay/common/getPayInitConfig"),
	INIT_THIRD_PLUGIN("third/plugins/init"),
	INIT_SDK_SWITCH("pay/common/getSdkSwitch"),
	AD_INIT_GET_DATA("ad/mobile/ios/init"),
	AD_DELIVER_GOODS("ad/mobile/ios/end"),
	AD_SHOW_GET_AD("ad/mobile/ios/getAd"),
	CHECK_APK_UPDATE_NEW("verControl/apkUpgrade"),
	
	GET_USER_INFO("user/mobile/user/getUserInfo"),
	LOGIN("user/mobileLogin"),
	REGIST("user/mobileReg"),
	GET_AUTH_SMS("wap/user/makeCode"),
	UPDATE_USER_INFO("wap/user/upUserInfo"),
	UPDATE_USER_NICKNAME("ucenter/modiUserInfo"),
	
	PAY_BY_PALTCOIN("hall/mobile/hall/platCoineEchangeGameCoin"),
		
	GET_PAY_TYPE("pay/common/getBanana", false),
	GET_SDK_TASK("pay/common/getPapaya"),
	REPORT_PAY_ACTION("api/payDataCollect"),
	GET_ALL_PAY_TYPE("pay/common/getPayCenterCfg"),
	GET_PAY_INFO("pay/common/getOrange", false),
	GET_PAY_SMS("pay/common/getApple", false),
	GOTO_WEB_PAY("pay/common/webpay"),
	GET_PAYMENT_STATUS("pay/common/getUserPaymentIdStatus"),

	GET_CMGC_LOGIN_SMS("pay/common/getTomato", false),
	GET_CMGC_PAY_SMS("pay/common/getLemon", false),

	GET_OFFLINE_PAY_TYPE("pay/common/singlePayType"),
	GET_SERIAL_COMMAND("pay/common/getGrape", false),
	GET_API_CMD_TASK("api/getCmdTask"),
	NOTIFY_PAY_RESULT("pay/common/cliectPayReport"),
	NOTIFY_OFFLINE_LOGCAT("pay/common/singleReport"),

	COMMON_REPORT("api/commonReport"),
	REPORT_BEHAVIOR("api/clientReport"),
	REPORT_HTTP_COLLECT("api/httpReport"),
	GET_WPROXY_LIST("api/getWProxyList"),
	
	SEND_INVITE_SMS("user/mobile/user/sendInviteSms"),
	
	;

	private String path;
	private boolean onlyHttp;

	/**
	 * One-argument form sets onlyHttp to true, so a caller that passes onlyHttp() to
	 * NetworkManager sends these endpoints over HTTP even while the socket is connected.
	 */
	RequestId(String path) {
		this(path, true);
	}

	RequestId(String path, boolean onlyHttp) {
		this.path = path;
		this.onlyHttp = onlyHttp;
	}
	
	public String getPath() {
		return path;
	}

	/**
	 * 获取http url
	 */
	public String getUrl() {
		ZenBaseInfo baseInfo = ZGPlatform.getInstance().getApp().getBaseInfo();
		return String.format("%s://%s/%s", baseInfo.getScheme(), baseInfo.getHost(), path);
	}

	/**
	 * 备用 获取http url
	 */
	public String getAliUrl() {
		// Keeps the base-info scheme but uses a fixed host string in place of getHost, appending
		// the path the same way.
		return String.format("%s://%s/%s", ZGPlatform.getInstance().getApp().getBaseInfo().getScheme(), "203.0.113.10/v1", path);
	}

	/**
	 * 获取上报 url
	 */
	public String getReportUrl() {
		ZenBaseInfo baseInfo = ZGPlatform.getInstance().getApp().getBaseInfo();
		// Same pattern as getUrl with the report host; getUploadUrl below does the same with the
		// upload host.
		return String.format("%s://%s/%s", baseInfo.getScheme(), baseInfo.getReportHost(), path);
	}

	/**
	 * 获取图片上传 url
	 */
	public String getUploadUrl() {
		ZenBaseInfo baseInfo = ZGPlatform.getInstance().getApp().getBaseInfo();
		return  String.format("%s://%s/%s", baseInfo.getScheme(), baseInfo.getUploadHost(), path);
	}

	public boolean onlyHttp() {
		return onlyHttp;
	}
	
	@Override
    public String toString() {
        return path;
    }
}
