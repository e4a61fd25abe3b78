/*
 * Stand-in for the JPUSH push plug-in (com.lannoria.jpush.ThirdPartySdk, loaded by name through ThirdSdkReflect):
 * registering gives the device a push token, made once and kept in the app's preferences, and binds the signed-in
 * user's id (userId of the init JSON) as its alias, and hands the token to the game's sequence (message 7, which
 * GameActivityProxy holds until the game has initialised). No message ever arrives.
 */
package com.lannoria.jpush;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannoria.gamelib.PlatEX;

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

    public void init(Context context, JSONObject configJson) {
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String token = prefs.getString("deviceToken", UUID.randomUUID().toString().replace("-", ""));
        prefs.edit().putString("deviceToken", token)
                .putString("alias", configJson == null ? "" : configJson.optString("userId")).apply();
        if (PlatEX.mSequHandler != null) {
            PlatEX.mSequHandler.sendMessage(PlatEX.mSequHandler.obtainMessage(7, token));
        }
    }
}
