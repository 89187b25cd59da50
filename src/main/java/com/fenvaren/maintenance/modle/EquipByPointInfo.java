/*
 * Describes one installed device picked for replacement from a dot-matrix point: identity,
 * location in the community hierarchy, door, model, network mode, heartbeat time and a version
 * string. It carries the same location and model fields as DeviceInfo, plus door and version_info,
 * and has no iccid. No field has an initializer, so strings start null and ints at 0.
 */
package com.fenvaren.maintenance.modle;

/**
 * 反馈记录-选择点阵更换的设备实体类
 */
public class EquipByPointInfo {

	/**
	 * 安装设备主键id
	 */
	private int id;
	/**
	 * 标记
	 */
	private String serial;
	/**
	 * 所属小区
	 */
	private String community;
	/**
	 * 所属片区
	 */
	private String partition;
	/**
	 * 所属楼栋
	 */
	private String unit;
	/**
	 * 所述户型
	 */
	private String tenement;
	/**
	 * 安装位置
	 */
	private int position;
	/**
	 * 门
	 */
	private String door;
	/**
	 * 设备型号
	 */
	private int eq_model;
	/**
	 * 设备型名称
	 */
	private String eq_model_name;
	/**
	 * 联网模式
	 */
	private int net_mode;
	/**
	 * 心跳时间
	 */
	private String heart_time;
	/**
	  版本信息(字符串数组)
	Apk    apk 版本号
	MCU    mcu 版本号
	ROM    ROM 版本号
	Panel  点阵屏版本号
	*/
	private String version_info;
	/**
	 * Id is an int here, so 0 is returned when it was never set.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getPartition() {
		return partition;
	}

	public void setPartition(String partition) {
		this.partition = partition;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getTenement() {
		return tenement;
	}

	public void setTenement(String tenement) {
		this.tenement = tenement;
	}

	/**
	 * Position is an int mounting number; 0 is returned when it was never set.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Door is free-form text, unlike the int position.
	 */
	public String getDoor() {
		return door;
	}

	public void setDoor(String door) {
		this.door = door;
	}

	public int getEq_model() {
		return eq_model;
	}

	public void setEq_model(int eq_model) {
		this.eq_model = eq_model;
	}

	public String getEq_model_name() {
		return eq_model_name;
	}

	public void setEq_model_name(String eq_model_name) {
		this.eq_model_name = eq_model_name;
	}

	public int getNet_mode() {
		return net_mode;
	}

	public void setNet_mode(int net_mode) {
		this.net_mode = net_mode;
	}

	public String getHeart_time() {
		return heart_time;
	}

	public void setHeart_time(String heart_time) {
		this.heart_time = heart_time;
	}

	/**
	 * Kept as a single String; this class does no parsing into the separate Apk, MCU, ROM and
	 * Panel versions, so callers must split it themselves.
	 */
	public String getVersion_info() {
		return version_info;
	}
	public void setVersion_info(String version_info) {
		this.version_info = version_info;
	}
}
