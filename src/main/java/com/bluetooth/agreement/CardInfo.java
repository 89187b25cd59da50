/*
 * Holds one card's number and blacklist flag, passed to and from DataCenter's native card calls.
 */
package com.bluetooth.agreement;

public class CardInfo {
	/**
	 * 卡号
	 */
	public String card_num;
	/**
	 * 是否黑名单
	 */
	public int is_black;

}
