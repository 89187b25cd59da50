/*
 * Holds one unlock record's time, card number and package number, all as strings.
 */
package com.bluetooth.agreement;

public class RecordInfo {
	/**
	 * 开门记录时间
	 */
	public String time;
	/**
	 * 卡号
	 */
	public String cardNo;
	/**
	 * 包号
	 */
	public String packNo;

}
