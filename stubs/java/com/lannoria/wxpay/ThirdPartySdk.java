/*
 * Stand-in for the WXPAY billing SDK plug-in (com.lannoria.wxpay.ThirdPartySdk, loaded by name through
 * ThirdSdkReflect; the base info names it as the pay SDK). Its pay page is never paid here: it answers unpaid
 * (SDK_PAY_FAILURE). Only a test may set paid, and then it answers SUCCEED with the payment id.
 */
package com.lannoria.wxpay;

import android.content.Context;

import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.plugin.sdk.IPluginCallback;

import org.json.JSONObject;

public class ThirdPartySdk {

    /** The pay type the server knows this SDK by. */
    public static final int PAY_TYPE = 3;

    /** Whether the player pays on the pay page; only a test sets it. */
    public static boolean paid;

    private static ThirdPartySdk sInstance;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    public int getType() {
        return PAY_TYPE;
    }

    public void pay(Context context, IPluginCallback callback, JSONObject payInfo, String paymentId) {
        if (paid) {
            callback.onFinished(ZenErrorCode.SUCCEED, paymentId);
        } else {
            callback.onFinished(ZenErrorCode.SDK_PAY_FAILURE, "unpaid " + paymentId);
        }
    }
}
