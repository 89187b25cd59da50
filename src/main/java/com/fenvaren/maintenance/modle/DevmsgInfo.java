/*
 * Holds a device's back cover, serial number, ICCID and rom, apk and mcu version strings,
 * extending Base. Every field starts as an empty string, so getters return "" rather than null
 * until a setter stores something else; the setters accept null without a check.
 */
package com.fenvaren.maintenance.modle;

public class DevmsgInfo extends Base{
	private String back_cover="";
	private String serial_number="";
	private String iccid="";
	private String rom="";
	private String apk="";
	private String mcu="";

	public String getBack_cover() {
		return back_cover;
	}

	public void setBack_cover(String back_cover) {
		this.back_cover = back_cover;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getRom() {
		return rom;
	}

	public void setRom(String rom) {
		this.rom = rom;
	}

	public String getApk() {
		return apk;
	}

	public void setApk(String apk) {
		this.apk = apk;
	}

	public String getMcu() {
		return mcu;
	}

	public void setMcu(String mcu) {
		this.mcu = mcu;
	}

}
