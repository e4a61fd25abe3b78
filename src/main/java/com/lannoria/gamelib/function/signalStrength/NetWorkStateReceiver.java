/*
 * Reports network changes to the game engine. On each connectivity broadcast it builds a small
 * JSON string holding the active network's type name and a 0–4 signal level, then passes it to the
 * engine as an ON_NETWORK_CHANGE event. getSignalStrengthInfo is static, so callers can build the
 * same JSON on demand without a broadcast.
 */
package com.lannoria.gamelib.function.signalStrength;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.lannoria.gamelib.JNIDefine;
import com.lannoria.gamelib.PlatEX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络变化时把网络类型和信号强度（0-4）告诉游戏（ON_NETWORK_CHANGE）
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    public NetWorkStateReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcast actions, and broadcasts that arrive before the engine is set, are
        // dropped without sending an event.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && PlatEX.sGameEngine != null) {
            PlatEX.sGameEngine.engineOnEvent(JNIDefine.ON_NETWORK_CHANGE, getSignalStrengthInfo(context));
        }
    }

    /**
     * @return {"type":网络类型名（无网络为 NONE）,"level":信号强度 0-4,"os":2}
     */
    public static String getSignalStrengthInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // info is dereferenced below only when connected is true, so a null active network gives
        // type NONE and level 0.
        boolean connected = info != null && info.isConnected();
        int level = 0;
        if (connected && info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // calculateSignalLevel maps the RSSI into 5 buckets, which gives 0–4 to match the
            // cellular level.
            level = WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
        } else if (connected && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SignalStrength signal = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
            level = signal == null ? 0 : signal.getLevel();
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", connected ? info.getTypeName() : "NONE");
            data.put("level", level);
            data.put("os", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails, the partly filled object is still serialized and returned.
        return data.toString();
    }
}
