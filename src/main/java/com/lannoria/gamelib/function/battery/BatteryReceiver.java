/*
 * Keeps the most recent battery level from received broadcasts in a static field and reports it as
 * JSON with the level and a fixed "os" value of 2. Before any broadcast arrives, the level reads
 * 100.
 */
package com.lannoria.gamelib.function.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryReceiver extends BroadcastReceiver {

    private static int level = 100;

    private static JSONObject data = new JSONObject();

    public BatteryReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without a "level" extra sets the level to 0.
        level = intent.getIntExtra("level", 0);
    }

    public static String getLevel() {
        try {
            data.put("level", level);
            data.put("os", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
