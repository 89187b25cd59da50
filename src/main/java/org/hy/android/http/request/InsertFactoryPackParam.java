/*
 * Plain holder for a factory pack: pack type, a single package barcode, a barcode list and the
 * creator.
 */
package org.hy.android.http.request;

import java.util.List;

public class InsertFactoryPackParam {
	/**
	 * Both packBarcode and packBarcodeList are kept whatever the type; 0, the single mode, is also
	 * the unset value.
	 */
	private int packType;//打包类型 0：单个打包 1：批量打包
	private String packBarcode;//包装码
	private List<String> packBarcodeList;
	private String createUser;//创建人
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setPackBarcode(String packBarcode) {
		this.packBarcode = packBarcode;
	}
	public String getPackBarcode() {
		return packBarcode;
	}
	public void setPackBarcodeList(List<String> packBarcodeList) {
		this.packBarcodeList = packBarcodeList;
	}
	public List<String> getPackBarcodeList() {
		return packBarcodeList;
	}
	public void setPackType(int packType) {
		this.packType = packType;
	}
	public int getPackType() {
		return packType;
	}
	
}
