package com.fenvaren.maintenance.application;

import android.app.Activity;
import android.content.Context;

import com.fenvaren.maintenance.location.service.LocationService;
import com.fenvaren.maintenance.utils.bluetooth.BluetoothSpp;

import org.hy.android.http.BaseApplication;
import org.hy.android.http.BuildConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application. Keeps the opened screens so they can all be closed on logout or
 * re-login, and holds the app-wide services (Bluetooth SPP, location).
 */
public class MaintenanceApplocation extends BaseApplication {
    private static MaintenanceApplocation instance;
    private static Context mContext;

    public LocationService locationService;

    /**
     * Weak references: nothing removes a screen when it is destroyed, so finished ones must not be
     * kept alive here.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        locationService = new LocationService(getApplicationContext());
    }

    public static MaintenanceApplocation getInstance() {
        return instance;
    }

    public static Context getmContext() {
        return mContext;
    }

    /**
     * Server address of the legacy API: scheme and host, no trailing "/".
     */
    public static String getIp() {
        return BuildConfig.OTHER_URL;
    }

    public BluetoothSpp getBluetoothSpp() {
        return BluetoothSpp.getInstance();
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void finishAllActivity() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Closes the tracked screens only; the process keeps running, as callers have just started
     * the login screen.
     */
    public void exitApp() {
        finishAllActivity();
    }
}
