/*
 * Holds integer codes, one for each door-lock, card, record, voice-file, update or Bluetooth
 * operation or event named here, so callers can tell requests and results apart. Each value is
 * used only once, so every code maps back to exactly one name.
 */
package com.fenvaren.maintenance.utils;

public class ConstantUtils {


    public static  final  int oneKeyOpendoor = 0x33; //一键开门
    public static  final  int addcard        = 0x34; //添加卡
    public static  final  int batchcard      = 0x35; //批量卡
    public static  final  int reset          = 0x36;
    public static  final  int delCardFromCardNo = 0x37;
    public static  final  int delAllCard = 0x38;
    /**
     * 0x3f comes right after the 0x39–0x3e block declared further down, so the codes from 0x33 to
     * 0x59 form one unbroken run.
     */
    public static  final  int delAllRecord = 0x3f;
    public static  final  int readVolume = 0x40;
    public static  final  int setVolume = 0x41;
    public static  final  int factoryReset = 0x42;
    public static  final  int cardModeReset = 0x43;
    public static  final  int bleConnected = 0x44;
    public static  final  int bleDisConnected = 0x45;
    public static  final  int bleConnectedOutTime = 0x46;
    public static  final  int updateKeys = 0x47;
    public static  final  int checkKeys = 0x48;
    public static  final  int appReadInfo = 0x49;
    public static  final  int readAllRecord = 0x4a;
    public static  final  int getRecordFromPackageno = 0x4b;
    public static  final  int Continuejournal = 0x4c;
    public static  final  int visitPasswordReset = 0x4d;
    public static  final  int PCCheckingTime = 0x4e;
    public static  final  int pressKeyOpendoor = 0x4f;
    public static  final  int startDownloadVolumeFile = 0x50;
    public static  final  int parseDownloadVolumeFile = 0x51;
    public static  final  int prepareStartUpdate = 0x52;
    public static  final  int startUpdate = 0x53;
    /**
     * Taken together with its neighbours, this sits in the middle of that unbroken run from 0x40
     * to 0x59.
     */
    public static  final  int CONNET_BUNDING = 0x54;
    public static  final  int CONNET_OTHER = 0x55; // 连接其他蓝牙
    public static  final  int RESULT_BLE = 0x56; // 蓝牙设备搜索结果
    public static  final  int QUERYBLUETOOTHVERSION =0x57; // 查询蓝牙版本
    public static  final  int readVolumeFileChksum =0x58; // 读取语音文件校验码
    public static  final  int SETACCESSTYPE = 0x59;//访问模式设置
    /**
     * The run jumps from 0x59 to 0x60; no constant here uses 0x5a to 0x5f.
     */
    public static  final  int READACCESSTYPE = 0x60;//访问模式读取
    public static  final  int SETACCESSSWIPINGCARDTYPE = 0x61;//刷卡模式设置
    public static  final  int READACCESSSWIPINGCARDTYPE = 0x62;//刷卡模式读取
    public static  final  int COMPOSESETADDR =0x63;//复合门锁地址设置
    public static  final  int COMPOSEREADADDR =0x64;//复合门锁读取
    /**
     * The highest code is 0x65; any new constant must pick a value not yet taken, such as 0x66 or
     * a value in the 0x5a–0x5f gap.
     */
    public static  final  int READCARDINFOSINGLEPACKAGE =0x65;//读基本信息单通道

    /**
     * This block fills 0x39 to 0x3e, the range between delAllCard (0x38) and delAllRecord (0x3f).
     */
    public static  final  int readSystemTime = 0x3a;//读取系统时间
    public static  final  int setReadTime = 0x39;
    public static  final  int readDoorVersion = 0x3b;//读取门版本
    public static  final  int readDoorSerialNo = 0x3c;//读取门序列号
    public static  final  int readCardCapacity = 0x3d;//读取卡容量
    public static  final  int readCardInfoCount = 0x3e;//读取卡信息条数
}
