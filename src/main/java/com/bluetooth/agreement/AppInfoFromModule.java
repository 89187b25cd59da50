package com.bluetooth.agreement;

/**
 * Built by the native parseAppReadInfo, which sets these fields by name.
 */
public class AppInfoFromModule {
	/**
	 * 门锁版本号
	 */
	public String version;
	/**
	 * 系统时间
	 */
	public String time;
	/**
	 * 当前用户数量
	 */
	public int cardCount;
	/**
	 * 最大用户数量
	 */
	public int cardCapacity;
	/**
	 * 记录最大容量
	 */
	public int recordCapacity;
	/**
	 * 当前记录数量
	 */
	public int recordCount;
	/**
	 * 当前音量等级
	 */
	public int volume;
	
	/**
	 * 锁门延时
	 */
	public int delayTime;
}
