/*
 * Plain holder for an ICC card shipment with the same type, destination, count and ICCID list as
 * AddIccShipmentRequest, plus a remark, the creator and a logistics company.
 */
package org.hy.android.http.request;

import java.util.List;

public class InsertIccShipmentParam {
	/**
	 * Set on its own; nothing here keeps it equal to iccIdList's size.
	 */
	private int 		cardNumber;//ICC卡数量
	private String 		provinceName;//收货省份
	private String 		cityName;//收货城市
	private String 		remark;//备注
	private String 		createUser;//创建人
	/**
	 * Any int is accepted; unset, it reads 0, which is neither listed code.
	 */
	private int         shipmentType;//出库类型 1客户出藕 2厂家出库
	private String      companyName;//物流公司
	private List<String> iccIdList;//ICCID
	
	public void setCardNumber(int cardNumber) {
		this.cardNumber = cardNumber;
	}
	public int getCardNumber() {
		return cardNumber;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getCreateUser() {
		return createUser;
	}
	/**
	 * Stores the passed list reference, so edits to that list show through the getter.
	 */
	public void setIccIdList(List<String> iccIdList) {
		this.iccIdList = iccIdList;
	}
	public List<String> getIccIdList() {
		return iccIdList;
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
