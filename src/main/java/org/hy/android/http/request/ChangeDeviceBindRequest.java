/*
 * Plain holder for swapping a bound device: the old and new serial numbers, the new device model
 * code and the old point, with plain accessors.
 */
package org.hy.android.http.request;

public class ChangeDeviceBindRequest {
	private String oldSerialNumber;//原设备编码
	private String newSerialNumber;//新设备编码
	/**
	 * Defaults to 0 when never set, since it is a primitive int.
	 */
	private int newEqModel;//新设备型号
	private String oldPointId;//原设备点位
	public void setNewEqModel(int newEqModel) {
		this.newEqModel = newEqModel;
	}
	public int getNewEqModel() {
		return newEqModel;
	}
	public void setNewSerialNumber(String newSerialNumber) {
		this.newSerialNumber = newSerialNumber;
	}
	public String getNewSerialNumber() {
		return newSerialNumber;
	}
	public void setOldPointId(String oldPointId) {
		this.oldPointId = oldPointId;
	}
	public String getOldPointId() {
		return oldPointId;
	}
	public void setOldSerialNumber(String oldSerialNumber) {
		this.oldSerialNumber = oldSerialNumber;
	}
	public String getOldSerialNumber() {
		return oldSerialNumber;
	}
}
