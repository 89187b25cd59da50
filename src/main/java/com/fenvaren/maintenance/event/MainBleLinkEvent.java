package com.fenvaren.maintenance.event;

/**
 * The BLE link state for the main screen, in BleLinkEvent's shape; not a subclass of it, so that
 * BleLinkEvent subscribers do not receive it too.
 */
public class MainBleLinkEvent {
    private int result_type;
    private String mac;
    private String key;

    public MainBleLinkEvent(int result_type, String mac, String key) {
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
