/*
 * Stand-in for the UMENG analytics plug-in (com.lannoria.umeng.ThirdPartySdk, loaded by name through
 * ThirdSdkReflect): it keeps each event it is given, in order, as "method:arguments" in events (it uploads nothing).
 */
package com.lannoria.umeng;

import android.app.Application;
import android.content.Context;

import com.lannoria.plugin.sdk.IAnalytics;
import com.lannoria.plugin.sdk.IAnalyticsGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPartySdk implements IAnalytics, IAnalyticsGame {

    private static ThirdPartySdk sInstance;

    public final List<String> events = new ArrayList<>();

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    private void record(String method, Object... args) {
        events.add(method + ":" + Arrays.toString(args));
    }

    public void initApp(Application application) {
        record("initApp", application.getPackageName());
    }

    public void init(Context context, JSONObject jsonObject) {
        record("init", jsonObject);
    }

    public void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public void onEvent(Context context, String eventId, String label) {
        record("onEvent", eventId, label);
    }

    public void onEvent(Context context, String eventId, HashMap<String, String> hashMap) {
        record("onEvent", eventId, hashMap);
    }

    public void onEvent(Context context, String eventId, String value, HashMap<String, String> params) {
        record("onEvent", eventId, value, params);
    }

    public void onEventValue(Context context, String eventName, Map<String, String> params, int duration) {
        record("onEventValue", eventName, params, duration);
    }

    public void pay(double cash, double value, int virtualCoin) {
        record("pay", cash, value, virtualCoin);
    }

    public void pay(double cash, String source, int coin, double value, int channel) {
        record("pay", cash, source, coin, value, channel);
    }

    public void buy(String item, int counts, double price) {
        record("buy", item, counts, price);
    }

    public void use(String item, int counts, double price) {
        record("use", item, counts, price);
    }

    public void bonus(double coins, int source) {
        record("bonus", coins, source);
    }

    public void bonus(String item, int counts, double price, int source) {
        record("bonus", item, counts, price, source);
    }

    public void startLevel(String level) {
        record("startLevel", level);
    }

    public void failLevel(String level) {
        record("failLevel", level);
    }

    public void finishLevel(String level) {
        record("finishLevel", level);
    }

    public void reportError(Context ctx, String errorInfo) {
        record("reportError", errorInfo);
    }
}
