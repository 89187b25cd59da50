package com.fenvaren.maintenance.modle.bluetoothmodle;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by a scan with its signal strength, as handed to ScanCallBack.resultScan.
 */
public class BluetoothDeviceModle {
    private BluetoothDevice device;
    private short rssi;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public short getRssi() {
        return rssi;
    }

    public void setRssi(short rssi) {
        this.rssi = rssi;
    }
}
