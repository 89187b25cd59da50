/*
 * Plain holder linking a package barcode to a Bluetooth MAC and model number, with the creating
 * user; getters and setters do no formatting or checks.
 */
package org.hy.android.http.request;

public class BindBarcodeMacRequest {
	private String barCode;//包装码
	/**
	 * Stored exactly as passed; this class applies no MAC format.
	 */
	private String bluetoothMac;//蓝牙mac
	private String bluetoothModelNo;//蓝牙型号
	private String createUser;//创建人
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
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
}
