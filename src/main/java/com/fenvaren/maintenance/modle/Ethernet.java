/*
 * Serializable wired-network settings: two int flags plus address, subnet mask, gateway and DNS
 * strings. Flags default to 0 and strings to empty, so a fresh object has both flags 0 and every
 * address empty rather than null.
 */
package com.fenvaren.maintenance.modle;

import java.io.Serializable;

public class Ethernet implements Serializable  {
	
	/**
	 * Fixed serialization id; altering it breaks reading of instances serialized with the old
	 * value.
	 */
	private static final long serialVersionUID = 3211042372798560700L;

	private int etOpen = 0;	
	
	private int stOpen = 0;
	
	private String address = "";
	
	private String maskcode = "";
	
	private String gateway = "";
	
	private String DNS = "";

	public int getEtOpen() {
		return etOpen;
	}

	public void setEtOpen(int etOpen) {
		this.etOpen = etOpen;
	}

	public int getStOpen() {
		return stOpen;
	}

	public void setStOpen(int stOpen) {
		this.stOpen = stOpen;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMaskcode() {
		return maskcode;
	}

	public void setMaskcode(String maskcode) {
		this.maskcode = maskcode;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getDNS() {
		return DNS;
	}

	/**
	 * The parameter dNS differs from the field DNS only in case, so the plain assignment reaches
	 * the field without this.
	 */
	public void setDNS(String dNS) {
		DNS = dNS;
	}
	
}
