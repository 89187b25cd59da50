/*
 * Plain holder of binding data: login name, alias, creator, device model code, a file's container
 * and name, community and call number, each with an unchecked getter and setter.
 */
package org.hy.android.http.request;

public class CenterBindParam {
	private String loginName;//登录名称
	private String alias;//中文姓名
	private String createUser;//创建用户
	/**
	 * An int, so it reads 0 until set; this class does not check it against any model list.
	 */
	private int eqModel;   //设备型号
	/**
	 * Container and fileName have independent setters; this class does not require both to be set.
	 */
	private String container;//文件容器
	private String fileName;//文件名称
	private String communityId;//社区身份
	private String callNum;//门口机呼叫号
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getAlias() {
		return alias;
	}
	public void setCallNum(String callNum) {
		this.callNum = callNum;
	}
	public String getCallNum() {
		return callNum;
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
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getLoginName() {
		return loginName;
	}
}
