/*
 * Record of one device's offline incident: ids, serial number, bound position, offline time, fault
 * type and cause, the user who filled it in, point name and location. Every field, including id
 * and time, is a String with no initializer, so all start null, and nothing here parses or
 * validates them.
 */
package com.fenvaren.maintenance.modle;

public class OfflineDetailInfo {
/**
 * Id is a String here, unlike the int ids in DeviceInfo and EquipByPointInfo.
 */
private String id;
private String community_id;
private String serial_number;
/**
 * Position as a String, whereas DeviceInfo and EquipByPointInfo keep position as an int.
 */
private String bindPosition;
private String offline_time;
private String fault_type;
private String fault_cause;
private String fill_user;
private String point_name;
private String location;
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getCommunity_id() {
	return community_id;
}
public void setCommunity_id(String community_id) {
	this.community_id = community_id;
}
public String getSerial_number() {
	return serial_number;
}
public void setSerial_number(String serial_number) {
	this.serial_number = serial_number;
}
/**
 * Offline time is kept as text exactly as set; no date parsing or format check happens in this
 * class.
 */
public String getOffline_time() {
	return offline_time;
}
public void setOffline_time(String offline_time) {
	this.offline_time = offline_time;
}
public String getFault_type() {
	return fault_type;
}
public void setFault_type(String fault_type) {
	this.fault_type = fault_type;
}
public String getFault_cause() {
	return fault_cause;
}
public void setFault_cause(String fault_cause) {
	this.fault_cause = fault_cause;
}
public String getFill_user() {
	return fill_user;
}
public void setFill_user(String fill_user) {
	this.fill_user = fill_user;
}
public String getPoint_name() {
	return point_name;
}
public void setPoint_name(String point_name) {
	this.point_name = point_name;
}
public String getLocation() {
	return location;
}
public void setLocation(String location) {
	this.location = location;
}
public String getBindPosition() {
	return bindPosition;
}
public void setBindPosition(String bindPosition) {
	this.bindPosition = bindPosition;
}
}
