/*
 * Stand-in for Tencent's location SDK (com.tencent.map.geolocation): a location fix as the tencentlbs plug-in reads it.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getProvider();

    String getAddress();
}
