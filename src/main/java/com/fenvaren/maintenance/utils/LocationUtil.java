/*
 * Gets the device position once from the Android LocationManager and hands it to a callback as
 * BD-09 latitude and longitude strings. The constructor builds a listener and registers it with
 * the first enabled provider, in the order network, GPS, passive, asking for updates every 3000 ms
 * with no minimum distance. The first fix stops updates and is converted WGS-84 to GCJ-02 to
 * BD-09, then formatted to six decimals. No usable provider, a disabled provider or a zero
 * coordinate yields two empty strings instead.
 */
package com.fenvaren.maintenance.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.List;

import org.hy.android.http.LogUtil;

public class LocationUtil {
    private static final String TAG = "LocationUtil";
    // 定位成功接口
    public interface LocationUtilListener {
        void getLocation(String latitude, String longitude);
    }

    /**
     * Kept in a field so the callbacks can pass this same object to removeUpdates; it is assigned
     * before any callback can run.
     */
    private LocationListener mLocationListener;

    /**
     * Registration starts here, so no further call is needed. When nothing can be registered, the
     * callback gets empty strings before the constructor returns.
     */
    public LocationUtil(final Context context, final LocationUtilListener listener) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mLocationListener = new LocationListener() {

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                // Losing the provider ends the request: updates stop, and a null location makes
                // updateToNewLocation report empty strings.
                locationManager.removeUpdates(mLocationListener);
                updateToNewLocation(null,context,locationManager,mLocationListener,listener);
            }

            @Override
            public void onLocationChanged(Location location) {
                // Each fix takes this path. updateToNewLocation removes the listener after a
                // non-null fix, so normally only the first fix is reported.
                updateToNewLocation(location,context,locationManager,mLocationListener,listener);
            }
        };

        // 选择可用的定位方式
        List<String> providers = locationManager.getProviders(true);
        LogUtil.e(TAG, "providers==" + new Gson().toJson(providers));
        // getProviders(true) lists only enabled providers. A null or empty list is answered with
        // empty strings at once.
        if (providers != null && providers.size() > 0) {
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                // 网络定位方式（Wi-Fi热点位置信息、基站位置信息）
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, mLocationListener);
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                // GPS定位
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, mLocationListener);
            } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                // 被动方式（通过其他方式获取到位置信息，应用程序再获取到位置信息）
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 3000, 0, mLocationListener);
            }else {
                // An enabled provider other than these three registers nothing, so the caller is
                // answered here.
                listener.getLocation("", "");
            }
        } else {
            listener.getLocation("", "");
        }
    }

    // 手机中得到的坐标是WGS84，需要转换为BD09坐标
    private void updateToNewLocation(Location location, Context context, LocationManager locationManager, LocationListener mLocationListener,LocationUtilListener listener) {
        // Zero doubles as "no fix": a null location leaves both values at 0 and falls through to
        // the empty answer.
        double latitude = 0;
        double longitude = 0;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            LogUtil.e(TAG, "lat==" + latitude);
            LogUtil.e(TAG, "lng==" + longitude);
            // Removing the listener here keeps the callback from firing again every 3 s.
            if (locationManager != null) {
                LogUtil.e(TAG, "lng==" + 1);
                locationManager.removeUpdates(mLocationListener);
            }
        }
        // 经度：longitude      纬度：latitude
        if (latitude != 0 && longitude != 0) {

            // The result is {lat, lon}, so index 0 is latitude and index 1 is longitude.
            double[] result = wgs84ToBd09(latitude, longitude);
            if (result != null && result.length == 2) {
                double lon = result[1];
                double lat = result[0];
                // double类型数据用String接收
                listener.getLocation(String.format("%.6f", lat), String.format("%.6f", lon));
            } else {
                listener.getLocation("", "");
            }
        } else {
            // Also taken for a real fix lying exactly on the equator or the prime meridian, since
            // either value at 0 counts as missing.
            listener.getLocation("", "");
        }
    }


    /**
     * 84 to BD-09转换
     */
    public static double[] wgs84ToBd09(double wgsLat, double wgsLon) {
        double lat;
        double lon;

        // WGS-84 to GCJ-02 first; the formula below turns GCJ-02 into BD-09
        double[] gcj = wgs84ToGcj02(wgsLat, wgsLon);
        // The parameters are reused to hold the GCJ-02 values and no longer hold the WGS-84 input.
        wgsLat = gcj[0];
        wgsLon = gcj[1];
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        // Treats the GCJ-02 point as a polar vector, with longitude as x and latitude as y. It
        // nudges the vector's length and angle by small periodic terms, then shifts the result by
        // 0.0065 in longitude and 0.006 in latitude.
        double radius = Math.sqrt(wgsLon * wgsLon + wgsLat * wgsLat) + 0.00002 * Math.sin(wgsLat * x_pi);
        double theta = Math.atan2(wgsLat, wgsLon) + 0.000003 * Math.cos(wgsLon * x_pi);
        lon = radius * Math.cos(theta) + 0.0065;
        lat = radius * Math.sin(theta) + 0.006;

        double[] point = new double[2];
        point[0] = lat;
        point[1] = lon;
        return point;
    }

    /**
     * WGS-84 to GCJ-02, the offset coordinates of maps of China.
     */
    private static double[] wgs84ToGcj02(double lat, double lon) {
        double semiMajorAxis = 6378245.0;
        double ee = 0.00669342162296594323;
        double x = lon - 105.0;
        double y = lat - 35.0;
        // dLat and dLon are polynomial plus sine terms in the shifted x and y. Math.abs keeps the
        // square root defined for x below zero.
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Divides the raw offsets by a per-degree length along the meridian (dLat) and along the
        // parallel, including cos of latitude (dLon), turning them into degrees added to the
        // input.
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }
}
