/*
 * Holds an outcome code and either a text message or a tagged list of AreaInfo; code and message
 * live in the Base superclass and are set through its setters.
 */
package com.fenvaren.maintenance.event;

import com.fenvaren.maintenance.modle.AreaInfo;
import com.fenvaren.maintenance.modle.Base;

import java.util.List;

public class AreaEvent extends Base{
	/**
	 * Stays -1 unless the list constructor or setTag supplies another value.
	 */
	private int tag = -1;
 
	
	public AreaEvent(int code, String message) {
		super();
		setCode(code);
		setMessage(message);
	}
	public AreaEvent(List<AreaInfo> info, int tag, int code) {
		super();
		this.tag = tag;
		setInfo(info);
		setCode(code);
	}
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	private List<AreaInfo> info;
	public List<AreaInfo> getInfo() {
		return info;
	}
	public void setInfo(List<AreaInfo> info) {
		this.info = info;
	}

}
