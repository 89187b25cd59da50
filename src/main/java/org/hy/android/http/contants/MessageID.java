package org.hy.android.http.contants;

/**
 * S_SUCC is matched against the body code only. LOGIN_OVERTIME is also compared with the HTTP
 * status.
 */
public final class MessageID {

    /**
     * 请求编号
     */
    //10000：数据请求成功
    public static final int S_SUCC = 10000;                    // 10000：数据请求成功

    ////10000：数据请求成功   401：凭证过期
    public static final int LOGIN_OVERTIME = 401;               // 401：凭证过期

}
