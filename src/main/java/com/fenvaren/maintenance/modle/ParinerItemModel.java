/*
 * Holds a name and a selection flag that starts false.
 */
package com.fenvaren.maintenance.modle;

public class ParinerItemModel {

	//名称
	private String name;
	//是否被多选或者单选选中
	private boolean check = false;
}
