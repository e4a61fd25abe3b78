/*
 * Routes each ILog level to the matching android.util.Log call. The debug and verbose calls are
 * gated by a flag that starts false, while error, info, warning and z calls always write.
 */
package com.melrevo.log;

import android.util.Log;

/**
 * ILog over android.util.Log; debug and verbose lines show once openDebug is called.
 */
public class AndroidLog implements ILog {
    /**
     * Starts false and is only ever set to true; nothing in this class turns it back off.
     */
    private boolean mDebug;

    @Override
    public void openDebug() {
        mDebug = true;
    }

    @Override
    public void d(String tag, String message) {
        if (mDebug) Log.d(tag, message);
    }

    @Override
    public void d(String tag, String message, Throwable throwable) {
        if (mDebug) Log.d(tag, message, throwable);
    }

    /**
     * Error, info and warning lines are written whatever mDebug holds.
     */
    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void i(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    @Override
    public void v(String tag, String message) {
        if (mDebug) Log.v(tag, message);
    }

    @Override
    public void v(String tag, String message, Throwable throwable) {
        if (mDebug) Log.v(tag, message, throwable);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    /**
     * z writes at info level, the same as i, and is not gated by mDebug.
     */
    @Override
    public void z(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void z(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }
}
