/*
 * Plain holder for a finished test result: package barcode, Bluetooth MAC and model, pass status,
 * tester and test time, with plain accessors.
 */
package org.hy.android.http.request;

public class FinishAlonelockTestRequest {
	private String barCode;//包装码
	private String bluetoothMac;//蓝牙mac
	private String bluetoothModelNo;//蓝牙型号
	/**
	 * Defaults to 0, which the field comment lists as a fail, so an unset status reads as not
	 * passed.
	 */
	private int testStatus;//检测状态 0：不合格 1：合格
	private String testUser;//检测人
	/**
	 * Kept as a String; its format is set by the caller.
	 */
	private String testTime;//检测时间
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public String getBluetoothMac() {
		return bluetoothMac;
	}
	public void setBluetoothMac(String bluetoothMac) {
		this.bluetoothMac = bluetoothMac;
	}
	public String getBluetoothModelNo() {
		return bluetoothModelNo;
	}
	public void setBluetoothModelNo(String bluetoothModelNo) {
		this.bluetoothModelNo = bluetoothModelNo;
	}
	public int getTestStatus() {
		return testStatus;
	}
	public void setTestStatus(int testStatus) {
		this.testStatus = testStatus;
	}
	public String getTestUser() {
		return testUser;
	}
	public void setTestUser(String testUser) {
		this.testUser = testUser;
	}
	public String getTestTime() {
		return testTime;
	}
	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}
	
	
}
