/*
 * Stand-in for Tencent's location SDK (com.tencent.map.geolocation): the location service. It hands on the fixes of
 * the device's own LocationManager (every enabled provider, at the request's interval) to each registered listener,
 * as they come; no coordinate conversion and no reverse geocoding (the address is empty).
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private static TencentLocationManager sInstance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Map<TencentLocationListener, LocationListener> mListeners = new HashMap<>();
    private int mCoordinateType = COORDINATE_TYPE_WGS84;

    private TencentLocationManager(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One service per application. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new TencentLocationManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Only stored: fixes are handed on in the device's own coordinates whatever type is set.
     */
    public void setCoordinateType(int coordinateType) {
        mCoordinateType = coordinateType;
    }

    public int getCoordinateType() {
        return mCoordinateType;
    }

    /** A listener registered again keeps one registration, with the new request. Returns 0 (registered). */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener deviceListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new Fix(location), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusUpdate(provider, status, "");
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        mListeners.put(listener, deviceListener);
        // Providers are read once, at registration. One enabled later gets no request, since
        // onProviderEnabled does nothing. With none enabled, no fix ever comes, though 0 is still
        // returned.
        for (String provider : mLocationManager.getProviders(true)) {
            mLocationManager.requestLocationUpdates(provider, request.getInterval(), 0, deviceListener,
                    Looper.getMainLooper());
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener deviceListener = mListeners.remove(listener);
        if (deviceListener != null) {
            mLocationManager.removeUpdates(deviceListener);
        }
    }

    private static class Fix implements TencentLocation {
        private final Location mLocation;

        Fix(Location location) {
            mLocation = location;
        }

        public double getLatitude() {
            return mLocation.getLatitude();
        }

        public double getLongitude() {
            return mLocation.getLongitude();
        }

        public float getAccuracy() {
            return mLocation.getAccuracy();
        }

        public String getProvider() {
            return mLocation.getProvider();
        }

        public String getAddress() {
            return "";
        }
    }
}
