/*
 * Callback that delivers received byte data or reports that waiting timed out.
 */
package com.fenvaren.maintenance.utils.bluetooth;

public interface DataCallBack {
    /**
     * 返回的特征值
     * @param TagData
     */
    void DataResult(byte[] TagData);

    void ReturnTimeOut();
}
