/*
 * Callback pair for the open and close events named by its two methods.
 */
package com.fenvaren.maintenance.utils.bluetooth;

public interface SwitchCallBack {
    void sppOpen();

    void sppClose();

}
