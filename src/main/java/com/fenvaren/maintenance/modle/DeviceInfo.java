/*
 * Describes one installed device: its identity, where it sits in the community hierarchy, its
 * model, network mode, last heartbeat time and SIM ICCID. No field has an initializer, so strings
 * start null and ints start at 0 until a setter runs.
 */
package com.fenvaren.maintenance.modle;

public class DeviceInfo {
	/**
	 * Numeric id defaults to 0 when never set, which cannot be told apart from a real id of 0.
	 */
	private int id;
	// 设备序列号
	private String serial;
	// 所属小区
	private String community;
	// 所属片区
	private String partition;
	// 所属楼栋
	private String unit;
	// 所属户型
	private String tenement;
	// 安装位置，标号
	private int position;
	// 设备型号
	private int eq_model;
	// 设备型号名称
	private String eq_model_name;
	// 联网模式
	private int net_mode;
	// 心跳时间
	private String heart_time;

	/**
	 * SIM card identifier kept as a string; null until setIccid is called, and the setter does no
	 * format check.
	 */
	private String iccid;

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
	 * Position is an int mounting number, unlike the String position fields of other records.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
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

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	/**
	 * Returned exactly as stored; the heartbeat text is not parsed as a time here.
	 */
	public String getHeart_time() {
		return heart_time;
	}

	public void setHeart_time(String heart_time) {
		this.heart_time = heart_time;
	}

}
