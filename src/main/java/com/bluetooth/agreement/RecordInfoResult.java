/*
 * Groups an array of unlock records with a length value and a type value.
 */
package com.bluetooth.agreement;

public class RecordInfoResult {
	public int len;
	public int type;
	public RecordInfo[] recordInfo;
}
