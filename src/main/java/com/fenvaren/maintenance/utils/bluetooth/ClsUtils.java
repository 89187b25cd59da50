package com.fenvaren.maintenance.utils.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Hidden BluetoothDevice calls made by reflection.
 */
public final class ClsUtils {

    private ClsUtils() {
    }

    /**
     * Answers a pairing request with the PIN: btClass.setPin(byte[]) on the device, the PIN
     * converted by BluetoothDevice.convertPinToBytes. Returns what setPin returns.
     */
    public static boolean setPin(Class<?> btClass, BluetoothDevice btDevice, String pin) throws Exception {
        Method convert = BluetoothDevice.class.getMethod("convertPinToBytes", String.class);
        byte[] pinBytes = (byte[]) convert.invoke(null, pin);
        Method setPin = btClass.getMethod("setPin", byte[].class);
        return (Boolean) setPin.invoke(btDevice, pinBytes);
    }
}
