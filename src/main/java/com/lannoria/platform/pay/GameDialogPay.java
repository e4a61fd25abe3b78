/*
 * Shows the goods name and description in a game-styled dialog and reports the player's choice to
 * the plugin callback; no payment is made. Every outcome passes the goods name as the contract.
 * The confirm button, the cancel button and a dialog cancel each send their own status.
 */
package com.lannoria.platform.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lannoria.common.view.ZenDialog;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.plugin.sdk.IPluginCallback;

/**
 * 游戏样式的商品框（不支付）：确定为GAME_PAY_CONFIRM，取消为GAME_PAY_CANCEL，关闭或返回为DIALOG_PAY_CANCEL
 */
public class GameDialogPay {

	private Context mContext;
	private ZenPayInfo mPayInfo;
	private IPluginCallback mCallback;
	private ICustomPayUI mCustomPayUI;

	public GameDialogPay(Context context, ZenPayInfo payInfo, IPluginCallback callback) {
		mContext = context;
		mPayInfo = payInfo;
		mCallback = callback;
	}

	public void setCustomPayUI(ICustomPayUI customPayUI) {
		mCustomPayUI = customPayUI;
	}

	public void pay() {
		// The dialog is built and shown in one chain; each listener calls mCallback for its own
		// path.
		new ZenDialog.Builder(mContext).setTitle(mPayInfo.getGoodsname()).setMessage(mPayInfo.getGoodsdesc())
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCallback.onFinished(ZenErrorCode.GAME_PAY_CONFIRM, mPayInfo.getGoodsname());
					}
				}).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCallback.onFinished(ZenErrorCode.GAME_PAY_CANCEL, mPayInfo.getGoodsname());
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Fires when the dialog is cancelled without either button being pressed.
						mCallback.onFinished(ZenErrorCode.DIALOG_PAY_CANCEL, mPayInfo.getGoodsname());
					}
				}).showGame();
	}
}
