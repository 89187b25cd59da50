/*
 * Groups three AreaInfo lists, plist, tlist and ulist; each is null until set, and the setters
 * store the caller's list reference rather than a copy, so later changes to that list show through
 * the getters.
 */
package com.fenvaren.maintenance.modle;

import java.util.List;

public class Build {
	private List<AreaInfo> plist;
	private List<AreaInfo> tlist;
	private List<AreaInfo> ulist;

	public List<AreaInfo> getPlist() {
		return plist;
	}

	public void setPlist(List<AreaInfo> plist) {
		this.plist = plist;
	}

	public List<AreaInfo> getTlist() {
		return tlist;
	}

	public void setTlist(List<AreaInfo> tlist) {
		this.tlist = tlist;
	}

	public List<AreaInfo> getUlist() {
		return ulist;
	}

	public void setUlist(List<AreaInfo> ulist) {
		this.ulist = ulist;
	}

}
