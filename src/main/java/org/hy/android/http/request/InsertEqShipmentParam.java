/*
 * Plain holder for a device shipment: device count, package barcodes, remark, destination province
 * and city, shipment type, creator and customer name, each with a plain getter and setter.
 */
package org.hy.android.http.request;

import java.util.List;

public class InsertEqShipmentParam {
	/**
	 * Set on its own; nothing here makes it equal to packBarcodeList's size, so the caller must
	 * keep them in step.
	 */
	private int eqNumber;//设备数量
	private List<String> packBarcodeList;//包装码List
	private String remark;//备注
	private String cityName;//收货城市
	private String provinceName;//收货省份
	/**
	 * Any int is accepted; unset, it reads 0, which is neither code in the field comment.
	 */
	private int    shipmentType;//出库类型 1客户出藕 2厂家出库
	private String createUser;//创建人
	private String partnerName;//客户名称
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setEqNumber(int eqNumber) {
		this.eqNumber = eqNumber;
	}
	public int getEqNumber() {
		return eqNumber;
	}
	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setPackBarcodeList(List<String> packBarcodeList) {
		this.packBarcodeList = packBarcodeList;
	}
	public List<String> getPackBarcodeList() {
		return packBarcodeList;
	}
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}
	public String getPartnerName() {
		return partnerName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}
	public void setShipmentType(int shipmentType) {
		this.shipmentType = shipmentType;
	}
	public int getShipmentType() {
		return shipmentType;
	}
	
}
