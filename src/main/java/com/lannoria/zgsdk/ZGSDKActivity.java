/*
 * Runs one payment for the activity that started it. onCreate reads work_type, and only for pay
 * does it take the serialized ZGPayInfo and have pay turn it into a ZenPayInfo for ZGPlatform. The
 * platform callback ends the activity through finish(int, String), which stores a string under
 * ZG_result. Success gives RESULT_OK with the platform data; an error gives RESULT_CANCELED with a
 * code/data JSON. Any other work type finishes at once with no result set.
 */
package com.lannoria.zgsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ZGSDKConstant;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.platform.model.ZenPayInfo;
import com.melrevo.utils.BaseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZG SDK 的工作界面（按类名启动，见 ZenH5GameActivity）：work_type 为 pay 时经平台支付 ZG_payinfo，
 * 结果（ZG_result）交回启动它的界面
 */
public class ZGSDKActivity extends Activity {

	public static final String WORK_TYPE = "work_type";

	public static final String WORK_PAY = "pay";

	public static final String ZG_PAYINFO = "ZG_payinfo";

	public static final String ZG_RESULT = "ZG_result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Calling equals on the constant keeps a missing work_type from throwing; such an intent
		// takes the finish branch.
		if (WORK_PAY.equals(intent.getStringExtra(WORK_TYPE))) {
			pay((ZGPayInfo) intent.getSerializableExtra(ZG_PAYINFO));
		} else {
			finish();
		}
	}

	private void pay(ZGPayInfo payInfo) {
		ZenPayInfo info = new ZenPayInfo();
		// The goods id is read from the extra map under ITEM_ID and turned into text by
		// String.valueOf first, so a missing entry reaches BaseUtils.parseInt as the text "null".
		info.setGoodsid(BaseUtils.parseInt(String.valueOf(payInfo.getExtra().get(ZGSDKConstant.ITEM_ID))));
		info.setGoodsname(payInfo.getGoodsname());
		info.setGoodsdesc(payInfo.getGoodsdesc());
		// The price text must parse as a decimal (for example "6.00" becomes 6.0); otherwise
		// parseDouble throws here.
		info.setPrice(Double.parseDouble(payInfo.getPrice()));
		info.setGoodscount(payInfo.getCount());
		// 订单号、签名和附加键值原样透传
		JSONObject extra = new JSONObject(payInfo.getExtra());
		// These are put after the map is copied, so they override any keys of the same name that
		// came from the page.
		try {
			extra.put(ZGSDKConstant.ORDERID, payInfo.getOrderId());
			extra.put(ZGSDKConstant.PAY_SIGN, payInfo.getPaySign());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		info.setExtra(extra.toString());
		// On this path the activity stays open until the platform calls one of these two methods;
		// each of them ends it.
		ZGPlatform.getInstance().pay(this, new IPlatformCallback() {

			@Override
			public void onFinished(String data) {
				finish(RESULT_OK, data);
			}

			@Override
			public void onError(ZenErrorCode error, String msg) {
				// Error result shape: {"code": error code, "data": message}, returned as its
				// string form.
				JSONObject json = new JSONObject();
				try {
					json.put("code", error.getCode());
					json.put("data", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish(RESULT_CANCELED, json.toString());
			}
		}, info);
	}

	/**
	 * Sets the result Intent before the plain finish(), so the starting activity receives
	 * ZG_result in its result callback.
	 */
	private void finish(int resultCode, String result) {
		setResult(resultCode, new Intent().putExtra(ZG_RESULT, result));
		finish();
	}
}
