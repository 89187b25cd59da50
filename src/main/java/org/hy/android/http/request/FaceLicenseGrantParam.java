/*
 * Plain holder for granting face licenses: the granting user, a license type code and the target
 * device serial numbers.
 */
package org.hy.android.http.request;

import java.util.List;

public class FaceLicenseGrantParam {
	private String authUser;//授权者
	private int faceType;//授权码类型 1：人脸识别 2：人脸分析
	private List<String> serialNumberList;//设备编码list
	public void setAuthUser(String authUser) {
		this.authUser = authUser;
	}
	public String getAuthUser() {
		return authUser;
	}
	public void setFaceType(int faceType) {
		this.faceType = faceType;
	}
	public int getFaceType() {
		return faceType;
	}
	/**
	 * Stores the list reference passed in, not a copy.
	 */
	public void setSerialNumberList(List<String> serialNumberList) {
		this.serialNumberList = serialNumberList;
	}
	public List<String> getSerialNumberList() {
		return serialNumberList;
	}
}
