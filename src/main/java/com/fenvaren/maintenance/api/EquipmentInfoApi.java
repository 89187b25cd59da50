/*
 * Wraps two device-installation requests: a detail lookup by serial number, and an unbind keyed by
 * IMEI and model. Each is posted through the inherited httpPost with an anonymous OnCallBack.
 * Results go to the caller's Handler, where what 1 carries the success payload and any other
 * outcome carries the server's result code or the HTTP status, with a message string. An expired
 * token is not reported to the Handler; it is posted as an AuthTokenEvent(1) on the default
 * EventBus instead.
 */
package com.fenvaren.maintenance.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.modle.EquipmentInfo;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

import org.hy.android.http.LogUtil;

import java.lang.reflect.Type;

/**
 * <pre>
 * desc  : 设备信息与解绑
 * </pre>
 */

public class EquipmentInfoApi extends BaseApi {
    /**
     * Tag used by the log lines in the onException callbacks below.
     */
    private static final String TAG = UnbindingApi.class.getName();
    private static EquipmentInfoApi instance = null;

    /**
     * Lazily creates the one shared instance on first call, and later calls return that same
     * object, so the Gson field below is shared by every caller.
     */
    public static EquipmentInfoApi getInstance(Context context) {
        if (instance == null) {
            instance = new EquipmentInfoApi();
        }
        return instance;
    }

    /**
     * 获得Google Json对象转换对象
     */
    private Gson gson = null;

    /**
     * Built on first use and reused for every later parse on this instance.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 获得设备详情
     *
     * @param serialNumber
     * @param activty
     * @param handler
     */
    public void getEquipmentInfo(String serialNumber, final Activity activty, final Handler handler) {
        HttpParams params = new HttpParams();
        // The serial number goes in the request body under the key serialNumber.
        params.addBody("serialNumber", serialNumber);
        super.httpPost("/EqInstallSvc?method=getEquipmentInfo", params, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                EquipmentInfo equipmentInfo = new EquipmentInfo();
                int code = result.code;
                // Only a S_SUCC (10000) code with a usable body yields a parsed object. A success
                // code with an empty body or the literal text null takes the inner else branch, so
                // the Handler gets what 10000 and the server message instead of an EquipmentInfo.
                if (MessageID.S_SUCC == code) {
                    String json = result.value.trim();
                    // The "null" test matters because Gson turns the JSON literal null into a null
                    // object, which would otherwise be sent as a success payload.
                    if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                        //把json对象转换为EquipmentInfo对象
                        Type type = new TypeToken<EquipmentInfo>() {
                        }.getType();
                        equipmentInfo = getGson().fromJson(json, type);
                        // Success is reported as what 1, not the server's 10000, so the receiving
                        // handleMessage must test for 1.
                        handler.obtainMessage(1, equipmentInfo).sendToTarget();
                    } else {
                        handler.obtainMessage(code, result.message).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(code, result.message).sendToTarget();
                }
            }

            @Override
            public void onException(int reqCode, int httpCode, String exception) {
                LogUtil.i(TAG, "getPropertyNoticeList onError " + "reqCode : " + reqCode + " errorCode : " + httpCode + "\n" + "msg : " + exception);

                // Network and HTTP failures use the same Handler, with the HTTP status as what and
                // the exception text as obj, so these numbers share one space with the server
                // result codes.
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

    /**
     * 解绑
     *
     * @param activty
     * @param handler
     */
    public void unBundling(String imei, String and_model, final Activity activty, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("imei", imei);
        // The model string travels beside the IMEI; the same two keys are sent by UnbindingApi for
        // its own unbind request.
        params.addBody("and_model", and_model);
        super.httpPost("/EqInstallSvc?method=unBundling", params, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                if (MessageID.S_SUCC == code) {
                    // The response body is never read on success, so the Handler always gets the
                    // fixed text with what 1.
                    handler.obtainMessage(1, "解绑成功").sendToTarget();
                } else {
                    handler.obtainMessage(code, result.message).sendToTarget();
                }
            }

            @Override
            public void onException(int reqCode, int httpCode, String exception) {
                LogUtil.i(TAG, "getPropertyNoticeList onError " + "reqCode : " + reqCode + " errorCode : " + httpCode + "\n" + "msg : " + exception);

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
