/*
 * Runs one payment through a third-party SDK plugin. pay() asks the server for a payment id and
 * payload when the pay type lacks them. confirm() shows a dialog when one is required, and
 * invokePay() then calls the plugin's pay method by reflection. The pay type object carries the
 * state between these steps, and results reach the caller through the single IPluginCallback. The
 * static confirm dialog is also used by the SMS payment path.
 */
package com.lannoria.platform.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.lannoria.common.view.ZenDialog;
import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.platform.model.pay.SDKPayInfo;
import com.lannoria.platform.model.pay.SDKPayType;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.plugin.sdk.ThirdSdkReflect;
import com.lannoria.zgsdk.R;

import org.json.JSONObject;

/**
 * SDK支付：没有订单时先向服务器取支付信息，需要时确认，再调用支付方式对应SDK插件的pay
 */
public class SDKPayHelper {

	private Context mContext;
	private ZenPayInfo mPayInfo;
	private IPluginCallback mCallback;
	/**
	 * Serves as both input and cache: pay() writes the server's answer into it, so a second pay()
	 * on the same helper skips the request.
	 */
	private SDKPayType mPayType;
	private ICustomPayUI mCustomPayUI;

	public SDKPayHelper(Context context, ZenPayInfo payInfo, IPluginCallback callback, SDKPayType payType) {
		mContext = context;
		mPayInfo = payInfo;
		mCallback = callback;
		mPayType = payType;
	}

	public void setCustomPayUI(ICustomPayUI customPayUI) {
		mCustomPayUI = customPayUI;
	}

	public void pay() {
		// The request is skipped only when both a payment id and a payload are already present; if
		// either is missing, the server is asked again and its answer overwrites all three fields.
		if (!TextUtils.isEmpty(mPayType.getPaymentId()) && mPayType.getPayInfo() != null) {
			confirm();
			return;
		}
		new RequestApi().getPayInfo(mPayInfo, mPayType.getPayType(), new RequestApi.Callback() {

			@Override
			public <T> void onFinished(T data, JSONObject raw) {
				// The cast relies on this request delivering an SDKPayInfo. The confirm flag
				// copied here later decides in confirm() whether a dialog is shown.
				SDKPayInfo payInfo = (SDKPayInfo) data;
				mPayType.setPaymentId(payInfo.getPaymentId());
				mPayType.setPayInfo(payInfo.getPayInfo());
				mPayType.setConfirm(payInfo.isConfirm());
				confirm();
			}

			@Override
			public void onError(String msg) {
				// A failed request ends the payment here, with no dialog and no plugin call.
				mCallback.onFinished(ZenErrorCode.SDK_PAY_FAILURE, msg);
			}
		});
	}

	private void confirm() {
		// The dialog is skipped only when neither the server's confirm flag nor the pay type's own
		// show-confirm flag is set.
		if (!mPayType.isConfirm() && !mPayType.isShowConfirm()) {
			invokePay();
			return;
		}
		String message = mPayType.getPayTip();
		// Without a tip from the pay type, the message is formatted from a string resource with
		// the goods name and the total price as text.
		if (TextUtils.isEmpty(message)) {
			message = mContext.getString(R.string.cy_sdk_pay_tips, mPayInfo.getGoodsname(),
					String.valueOf(mPayInfo.getTotalPrice()));
		}
		confirm(mContext, message, new Runnable() {

			@Override
			public void run() {
				invokePay();
			}
		}, mCallback);
	}

	private void invokePay() {
		// The numeric pay type is mapped to a plugin name through the alias map in the app's SDK
		// config.
		String sdkName = ZGPlatform.getInstance().getApp().getSDKConfig().getPayTypeAlias().get(mPayType.getPayType());
		// If no plugin class is found for that name, the payment fails with an illegal-argument
		// code and the pay type number in the message.
		if (ThirdSdkReflect.getSDKClass(sdkName) == null) {
			mCallback.onFinished(ZenErrorCode.SDK_PAY_ILLEGAL_ARGUMENT, "no pay sdk for " + mPayType.getPayType());
			return;
		}
		// These types must match the plugin's pay(Context, IPluginCallback, JSONObject, String)
		// for the reflective lookup. The same callback is handed on, so the plugin reports the
		// final result itself.
		Class<?>[] types = { Context.class, IPluginCallback.class, JSONObject.class, String.class };
		Object[] args = { mContext, mCallback, mPayType.getPayInfo(), mPayType.getPaymentId() };
		new ThirdSdkDispatcher(sdkName).invoke("pay", types, args);
	}

	/**
	 * 支付确认框：确定后执行pay，取消、关闭或返回时回调DIALOG_PAY_CANCEL
	 */
	static void confirm(Context context, CharSequence message, final Runnable pay, final IPluginCallback callback) {
		new ZenDialog.Builder(context).setMessage(message).setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay.run();
			}
		}).setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onFinished(ZenErrorCode.DIALOG_PAY_CANCEL, "取消支付");
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				callback.onFinished(ZenErrorCode.DIALOG_PAY_CANCEL, "取消支付");
			}
		}).show();
	}
}
