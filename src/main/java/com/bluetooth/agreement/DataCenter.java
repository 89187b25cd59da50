package com.bluetooth.agreement;

import java.util.ArrayList;

/**
 * JNI binding for the lock protocol. Almost every command comes as a pair: a compose method that
 * returns the request bytes, and a parse method that takes the lock's reply bytes and returns a
 * status int, raw bytes, a string or a result object. The class holds no Java state, and all work
 * happens in the native library. That library has to match each declared name and signature, so
 * renaming the package, the class or a method, or changing a parameter or return type, breaks the
 * binding.
 */
public class DataCenter {
	
	/**
	 * The single shared instance, created by the first getInstance call and kept afterwards.
	 */
	private static DataCenter mDataCenter;
	
	/**
	 * Private so that callers go through getInstance. There are no fields to initialise.
	 */
	private DataCenter() {
		
	}
	
	/**
	 * Every caller gets the same object. It carries no state, so it only serves as the handle for
	 * the native calls.
	 */
	public static DataCenter getInstance() {
		// Created on the first call only. Later calls return the object made then.
		if(mDataCenter == null) {
			mDataCenter = new DataCenter();
		}
		return mDataCenter;
	}

	/**
	 * 读取门锁时间
	 * @return
	 */
	public native byte[] readTime(int type);
	
	/**
	 * 设置门锁时间
	 * @return
	 */
	public native byte[] setReadTime(int type,int time);
	
	/**
	 * 解析读取门锁时间结果
	 * @param data
	 * @return
	 */
	public native byte[] parseReadTime(byte[] data);
	
	/**
	 * 读取门锁系统时间
	 * @return
	 */
	public native byte[] readSystemTime();
	/**
	 * 解析读取门锁系统时间结果
	 * 参考parseReadTime
	 * @param data
	 * @return
	 */
	public native byte[] parseSystemTime(byte[] data);
	
	/**
	 * 复位
	 * @return
	 */
	public native byte[] reset();
	
	/**
	 * 解析复位结果
	 * @param data
	 * @return
	 */
	public native int parseReset(byte[]data);
	
	/**
	 * 恢复出厂设置
	 * @return
	 */
	public native byte[] factoryReset();
	
	/**
	 * 解析恢复出厂设置结果
	 * @param data
	 * @return
	 */
	public native int parseFactoryReset(byte[] data);
	
	/**
	 * 检查钥匙
	 * @param keys
	 * 		第1字节:=1,有效; =0无效
	 * 		第2字节:临时钥匙密码:1-4位,超过自动截取,不足高位填0x00
	 * 		第3字节:延迟时间
	 * 		第4字节:钥匙密码:1-4位,超过自动截取,不足高位填0x00
	 * 		第5字节:升级密码
	 * 		第6——9节点:设置时间
	 * 		第10——13节点:有效开始时间
	 * 		第14——17节点:结束时间
	 * @param num
	 * @return
	 */
	public native byte[] checkKeys(byte[] keys, int num);
	
	/**
	 * 解析检查钥匙结果
	 * @param data
	 * @return
	 */
	public native int parseCheckKeys(byte[] data);
	
	/**
	 * 应用层读取门锁信息
	 * @return
	 */
	public native byte[] appReadInfo();
	
	/**
	 * 解析APP层读取门锁信息结果
	 * @param data
	 * @return
	 */
	public native AppInfoFromModule parseAppReadInfo(byte[] data);
	
	/**
	 * 设置门锁无地址广播
	 * @param old_mac
	 * @param new_mac
	 * @return
	 */
	public native byte[] composeSetAddr(String old_mac, String new_mac);
	
	/**
	 * 读取门锁无地址广播名字
	 * @return
	 */
	public native byte[] composeReadAddr();
	
	/**
	 * 解析设置、读门锁无地址广播
	 * @param data
	 * @return
	 */
	public native String parseAddress(byte[] data);

	/**
	 * 读取门锁序列号
	 * @return
	 */
	public native byte[] readDoorSerialNo();

	/**
	 * 获取门锁秘钥
	 * 
	 * @param macAddr
	 * @return
	 */
	public native byte[] getKeys(String macAddr);

	/**
	 * 解析升级结果
	 * @param data
	 * @return
	 */
	public native int[] parseStartUpdate(byte[] data);

	/**
	 * 开始升级
	 * 
	 * @param keys
	 * @param btKeys
	 * @return
	 */
	public native byte[] startUpdate(int[] keys, byte[] btKeys);

	/**
	 * 更改钥匙
	 * 
	 * @param keys1
	 * @param keys2
	 * @return
	 */
	public native byte[] updateKeys(byte[] keys1, byte[] keys2);

