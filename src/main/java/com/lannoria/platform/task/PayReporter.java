/*
 * Keeps payment results as a JSON array in preferences and uploads the whole array when the device
 * is online. report() appends one record under the class lock. upload() sends a snapshot and, on
 * success, drops as many leading records as it sent, keeping any appended in the meantime. Both
 * methods share one preference key, so every change is a full read through getRecords() and a full
 * rewrite.
 */
package com.lannoria.platform.task;

import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.ZGPlatform;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BasePrefsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线支付结果：无网时保存在本地，有网时上报服务器（NOTIFY_OFFLINE_LOGCAT）
 */
public class PayReporter {

	private static final String TAG = "PayReporter";

	private static final String KEY_RECORDS = "offline_pay_records";

	/**
	 * 记录一次离线支付结果，status 1为成功，0为失败或取消
	 */
	public static void report(String paymentId, int payType, double billingPointValue, double payValue,
			int status, String contract, String extra) {
		// A JSONException here leaves a partly filled record, which is still appended below.
		JSONObject record = new JSONObject();
		try {
			record.put("paymentId", paymentId);
			record.put("payType", payType);
			record.put("billing", billingPointValue);
			record.put("paid", payValue);
			record.put("status", status);
			// putOpt skips a null contract or extra, so those keys are absent rather than null.
			record.putOpt("contract", contract);
			record.putOpt("extra", extra);
			record.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			ZGLog.e(TAG, e.getMessage());
		}
		synchronized (PayReporter.class) {
			// Read, append and write happen under one lock, so two concurrent reports cannot
			// overwrite each other's record.
			BasePrefsUtils.getInstance().saveString(KEY_RECORDS, getRecords().put(record).toString());
		}
	}

	public static void report(String paymentId, int payType, double billingPointValue, double payValue, String extra) {
		// Short form for a failed or cancelled result: status 0 and no contract.
		report(paymentId, payType, billingPointValue, payValue, 0, null, extra);
	}

	/**
	 * 有网时上报保存的记录，上报成功后删除这些记录
	 */
	public static void upload() {
		final JSONArray records = getRecords();
		if (records.length() == 0 || !AndroidUtils.isConnected(ZGPlatform.getInstance().getApp())) {
			return;
		}
		new RequestApi().notifyOfflinePay(records.toString(), new RequestApi.Callback() {

			@Override
			public <T> void onFinished(T data, JSONObject raw) {
				synchronized (PayReporter.class) {
					JSONArray all = getRecords();
					JSONArray rest = new JSONArray();
					// Records are only ever appended, so the uploaded snapshot is the first
					// records.length() entries. With 3 sent and 5 now stored, entries 3 and 4 are
					// kept.
					for (int i = records.length(); i < all.length(); i++) {
						rest.put(all.opt(i));
					}
					BasePrefsUtils.getInstance().saveString(KEY_RECORDS, rest.toString());
				}
			}

			@Override
			public void onError(String msg) {
				// Nothing is removed on failure, so the same records are sent again on the next
				// upload.
				ZGLog.e(TAG, "upload: " + msg);
			}
		});
	}

	private static JSONArray getRecords() {
		try {
			return new JSONArray(BasePrefsUtils.getInstance().getString(KEY_RECORDS, "[]"));
		} catch (JSONException e) {
			// Stored text that cannot be parsed counts as no records, and the next report
			// overwrites it.
			return new JSONArray();
		}
	}
}
