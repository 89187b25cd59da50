/*
 * Request callback like MyHttpCompleteListener, except that success delivers an HttpResult instead
 * of raw JSON.
 */
package com.fenvaren.maintenance.utils.okhttp.listener;

import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

/**
 * 请求回调接口
 */
public interface OnCallback {

    public void onComplete(HttpResult result);
    public void onError(int errorCode,String errorMsg);

}
