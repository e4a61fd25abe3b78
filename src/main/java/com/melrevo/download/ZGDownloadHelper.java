/*
 * Adapts the IDownload interface to a backend object reached only through reflection. The
 * constructor loads and instantiates the backend once. Each interface method packs its arguments
 * and declared parameter types into arrays and passes them with a method name to invoke, which
 * looks up the public method and calls it on that instance. A failure anywhere makes invoke return
 * null, which the methods turn into no-ops, "-1" task keys or null results.
 */
package com.melrevo.download;

import android.app.Application;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Forwards IDownload calls by reflection to com.lannoria.zgdownload.ZGDownload when that class is
 * present. There is no compile-time dependency on it.
 */
class ZGDownloadHelper implements IDownload {

    private Class<?> clazz = null;
    private Object instance = null;
    private boolean mSupport = false;

    /**
     * A failure in loading the class or calling its no-argument constructor leaves mSupport false.
     * clazz may still be set while instance stays null, and invoke then does nothing.
     */
    ZGDownloadHelper() {
        try {
            String className = "com.lannoria.zgdownload.ZGDownload";
            clazz = Class.forName(className);
            if (clazz != null) {
                instance = clazz.newInstance();
            }
            mSupport = true;
        } catch (Exception e) {
            e.printStackTrace();
            mSupport = false;
        }
    }

    boolean isSupport() {
        return mSupport;
    }

    @Override
    public void initApp(Application application) {
        // These declared types must match the backend's parameter types exactly, because getMethod
        // does no widening or subtype matching.
        Class<?>[] parameterTypes = new Class[]{Application.class};
        Object[] parameterValues = new Object[]{application};
        invoke("initApp", parameterTypes, parameterValues);
    }

    @Override
    public String startDownload(String url, String saveFileName, String pathName, IDownloadListener listener) {
        Class<?>[] parameterTypes = new Class[]{String.class, String.class, String.class, IDownloadListener.class};
        Object[] parameterValues = new Object[]{url, saveFileName, pathName, listener};
        // Any result that is not a String becomes "-1", including null from a failed call; this is
        // the same key ZGDownLoadUtils returns when downloads are unavailable.
        Object result = invoke("startDownload", parameterTypes, parameterValues);
        if (result != null && result instanceof String)
            return result.toString();
        return "-1";
    }

    public String startDownload2(String url, String saveFileName, String pathName, IDownloadListener listener) {
        Class<?>[] parameterTypes = new Class[]{String.class, String.class, String.class, IDownloadListener.class};
        Object[] parameterValues = new Object[]{url, saveFileName, pathName, listener};
        Object result = invoke("startDownload2", parameterTypes, parameterValues);
        if (result != null && result instanceof String)
            return result.toString();
        return "-1";
    }

    @Override
    public void resumeDownload(String taskKey) {
        Class<?>[] parameterTypes = new Class[]{String.class};
        Object[] parameterValues = new Object[]{taskKey};
        invoke("resumeDownload", parameterTypes, parameterValues);
    }

    @Override
    public void resumeDownload(IDownloadListener l) {
        Class<?>[] parameterTypes = new Class[]{IDownloadListener.class};
        Object[] parameterValues = new Object[]{l};
        invoke("resumeDownload", parameterTypes, parameterValues);
    }

    @Override
    public void pauseDownload(String taskKey) {
        Class<?>[] parameterTypes = new Class[]{String.class};
        Object[] parameterValues = new Object[]{taskKey};
        invoke("pauseDownload", parameterTypes, parameterValues);
    }

    @Override
    public void deleteDownload(String taskKey) {

        Class<?>[] parameterTypes = new Class[]{String.class};
        Object[] parameterValues = new Object[]{taskKey};
        invoke("deleteDownload", parameterTypes, parameterValues);
    }

    @Override
    public ZGDownloadInfo getDownloadInfo(String taskKey) {
        Class<?>[] parameterTypes = new Class[]{String.class};
        Object[] parameterValues = new Object[]{taskKey};
        Object result = invoke("getDownloadInfo", parameterTypes, parameterValues);
        // A non-null result is cast to ZGDownloadInfo, so the backend has to return that type.
        return result == null ? null : (ZGDownloadInfo) result;
    }

    @Override
    public List<ZGDownloadInfo> getAllDownloadInfo() {
        // Passing both arrays as null selects the no-argument lookup in invoke. The list cast is
        // unchecked, so element types are not verified here.
        Object result = invoke("getAllDownloadInfo", null, null);
        return result == null ? null : (List<ZGDownloadInfo>) result;
    }

    /**
     * Returns null when the backend is absent, when only one of the two arrays is null, or when
     * lookup or the call throws. The exception is dropped without logging, so callers cannot tell
     * a failure from a method that returned null.
     */
    private Object invoke(String methodName, Class<?>[] parameterTypes, Object[] parameterValues) {
        Object result = null;

        if (instance != null && clazz != null) {
            try {
                Method method;
                if (parameterTypes != null && parameterValues != null) {
                    method = clazz.getMethod(methodName, parameterTypes);
                    result = method.invoke(instance, parameterValues);
                } else if (parameterTypes == null && parameterValues == null) {
                    method = clazz.getMethod(methodName);
                    result = method.invoke(instance);
                }
            } catch (Exception e) {

            }

        }

        return result;
    }
}
