/*
 * Pays with platform coins. pay shows a confirm dialog through SDKPayHelper, and only the confirm
 * action runs exchange, which asks the server to pay the order with coins. On success the stored
 * user's coin balance is updated from the response and the callback gets SUCCEED; on error it gets
 * PLATCOIN_PAY_FAILURE with the message.
 */
package com.lannoria.platform.pay;

import android.content.Context;

import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.platform.model.ZenUserInfo;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.zgsdk.R;

import org.json.JSONObject;

/**
 * 平台币支付：确认后以平台币（1元100平台币）兑换商品
 */
public class PlatCoinPay {

	private Context mContext;
	private ZenPayInfo mPayInfo;
	private IPluginCallback mCallback;

	public PlatCoinPay(Context context, ZenPayInfo payInfo, IPluginCallback callback) {
		mContext = context;
		mPayInfo = payInfo;
		mCallback = callback;
	}

	public void pay() {
		// The price is shown in coins at 100 per unit, rounded; for example, a total of 6.0 shows
		// 600.
		String message = mContext.getString(R.string.cy_exchange_tips, Math.round(mPayInfo.getTotalPrice() * 100),
				mPayInfo.getGoodsname());
		SDKPayHelper.confirm(mContext, message, new Runnable() {

			@Override
			public void run() {
				exchange();
			}
		}, mCallback);
	}

	private void exchange() {
		new RequestApi().payByPlatCoin(mPayInfo, new RequestApi.Callback() {

			@Override
			public <T> void onFinished(T data, JSONObject raw) {
				// 兑换后的平台币余额
				ZenUserInfo userInfo = ZGPlatform.getInstance().getApp().getUserInfo();
				// Keeps the old balance when the response has no platCoin field.
				userInfo.setPlatCoin(raw.optDouble("platCoin", userInfo.getPlatCoin()));
				mCallback.onFinished(ZenErrorCode.SUCCEED, raw.toString());
			}

			@Override
			public void onError(String msg) {
				mCallback.onFinished(ZenErrorCode.PLATCOIN_PAY_FAILURE, msg);
			}
		});
	}
}
