/*
 * Plain holder of binding data: a person's name and account, the creator, community, partition,
 * building, unit and room ids, a device model code, a file's container and name, and a mobile
 * number. Each accessor stores or returns its field as is.
 */
package org.hy.android.http.request;

public class IndoorBindParam {
	private String name;//姓名
	private String account;//绑定账号
	private String createUser;//创建用户
	private String communityId;//社区身份
	private String tenementId;//楼栋身份
	private String unitId;     //单元身份
	private String roomId;//房间身份
	/**
	 * A primitive int, so 0 until set; it is not checked against any model list.
	 */
	private int eqModel;   //设备型号
	private String container;//文件容器
	private String fileName;//文件名称
	/**
	 * Stored as a String, so no number format is applied here.
	 */
	private String mobilePhone;//手机号
	/**
	 * Has no field comment, but it has the same getter and setter pair as the other ids.
	 */
	private String partitionId;
	
	public void setAccount(String account) {
		this.account = account;
	}
	public String getAccount() {
		return account;
	}
	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}
	public String getCommunityId() {
		return communityId;
	}
	public void setContainer(String container) {
		this.container = container;
	}
	public String getContainer() {
		return container;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getCreateUser() {
		return createUser;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setEqModel(int eqModel) {
		this.eqModel = eqModel;
	}
	public int getEqModel() {
		return eqModel;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileName() {
		return fileName;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setPartitionId(String partitionId) {
		this.partitionId = partitionId;
	}
	public String getPartitionId() {
		return partitionId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setTenementId(String tenementId) {
		this.tenementId = tenementId;
	}
	public String getTenementId() {
		return tenementId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public String getUnitId() {
		return unitId;
	}
}
