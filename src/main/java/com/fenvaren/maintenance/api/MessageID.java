package com.fenvaren.maintenance.api;

/**
 * <pre>
 * desc  : 手机端网络请求状态值
 * </pre>
 */

public final class MessageID {

    /** 请求成功 */
    public static final int S_SUCC			= 10000;
    public static final int S_REBIND        = -50008;//设备重新帮顶：设备已绑定
}
