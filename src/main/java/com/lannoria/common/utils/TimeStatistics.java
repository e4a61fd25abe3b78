package com.lannoria.common.utils;

import android.os.SystemClock;

/**
 * Start-up timing, counted from the first use of this class: each named step as "#step:ms", the
 * game's time (until the game asks to log in) and the SDK's time (from then until the platform's
 * login answers). GameActivityProxy reports them as event 2/2004.
 */
public class TimeStatistics {

    private static final long sStartTime = SystemClock.elapsedRealtime();
    private static final StringBuilder sAllUseTime = new StringBuilder();
    private static long sGameUseTime;
    private static long sSdkUseTime;

    public static synchronized void appendTime(String step) {
        sAllUseTime.append('#').append(step).append(':').append(SystemClock.elapsedRealtime() - sStartTime);
    }

    public static synchronized void appendGameUseTime() {
        sGameUseTime = SystemClock.elapsedRealtime() - sStartTime;
    }

    public static synchronized void appendSdkUseTime() {
        sSdkUseTime = SystemClock.elapsedRealtime() - sStartTime - sGameUseTime;
    }

    public static synchronized String getAllUseTime() {
        return sAllUseTime.toString();
    }

    public static synchronized long getGameUseTime() {
        return sGameUseTime;
    }

    public static synchronized long getSdkUseTime() {
        return sSdkUseTime;
    }
}