	/**
	 * 解析更改钥匙数据
	 * 
	 * @param data
	 * @return
	 */
	public native int parseUpdateKeys(byte[] data);

	/**
	 * 根据密码开门
	 * 
	 * @param pwd
	 *            用户输入的临时密码
	 * @return
	 */
	public native byte[] openDoor(String pwd);

	/**
	 * 解析开门数据
	 * 
	 * @param data
	 * @return
	 */
	public native int parseOpenDoor(byte[] data);

	/**
	 * 一键开门
	 * @param data8
	 * @param pwd
	 * @return
	 */
	public native  byte[] oneKeyOpendoor(byte[] data8, String pwd);
	
	/**
	 * 解析一键开门结果
	 * @param data
	 * @return
	 */
	public native int parseOnekeyOpendoor(byte[] data);
	
	/**
	 * 无地址 一键开门
	 */
	public native byte[] notAddrOneKeyOpendoor(byte[] data8, String pwd);
	/**
	 * Press-button counterpart of notAddrOneKeyOpendoor, taking the same arguments. Its reply is
	 * decoded by parseNotAddrOnekeyOrPressOpendoor.
	 */
	public native byte[] notAddrPressKeyOpendoor(byte[] data8, String pwd);
	
	/**
	 * 解析无地址一键开门、压按钮开门结果
	 * @param data
	 * @return
	 */
	public native byte[] parseNotAddrOnekeyOrPressOpendoor(byte[] data);
	
	/**
	 * 压按钮开门
	 * @param btPwd
	 * @param cmupwd
	 * @return
	 */
	public native byte[] pressKeyOpendoor(byte[] btPwd, String cmupwd);
	
	/**
	 * 解析压按钮开门
	 * @param data
	 * @return
	 */
	public native int parsePresskeyOpendoor(byte[] data);

	/**
	 * 增加门禁卡
	 * 
	 * @param cardNum
	 * @param keyType
	 * @param type
	 * @return
	 */
	public native byte[] addCard(String cardNum, byte keyType, byte type);

	/**
	 * 解析增加门禁卡接口
	 * 
	 * @param data
	 * @return
	 */
	public native int parseAddCard(byte[] data);

	/**
	 * 增加门禁卡, 空卡启用
	 * 
	 * @return
	 */
	public native byte[] addAndReadCard();

	/**
	 * 解析增加门禁卡,空卡启用
	 * 
	 * @param data
	 * @return
	 */
	public native int parseAddReadCard(byte[] data);

	/**
	 * 获取门禁卡总数
	 * 
	 * @return
	 */
	public native byte[] readCardInfoCount();

	/**
	 * 解析获取门禁卡总数接口
	 * 
	 * @param data
	 * @return
	 */
	public native int parseReadCardInfoCount(byte[] data);

	/**
	 * 获取门禁卡表总包数
	 * 
	 * @return
	 */
	public native byte[] readCardInfoPackageNo();

	/**
	 * 获取门禁卡表单一包
	 * 
	 * @return
	 */
	public native byte[] readCardInfoSinglePackage(byte[] btNum);

	/**
	 * Decodes a card-table reply into a list of CardInfo entries.
	 */
	public native ArrayList<CardInfo> parseReadCardInfo(byte[] data);

	/**
	 * 删除门禁卡
	 * 
	 * @param cardNum
	 * @return
	 */
	public native byte[] delCardFromCardNo(String cardNum);

	/**
	 * 解析删除门禁卡
	 * 
	 * @param data
	 * @return
	 */
	public native int parseDelCard(byte[] data);

	/**
	 * 设置门禁卡黑名单
	 * 
	 * @param cardNum
	 * @param btD
	 * @return
	 */
	public native byte[] setBlacklist(String cardNum, byte btD);

	/**
	 * 解析设置门禁卡黑名单接口
	 * 
	 * @param data
	 * @return
	 */
	public native int parseSetBlackList(byte[] data);

	/**
	 * 通过房间号删除门禁卡
	 * 
	 * @param roomNo
	 * @return
	 */
	public native byte[] delCardFromRoomNo(String roomNo);

	/**
	 * 通过卡类型删除门禁卡
	 * 
	 * @param type
	 * @return
	 */
	public native byte[] delCardFromType(byte type);

	/**
	 * 删除所有门禁卡
	 * 
	 * @return
	 */
	public native byte[] delAllCard();

	/**
	 * 批量增加门禁卡
	 * 
	 * @param wholePkgPos
	 * @param cardinfo
	 * @return
	 */
	public native byte[] batchAddCard(byte[] wholePkgPos, CardInfo[] cardinfo);

	/**
	 * 解析批量增加门禁卡接口
	 * 
	 * @param data
	 * @return
	 */
	public native byte[] parseBatchAddCard(byte[] data);
	
