/*
 * Serializable Wi-Fi settings: an int open flag defaulting to 0, plus network name, password and
 * BSSID strings that start null.
 */
package com.fenvaren.maintenance.modle;

import java.io.Serializable;

public class Wifi implements Serializable {
	/**
	 * Fixed serialization id; changing it makes older serialized Wifi objects unreadable.
	 */
	private static final long serialVersionUID = 8211503901428472964L;

	private int wifiOpen = 0;
	
	private String wifiname;
	
	private String wifipwd;
	/**
	 * BSSID is an access point's identifier, stored as given with no format check.
	 */
	private String bssid;

	public int getWifiOpen() {
		return wifiOpen;
	}

	public void setWifiOpen(int wifiOpen) {
		this.wifiOpen = wifiOpen;
	}

	public String getWifiname() {
		return wifiname;
	}

	public void setWifiname(String wifiname) {
		this.wifiname = wifiname;
	}

	public String getWifipwd() {
		return wifipwd;
	}

	public void setWifipwd(String wifipwd) {
		this.wifipwd = wifipwd;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}
}
