/*
 * Pairs an integer code with a door MAC string, independent of Base.
 */
package com.fenvaren.maintenance.modle;

public class EqCodeInfo {
	private int code;
	private String doorMac;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getDoorMac() {
		return doorMac;
	}
	public void setDoorMac(String doorMac) {
		this.doorMac = doorMac;
	}
	@Override
	public String toString() {
		return "EqCodeInfo{" +
				"code=" + code +
				", doorMac='" + doorMac + '\'' +
				'}';
	}
}
