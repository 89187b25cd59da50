/*
 * Carries an outcome code and either a text message or a Network object, with code and message set
 * through Base setters.
 */
package com.fenvaren.maintenance.event;

import com.fenvaren.maintenance.modle.Base;
import com.fenvaren.maintenance.modle.Network;

public class NetworkEvent extends Base{
	private Network network;
	@Override
	public String toString() {
		return "NetworkEvent [network=" + network + "]";
	}

	public NetworkEvent(int code, String message) {
		super();
		setCode(code);
		setMessage(message);
	}
	public NetworkEvent(int code,Network network) {
		super();
		setCode(code);
		this.network = network;
	}

	public Network getNetwork() {
		return network;
	}

	public void setNetwork(Network network) {
		this.network = network;
	}	
}
