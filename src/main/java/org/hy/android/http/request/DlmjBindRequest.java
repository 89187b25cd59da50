/*
 * Plain holder for binding a device to a location. It has the same location, coordinate,
 * Bluetooth, card, picture and remark fields as DeviceBindRequest, plus an open mode, a device
 * name and a position type. It implements Serializable, and every field is a String, int or
 * boolean, so the whole object can go through Java serialization. Accessors store and return
 * values unchanged, with no cross-field checks.
 */
package org.hy.android.http.request;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing
 * fields changes it, and copies serialized earlier will then fail to read.
 */
public class DlmjBindRequest implements Serializable {
	private String partnerId;//客户ID

	private String communityId;//小区ID

	private String partitionId;//分区ID

	private String tenementId;//楼栋Id

	private String unitId;//单元

	/**
	 * False unless set, as a primitive boolean.
	 */
	private boolean pointDefect;//点位是否空缺

	private String pointId;//点位编号

	private String pointName;//点位名称

	private String lon;//经度

	private String lat;//纬度

	private String welcomeWordId;//对话Id

	private String versionInfo;//系统版本号

	private String bluetoothKey;//蓝牙KEY

	private String bluetoothMac;//蓝牙MAC

	/**
	 * An int, so it takes only int-range values and reads 0 until set.
	 */
	private int eqCardNum;//sim卡号;  iccid
	
	private String picKey;//图片id
	
	private String remark;//备注
	
	/**
	 * A primitive int, 0 until set; this class defines no meaning for its values.
	 */
	private int openType;//开门方式
	
	private String name;//设备名称
	/**
	 * setPositionType accepts any int; codes outside 1 to 3 are stored as given, and 0 is the
	 * value until set.
	 */
	private int positionType;//点位类型  1：地图坐标 、 2：3D坐标 、 3：地图及3D
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBluetoothMac() {
		return bluetoothMac;
	}

	public void setBluetoothMac(String bluetoothMac) {
		this.bluetoothMac = bluetoothMac;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Declared after its accessors, which Java allows; like the other ints it starts at 0.
	 */
	private int type;//设备类型

	
	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getPartitionId() {
		return partitionId;
	}

	public void setPartitionId(String partitionId) {
		this.partitionId = partitionId;
	}

	public String getTenementId() {
		return tenementId;
	}

	public void setTenementId(String tenementId) {
		this.tenementId = tenementId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public boolean isPointDefect() {
		return pointDefect;
	}

	public void setPointDefect(boolean pointDefect) {
		this.pointDefect = pointDefect;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getWelcomeWordId() {
		return welcomeWordId;
	}

	public void setWelcomeWordId(String welcomeWordId) {
		this.welcomeWordId = welcomeWordId;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	public String getBluetoothKey() {
		return bluetoothKey;
	}

	public void setBluetoothKey(String bluetoothKey) {
		this.bluetoothKey = bluetoothKey;
	}

	public int getEqCardNum() {
		return eqCardNum;
	}

	public void setEqCardNum(int eqCardNum) {
		this.eqCardNum = eqCardNum;
	}

	public String getPicKey() {
		return picKey;
	}

	public void setPicKey(String picKey) {
		this.picKey = picKey;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public int getPositionType() {
		return positionType;
	}

	public void setPositionType(int positionType) {
		this.positionType = positionType;
	}

}
