/*
 * Singleton that asks the application's Baidu location service for a fix and broadcasts the
 * outcome over EventBus. Callers call getInstance, subscribe, then call locationStart. A good fix
 * is stored and posted as a ResultEvent with code 1000. Network or criteria failures are posted as
 * plain String events starting with "time : ". The service is stopped after either outcome.
 */
package com.fenvaren.maintenance.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenvaren.maintenance.application.MaintenanceApplocation;
import com.fenvaren.maintenance.event.ResultEvent;
import com.fenvaren.maintenance.location.service.LocationService;

import de.greenrobot.event.EventBus;

public class LocationUtils {
    private static int RESULT_LOCATION = 1000;
    private static LocationUtils instance;

    private double longitude = 0;
    private double latitude = 0;
    private LocationService locationService;

    /**
     * mListener's field initialiser runs before this body, so a non-null listener is registered
     * even though it is declared further down.
     */
    private LocationUtils(){
        locationService = MaintenanceApplocation.getInstance().locationService;
        locationService.registerListener(mListener);
    }

    public static LocationUtils getInstance() {
        // Created lazily on first use. Later calls return the same object, holding its last stored
        // coordinates.
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }


    /**
     * 开始定位
     */
    public void locationStart(){
        if (locationService != null) {
            locationService.start();// 定位SDK
        }
    }

    /**
     * 定位结果监听
     */
    private BDLocationListener mListener = new BDLocationListener(){

        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null result or a server error posts nothing and leaves the service running.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                    EventBus.getDefault().post(sb.toString());

                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    EventBus.getDefault().post(sb.toString());

                } else {
                    setLongitude(location.getLongitude());
                    setLatitude(location.getLatitude());
                    // Argument order is code, longitude, latitude.
                    EventBus.getDefault().post(new ResultEvent<>(RESULT_LOCATION,getLongitude(),getLatitude()));
                }
                locationService.stop();
            }
        }

    };

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
