package com.lannoria.platform;

import com.lannoria.platform.define.ZenErrorCode;
import android.support.annotation.Keep;

/**
 * 平台操作回调接口
 */
@Keep
public interface IPlatformCallback {
	
	/**
	 * 执行成功
	 */
	public void onFinished(String message);
	
	/**
	 * 执行失败
	 */
	public void onError(ZenErrorCode type, String message);
	
}
