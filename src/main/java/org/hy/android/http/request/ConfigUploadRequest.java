/*
 * Plain holder of a device's configuration: its id, Bluetooth MAC, key and model, a welcome word
 * id, a version string and a SIM card number, all kept as strings with unchecked accessors.
 */
package org.hy.android.http.request;

public class ConfigUploadRequest {
	private String id;//设备编号

	private String bluetoothMac;//蓝牙MAC

	/**
	 * Held as plain text in memory and returned unchanged by getBluetoothKey.
	 */
	private String bluetoothKey;//蓝牙通讯KEY

	private String bluetoothModelNo;//蓝牙型号

	private String welcomeWordId;//对话Id

	private String versionInfo;//系统版本号

	
	/**
	 * A String here, so leading zeros and long digit runs are kept exactly as given.
	 */
	private String eqCardNum;//sim卡号;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBluetoothMac() {
		return bluetoothMac;
	}

	public void setBluetoothMac(String bluetoothMac) {
		this.bluetoothMac = bluetoothMac;
	}

	public String getBluetoothKey() {
		return bluetoothKey;
	}

	public void setBluetoothKey(String bluetoothKey) {
		this.bluetoothKey = bluetoothKey;
	}

	public String getBluetoothModelNo() {
		return bluetoothModelNo;
	}

	public void setBluetoothModelNo(String bluetoothModelNo) {
		this.bluetoothModelNo = bluetoothModelNo;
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

	public String getEqCardNum() {
		return eqCardNum;
	}

	public void setEqCardNum(String eqCardNum) {
		this.eqCardNum = eqCardNum;
	}
}
