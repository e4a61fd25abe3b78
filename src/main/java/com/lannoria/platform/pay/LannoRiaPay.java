/*
 * Runs one payment request for a ZenPayInfo. It picks a route in this order: an offline route,
 * platform coin, a preset third-party SDK type, or a pay type fetched from the server. Each
 * route's helper reports into onPayFinished. That method notifies the server and then does one of
 * two things: it hands success or failure to the caller's IPlatformCallback, or it restarts pay()
 * with mPayInfo changed (default SDK type, afterFirstPay set) after clearing the static throttle.
 * mPayInfo is shared mutable state across these restarts. setCustomPayUI must be called before
 * pay() for the custom UI to reach the helpers.
 */
package com.lannoria.platform.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.common.view.ZenToast;
import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGApp;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.CarrierType;
import com.lannoria.platform.define.CheckControl;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.model.ZenPayInfo;
import com.lannoria.platform.model.ZenUserInfo;
import com.lannoria.platform.model.pay.OfflinePayGroup;
import com.lannoria.platform.model.pay.OfflinePayList;
import com.lannoria.platform.model.pay.PayJump;
import com.lannoria.platform.model.pay.SDKPayType;
import com.lannoria.platform.model.pay.SMSPayInfo;
import com.lannoria.platform.model.pay.SMSPayType;
import com.lannoria.platform.task.PayReporter;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkAnalytics;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.gamelib.R;
import android.support.annotation.Keep;
import com.melrevo.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 
 * 支付流程总入口
 * 
 */
@Keep
public class LannoRiaPay {

	/**
	 * Read once when the object is built. Its base info, SDK config and user info decide every
	 * routing choice below.
	 */
	private ZGApp mApp = ZGPlatform.getInstance().getApp();
	Context mContext;
	ZenPayInfo mPayInfo;
	IPlatformCallback mCallback;
	private static long mPayTime;
	/**
	 * May stay null. It is passed as is to each helper and dialog.
	 */
	ICustomPayUI mCustomPayUI;
	/**
	 * Set only when the server's pay-type answer arrives. On other routes it stays 0, so the
	 * elapsed time computed from it in onPayFinished equals the current epoch milliseconds.
	 */
	long startPayTime;

	public LannoRiaPay(Context context, ZenPayInfo payInfo,
			IPlatformCallback callback) {
		mContext = context;
		mPayInfo = payInfo;
		mCallback = callback;
	}

	public void setCustomPayUI(ICustomPayUI customPayUI) {
		mCustomPayUI = customPayUI;
	}

