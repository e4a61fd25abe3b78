/*
 * Forwards the IException calls to one SDK whose name the constructor sets to a constant. Each
 * method passes that name, its own method name, and index-aligned type and argument arrays to
 * ThirdSdkReflect.invoke, and discards the result.
 */
package com.lannoria.plugin.sdk;

import android.content.Context;

public class ThirdSdkException implements IException {

    /**
     * Every call uses this name, which the constructor sets to a literal.
     */
    String mSdkName;

    public ThirdSdkException() {
        try {
            mSdkName  = "bugly";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initApp(Context context) {
        Class<?>[] params = new Class<?>[]{ Context.class };
        Object[] args = new Object[]{ context };
        ThirdSdkReflect.invoke(mSdkName, "initApp", params, args);
    }

    @Override
    public void setUserId(String userid) {
        // setUserId is the only call here besides leaveBreadcrumb that passes no Context.
        Class<?>[] params = new Class<?>[]{ String.class };
        Object[] args = new Object[]{ userid };
        ThirdSdkReflect.invoke(mSdkName, "setUserId", params, args);
    }

    @Override
    public void uploadException(Context context, String msg, Throwable throwable) {
        // The Throwable is forwarded as an argument, so the exception object itself reaches the
        // SDK together with the message.
        Class<?>[] params = new Class<?>[]{ Context.class, String.class, Throwable.class };
        Object[] args = new Object[]{ context, msg, throwable };
        ThirdSdkReflect.invoke(mSdkName, "uploadException", params, args);
    }

    @Override
    public void leaveBreadcrumb(String msg) {
        Class<?>[] params = new Class<?>[]{ String.class };
        Object[] args = new Object[]{ msg };
        ThirdSdkReflect.invoke(mSdkName, "leaveBreadcrumb", params, args);
    }
}
