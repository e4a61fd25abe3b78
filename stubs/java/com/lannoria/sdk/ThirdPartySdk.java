/*
 * Stand-in for the ZEN_GAME sign-in SDK plug-in (com.lannoria.sdk.ThirdPartySdk, loaded by name through
 * ThirdSdkReflect). It signs in the device's guest account (made on the first sign-in and kept until sign-out)
 * against the game's server (user/mobileLogin) and answers the server's user JSON. Like a sign-in page that
 * closes with its activity, a sign-in started from a finishing activity is cancelled.
 */
package com.lannoria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lannoria.network.service.RequestApi;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.plugin.sdk.IPluginCallback;

import java.util.UUID;

import org.json.JSONObject;

public class ThirdPartySdk {

    private static ThirdPartySdk sInstance;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    public void login(Context context, final IPluginCallback callback, JSONObject extra) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            callback.onFinished(ZenErrorCode.LOGIN_CANCLE, "login cancel");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("zen_game_account", Context.MODE_PRIVATE);
        final String accountName = prefs.getString("accountName", "guest" + UUID.randomUUID().toString().substring(0, 8));
        prefs.edit().putString("accountName", accountName).apply();
        new RequestApi().login(accountName, "", new RequestApi.Callback() {

            @Override
            public <T> void onFinished(T data, JSONObject raw) {
                callback.onFinished(ZenErrorCode.SUCCEED, raw.toString());
            }

            @Override
            public void onError(String msg) {
                callback.onFinished(ZenErrorCode.LOGIN_FAILURE, msg);
            }
        });
    }

    /** Signing out forgets the kept account, so the next sign-in makes another one. */
    public void logout(Context context) {
        context.getSharedPreferences("zen_game_account", Context.MODE_PRIVATE).edit().remove("accountName").apply();
    }
}