	public void pay() {

		// Calls less than 1000 ms after the previous call are dropped, and the timestamp is
		// refreshed even then, so a burst of rapid calls keeps being dropped until a full second
		// passes without one. The timestamp is static, so this spacing holds across all instances.
		// The flow's own restarts clear it first, so only repeated calls from outside are dropped.
		if ((System.currentTimeMillis() - mPayTime) < 1000) {
			mPayTime = System.currentTimeMillis();
			return;
		} else {
			mPayTime = System.currentTimeMillis();
		}

		// The preset type is used only when neither the offline branch nor the platform-coin
		// branch applies.
		String payDefault = mPayInfo.getThirdSdkType();
		ZenUserInfo userInfo = mApp.getUserInfo();
		// 判断是否走离线
		// 如果没网，且用户没到达计费点
		if (!AndroidUtils.isConnected(mApp) && mApp.getBaseInfo().isOffline()
				&& mPayInfo.getNetworkType() == 1) {
			// Taken only when all three hold: no connection, base info allows offline, and the pay
			// info's network type is 1.
			payOffline();
		}
		// 需要走平台币
		else if (!mPayInfo.isPlatType()
				&& mPayInfo.isExchangeEnable()
				&& userInfo != null
				&& userInfo.getPlatCoin() >= mPayInfo.getTotalPrice() * 100) {
			// The balance is compared in hundredths of the price, e.g. a total price of 6.0 needs
			// a coin balance of at least 600. The request must not itself be a platform-type
			// purchase.
			payPlatcoin();
		}
		// 如果外部设置了支付默认值
		else if (!TextUtils.isEmpty(payDefault)) {
			SDKPayType sdkPayType = new SDKPayType();
			ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher(payDefault);
			// The dispatcher turns the preset name into a numeric pay type. paymentId is left
			// unset here.
			sdkPayType.setPayType(dispatcher.getType());
			paySDK(sdkPayType);
		}
		// 获取支付方式参数
		else {
			// Only an SMSPayType or an SDKPayType answer starts a payment. An answer of any other
			// type does nothing further.
			new RequestApi().getPayType(mPayInfo, new RequestApi.Callback() {

				@SuppressWarnings("unchecked")
				public <T> void onFinished(T t, JSONObject jsonObject) {

					if (jsonObject != null && DevDefine.showPayType) {
						ZenToast.showToast(jsonObject.toString());
					}

					startPayTime = System.currentTimeMillis();

					if (t instanceof SMSPayType) {
						// When SMS sending is prohibited, the flow switches to the base default
						// SDK and restarts. mPayTime is cleared so the nested pay() is not dropped
						// as a repeat.
						if (CheckControl.prohibitSendSms()) {
							mPayInfo.setThirdSdkType(mApp.getBaseInfo()
									.getPayDefault());
							mPayInfo.setAfterFirstPay(true);
							mPayTime = 0;
							pay();
						} else {
							paySMS((SMSPayType) t);
						}

					} else if (t instanceof SDKPayType) {
						SDKPayType sdkPayType = (SDKPayType) t;
						// A type-1000 answer without a payment id gets the current time in
						// milliseconds as its id.
						if (sdkPayType.getPayType() == 1000
								&& TextUtils.isEmpty(sdkPayType.getPaymentId())) {
							sdkPayType.setPaymentId(String.valueOf(System
									.currentTimeMillis()));
						}
						paySDK(sdkPayType);
					}

				}

				@Override
				public void onError(String errorMessage) {
					mCallback.onError(ZenErrorCode.SDK_PAY_UNKNOWN_ERROR, errorMessage);
				}
			}, mContext,"加载中，请稍候……");
		}
	}

