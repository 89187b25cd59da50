/*
 * Plain holder for a device repair record. It holds the device's serial number, community and
 * model code, who repaired it and when, the fault reason as both a code and text, time spent,
 * fault details, a picture bucket and key, the customer and the version. Getters and setters pass
 * values through without checks.
 */
package org.hy.android.http.request;

public class EqRepairRecordParam {
	private String serialNumber;//设备序列号
	private String communityId;//社区身份
	/**
	 * setEqModel takes any int, including codes the list above does not name; unset, it reads 0,
	 * which that list also uses.
	 */
	private int eqModel;//设备模型:0是楼栋机(B) 1是门口机(M) 2是单元机(U) 3是围墙机(Y) 4是手机APP 5是固话机-A33版 6是中心机 7是中心监控 8是二维码 9是人脸机 10是车闸-三合一 11是门禁 12是车锁 13是智能门口机 14是围墙机AI版 15是IPC 18是老化房
	private String repairUser;//维修人
	/**
	 * The time is a String, so its format is whatever the caller supplies.
	 */
	private String repairTime;//维修时间
	/**
	 * The code and faultReasonName are set separately; this class does not keep them consistent.
	 */
	private int faultReason;//故障原因编号
	private String faultReasonName;//故障原因描述
	/**
	 * A double, so fractional durations are kept; its unit is not fixed here.
	 */
	private double handleTimes;//维修耗时
	private String faultContent;//故障内容
	private String picBucket;//图片容器
	private String picKey;//图片id
	private String partnerId;//客户ID
	private String versionInfo;//系统版本号
	public String getCommunityId() {
		return communityId;
	}
	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}
	public int getEqModel() {
		return eqModel;
	}
	public void setEqModel(int eqModel) {
		this.eqModel = eqModel;
	}
	public String getFaultContent() {
		return faultContent;
	}
	public void setFaultContent(String faultContent) {
		this.faultContent = faultContent;
	}
	public int getFaultReason() {
		return faultReason;
	}
	public void setFaultReason(int faultReason) {
		this.faultReason = faultReason;
	}
	public String getFaultReasonName() {
		return faultReasonName;
	}
	public void setFaultReasonName(String faultReasonName) {
		this.faultReasonName = faultReasonName;
	}
	public double getHandleTimes() {
		return handleTimes;
	}
	public void setHandleTimes(double handleTimes) {
		this.handleTimes = handleTimes;
	}
	public String getPartnerId() {
		return partnerId;
	}
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	public String getPicBucket() {
		return picBucket;
	}
	public void setPicBucket(String picBucket) {
		this.picBucket = picBucket;
	}
	public String getPicKey() {
		return picKey;
	}
	public void setPicKey(String picKey) {
		this.picKey = picKey;
	}
	public String getRepairTime() {
		return repairTime;
	}
	public void setRepairTime(String repairTime) {
		this.repairTime = repairTime;
	}
	public String getRepairUser() {
		return repairUser;
	}
	public void setRepairUser(String repairUser) {
		this.repairUser = repairUser;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getVersionInfo() {
		return versionInfo;
	}
	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}
	
}
