/*
 * Stand-in for the WXPAY billing SDK plug-in (com.lannoria.wxpay.ThirdPartySdk, loaded by name through
 * ThirdSdkReflect; the base info names it as the pay SDK). Its pay page is never paid here: it answers unpaid
 * (SDK_PAY_FAILURE). Only a test may set paid, and then, as a provider does, it first tells the game's server (the
 * base info's host, pay/provider/notify) that the payment is paid, and answers SUCCEED with the payment id.
 */
package com.lannoria.wxpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.plugin.sdk.IPluginCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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

    public void pay(Context context, final IPluginCallback callback, JSONObject payInfo, final String paymentId) {
        if (!paid) {
            callback.onFinished(ZenErrorCode.SDK_PAY_FAILURE, "unpaid " + paymentId);
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(ZGPlatform.getInstance().getApp().getBaseInfo().getScheme() + "://"
                        + ZGPlatform.getInstance().getApp().getBaseInfo().getHost() + "/pay/provider/notify?paymentId="
                        + URLEncoder.encode(String.valueOf(paymentId), "UTF-8")).openConnection();
                conn.getResponseCode();
                conn.disconnect();
            } catch (IOException e) {
                Log.e("wxpay", "server not told: " + e);
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinished(ZenErrorCode.SUCCEED, paymentId));
        }).start();
    }
}
