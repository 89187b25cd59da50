/*
 * Per-device version record of serial number, apk, mcu, rom and ICCID strings, extending Base;
 * every field defaults to an empty string.
 */
package com.fenvaren.maintenance.modle;

public class Devmsgbeen extends Base{
	private String serial_number="";
	private String apk="";
	private String mcu="";
	private String rom="";
	private String iccid = "";
	
	
	public String getSerial_number() {
		return serial_number;
	}
	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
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
	public String getRom() {
		return rom;
	}
	public void setRom(String rom) {
		this.rom = rom;
	}
	
	
	public String getIccid() {
		return iccid;
	}
	public void setIccid(String iccid) {
		this.iccid = iccid;
	}
	@Override
	public String toString() {
		return "Devmsgbeen [serial_number=" + serial_number + ", apk=" + apk
				+ ", mcu=" + mcu + ", rom=" + rom + "]";
	}
	
	
}
