/*
 * Serializable pair linking a scanned bar code to a Bluetooth MAC address. The two values are set
 * and read independently.
 */
package com.fenvaren.maintenance.modle.bluetoothmodle;

import java.io.Serializable;

public class MacByBarcode implements Serializable{
    /**
     * A fixed serialVersionUID keeps objects serialized earlier readable after the class is
     * recompiled, provided the fields stay compatible.
     */
    private static final long serialVersionUID = 1255505869311040734L;
    private String bt_mac;
    private String bar_code;

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBt_mac(String bt_mac) {
        this.bt_mac = bt_mac;
    }

    public String getBt_mac() {
        return bt_mac;
    }
}
