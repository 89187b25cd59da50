/*
 * Holds a sweep text, empty rather than null by default, and an int from value defaulting to 0.
 */
package com.fenvaren.maintenance.modle;

public class Sweep {

	private String sweep = "";
	
	private int from = 0;

	public String getSweep() {
		return sweep;
	}

	public void setSweep(String sweep) {
		this.sweep = sweep;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}
	
	
}
