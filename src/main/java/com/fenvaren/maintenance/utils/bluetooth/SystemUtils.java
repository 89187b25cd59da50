package com.fenvaren.maintenance.utils.bluetooth;

import android.os.Build;

import java.io.File;

/**
 * Facts about the phone the Bluetooth code adapts to.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * True on a MediaTek chipset: the hardware name starts with "mt", or the MediaTek framework
     * jar is present.
     */
    public static boolean isMediatekPlatform() {
        String hardware = Build.HARDWARE;
        if (hardware != null && hardware.toLowerCase().startsWith("mt")) {
            return true;
        }
        return new File("/system/framework/mediatek-framework.jar").exists();
    }
}
