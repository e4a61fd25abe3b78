/*
 * Decides whether a failed payment is billed once more with the default pay type. It returns true
 * only when this payment is not already a retry and the failed type differs from the default SDK's
 * type.
 */
package com.lannoria.platform.pay;

import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;

/**
 * 定额重复计费：支付未成功时，是否再以默认支付方式计费一次
 */
public class PayAfterChecker {

	/**
	 * 仅首次支付、且未成功的不是默认支付方式时再计费（再计费时已标记afterFirstPay）
	 */
	public static boolean check(ZenPayInfo payInfo, int payType) {
		String payDefault = ZGPlatform.getInstance().getApp().getBaseInfo().getPayDefault();
		return !payInfo.isAfterFirstPay() && new ThirdSdkDispatcher(payDefault).getType() != payType;
	}
}
