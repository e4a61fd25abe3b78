/*
 * Stand-in for Tencent's location SDK (com.tencent.map.geolocation): a location request (the update interval).
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private long mInterval = 10000L;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    @Override
    public String toString() {
        return "TencentLocationRequest{interval=" + mInterval + "}";
    }
}
