/*
 * Finds a plugin class by name and calls a method on its singleton through reflection. getSDKClass
 * turns a plugin name into a class under com.lannoria, applying the configured rename map and
 * fixed special cases. invoke and invoke1 use getSDKClass, while reflect builds the class name
 * itself without those mappings. Each caller first gets an instance from a public getInstance
 * method, then looks up the target by name and parameter types. getInstance takes no argument in
 * invoke and takes the plugin name in invoke1 and reflect. Any failure comes back as null rather
 * than as an exception.
 */
package com.lannoria.plugin.sdk;

import android.text.TextUtils;

import com.lannoria.platform.ZGBaseConfigHelper;
import com.melrevo.log.ZGLog;

import java.lang.reflect.Method;
import java.util.Locale;

public class ThirdSdkReflect {

    /**
     * Shortcut for a no-argument method: passing both arrays as null selects the
     * cls.getMethod(methodName) branch below.
     */
    public static Object invoke(String sdkName, String methodName) {
        return invoke(sdkName, methodName, null, null);
    }

    public static Object invoke(String sdkName, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Object result = null;

        Class<?> cls = getSDKClass(sdkName);
        if (cls != null) {
            try {
                // getInstance is called with the Class object as receiver; reflection ignores the
                // receiver for a static method, and a non-static one would throw and be swallowed
                // below.
                Method getInstance = cls.getMethod("getInstance");
                Object instance = getInstance.invoke(cls);

                // Both arrays must be given or both must be null; if only one is null, neither
                // branch runs and null is returned without calling anything.
                if (parameterTypes != null && args != null) {
                    Method method = cls.getMethod(methodName, parameterTypes);
                    result = method.invoke(instance, args);
                } else if (parameterTypes == null && args == null) {
                    Method method = cls.getMethod(methodName);
                    result = method.invoke(instance);
                }
            } catch (Exception e) {
            }
        }

        // Null here means the class was missing, a lookup or call failed, or the target itself
        // returned null or is void; callers cannot tell these apart.
        return result;
    }

    public static Object invoke1(String sdkName, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Object result = null;

        Class<?> cls = getSDKClass(sdkName);
        // Logged before the class check, so a missing plugin still leaves a trace.
        ZGLog.i("ThirdSdkReflect", "invoke sdk: " + sdkName + ", methodName: " + methodName);
        if (cls != null) {
            try {

                // Unlike invoke, the singleton is fetched through getInstance(String), with the
                // plugin name as it was passed in.
                Method getInstance = cls.getMethod("getInstance", String.class);
                Object instance = getInstance.invoke(cls, sdkName);

                if (parameterTypes != null && args != null) {
                    Method method = cls.getMethod(methodName, parameterTypes);
                    result = method.invoke(instance, args);
                } else if (parameterTypes == null && args == null) {
                    Method method = cls.getMethod(methodName);
                    result = method.invoke(instance);
                }
            } catch (NoSuchMethodException e) {
            } catch (Exception e) {
                // Missing methods are ignored silently; any other failure, including an exception
                // thrown inside the target, is printed, and null is returned.
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Underscores are dropped and the rest lowercased, so "WX_SHARE" gives
     * com.lannoria.wxshare.ThirdPartySdk. Returns null for an empty name or an absent class.
     */
    public static Class<?> getSDKClass(String sdkName) {
        Class<?> cls = null;
        if (TextUtils.isEmpty(sdkName)) {
            return cls;
        }

        String className = null;
        // Exact, case-sensitive match for the fixed class; every other name goes through the
        // rename map and the package pattern.
        if (sdkName.equals("ZEN_GAME")) {
            className = "com.lannoria.sdk.ThirdPartySdk";
        } else {
            // The configured map can replace the name before the MM_SMS check, so a renamed value
            // can still become MM; for example MM_SMS gives com.lannoria.mm.ThirdPartySdk.
            String rename = ZGBaseConfigHelper.getInstance().getSDKNameAdapter().get(sdkName);
            if (!TextUtils.isEmpty(rename)) {
                sdkName = rename;
            }
            if (sdkName.equalsIgnoreCase("MM_SMS")) {
                sdkName = "MM";
            }
            className = String
                    .format("com.lannoria.%s.ThirdPartySdk", sdkName.replace("_", "").toLowerCase(Locale.ROOT));
        }

        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        return cls;
    }

    public static Object reflect(String sdkName, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Object result = null;
        Class<?> cls = null;

        // Builds the class name directly from sdkName, skipping the ZEN_GAME case, the rename map
        // and the MM_SMS alias that getSDKClass applies.
        if (!TextUtils.isEmpty(sdkName)) {
            String className = String.format("com.lannoria.%s.ThirdPartySdk",
                    sdkName.replace("_", "").toLowerCase(Locale.ROOT));
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
            }
        }

        if (cls != null) {
            try {

                Method getInstance = cls.getMethod("getInstance", String.class);
                // getInstance receives the unaltered sdkName, with its underscores and case kept.
                Object instance = getInstance.invoke(cls, sdkName);

                if (parameterTypes != null && args != null) {
                    Method method = cls.getMethod(methodName, parameterTypes);
                    result = method.invoke(instance, args);
                } else if (parameterTypes == null && args == null) {
                    Method method = cls.getMethod(methodName);
                    result = method.invoke(instance);
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

}
