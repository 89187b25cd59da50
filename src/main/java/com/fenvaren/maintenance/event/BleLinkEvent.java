package com.fenvaren.maintenance.event;

/**
 * The state of a Bluetooth link (68 linked and key accepted, 69 failed or cut, 70 timed out),
 * with the address and the key in use.
 */
public class BleLinkEvent {
    private int result_type;
    private String mac;
    private String key;

    public BleLinkEvent(int result_type, String mac, String key) {
        this.result_type = result_type;
        this.mac = mac;
        this.key = key;
    }

    public int getResult_type() {
        return result_type;
    }

    public String getMac() {
        return mac;
    }

    public String getKey() {
        return key;
    }
}
