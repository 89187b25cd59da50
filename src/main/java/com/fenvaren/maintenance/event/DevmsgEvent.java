/*
 * Carries an outcome code and either a message or an ArrayList of Devmsgbeen records; the message
 * constructor leaves info null and the list constructor leaves the message unset.
 */
package com.fenvaren.maintenance.event;

import com.fenvaren.maintenance.modle.Base;
import com.fenvaren.maintenance.modle.Devmsgbeen;

import java.util.ArrayList;

public class DevmsgEvent extends Base{
	public DevmsgEvent(int code, String message) {
		super();
		setCode(code);
		setMessage(message);
	}

	private ArrayList<Devmsgbeen> info;

	public DevmsgEvent(int code, ArrayList<Devmsgbeen> info) {
		super();
		setInfo(info);
		setCode(code);
	}

	public ArrayList<Devmsgbeen> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<Devmsgbeen> info) {
		this.info = info;
	}
	

}
