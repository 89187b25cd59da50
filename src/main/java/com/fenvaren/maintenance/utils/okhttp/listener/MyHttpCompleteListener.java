/*
 * Callback that receives either the parsed JSON result or an error code with a message.
 */
package com.fenvaren.maintenance.utils.okhttp.listener;

import org.json.JSONObject;

/**
 * 监听事务的事件
 */
public interface MyHttpCompleteListener {

    void onComplete(JSONObject result);
    void onError(int errorCode,String errorMsg);
}
