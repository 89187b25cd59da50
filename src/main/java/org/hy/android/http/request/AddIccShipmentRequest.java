/*
 * Plain holder for an ICC card shipment: type, destination, card count and ICCID list, with
 * unchecked getters and setters.
 */
package org.hy.android.http.request;

import java.util.List;

public class AddIccShipmentRequest {
	private int         shipmentType;//出库类型 1客户出藕 2厂家出库
	private String 		cityName;//收货城市
	private String 		provinceName;//收货省份
	/**
	 * Set on its own; nothing here keeps it in step with iccIdList.
	 */
	private int			cardNumber;//ICC卡数量
	private List<String> iccIdList;//ICCID

	public int getShipmentType() {
		return shipmentType;
	}

	public void setShipmentType(int shipmentType) {
		this.shipmentType = shipmentType;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCardNumber(int cardNumber) {
		this.cardNumber = cardNumber;
	}
	public int getCardNumber() {
		return cardNumber;
	}
	/**
	 * Keeps the caller's list reference, so later edits to that list show through the getter.
	 */
	public void setIccIdList(List<String> iccIdList) {
		this.iccIdList = iccIdList;
	}
	public List<String> getIccIdList() {
		return iccIdList;
	}

}
