/*
 * Plain holder of a type number and a page number; both come from the constructor, and it has no
 * Base superclass.
 */
package com.fenvaren.maintenance.event;

public class ContinueEvent {
	private int ContinueType;
	private int page;
	public ContinueEvent(int type,int page) {
		setContinueType(type);
		setPage(page);
	}
	public int getContinueType() {
		return ContinueType;
	}
	public void setContinueType(int continueType) {
		ContinueType = continueType;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	
}