	private void payPlatcoin() {

		// PlatCoinPay is built and started on the main thread. Its result reaches onPayFinished
		// with pay type -1, a null paymentId and no pay-type object, so there is no jump data and
		// no cancel popup.
		AndroidUtils.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				new PlatCoinPay(mContext, mPayInfo, new IPluginCallback() {

					@Override
					public void onFinished(ZenErrorCode status, String contract) {
						onPayFinished(status, contract, -1, null, null);
					}
				}).pay();
			}
		});

	}

	/**
	 * 进行离线支付，先找第一个渠道，没有用以后的
	 */
	public void payOffline() {

		// Offline payments always run with UI.
		mPayInfo.setWithoutUi(false);
		// 计费点的额度
		double billingPointValue = mPayInfo.getTotalPrice();

		OfflinePayGroup offlinePayGroup = mApp.getOfflinePayGroup();
		// 移动，联通，电信
		CarrierType carrierType = CarrierType.getType(mContext);
		ArrayList<String> offlineSdkList = mApp.getSDKConfig().getOfflineSdkList();
		// The recommended order is used only when the detected carrier's enum name matches the
		// group's carrier string, ignoring case.
		if (offlinePayGroup != null
				&& carrierType.name().equalsIgnoreCase(
						offlinePayGroup.getCarrier())) {
			// 推荐的优先级
			ArrayList<Integer> recomList = offlinePayGroup.getRecomList();
			// Each recommended type is tried in order. If the group has an SMS list for it, a
			// price match starts an SMS payment, provided SMS is allowed. If the group has no list
			// for it, the type's alias is used, but only if it appears in the offline SDK list. If
			// a list exists but nothing matches, the loop moves on.
			for (int i = 0; recomList != null && i < recomList.size(); i++) {
				int payType = recomList.get(i);

				if (offlinePayGroup.getPayListArray() == null) {
					continue;
				}
				// 如果优先计费方式存在
				OfflinePayList offlinePayList = offlinePayGroup
						.getPayListArray().get(payType);
				if (offlinePayList != null) {
					// 如果符合计费点
					SMSPayInfo smsPayInfo = OfflinePayMatcher.match(
							billingPointValue, offlinePayList);
					if (smsPayInfo != null
							&& !CheckControl.prohibitSendSms()) {
						payOfflineSMS(payType, smsPayInfo);
						return;
					}

				} else {
					String payTypeStr = mApp.getSDKConfig().getPayTypeAlias()
							.get(payType);
					if (!TextUtils.isEmpty(payTypeStr)
							&& offlineSdkList.contains(payTypeStr)) {
						payOfflineSDK(payTypeStr);
						return;
					}

				}
			}
		}
		// no recommended top order, choose the offlineSdk first

		if (offlineSdkList.size() > 0) {
			payOfflineSDK(offlineSdkList.get(0));
		}
		//如果是个性化福利中心
		else if(mApp.getBaseInfo().getGameId()==31050&&mPayInfo.isPersonalized()){
			showGameDialogWithoutPay();
		}
		else {
			mCallback.onError(ZenErrorCode.SDK_PAY_FAILURE, "没有可用的支付方式");
		}

	}

	/**
	 * 显示h5页面，但是没有支付
	 */
	private void showGameDialogWithoutPay() {
		
		IPluginCallback callback = new IPluginCallback() {
			
			@Override
			public void onFinished(ZenErrorCode status, String contract) {
                // The dialog's result is reported with pay type 0 and the current time as
                // paymentId.
                onPayFinished(status, contract,0,
                        String.valueOf(System.currentTimeMillis()), null);
			}
		};
	
		GameDialogPay dialogPay = new GameDialogPay(mContext, mPayInfo, callback);
		dialogPay.setCustomPayUI(mCustomPayUI);
	    dialogPay.pay();
	}

	private void payOfflineSMS(int payType, SMSPayInfo smsPayInfo) {
		List<SMSPayInfo> smsPayInfoList = new ArrayList<SMSPayInfo>(1);
		// The matched entry's "so" value serves as both the subpayment id and the payment id, in a
		// one-element list.
		smsPayInfo.setSubpaymentId(smsPayInfo.getSo());
		smsPayInfoList.add(smsPayInfo);
		SMSPayType smsPayType = new SMSPayType();

		smsPayType.setMsg(smsPayInfo.getMsg());
		smsPayType.setConfirm(true);
		smsPayType.setPayType(payType);
		smsPayType.setPayInfos(smsPayInfoList);
		smsPayType.setPaymentId(smsPayInfo.getSo());

		paySMS(smsPayType);
	}

	private void payOfflineSDK(
			String payTypeStr) {
		ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher(payTypeStr);
		SDKPayType sdkPayType = new SDKPayType();
		sdkPayType.setPayType(dispatcher.getType());
		// The dispatcher supplies the id length used to pad or trim the market channel.
		sdkPayType.setPaymentId(buildOfflinePaymentId(dispatcher.getPaymentIdLength(), mPayInfo
				.getGoodsid()));
		sdkPayType.setConfirm(true);
		// An empty JSON object has no "prepay" key, so paySDK goes straight to startSDKPay.
		sdkPayType.setPayInfo(new JSONObject());
		paySDK(sdkPayType);
	}

	/**
	 * Builds "sc" + game id + three digits of the goods id + the market channel. When length is
	 * non-zero, the channel part is padded or trimmed so the result has exactly length characters.
	 */
	private String buildOfflinePaymentId(int length, int goodId) {
		StringBuilder builder = new StringBuilder();
		builder.append("sc");
		builder.append(mApp.getBaseInfo().getGameId());
		// Only the last three digits are kept, e.g. goods id 12345 gives "345". Ids up to 999 are
		// zero-padded instead, e.g. 7 gives "007".
		if (goodId > 999) {
			String goodIdString = String.valueOf(goodId);
			int goodIdLength = goodIdString.length();
			builder.append(goodIdString.substring(goodIdLength - 3, goodIdLength));
		} else {
			builder.append(String.format(Locale.getDefault(), "%03d", goodId));
		}
		String channel = mApp.getBaseInfo().getMarketChannel();
		// paymentId 长度，默认为0，不进行动态生成。
		if (length == 0) {
			builder.append(channel);
		} else {
			// fixLength is the room left for the channel. Example: length 16, prefix "sc123345" (8
			// chars), so fixLength is 8. Channel "abc" then gives delta 5 and "sc123345abc00000".
			// Channel "abcdefghij" gives delta -2 and keeps its last 8 chars, "cdefghij".
			int fixLength = length - builder.length();
			int deltaLength = fixLength - channel.length();
			if (deltaLength > 0) {
				builder.append(channel);
				for (int i = 0; i < deltaLength; i++) {
					builder.append("0");
				}
			} else if (deltaLength < 0) {
				builder.append(channel.substring(channel.length() - fixLength,
						channel.length()));
			} else {
				builder.append(channel);
			}
		}
		return builder.toString();
	}

	public void paySDK(final SDKPayType payType) {
		JSONObject payInfo = payType.getPayInfo();
		// Type 733 with prepay set to 1 first runs a reflective "prepay" call on a fixed
		// dispatcher. Its arguments are the context, a callback, the pay info and the payment id.
		// All other cases go straight to startSDKPay.
		if (payInfo != null && payType.getPayType() == 733
				&& payInfo.optInt("prepay") == 1) {

			ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher("mmyasuo");
			Class<?>[] types = { Context.class, IPluginCallback.class,
					JSONObject.class, String.class };
			Object[] args = {
					mContext,
					new IPluginCallback() {

						public void onFinished(ZenErrorCode status,
								String contract) {
							// On prepay success, the server is told the prepay-success code and
							// the same pay type continues. On any other status, that status is
							// reported, then the pay type switches to the base default with a null
							// paymentId before continuing.
							if (status == ZenErrorCode.MMYASUO_PRE_PAY_SUCCESS
									|| status == ZenErrorCode.SUCCEED) {
								new RequestApi().notifyPayResult(mPayInfo,
										payType.getPayType(),
										payType.getPaymentId(),
										ZenErrorCode.MMYASUO_PRE_PAY_SUCCESS
												.getCode(), contract);
								startSDKPay(payType);
							} else {
								new RequestApi().notifyPayResult(mPayInfo,
										payType.getPayType(),
										payType.getPaymentId(), status.getCode(),
										contract);
								String payTypeStr = mApp.getBaseInfo()
										.getPayDefault();
								ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher(
										payTypeStr);
								payType.setPayType(dispatcher.getType());
								payType.setPaymentId(null);
								startSDKPay(payType);
							}
						}
					}, payType.getPayInfo(), payType.getPaymentId() };

			dispatcher.invoke("prepay", types, args);

		} else {
			startSDKPay(payType);
		}
	}

	@SuppressWarnings("unchecked")
	private void startSDKPay(final SDKPayType payType) {
		IPluginCallback callback = new IPluginCallback() {
			public void onFinished(ZenErrorCode status, String contract) {
				// The local offline report is made before the result is parsed.
				reportOffline(payType.getPaymentId(), payType.getPayType(), status, contract);
				// 结果中带有 "?" 查询串时，从中解析 payType 和 paymentId
				JSONObject jsonObject = null;
				if (contract != null) {
					// A contract such as "x?payType=5&paymentId=abc" yields pay type 5 and id
					// "abc". A pair without "=" throws inside the try, which drops the parsed
					// object and falls back to the pay type's own values.
					int index = contract.indexOf("?");
					if (index > -1) {
						jsonObject = new JSONObject();
						try {
							String[] ps = contract.substring(index + 1).split(
									"&");
							for (int i = 0; i < ps.length; i++) {
								String[] p = ps[i].split("=");
								jsonObject.putOpt(p[0], p[1]);
							}
						} catch (Exception e) {
							e.printStackTrace();
							jsonObject = null;
						}
					}
				}
				if (jsonObject != null) {
					// Missing keys give 0 for payType and "" for paymentId, not the original
					// values.
					onPayFinished(status, contract,
							jsonObject.optInt("payType"),
							jsonObject.optString("paymentId"), payType);
				} else {
					onPayFinished(status, contract, payType.getPayType(),
							payType.getPaymentId(), payType);
				}
			}
		};
		SDKPayHelper helper = new SDKPayHelper(mContext, mPayInfo, callback,
				payType);
		helper.setCustomPayUI(mCustomPayUI);
		helper.pay();
	}

	/**
	 * Offline results are reported locally, with billing value = the total price.
	 */
	private void reportOffline(String paymentId, int payType, ZenErrorCode status, String contract) {
		// Only runs while disconnected with offline allowed. The reported result is 1 for SUCCEED
		// and 0 for every other status.
		if ((!AndroidUtils.isConnected(mContext))
				&& mApp.getBaseInfo().isOffline()) {
			// 计费点的额度
			double billingPointValue = mPayInfo.getTotalPrice();
			PayReporter
					.report(paymentId,
							payType, billingPointValue,
							billingPointValue, status == ZenErrorCode.SUCCEED ? 1
									: 0, contract, mPayInfo.getExtra());
		}
	}

	@SuppressWarnings("unchecked")
	public void paySMS(final SMSPayType payType) {
		IPluginCallback callback = new IPluginCallback() {
			public void onFinished(ZenErrorCode status, String contract) {
				// A cancel is recorded with the other cancels in onPayFinished
				if (status != ZenErrorCode.DIALOG_PAY_CANCEL) {
					reportOffline(payType.getPaymentId(), payType.getPayType(), status, contract);
				}
				onPayFinished(status, contract, payType.getPayType(),
						payType.getPaymentId(), payType);
			}
		};
		// The SMS helper runs the send and any confirmation, then calls back once.
		SMSPayHelper helper = new SMSPayHelper(mContext, mPayInfo, callback,
				payType);
		helper.setCustomPayUI(mCustomPayUI);
		helper.pay();
	}

	/**
	 * 支付是否成功,一定在这里回调一次
	 */
	@SuppressWarnings("unchecked")
	private void onPayFinished(ZenErrorCode status, String contract,
			int payType, String paymentId, Object payTypeObj) {

		// 关闭自定义通用提示对话框
		ZenToast.dismissCustomToast(mContext);

		// 通知支付结果
		if (AndroidUtils.isConnected(mContext)) {
			new RequestApi().notifyPayResult(mPayInfo, payType, paymentId,
					status.getCode(), contract);
		}

		// isDefault is true when this pay type's alias equals the base default SDK. In that case
		// no cancel popup or failure fallback is tried. With no alias it stays false.
		String sdkType = mApp.getSDKConfig().getPayTypeAlias().get(payType);
		boolean isDefault = false;
		PayJump payJump = null;
		boolean isPayCancelPopUp = false;
		if (!TextUtils.isEmpty(sdkType)) {
			String payDefault = mApp.getBaseInfo().getPayDefault();
			isDefault = payDefault.equals(sdkType);
		}
		// Jump data and the cancel-popup flag come only from an SDKPayType or SMSPayType. The
		// platform-coin and dialog routes pass neither, so these stay null and false.
		if (payTypeObj instanceof SDKPayType) {
			SDKPayType sdkPayType = (SDKPayType) payTypeObj;
			payJump = sdkPayType.getPayJump();
			isPayCancelPopUp = sdkPayType.isPayCancelPopUp();
		} else if (payTypeObj instanceof SMSPayType) {
			SMSPayType smsPayType = (SMSPayType) payTypeObj;
			payJump = smsPayType.getPayJump();
			isPayCancelPopUp = smsPayType.isPayCancelPopUp();
		}

		switch (status) {

		case SUCCEED:// 成功
			payAnaly(payType);
			// 走支付平台的，需要再走一次查询发分接口
			if (mPayInfo.isPlatType()) {
				// Platform-type purchases are confirmed only after the coin query and a user info
				// refresh succeed.
				queryPlatcoin(contract);
			} else {
				mCallback.onFinished(contract);
			}
			break;

		case SDK_PAY_CANCEL:
		case DIALOG_PAY_CANCEL:// 取消支付

			if (status == ZenErrorCode.DIALOG_PAY_CANCEL) {
				// Dialog cancels are reported here, offline, with result 0. This is why the SMS
				// callback skips its own report for them.
				if (!AndroidUtils.isConnected(mContext)
						&& mApp.getBaseInfo().isOffline()) {
					// 计费点的额度
					double billingPointValue = mPayInfo.getTotalPrice();
					PayReporter.report(paymentId, payType, billingPointValue,
							0, mPayInfo.getExtra());
				}
			}

			// add mmplus 的cancel的 回调
			status = ZenErrorCode.PAY_CANCEL;

			// For pay type 200, "onPayCancel" is invoked reflectively with the context.
			if (payType == 200) {
				ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher(
						"mmplus");
				Class<?>[] types = { Context.class };
				Object[] args = { mContext };
				dispatcher.invoke("onPayCancel", types, args);
			}

			// The confirm dialog opens only for a non-default pay type whose server data asked for
			// it, and only when popupConfirmDialog allows it.
			if (!isDefault && isPayCancelPopUp) {
				if (popupConfirmDialog()) {
					confirmDialog(payJump);
				}
			}

			break;

		case SDK_PAY_FAILURE:
		case SMS_SENT_FAILURE:
		case SDK_PAY_ILLEGAL_ARGUMENT:
		case SMS_PAY_ILLEGAL_ARGUMENT:
			// A pay-type-200 failure retries at once with the base default SDK and returns. The
			// caller hears nothing from this attempt.
			if (payType == 200) {
				String payTypeStr = mApp.getBaseInfo().getPayDefault();
				SDKPayType sdkPayType = new SDKPayType();
				ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher(
						payTypeStr);
				sdkPayType.setPayType(dispatcher.getType());
				sdkPayType.setPaymentId(null);
				startSDKPay(sdkPayType);
				return;
			}
			if (!isDefault) {
				if (popupConfirmDialog()) {
					confirmDialog(payJump);
				} else {
					// The flow restarts with the default SDK only when the failure came within
					// payJump's timeout, in seconds, of startPayTime. Example: timeout 30 restarts
					// for any failure within 30000 ms. Otherwise the caller gets the error below.
					long timeSpan = System.currentTimeMillis() - startPayTime;
					if (payJump != null
							&& payJump.getTimeout() * 1000 > timeSpan) {
					
						if(!TextUtils.isEmpty(payJump.getTips())){
							ZenToast.showToast(payJump.getTips());
						}
						mPayInfo.setThirdSdkType(mApp.getBaseInfo()
								.getPayDefault());
						mPayInfo.setAfterFirstPay(true);
						mPayTime = 0;
						pay();
						return;
					}
				}
			}
			break;

		// 使用短信计费，直接触发服务器预算
		case INVOKE_SMS_PAY:
			// Tried pay types are kept as a dotted list, e.g. "3" becomes "3.7" after type 7. The
			// server sees them on the restart.
			String usePayList = mPayInfo.getUsedPayType();
			if (!TextUtils.isEmpty(usePayList)) {
				usePayList = usePayList + "." + payType;
			} else {
				usePayList = String.valueOf(payType);
			}
			mPayInfo.setUsedPayType(usePayList);
			mPayInfo.setAfterFirstPay(true);
			mPayTime = 0;
			pay();
			return;

		default:
			break;
		}

		// This also runs after the switch for every non-success status. Cancel statuses reach it
		// as PAY_CANCEL. The paths that restart the flow returned early and never get here.
		if (status != ZenErrorCode.SUCCEED) {
			// 定额重复计费支付方式	
			if (mApp.getBaseInfo().isPayAfter()
					&& PayAfterChecker.check(mPayInfo, payType)) {
				mPayInfo.setThirdSdkType(mApp.getBaseInfo().getPayDefault());
				mPayInfo.setAfterFirstPay(true);
				mPayTime = 0;
				pay();
			} else {
				mCallback.onError(status, contract);
			}
		}
	}

	/**
	 * The query's own result object is ignored. Success depends only on the refresh that follows.
	 * A query error is reported as SDK_PAY_UNKNOWN_ERROR.
	 */
	private void queryPlatcoin(final String contract) {
		PlatCoinQuery coinQuery = new PlatCoinQuery();
		coinQuery.query(contract, new RequestApi.Callback() {

			@SuppressWarnings("unchecked")
			public <T> void onFinished(T t, JSONObject jsonObject) {
				IPluginCallback callback = new IPluginCallback() {

					@Override
					public void onFinished(ZenErrorCode status, String message) {
						if (status == ZenErrorCode.SUCCEED) {
							mCallback.onFinished(contract);
						} else {
							mCallback.onError(status, message);
						}
					}
				};
				mApp.refreshUserInfo(callback);
			}

			public void onError(String errorMessage) {
				mCallback.onError(ZenErrorCode.SDK_PAY_UNKNOWN_ERROR,
						errorMessage);
			}
		});
	}

	private void payAnaly(int payType) {
		// 数据统计，除智云支付，其他的需要走第三方接口分析
		String payTypeStr = mApp.getSDKConfig().getPayTypeAlias().get(payType);
		// When the pay type has an alias, its dispatcher maps the configured analytics name to a
		// type. Otherwise only the carrier rule in getAnalyType applies, and a null name leaves 0.
		String type = mApp.getBaseInfo().getAnalytics();
		int analyType = 0;
		if (!TextUtils.isEmpty(payTypeStr)) {
			ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher(payTypeStr);
			analyType = dispatcher.getAnalyType(type);
		} else {
			if (type != null) {
				analyType = getAnalyType(type);
			}
		}
		// Price, goods name and count are sent, with a fixed 0.0 as the fourth value.
		new ThirdSdkAnalytics().pay(
				mPayInfo.getTotalPrice(),
				mPayInfo.getGoodsname(), mPayInfo.getGoodscount(), 0.0D,
				analyType);
	}

	private int getAnalyType(String analyType) {
		int type = 0;
		// Only the "UMGAME" name maps to a number: 5, 6 or 7 by carrier. Any other name or carrier
		// gives 0.
		if (analyType.equalsIgnoreCase("UMGAME")) {
			switch (CarrierType.getType(mContext)) {
			case MOBILE:
				type = 5;
				break;
			case UNICOM:
				type = 6;
				break;
			case TELECOM:
				type = 7;
			}
		}
		return type;
	}

	/**
	 * 判断是否需要弹出二次确认弹窗, 优先级支付宝微信>其他(短信,话费,银联,平台币,充值卡)
	 */
	private boolean popupConfirmDialog() {
		String[] channelSupportPayType = ZGPlatform.getInstance()
				.getChannelSupportPayType();
		// Requires a non-empty channel pay-type list, a game id other than 50000, and a base
		// default other than "ZEN_GAME".
		return channelSupportPayType != null
				&& channelSupportPayType.length > 0
				&& mApp.getBaseInfo().getGameId()!=50000
				&& !mApp.getBaseInfo().getPayDefault().equals("ZEN_GAME");
	}

	/**
	 * 二次跳转弹窗
	 */
	private void confirmDialog(PayJump payJump) {
		// The dialog cannot be cancelled by back or an outside tap. Only the close icon or one of
		// the two options dismisses it.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		// The layout is set after show(), because AlertDialog installs its own content when first
		// shown and would replace a layout set earlier.
		window.setContentView(R.layout.cy_confirm_pay);

		ImageView ivCloseIcon = (ImageView) window
				.findViewById(R.id.ivCloseIcon);
		ivCloseIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView tvPayDesc = (TextView) window.findViewById(R.id.tvPayDesc);
		if (payJump != null) {
			String htmlTip = payJump.getHtmlTip();
			if (!TextUtils.isEmpty(htmlTip)) {
				// The tip is Base64 text, decoded with the platform default charset and rendered
				// as HTML. Without a tip, the layout's own text stays.
				tvPayDesc.setText(Html.fromHtml(new String(Base64.decode(
						htmlTip, Base64.DEFAULT))));
			}
		}
		LinearLayout llWechat = (LinearLayout) window
				.findViewById(R.id.llWechat);
		llWechat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Each option closes the dialog and starts the first channel entry with its
				// prefix.
				invokeByNameWithoutUi("WX_");
			}
		});
		LinearLayout llAliPay = (LinearLayout) window
				.findViewById(R.id.llAliPay);
		llAliPay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				invokeByNameWithoutUi("ALI_");
			}
		});
	}

	/**
	 * The first entry starting with the prefix starts the payment. The SDK name is the text after
	 * the first "_", e.g. "WX_name" gives "name".
	 */
	private void invokeByNameWithoutUi(String channelType) {
		String[] channelSupportPayType = ZGPlatform.getInstance()
				.getChannelSupportPayType();
		// When no entry has the prefix, nothing starts and no callback is made. A match calls
		// paySDK directly, so the throttle in pay() never applies.
		for (int i = 0; i < channelSupportPayType.length; i++) {
			if (channelSupportPayType[i].startsWith(channelType)) {
				mPayInfo.setThirdPopUpType(channelSupportPayType[i]);
				mPayInfo.setAfterFirstPay(true);
				SDKPayType sdkPayType = new SDKPayType();
				ThirdSdkDispatcher dispatcher = new ThirdSdkDispatcher(
						channelSupportPayType[i].split("_", 2)[1]);
				sdkPayType.setPayType(dispatcher.getType());
				paySDK(sdkPayType);
				break;
			}
		}
	}
}
