/*
 * Carries an outcome code and either a text message or one Equipment1 object; each constructor
 * sets the code first and leaves the other payload unset, so equipment1 is null after the message
 * constructor.
 */
package com.fenvaren.maintenance.event;

import com.fenvaren.maintenance.modle.Base;
import com.fenvaren.maintenance.modle.Equipment1;

public class EquipmentEvent extends Base{
	private Equipment1 equipment1;
	public EquipmentEvent(int code,String message) {
		super();
		setCode(code);
		setMessage(message);
	}
	public EquipmentEvent(int code,Equipment1 equipment) {
		super();
		setCode(code);
		setEquipment1(equipment);
	}
	public Equipment1 getEquipment1() {
		return equipment1;
	}
	public void setEquipment1(Equipment1 equipment1) {
		this.equipment1 = equipment1;
	}
	
}
