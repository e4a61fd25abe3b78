/*
 * Wraps the Tencent location service as a process-wide singleton for location requests and for
 * adding location data to URIs. initApp must run first: it creates the manager, switches it to
 * GCJ-02 coordinates and builds the callback. start, init and requestLocation then register that
 * callback for updates every 5 seconds, and stop unregisters it. Each successful fix is cached in
 * mLocation and, when a listener is set, converted to a LocationInfo and passed on.
 * appendQueryParameter later copies the cached fix into a Uri.Builder.
 */
package com.lannoria.tencentlbs;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.lannoria.plugin.model.location.LocationInfo;
import com.lannoria.plugin.sdk.IApiUri;
import com.lannoria.plugin.sdk.IApplication;
import com.lannoria.plugin.sdk.ILocation;
import com.lannoria.plugin.sdk.LocationListener;
import com.melrevo.log.ZGLog;

public class ThirdPartySdk implements ILocation, IApiUri, IApplication {
    /**
     * Created lazily by getInstance; every caller shares its manager, listener and cached
     * location.
     */
    private static ThirdPartySdk sInstance;

    private TencentLocationManager mLocationManager;
    private TencentLocationListener mTlListener;
    private LocationListener mListener;
    private String mRequestParams;
    private TencentLocation mLocation;

    /**
     * The synchronized lock keeps two threads from each creating an instance on the first call.
     */
    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    @Override
    public void attachBaseContext(Application application) {
    }

    @Override
    public void initApp(Application application) {
        // 创建定位管理对象，该service为单例
        mLocationManager = TencentLocationManager.getInstance(application);
        // 设置坐标系为国测局坐标
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        // The callback is created once per initApp call. Later registrations reuse this same
        // object, so stopLocation can remove it.
        mTlListener = new TencentLocationListener() {

            @Override
            public void onLocationChanged(TencentLocation location, int error,
                    String reason) {
                StringBuilder sb = new StringBuilder();
                // Only a fix with ERROR_OK replaces mLocation. On an error, the earlier fix stays
                // cached and only a log line is written.
                if (error == TencentLocation.ERROR_OK) {
                    mLocation = location;
                    // mRequestParams is filled in by startLocation after the request is
                    // registered, so a fix that arrives very early may log null here.
                    sb.append("定位参数=").append(mRequestParams).append("\n");
                    sb.append("(经度=").append(location.getLatitude()).append(",纬度=")
                            .append(location.getLongitude()).append(",精度=")
                            .append(location.getAccuracy()).append("), 来源=")
                            .append(location.getProvider()).append(", 地址=")
                            .append(location.getAddress());
                    // With no listener set, the fix is only cached for appendQueryParameter.
                    if (mListener != null) {
                        LocationInfo info = new LocationInfo();
                        info.setLatitude(location.getLatitude());
                        info.setLongtitude(location.getLongitude());
                        info.setAddress(location.getAddress());
                        // The listener is never cleared, so every later successful fix is
                        // delivered to it as well, not just the first.
                        mListener.onReceive(info);
                        if (null != info) {
                            ZGLog.e("TencentLbs", "定位成功--->" + info.toString());
                        }
                    }
                } else {
                    ZGLog.e("TencentLbs", "定位失败");
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        };
    }

    private void initLocation() {
    }

    private void startLocation() {
        // 创建定位请求对象
        TencentLocationRequest request = TencentLocationRequest.create();
        // 5000L is in milliseconds, a 5-second interval between updates.
        request.setInterval(5000L);
        // Before initApp both fields are null. This check skips registration, but the
        // getCoordinateType call below would then throw NullPointerException.
        if (mTlListener != null) {
            mLocationManager.requestLocationUpdates(request, mTlListener);
        }
        // Stored only so the success callback can include the request settings in its log text.
        mRequestParams = request.toString() + ", 坐标系=" + coordinateTypeToString(
                mLocationManager.getCoordinateType());
    }

    /**
     * Maps the manager's coordinate type to a Chinese label; any value other than GCJ-02 or WGS84
     * gets the invalid-coordinate label.
     */
    public static String coordinateTypeToString(int type) {
        return type == TencentLocationManager.COORDINATE_TYPE_GCJ02 ? "国测局坐标(火星坐标)"
                : type == TencentLocationManager.COORDINATE_TYPE_WGS84 ? "WGS84坐标(GPS坐标, 地球坐标)"
                        : "非法坐标";
    }

    private void stopLocation() {
        // Requires initApp to have run, or mLocationManager is null and this throws.
        mLocationManager.removeUpdates(mTlListener);
    }

    @Override
    public void init(Context context) {
        start();
    }

    @Override
    public void start() {
        startLocation();
    }

    @Override
    public void stop() {
        stopLocation();
    }

    @Override
    public void requestLocation(Context context, LocationListener locationListener) {
        // A new listener replaces any earlier one, and the update request is registered again with
        // the same callback.
        mListener = locationListener;
        startLocation();
    }

    @Override
    public void appendQueryParameter(Uri.Builder builder) {
        // Nothing is appended until the first successful fix.
        if (mLocation != null) {
            builder.appendQueryParameter("addr", mLocation.getAddress());
            // The fix's accuracy is sent as the radius value, converted to text.
            builder.appendQueryParameter("radius", String.valueOf(mLocation.getAccuracy()));
            builder.appendQueryParameter("latitude", String.valueOf(mLocation.getLatitude()));
            builder.appendQueryParameter("lontitude", String.valueOf(mLocation.getLongitude()));
        }
    }

}
