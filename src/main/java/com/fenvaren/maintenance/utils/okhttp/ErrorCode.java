package com.fenvaren.maintenance.utils.okhttp;

/**
 * 结果码
 */

public abstract class ErrorCode {
    /**
     * 创建连接错误
     */
    public static final int ERROR_CREATE_CONNECT_FAILD = 1;
    /**
     * 读取响应结果不成功
     */
    public static final int ERROR_READ_RESPONSE = 2;
    /**
     * 连接时间超时
     */
    public static final int ERROR_TIME_OUT = 3;
    /**
     * URL为空或发生RuntimeException
     */
    public static final int ERROR_URL = 4;
    /**
     * 服务器数据异常
     */
    public static final int ERROR_SERVER = 5;
    /**
     * 数据解密或解析错误
     */
    public static final int ERROR_DES_KEY = 6;
    /**
     * 网络连接
     */
    public static final int ERROR_NET_WORK = 7;
    /**
     * 返回数据异常
     */
    public static final int ERROR_CALL_BACK = 8;
    /**
     * 其他异常
     */
    public static final int ERROR_OTHERS = 9;
    /**
     * IOEXCEPTION
     */
    public static final int ERROR_IOEXCEPTION = 0;
}
