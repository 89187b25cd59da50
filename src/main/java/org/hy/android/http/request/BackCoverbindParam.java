/*
 * Plain holder pairing a back cover barcode with a main board barcode, a device serial number and
 * the creating user; the accessors only store and return values.
 */
package org.hy.android.http.request;

public class BackCoverbindParam {
	/**
	 * Every field is null until its setter is called; this class requires none of them.
	 */
	private String backCoverBarcode;//后盖条码
	private String mainBoardBarcode;//主板条码
	private String serialNumber;//设备序列号
	private String createUser;//创建人
	public String getBackCoverBarcode() {
		return backCoverBarcode;
	}
	public void setBackCoverBarcode(String backCoverBarcode) {
		this.backCoverBarcode = backCoverBarcode;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getMainBoardBarcode() {
		return mainBoardBarcode;
	}
	public void setMainBoardBarcode(String mainBoardBarcode) {
		this.mainBoardBarcode = mainBoardBarcode;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	
}
