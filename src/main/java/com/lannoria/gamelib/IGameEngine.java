/*
 * Declares the contract between the application layer and a game engine. Commands go in through
 * engineAction and the start, switch, install, uninstall and pay calls. Results come back through
 * callbacks such as onLoginBack, onPayBack and onSwitchAccountBack, or as events passed to
 * engineOnEvent with an integer id and a string payload. The host activity is expected to forward
 * each of its lifecycle callbacks to the matching onActivity method.
 */
package com.lannoria.gamelib;

import android.content.Context;
import android.content.Intent;

/*
 * game engine
 * 即游戏引擎。将游戏的功能模块表现为对外提供的统一接口以进行事件交互。
 */
public interface IGameEngine {
	//引擎初始化
	public void initEngine();
	
	//引擎动作
	//接收应用层主动发起的引擎控制命令，其他类型事件参看 engineOnEvent。
	public void engineAction(int actionType,String extData);
	
	//引擎被动事件接收
	public void engineOnEvent(int eventId,String extData);
	
	//login返回数据
	public void onLoginBack(int code,final String msg);
	//支付返回数据
	public void onPayBack(int code,final String msg);
	
	//切换账号返回数据
	public void onSwitchAccountBack(int code,final String msg);
	
	//对话框资源ID
	public int getDialogResID();
	
	//生命周期响应
	public void onActivityCreate();
	public void onActivityStart();
	public void onActivityRestart();
	public void onActivityPause();
	public void onActivityResume();
	public void onActivityStop();
	public void onActivityDestroy();
	public void onActivityNewIntent(Intent intent);
	
	//启动插件中的游戏
	public void startApkplugGame(final String value);
	
	//切换游戏
	public void switchGame(final String extData);
	
	//安装插件apk
	public void installDroidApk(final String value);
	//卸载插件apk
	public int uninstallDroidApk(final String value);
	//检查插件apk是否已安装
	public String checkDroidApkInstall(final String value);
	
	//启动游戏模块
	public void startGameModule(Context context,int eventId,String msg_data);
	//退出游戏模块
	public void exitGameModule(Context context);
	
	//支付
	public void enginePay(String data);
	
}
