/*
 * Holds one integer selection type; the 0 default is always replaced by the constructor argument.
 */
package com.fenvaren.maintenance.event;

public class ViewPageEvent {
	private int selectType = 0;
	
	public ViewPageEvent(int selectType) {
		setSelectType(selectType);
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public int getSelectType() {
		return selectType;
	}
}
