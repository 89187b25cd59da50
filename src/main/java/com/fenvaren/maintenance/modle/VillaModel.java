package com.fenvaren.maintenance.modle;

import java.io.Serializable;

/**
 * Serializable villa settings: two int flags, both 0 by default, plus a local password and a room
 * number that start null until set.
 */
public class VillaModel implements Serializable{

	private int isVillaOpen = 0;
	private int isLocalPwdPwdOpen = 0;

	private String local_pwd;

	/**
	 * Room number is text, so values with leading zeros keep them.
	 */
	private String room_num;

	public int getIsVillaOpen() {
		return isVillaOpen;
	}

	public void setIsVillaOpen(int isVillaOpen) {
		this.isVillaOpen = isVillaOpen;
	}

	/**
	 * Returns the second flag as stored; the getter and setter names must be used exactly as
	 * spelled.
	 */
	public int getIsLocalPwdPwdOpen() {
		return isLocalPwdPwdOpen;
	}

	public void setIsLocalPwdPwdOpen(int isLocalPwdPwdOpen) {
		this.isLocalPwdPwdOpen = isLocalPwdPwdOpen;
	}

	public String getLocal_pwd() {
		return local_pwd;
	}

	public void setLocal_pwd(String local_pwd) {
		this.local_pwd = local_pwd;
	}

	public String getRoom_num() {
		return room_num;
	}

	public void setRoom_num(String room_num) {
		this.room_num = room_num;
	}

	
}