	/**
	 * 批量增加门禁卡, GATT
	 * @param wholePkgPos
	 * @param card_type
	 * @param cardinfo
	 * @return
	 */
	public native byte[] gattBatchAddCard(byte[] wholePkgPos, byte card_type, CardInfo[] cardinfo);
	
	/**
	 * 解析批量增加门禁卡接口, GATT
	 * @param data
	 * @return
	 */
	public native byte[] parseGattBatchAddCard(byte[] data);
	
	/**
	 * 启动门控/倾斜报警
	 * 
	 * @return
	 */
	public native byte[] openDoorAlarm();

	/**
	 * 停止报警
	 * 
	 * @return
	 */
	public native byte[] closeDoorAlarm();

	/**
	 * 解析通用返回结果
	 * 
	 * @param data
	 *            , 门锁返回的数据
	 * @param type
	 * @return
	 */
	public native int parseCommonBackResult(byte[] data, byte type);

	/**
	 * 启动内外部布防
	 * 
	 * @return
	 */
	public native byte[] openHouseholdDisarm();

	/**
	 * 关闭内外部布防
	 * 
	 * @return
	 */
	public native byte[] closeHouseholdDisarm();

	/**
	 * 启动实时记录上传
	 * 
	 * @return
	 */
	public native byte[] openRealTimeRecordeUpload();

	/**
	 * 关闭实时记录上传
	 * 
	 * @return
	 */
	public native byte[] closeRealTimeRecordeUpload();

	/**
	 * 解析开启实时记录上传接口
	 * 
	 * @param data
	 * @return
	 */
	public native int parseRealTimeRecordeUpload(byte[] data);

	/**
	 * 开门后选层电梯控制
	 * 
	 * @return
	 */
	public native byte[] openElevatorControl();

	/**
	 * 关闭开门后选层电梯控制
	 * 
	 * @return
	 */
	public native byte[] closeElevatorControl();

	/**
	 * 解析电梯控制接口
	 * 
	 * @param data
	 * @return
	 */
	public native int parseElevatorControl(byte[] data);

	/**
	 * 读取指定时间的开锁记录
	 * 
	 * @param time
	 * @return
	 */
	public native byte[] getRecordFromTime(String time);

	/**
	 * 解析读取指定时间的开锁记录
	 * 
	 * @param data
	 * @return
	 */
	public native RecordInfo parseGetRecordFromTime(byte[] data);

	/**
	 * 读取指定包的开锁记录
	 * 
	 * @param pos
	 * @return
	 */
	public native byte[] getRecordFromPackageno(byte[] pos);

	/**
	 * 解析读取指定包的开锁记录
	 * 
	 * @param data
	 * @return
	 */
	public native RecordInfo[] parseGetRecordFromPackageno(byte[] data);

	/**
	 * 通过时间,获取开门记录包号
	 * 
	 * @param time
	 * @return
	 */
	public native byte[] getRecordTimePackageno(byte[] time);

	/**
	 * 解析通过时间获取开门记录包号解析
	 * 
	 * @param data
	 * @return
	 */
	public native RecordInfo[] parseGetRecordTimePackageno(byte[] data);

	/**
	 * 读取所有开门记录
	 * 
	 * @return
	 */
	public native byte[] readAllRecord();

	/**
	 * 解析读取所有记录
	 * 
	 * @param data
	 * @return
	 */
	public native int parseReadAllRecord(byte[] data);

	/**
	 * 删除所有记录
	 * 
	 * @return
	 */
	public native byte[] delAllRecord();

	/**
	 * 解析删除所有记录
	 * 
	 * @param data
	 * @return
	 */
	public native int parseDelAllRecord(byte[] data);

	/**
	 * 设置门锁用户容量
	 * 
	 * @param iSize
	 * @return
	 */
	public native byte[] setCardCapacity(int iSize);

	/**
	 * 解析设置门锁用户容量
	 * 
	 * @param data
	 * @return
	 */
	public native int parseSetCardCapacity(byte[] data);

	/**
	 * 读取门锁容量
	 * 
	 * @return
	 */
	public native byte[] readCardCapacity();

	/**
	 * 解析读取门锁容量
	 * @param data
	 * @return
	 */
	public native int parseReadCardCapacity(byte[] data);

	/**
	 * 访客密码重置
	 * 
	 * @return
	 */
	public native byte[] visitPasswordReset();

	/**
	 * 解析访客密码重置
	 * 
	 * @param data
	 * @return
	 */
	public native int parseVisitPasswordReset(byte[] data);

	/**
	 * 读取读卡方式
	 * 
	 * @return
	 */
	public native byte[] readAccessType();

