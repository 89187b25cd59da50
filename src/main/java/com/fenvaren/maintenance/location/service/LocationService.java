/*
 * Listeners are registered first and start is called afterwards, because report reaches only
 * listeners already in the list, and the no-provider report happens inside start itself. start and
 * stop share one LocationListener, so stop cancels whatever start requested.
 */
package com.fenvaren.maintenance.location.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenvaren.maintenance.utils.LocationUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's location service on Android's LocationManager. start() asks the first enabled provider
 * (network, then GPS, then passive) for updates and hands each fix, converted to BD-09 (bd09ll),
 * to the registered listeners as a BDLocation, on the main thread, until stop(). With no enabled
 * provider the listeners get one BDLocation of type TypeCriteriaException.
 */
public class LocationService {
    /**
     * The order is the preference: only the first enabled provider is requested, so while network
     * is on, GPS is never used.
     */
    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER,
            LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final LocationManager locationManager;
    /**
     * Copy-on-write, so a listener may register from inside onReceiveLocation without breaking the
     * loop in report.
     */
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            double[] bd09 = LocationUtil.wgs84ToBd09(location.getLatitude(), location.getLongitude());
            BDLocation bdLocation = new BDLocation();
            // Any provider other than GPS, passive included, is reported as a network fix.
            bdLocation.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
            bdLocation.setLatitude(bd09[0]);
            bdLocation.setLongitude(bd09[1]);
            report(bdLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        List<String> enabled = locationManager.getProviders(true);
        for (String provider : PROVIDERS) {
            if (enabled != null && enabled.contains(provider)) {
                // Asks for a fix at most every 3000 ms with no minimum distance. Without location
                // permission the call throws SecurityException.
                locationManager.requestLocationUpdates(provider, 3000, 0, locationListener, Looper.getMainLooper());
                return;
            }
        }
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLocType(BDLocation.TypeCriteriaException);
        report(bdLocation);
    }

    public void stop() {
        locationManager.removeUpdates(locationListener);
    }

    private void report(BDLocation location) {
        // Runs on the caller's thread: the main thread for fixes, and whatever thread called start
        // for the no-provider case.
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
