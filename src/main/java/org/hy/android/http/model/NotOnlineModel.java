/*
 * Mutable data holder for one entry in a list of devices that are not online. Each private field
 * pairs with a getter and setter that store and return the value unchanged, with no validation or
 * conversion. Unset strings read back as null and unset ints as 0.
 */
package org.hy.android.http.model;

/**
 * 未上线设备列表Model
 **/
public class NotOnlineModel {
    private String id;
    private String communityName;   //小区名称
    private String bingPosition;  //详细位置
    /**
     * The heartbeat time is kept as a plain String, so no parsing or time comparison happens here.
     */
    private String lastHeartBeatTime;  //最近心跳时间
    private String serialNumber;    //设备序列号
    /**
     * A String label is stored alongside the int eqModel; nothing here keeps the two consistent.
     */
    private String eqModelVal;
    private int eqModel;
    /**
     * Like eqModel, this defaults to 0 when the source leaves it unset, which cannot be told apart
     * from an explicit 0.
     */
    private int netMode;
    private String iccid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getBingPosition() {
        return bingPosition;
    }

    public void setBingPosition(String bingPosition) {
        this.bingPosition = bingPosition;
    }

    public String getLastHeartBeatTime() {
        return lastHeartBeatTime;
    }

    public void setLastHeartBeatTime(String lastHeartBeatTime) {
        this.lastHeartBeatTime = lastHeartBeatTime;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getEqModelVal() {
        return eqModelVal;
    }

    public void setEqModelVal(String eqModelVal) {
        this.eqModelVal = eqModelVal;
    }

    public int getEqModel() {
        return eqModel;
    }

    public void setEqModel(int eqModel) {
        this.eqModel = eqModel;
    }

    public int getNetMode() {
        return netMode;
    }

    public void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
}