	/**
	 * 解析读取读卡方式
	 * 
	 * @param data
	 * @return
	 */
	public native int parseAccessType(byte[] data);

	/**
	 * 设置读卡方式
	 * 
	 * @return
	 */
	public native byte[] setAccessType(byte type);

	/**
	 * 解析设置读卡方式
	 * 
	 * @param data
	 * @return
	 */
	public native int parseSetAccessType(byte[] data);

	/**
	 * 读取刷卡方式
	 * 
	 * @return
	 */
	public native byte[] readAccessSwipingCardType();

	/**
	 * 解析读取刷卡方式
	 * 
	 * @param data
	 * @return
	 */
	public native int parseAccessSwipingCardType(byte[] data);

	/**
	 * 设置刷卡方式
	 * 
	 * @param type
	 * @return
	 */
	public native byte[] setAccessSwipingCardType(int type);

	/**
	 * 解析设置时间结果
	 * 
	 * @param data
	 * @return
	 */
	public native int parseSetTime(byte[] data);

	/**
	 * 卡模式重置
	 * @param iType
	 * @return
	 */
	public native byte[] cardModeReset(int iType);

	/**
	 * 解析卡模式重置
	 * @param data
	 * @return
	 */
	public native int parseCardModeReset(byte[] data);

	/**
	 * 读取门锁音量
	 * @return
	 */
	public native byte[] readVolume();

	/**
	 * 解析读取门锁音量
	 * 
	 * @param data
	 * @return
	 */
	public native int parseReadVolume(byte[] data);

	/**
	 * 设置音量
	 * 
	 * @param type
	 * @return
	 */
	public native byte[] setVolume(int type);

	/**
	 * 解析设置音量
	 * 
	 * @param data
	 * @return
	 */
	public native int parseSetVolume(byte[] data);

	/**
	 * 下载音频文件，分包
	 * 
	 * @param data
	 * @param dataChksum
	 * @return
	 */
	public native byte[] downloadVolumeFile(byte[] data, byte[] dataChksum);

	/**
	 * 下载音频文件参数获取
	 * 
	 * @param jType
	 * @return
	 */
	public native byte[] getVolumeFileParam(byte jType);

	/**
	 * 解析下载音频文件参数获取
	 * @param data
	 * @return
	 */
	public native byte[] parseGetVolumeFileParam(byte[] data);

	/**
	 * 解析下载音频文件
	 * @param data
	 * @return
	 */
	public native byte[] parseDownloadVolumeFile(byte[] data);

	/**
	 * 开始下载音频文件
	 * @param fileInfo
	 * @return
	 */
	public native byte[] startDownloadVolumeFile(byte[] fileInfo);
	/**
	 * 解析开始下载音频文件
	 * @param data
	 * @return
	 */
	public native int parseStartDownloadVolumeFile(byte[] data);
	/**
	 * 语音播放
	 * @param playMode
	 * @return
	 */
	public native byte[] playVolume(byte playMode);
	/**
	 * 解析语音播放
	 * @param data
	 * @return
	 */
	public native int parsePlayVolume(byte[] data);
	
	/**
	 * 读取校验和
	 * @return
	 */
	public native byte[] readVolumeFileChksum();
	/**
	 * 解析读取校验和
	 * @param data
	 * @return
	 */
	public native byte[] parseReadVolumeFileChksum(byte[] data);
	/**
	 *  PC校时
	 * @param time
	 * @return
	 */
	public native byte[] PCCheckingTime(String time);
	/**
	 * 解析PC校时
	 * @param data
	 * @return
	 */
	public native int parsePCCheckingTime(byte[] data);
	
	/**
	 * 预置口令复制到缓冲区
	 */
	public native byte[] copyToBuffer(byte[] buffer1);
	
	/**
	 * 升级数据准备
	 * @param stepType
	 * @param btPwd
	 * @return
	 */
	public native byte[] prepareStartUpdate(int[] stepType, byte[] btPwd);
	
	/**
	 * 解析升级数据准备
	 * @param data
	 * @return
	 */
	public native byte[] parsePrepareStartUpdate(byte[] data);
	
	/**
	 * 读取门锁型号
	 * @return
	 */
	public native byte[] readDoorVersion();
	
	/**
	 * 解析门锁型号
	 * @param data
	 * @return
	 */
	public native String parseDoorVersion(byte[] data);

	/**
	 * 查询蓝牙版本号及硬件版本号信息
	 * @return
	 */
	public native byte[] queryBluetoothVersion();
	
	/**
	 * 解析蓝牙版本号及硬件版本号信息
	 * @param data
	 * @return
	 */
	public native String paraseQueryBluetoothVersion(byte[] data);
}
