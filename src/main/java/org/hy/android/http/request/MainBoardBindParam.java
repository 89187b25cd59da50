/*
 * Plain holder with the same four fields as BackCoverbindParam: main board and back cover
 * barcodes, serial number and creator, listed with the main board barcode first.
 */
package org.hy.android.http.request;

public class MainBoardBindParam {
	/**
	 * Every field is null until set; no barcode format is checked.
	 */
	private String mainBoardBarcode;//主板条码
	private String backCoverBarcode;//后盖条码
	private String serialNumber;//设备序列号
	private String createUser;//创建人
	public void setBackCoverBarcode(String backCoverBarcode) {
		this.backCoverBarcode = backCoverBarcode;
	}
	public String getBackCoverBarcode() {
		return backCoverBarcode;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setMainBoardBarcode(String mainBoardBarcode) {
		this.mainBoardBarcode = mainBoardBarcode;
	}
	public String getMainBoardBarcode() {
		return mainBoardBarcode;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	
	
}
