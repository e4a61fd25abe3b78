/*
 * Forwards location calls to a class that is found by name at runtime, so this code needs no
 * compile-time link to it. The singleton's constructor resolves that class and the object returned
 * by its static getInstance() once. Each public method packs its declared parameter type and
 * argument into arrays and hands them to invoke, which calls the same-named public method on that
 * object. If the class or object could not be obtained, every call does nothing.
 */
package com.melrevo.location;

import android.app.Activity;
import android.app.Application;

import com.lannoria.plugin.sdk.LocationListener;

import java.lang.reflect.Method;
import java.util.Map;

public class LocationHelper {

    private static LocationHelper sInstance;
    /**
     * Both fields stay null when the lookup fails, and invoke checks both before calling anything.
     */
    private Class<?> locationClass = null;
    private Object instance = null;

    private LocationHelper() {
        try {
            String className = "com.lannoria.lbs.Location";
            locationClass = Class.forName(className);
            if (locationClass != null) {
                Method m = locationClass.getMethod("getInstance");
                // The receiver passed here is ignored, because getInstance is looked up as a
                // static method.
                instance = m.invoke(locationClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one helper and resolve the class only
     * once.
     */
    public synchronized static LocationHelper getsInstance() {
        if (sInstance == null) {
            sInstance = new LocationHelper();
        }
        return sInstance;
    }

    public void initApp(Application app) {
        Class<?>[] parameterTypes = {Application.class};
        Object[] args = {app};
        invoke("initApp", parameterTypes, args);
    }

    public void init(Activity activity) {
        Class<?>[] parameterTypes = {Activity.class};
        Object[] args = {activity};
        invoke("init", parameterTypes, args);
    }

    public void requestLocation(final LocationListener listener) {
        Class<?>[] parameterTypes = {LocationListener.class};
        Object[] args = {listener};
        invoke("requestLocation", parameterTypes, args);
    }

    public void appendQueryParameter(Map<String, Object> params) {
        Class<?>[] parameterTypes = {Map.class};
        Object[] args = {params};

        invoke("appendQueryParameter",parameterTypes,args);
    }

    /**
     * Returns the target's result, or null when there is no instance, when a method is missing or
     * when it throws, since exceptions are swallowed. getMethod matches declared parameter types
     * exactly, so the target must declare Application, Activity, LocationListener or Map, not a
     * subtype.
     */
    private Object invoke(String name, Class<?>[] parameterTypes, Object[] args) {
        Object o = null;
        if (instance!=null&&locationClass!=null) {
            try {
                // Both arrays set means a call with arguments and both null means a no-argument
                // call; if only one is null, nothing is invoked and null is returned.
                if (parameterTypes != null && args != null) {
                    Method m = locationClass.getMethod(name, parameterTypes);
                    o = m.invoke(instance, args);
                } else if (parameterTypes == null && args == null) {
                    Method m = locationClass.getMethod(name);
                    o = m.invoke(instance);
                }
            } catch (Exception e) {
            }
        }
        return o;
    }
}
