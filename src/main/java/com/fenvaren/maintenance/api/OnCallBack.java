package com.fenvaren.maintenance.api;

import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

/**
 * <pre>
 * desc  : 接口请求回调类
 * </pre>
 */

public interface OnCallBack {
    //授权令牌失效
    void onAuthTokenInvalid();

    //授权令牌成功，获得接口返回数据
    void onTokenValidSuccessful(HttpResult result);

    //系统发生异常，例如网络异常等
    void onException(int reqCode, int errorCode, String msg);

    //强制离线
    void onCompulsoryWithdrawal(String user);
}
