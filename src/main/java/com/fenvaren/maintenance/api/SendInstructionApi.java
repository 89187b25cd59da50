/*
 * Sends one numeric command to a device identified by serial through the EqConfigSvc endpoint. The
 * outcome goes to the caller's Handler, with what 1 and a fixed text on success, or else the
 * server code or HTTP status with a message. Token expiry is posted as an AuthTokenEvent(1) on the
 * default EventBus instead of going to the Handler.
 */
package com.fenvaren.maintenance.api;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

import org.hy.android.http.LogUtil;

/**
 * <pre>
 * desc  : 发送下行指令
 * </pre>
 */

public class SendInstructionApi extends BaseApi {
    private static final String TAG = SendInstructionApi.class.getName();
    private static SendInstructionApi instance = null;

    /**
     * Lazily creates the one shared instance; later calls return the same object.
     */
    public static SendInstructionApi getInstance(Context context){
        if (instance == null) {
            instance = new SendInstructionApi();
        }
        return instance;
    }

    /**
     * 获得Google Json对象转换对象
     */
    private Gson gson = null;

    public Gson getGson(){
        if (null == gson) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 下发指令
     */
    public void sendCommand2Eq(String serial, int command, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("serial", serial);
        // The command value is passed through unchecked, so its meaning rests with the server.
        params.addBody("command", command);
        super.httpPost("/EqConfigSvc?method=sendCommand2Eq", params, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                if (MessageID.S_SUCC == code) {
                    // The response body is ignored, so a success always yields the fixed text with
                    // what 1.
                    handler.obtainMessage(1, "发送成功").sendToTarget();
                } else {
                    handler.obtainMessage(code, result.message).sendToTarget();
                }
            }

            @Override
            public void onException(int reqCode, int httpCode, String exception) {
                LogUtil.i(TAG, "getPropertyNoticeList onError " + "reqCode : " + reqCode
                        + " errorCode : " + httpCode + "\n" + "msg : " + exception);

                // The failure is logged first and then forwarded, with the HTTP status as what.
                handler.obtainMessage(httpCode, exception).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));//授权令牌失效
            }

            @Override
            public void onCompulsoryWithdrawal(String user) {

            }
        });
    }
}
