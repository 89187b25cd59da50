/*
 * Scan callback: continuityScan gets each device as it is found, resultScan gets one model result,
 * and stopScan gets the collected device list.
 */
package com.fenvaren.maintenance.utils.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.fenvaren.maintenance.modle.bluetoothmodle.BluetoothDeviceModle;

import java.util.List;

public interface ScanCallBack {
    /**
     * 持续扫描的回调
     *
     * @param device
     */
    void continuityScan(BluetoothDevice device);

    /** 单个返回 **/
    void resultScan(BluetoothDeviceModle bluetoothDeviceModle);

    /**
     * 返回的扫描的集合
     *
     * @param result
     */
    void stopScan(List<BluetoothDevice> result);
}
