/*
 * Carries one integer fragment id, given at construction; it holds no code or message.
 */
package com.fenvaren.maintenance.event;

public class InterfaceRefreshEvent {
	private int fragement_id ;
	
	public int getFragement_id() {
		return fragement_id;
	}

	public void setFragement_id(int fragement_id) {
		this.fragement_id = fragement_id;
	}

	public InterfaceRefreshEvent(int fragement_id) {
		setFragement_id(fragement_id);
	}
}
