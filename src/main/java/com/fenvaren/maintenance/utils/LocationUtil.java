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

    private LocationListener mLocationListener;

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
                updateToNewLocation(null,context,locationManager,mLocationListener,listener);
            }

            @Override
            public void onLocationChanged(Location location) {
                updateToNewLocation(location,context,locationManager,mLocationListener,listener);
            }
        };

        // 选择可用的定位方式
        List<String> providers = locationManager.getProviders(true);
        LogUtil.e(TAG, "providers==" + new Gson().toJson(providers));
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
                listener.getLocation("", "");
            }
        } else {
            listener.getLocation("", "");
        }
    }

    // 手机中得到的坐标是WGS84，需要转换为BD09坐标
    private void updateToNewLocation(Location location, Context context, LocationManager locationManager, LocationListener mLocationListener,LocationUtilListener listener) {
        double latitude = 0;
        double longitude = 0;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            LogUtil.e(TAG, "lat==" + latitude);
            LogUtil.e(TAG, "lng==" + longitude);
            if (locationManager != null) {
                LogUtil.e(TAG, "lng==" + 1);
                locationManager.removeUpdates(mLocationListener);
            }
        }
        // 经度：longitude      纬度：latitude
        if (latitude != 0 && longitude != 0) {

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
            listener.getLocation("", "");
        }
    }


    /**
     * 84 to BD-09转换
     */
    public static double[] wgs84ToBd09(double wgsLat, double wgsLon) {
        double lat;
        double lon;

        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double z = Math.sqrt(wgsLon * wgsLon + wgsLat * wgsLat) + 0.00002 * Math.sin(wgsLat * x_pi);
        double theta = Math.atan2(wgsLat, wgsLon) + 0.000003 * Math.cos(wgsLon * x_pi);
        lon = z * Math.cos(theta) + 0.0065;
        lat = z * Math.sin(theta) + 0.006;

        double[] point = new double[2];
        point[0] = lat;
        point[1] = lon;
        return point;
    }
}
