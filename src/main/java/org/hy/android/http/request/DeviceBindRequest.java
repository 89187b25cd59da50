/*
 * Plain holder for binding a device to a location: customer, community, partition, building and
 * unit ids, a point id and name, coordinates, device details, a picture key and a remark. Every
 * field has a getter and setter that store or return it unchanged, with no checks between fields.
 * The device type field sits below its accessors, which Java permits.
 */
package org.hy.android.http.request;

public class DeviceBindRequest {
	private String partnerId;//客户ID

	private String communityId;//小区ID

	private String partitionId;//分区ID

	private String tenementId;//楼栋Id

	private String unitId;//单元

	/**
	 * A primitive boolean, so it reads false unless setPointDefect(true) is called.
	 */
	private boolean pointDefect;//点位是否空缺

	private String pointId;//点位编号

	private String pointName;//点位名称

	/**
	 * Longitude and latitude are kept as strings, so no numeric range or format is enforced here.
	 */
	private String lon;//经度

	private String lat;//纬度

	private String welcomeWordId;//对话Id

	private String versionInfo;//系统版本号

	private String bluetoothKey;//蓝牙KEY

	private String bluetoothMac;//蓝牙MAC

	/**
	 * Held as an int, so it reads 0 until set and takes only values in the int range.
	 */
	private int eqCardNum;//sim卡号;  iccid
	
	private String picKey;//图片id
	
	private String remark;//备注
	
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
	 * Declared after its getter and setter; field order has no effect on access, and it defaults
	 * to 0.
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

	/**
	 * The boolean getter uses the is prefix rather than get.
	 */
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
	
	
}
