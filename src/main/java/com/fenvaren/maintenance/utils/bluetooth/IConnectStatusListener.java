/*
 * Listener told when a Bluetooth connection is made, lost or finished.
 */
package com.fenvaren.maintenance.utils.bluetooth;

public interface IConnectStatusListener {
    /** 连接成功,绑定成功 **/
    void onConnected(String macAddress, String name);

    void onDisConnected();

    void onFinish();
}
