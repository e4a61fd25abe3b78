package com.lannoria.plugin.sdk;

import com.lannoria.platform.define.ZenErrorCode;

/**
 * 插件操作回调接口
 */
public interface IPluginCallback {

	/**
	 * 插件执行结束，status为结果码，contract为结果内容
	 */
	void onFinished(ZenErrorCode status, String contract);

}
