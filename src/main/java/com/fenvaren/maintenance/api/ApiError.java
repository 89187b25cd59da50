package com.fenvaren.maintenance.api;

/**
 * 错误码
 */
public class ApiError {
    /**
     * token过期
     */
    public static final int LOGIN_OUTTIME = -10001;

    /**
     * IO异常
     */
    public static final int ERROR_IOEXCEPTION = 0;
    /**
     * 回调异常
     */
    public static final int ERROR_CALL_BACK = 8;
    /**
     * 读取响应错误
     */
    public static final int ERROR_READ_RESPONSE = 2;
    /**
     * 连接超时
     */
    public static final int ERROR_TIME_OUT = 3;
    /**
     * 错误的URL
     */
    public static final int ERROR_URL = 4;
    /**
     * 无法访问服务器
     */
    public static final int ERROR_SERVER = 5;
    /**
     * 加密密钥有误
     */
    public static final int ERROR_DES_KEY = 6;
    /**
     * 网络异常
     */
    public static final int ERROR_NET_WORK = 7;
    /**
     * 其它异常
     */
    public static final int ERROR_OTHERS = 9;
    /**
     * 创建连接失败
     */
    public static final int ERROR_CREATE_CONNECT_FAILD = 10;
}
