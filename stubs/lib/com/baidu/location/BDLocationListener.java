// Stands in for com.baidu.location.BDLocationListener of the Baidu location SDK (Android-only, cannot run on a JVM).
package com.baidu.location;

/**
 * Receives the location fixes of a location service.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
