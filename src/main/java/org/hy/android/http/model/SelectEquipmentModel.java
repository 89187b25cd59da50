/*
 * Mutable data holder for one selectable device entry. Each private field has a getter and setter
 * that pass the value through unchanged. Unset strings read back as null and eqModel as 0.
 */
package org.hy.android.http.model;

public class SelectEquipmentModel {
    private String pointName;
    private String serialNumber;
    private int eqModel;
    private String eqModelVal;
    /**
     * The firmware version is held as a String, so no numeric ordering or comparison is done here.
     */
    private String versionInfo;   // 固件版本号

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getEqModel() {
        return eqModel;
    }

    public void setEqModel(int eqModel) {
        this.eqModel = eqModel;
    }

    public String getEqModelVal() {
        return eqModelVal;
    }

    public void setEqModelVal(String eqModelVal) {
        this.eqModelVal = eqModelVal;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }
}
