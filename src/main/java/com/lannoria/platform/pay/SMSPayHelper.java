/*
 * Pays by sending one or more billing text messages in sequence. pay() checks that messages exist
 * and that SEND_SMS is granted, and may show the shared confirmation dialog from SDKPayHelper.
 * send() then registers a broadcast receiver and sends the first message. Each sent-status
 * broadcast either sends the next message or unregisters the receiver and reports the result.
 * mSent counts confirmed messages and doubles as the index of the next one.
 */
package com.lannoria.platform.pay;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import com.lannoria.common.utils.PermissionHelper;
import com.lannoria.platform.define.SerialCmdCode;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.platform.model.pay.SMSPayInfo;
import com.lannoria.platform.model.pay.SMSPayType;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.zgsdk.R;

/**
 * 短信支付：需要时确认，再依次发送各条计费短信，全部发送成功为支付成功
 */
public class SMSPayHelper {

	/**
	 * Private action for the sent-status PendingIntent. The intent is limited to this package, and
	 * the receiver is not exported on newer Android.
	 */
	private static final String ACTION_SMS_SENT = "com.lannoria.platform.pay.SMS_SENT";

	private Context mContext;
	private ZenPayInfo mPayInfo;
	private IPluginCallback mCallback;
	private SMSPayType mPayType;
	private ICustomPayUI mCustomPayUI;

	//已发送成功的短信条数
	private int mSent;

	public SMSPayHelper(Context context, ZenPayInfo payInfo, IPluginCallback callback, SMSPayType payType) {
		mContext = context;
		mPayInfo = payInfo;
		mCallback = callback;
		mPayType = payType;
	}

	public void setCustomPayUI(ICustomPayUI customPayUI) {
		mCustomPayUI = customPayUI;
	}

	public void pay() {
		if (mPayType.getPayInfos() == null || mPayType.getPayInfos().isEmpty()) {
			mCallback.onFinished(ZenErrorCode.SMS_PAY_ILLEGAL_ARGUMENT, "没有计费短信");
			return;
		}
		// The permission is only checked, never requested; without it the payment ends with its
		// own error code.
		if (!PermissionHelper.checkSelfPermissions(mContext, Manifest.permission.SEND_SMS)) {
			mCallback.onFinished(ZenErrorCode.SMS_PAY_PERMISSION_DENIED, "没有发送短信权限");
			return;
		}
		// Unlike the SDK path, only the pay type's confirm flag decides whether the dialog
		// appears.
		if (!mPayType.isConfirm()) {
			send();
			return;
		}
		String message = mContext.getString(R.string.cy_sms_pay_tips, mPayInfo.getGoodsname(),
				String.valueOf(mPayInfo.getTotalPrice()));
		SDKPayHelper.confirm(mContext, message, new Runnable() {

			@Override
			public void run() {
				send();
			}
		}, mCallback);
	}

	private void send() {
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int result = getResultCode() == Activity.RESULT_OK ? SerialCmdCode.SMS_SEND_SUCCESS
						: SerialCmdCode.SMS_SEND_FAILURE;
				// The pre-increment counts the message just confirmed and compares it with the
				// list size. With three messages, the first success makes mSent 1 and sends index
				// 1; the third makes it 3 and falls through to report success.
				if (result == SerialCmdCode.SMS_SEND_SUCCESS && ++mSent < mPayType.getPayInfos().size()) {
					sendSms(mSent);
					return;
				}
				// Reached on the first failure or after the last success. A failure stops the
				// sequence, so later messages are never sent.
				context.unregisterReceiver(this);
				if (result == SerialCmdCode.SMS_SEND_SUCCESS) {
					mCallback.onFinished(ZenErrorCode.SUCCEED, mPayType.getPaymentId());
				} else {
					mCallback.onFinished(ZenErrorCode.SMS_SENT_FAILURE, "短信发送失败");
				}
			}
		};
		// The receiver is registered on the application context so it is not tied to an Activity
		// that may finish while messages are in flight.
		Context context = mContext.getApplicationContext();
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, new IntentFilter(ACTION_SMS_SENT), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, new IntentFilter(ACTION_SMS_SENT));
		}
		sendSms(0);
	}

	private void sendSms(int index) {
		SMSPayInfo smsPayInfo = mPayType.getPayInfos().get(index);
		Intent intent = new Intent(ACTION_SMS_SENT).setPackage(mContext.getPackageName());
		// The message index is used as the request code, giving each message its own PendingIntent
		// instead of one reused across sends.
		PendingIntent sentIntent = PendingIntent.getBroadcast(mContext, index, intent, PendingIntent.FLAG_IMMUTABLE);
		// No delivery intent is passed, so success rests on the sent status alone.
		SmsManager.getDefault().sendTextMessage(smsPayInfo.getNum(), null, smsPayInfo.getMsg(), sentIntent, null);
	}
}
