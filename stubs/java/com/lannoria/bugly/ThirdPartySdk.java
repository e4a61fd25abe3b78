/*
 * Stand-in for the bugly crash-report plug-in (com.lannoria.bugly.ThirdPartySdk, the name ThirdSdkException fixes):
 * started (initApp), it reports the app's uncaught exceptions, then hands them on to the handler that was there before;
 * each uploaded exception is written as a report file (user id, message, the breadcrumbs left since the last
 * report, stack trace) under the app's files/bugly instead of being sent.
 */
package com.lannoria.bugly;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThirdPartySdk {

    private static ThirdPartySdk sInstance;

    private File mReportDir;
    private String mUserId = "";
    private final List<String> mBreadcrumbs = new ArrayList<>();

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    public void initApp(final Context context) {
        boolean started = mReportDir != null;
        mReportDir = new File(context.getFilesDir(), "bugly");
        mReportDir.mkdirs();
        if (started) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                uploadException(context, "uncaught on " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public void setUserId(String userid) {
        mUserId = userid;
    }

    public void leaveBreadcrumb(String msg) {
        mBreadcrumbs.add(msg);
    }

    public void uploadException(Context context, String msg, Throwable throwable) {
        File report = new File(mReportDir, "crash_" + System.currentTimeMillis() + ".txt");
        try (FileWriter out = new FileWriter(report)) {
            out.write("user: " + mUserId + "\nmessage: " + msg + "\nbreadcrumbs: " + mBreadcrumbs + "\n");
            out.write(Log.getStackTraceString(throwable));
        } catch (IOException e) {
            Log.e("bugly", "report not written: " + e.getMessage());
            return;
        }
        mBreadcrumbs.clear();
    }
}
