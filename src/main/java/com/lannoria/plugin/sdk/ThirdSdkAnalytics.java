/*
 * Fans each analytics call out to every SDK named in the analytics list of the platform's SDK
 * config, so one class serves the IAnalytics, IAnalyticsGame and IUtAnalytics contracts. Each
 * method packs its parameter types and arguments into index-aligned arrays once, then loops over
 * the list and calls ThirdSdkReflect.invoke for each SDK name in list order, with the same method
 * name and arrays each time. All methods share the list read at construction, and an empty list
 * makes every method a no-op. Loop calls discard the SDKs' results; only the public invoke helper
 * returns one.
 */
package com.lannoria.plugin.sdk;

import android.app.Application;
import android.content.Context;

import com.lannoria.platform.ZGPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdSdkAnalytics implements IAnalytics, IAnalyticsGame, IUtAnalytics {

    /**
     * Holds one SDK name per target. Loops do not deduplicate, so a name listed twice receives
     * every call twice.
     */
    ArrayList<String> mAnalyticsList = new ArrayList<String>();

    /**
     * If the config lookup throws, the exception is ignored and mAnalyticsList stays empty.
     */
    public ThirdSdkAnalytics() {
        try {
            // The assignment happens only after getAnalyticsList returns, so a throw anywhere in
            // this chain leaves the initial list in place.
            mAnalyticsList = ZGPlatform.getInstance().getApp().getSDKConfig().getAnalyticsList();
        } catch (Exception e) {

        }
    }

    @Override
    public void initApp(Application application) {
        // The arrays are built once before the loop and reused for every SDK, so each target
        // receives the same argument objects.
        Class<?>[] params = new Class<?>[]{ Application.class };
        Object[] args = new Object[]{ application };
        // SDKs are called in list order; with a list of two names, the first one gets initApp
        // before the second.
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "initApp", params, args);
        }
        
    }

    @Override
    public void init(Context context, JSONObject jsonObject) {
        // The Context and JSON config are forwarded unchanged to each SDK's init.
        Class<?>[] params = new Class<?>[]{ Context.class, JSONObject.class };
        Object[] args = new Object[]{ context, jsonObject };
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "init", params, args);
        }
    }

    @Override
    public void onEvent(Context context, String eventId) {
        // The four onEvent overloads all use the method name onEvent; only their type arrays
        // distinguish them in the call.
        Class<?>[] params = new Class<?>[]{ Context.class, String.class };
        Object[] args = new Object[]{ context, eventId };
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEvent", params, args);
        }
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        Class<?>[] params = new Class<?>[]{ Context.class, String.class,  String.class};
        Object[] args = new Object[]{ context, eventId, label};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEvent", params, args);
        }
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, String> hashMap) {
        // Declares HashMap.class to match this overload's parameter, whereas onEventValue declares
        // Map.class for its map.
        Class<?>[] params = new Class<?>[]{ Context.class, String.class,  HashMap.class};
        Object[] args = new Object[]{ context, eventId, hashMap};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEvent", params, args);
        }
    }

    @Override
    public void onEvent(Context context, String eventId, String value, HashMap<String, String> params) {
        // The local is named param because the method parameter params is the map being forwarded.
        Class<?>[] param = new Class<?>[]{ Context.class, String.class, String.class, HashMap.class};
        Object[] args = new Object[]{ context, eventId, value,  params};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEvent", param, args);
        }
    }

    @Override
    public void onEventValue(Context context, String eventName, Map<String, String> params,
            int duration) {
        // The types array keeps the primitive int.class, while the args array holds duration
        // autoboxed; for example, 30 becomes Integer 30.
        Class<?>[] param = new Class<?>[]{ Context.class, String.class,  Map.class, int.class};
        Object[] args = new Object[]{ context, eventName, params,  duration};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEventValue", param, args);
        }
    }

    @Override
    public void pay(double cash, double value, int virtualCoin) {
        // double.class and int.class describe the primitives, while cash, value and virtualCoin
        // are boxed into Double, Double and Integer in args.
        Class<?>[] param = new Class<?>[]{ double.class, double.class, int.class };
        Object[] args = new Object[]{ cash, value, virtualCoin};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "pay", param, args);
        }
    }

    @Override
    public void pay(double cash, String source, int coin, double value, int channel) {
        // Both pay methods use the name pay; this five-parameter form is told apart from the
        // three-parameter one only by its types array.
        Class<?>[] param = new Class<?>[]{ double.class, String.class, int.class, double.class, int.class };
        Object[] args = new Object[]{ cash, source, coin, value, channel};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "pay", param, args);
        }
    }

    @Override
    public void buy(String item, int counts, double price) {
        // The trailing comma in an array initializer is legal Java and adds no element, so there
        // are exactly three types here.
        Class<?>[] param = new Class<?>[]{ String.class, int.class, double.class, };
        Object[] args = new Object[]{ item, counts, price};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "buy", param, args);
        }
    }

    @Override
    public void use(String item, int counts, double price) {
        // Same (String, int, double) shape as buy, sent under the name use.
        Class<?>[] param = new Class<?>[]{ String.class, int.class, double.class, };
        Object[] args = new Object[]{ item, counts, price};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "use", param, args);
        }
    }

    @Override
    public void bonus(double coins, int source) {
        // bonus(double, int) and bonus(String, int, double, int) share a method name and differ
        // only in their type arrays.
        Class<?>[] param = new Class<?>[]{ double.class, int.class, };
        Object[] args = new Object[]{ coins, source};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "bonus", param, args);
        }
    }

    @Override
    public void bonus(String item, int counts, double price, int source) {
        Class<?>[] param = new Class<?>[]{ String.class, int.class, double.class, int.class};
        Object[] args = new Object[]{ item, counts, price, source};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "bonus", param, args);
        }
    }

    @Override
    public void startLevel(String level) {
        // startLevel, failLevel and finishLevel each forward a single level string under their own
        // method name.
        Class<?>[] param = new Class<?>[]{ String.class };
        Object[] args = new Object[]{ level };
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "startLevel", param, args);
        }
    }

    @Override
    public void failLevel(String level) {
        Class<?>[] param = new Class<?>[]{ String.class };
        Object[] args = new Object[]{ level };
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "failLevel", param, args);
        }
    }

    @Override
    public void finishLevel(String level) {
        Class<?>[] param = new Class<?>[]{ String.class };
        Object[] args = new Object[]{ level };
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "finishLevel", param, args);
        }
    }

    /**
     * Targets one SDK by name instead of walking the list, and returns that call's result to the
     * caller.
     */
    public Object invoke(String sdkname, String methodName, Class<?>[] params, Object[] args) {
        return ThirdSdkReflect.invoke(sdkname, methodName, params, args);
    }

    @Override
    public void reportError(Context ctx, String errorInfo) {
        // The error text goes to every listed SDK, not only one.
        Class<?>[] param = new Class<?>[]{ Context.class, String.class };
        Object[] args = new Object[]{ ctx, errorInfo };
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "reportError", param, args);
        }
    }

    @Override
    public void onEventAnalytic(Context c, String pageId) {
        // The Context-plus-two-Strings overload further down shares the name onEventAnalytic; the
        // length of the types array separates the two.
        Class<?>[] param = new Class<?>[]{ Context.class, String.class };
        Object[] args = new Object[]{ c, pageId };
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEventAnalytic", param, args);
        }
    }

    @Override
    public void onPageAnalytic(Context c, String pageName) {
        // This two-argument form and the three-argument onPageAnalytic at the end use the same
        // method name.
        Class<?>[] param = new Class<?>[]{ Context.class, String.class };
        Object[] args = new Object[]{ c, pageName};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onPageAnalytic", param, args);
        }
    }

    @Override
    public void onCustomAnalytic(Context c, String id, String arrayList) {
        // Sent as Context followed by two Strings, in the declared parameter order.
        Class<?>[] param = new Class<?>[]{ Context.class, String.class, String.class };
        Object[] args = new Object[]{ c, id, arrayList};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onCustomAnalytic", param, args);
        }
    }


    @Override
    public void onEventAnalytic(Context c, String logName, String logDesc) {
        Class<?>[] param = new Class<?>[]{ Context.class, String.class, String.class };
        Object[] args = new Object[]{ c, logName, logDesc};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEventAnalytic", param, args);
        }
    }

    @Override
    public void updateSessionProperties() {
        // Builds no arrays and passes null for both, the zero-argument form of the call.
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "updateSessionProperties", null, null);
        }
        
    }

    @Override
    public void onPageDisAnalytic(Context c) {
        // A single Context argument is forwarded to each SDK.
        Class<?>[] param = new Class<?>[]{ Context.class };
        Object[] args = new Object[]{ c };
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onPageDisAnalytic", param, args);
        }
    }

    @Override
    public void onPageAnalytic(Context context, String pageName, String params) {
        // The local is named param because params is the String being forwarded.
        Class<?>[] param = new Class<?>[]{ Context.class, String.class, String.class };
        Object[] args = new Object[]{ context, pageName, params};
        for (int i=0; i<mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onPageAnalytic", param, args);
        }
    }
}
