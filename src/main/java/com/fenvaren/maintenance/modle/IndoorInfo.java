/*
 * Read-only view of a maintainer's province, city, region, community, partition, unit, tenement,
 * room and login name. With no setters or constructor arguments, values can only arrive by a means
 * that sets private fields directly; otherwise every getter returns null.
 */
package com.fenvaren.maintenance.modle;

/**
 * 维护人设备信息
 */
public class IndoorInfo {

	private String city;
	private String community;
	private String loginName;
	private String partition;//维护人的片区(多个用逗号分隔)
	private String province;
	private String region;

	private String room;
	private String tenement;
	private String unit;

	public String getUnit() {
		return unit;
	}

	/**
	 * Returned unsplit; callers wanting each partition split the string on commas themselves.
	 */
	public String getPartition() {
		return partition;
	}

	public String getTenement() {
		return tenement;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getLoginName() {
		return loginName;
	}
	public String getRegion() {
		return region;
	}
	public String getCommunity() {
		return community;
	}
	public String getRoom() {
		return room;
	}
}
