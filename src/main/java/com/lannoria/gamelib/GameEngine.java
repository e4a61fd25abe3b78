package com.lannoria.gamelib;

import android.content.Context;
import android.content.Intent;

import android.support.annotation.Keep;

/**
 * 游戏引擎抽象类.
 */
@Keep
public abstract class GameEngine implements IGameEngine {
	
	/**
	 * 游戏引擎初始化接口
	 */
	public abstract void initEngine();
	
	/**
	 * 游戏引擎响应使用方JNI请求接口
	 * @param sdkAction 游戏JNI函数id
	 * @param jsonParam 请求额外参数
	 */
	public abstract void engineAction(int sdkAction, String jsonParam);
	
	/**
	 * 游戏中支付
	 * @param jsonParam 请求额外参数
	 */
	public abstract void enginePay(String jsonParam);
	
	/**
	 * 请求游戏内部登陆回调
	 * @param statusCode
	 * @param jsObject
	 */
	public abstract void onLoginBack(final int statusCode, final String jsObject);
	
	/**
	 * 请求游戏内部支付回调
	 * @param statusCode
	 * @param jsonParam
	 */
	public abstract void onPayBack(int statusCode, final String jsonParam);
	
	public abstract void onSwitchAccountBack(int statusCode, final String jsObject);
	
	/**
	 * 切换游戏接口
	 * @param jsonParam
	 */
	public void switchGame(final String jsonParam) {};
	
	public abstract void engineOnEvent(int event, final String jsonParam);
	
	/**
	 * Abstract with no default, so every subclass must supply a resource id.
	 */
	public abstract int getDialogResID();
	
	/**
	 * Optional hooks: the defaults below do nothing, return an empty string or return 2.
	 * Subclasses override only the ones they support, and callers get these values otherwise.
	 */
	public void startApkplugGame(final String jsonParam) {};
	
	//check download and install droid plug-in apk module
	public String checkDroidApkInstall(final String jsonParam) {return "";}
	
	public void installDroidApk(final String jsonParam) {};
	
	/**
	 * This value comes back whenever a subclass does not override the method.
	 */
	public int uninstallDroidApk(final String jsonParam) {return 2;}

	//启动、退出游戏模块
	public void startGameModule(Context context, int eventId, String msg_data) {};

	public void exitGameModule(Context context) {};
	
	/**
	 * 用户初始化activity生命周期函数
	 */
	public abstract void onActivityCreate();
	
	public abstract void onActivityRestart();
	
	public abstract void onActivityStart();
	
	public abstract void onActivityResume();
	
	public abstract void onActivityPause();
	
	public abstract void onActivityStop();
	
	public abstract void onActivityDestroy();
	
	public abstract void onActivityNewIntent(final Intent intent);
}
