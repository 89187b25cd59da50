/*
 * Pushes device configuration changes and uploads device photos, each in two forms: one that
 * reports on the default EventBus and one that reports on a caller's Handler. The config requests
 * are sparse: the serial is always sent, and each other setting only when it is not -1. The
 * EventBus forms post bare Strings for success and failure alike, plus an UploadEqImageEvent for a
 * parsed upload. The Handler forms use what 1 for success. Both forms post an AuthTokenEvent(1) on
 * EventBus when the token expires.
 */
package com.fenvaren.maintenance.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.event.UploadEqImageEvent;
import com.fenvaren.maintenance.modle.EqConfig;
import com.fenvaren.maintenance.modle.UploadEqImage;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

/**
 * <pre>
 * desc  : 系统配置,提交至服务器
 * </pre>
 */

public class SystemApi extends BaseApi {
    private static SystemApi instance = null;

    /**
     * Lazily creates the one shared instance, whose Gson field is then shared by all callers.
     */
    public static SystemApi getInstance(Context context){
        if (instance == null) {
            instance = new SystemApi();
        }
        return instance;
    }

    /**
     * 获得Google Json对象转换对象
     */
    private Gson gson = null;

    /**
     * Created on first parse and reused by both upload methods.
     */
    public Gson getGson(){
        if (null == gson) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 设置设备，结果通过EventBus发布
     */
    public void setEqConfig(EqConfig eqConfig, final Activity activty) {
        HttpParams params = new HttpParams();
        params.addBody("serial", eqConfig.getSerial());
        // -1 means leave this setting out. For example, lock -1, bright 3 and all others -1 send
        // only serial and bright=3, so a real value of -1 can never be sent.
        if (eqConfig.getLock() != -1) {
            params.addBody("lock", eqConfig.getLock());
        }
        if (eqConfig.getOp_delay() != -1) {
            params.addBody("op_delay", eqConfig.getOp_delay());
        }
        if (eqConfig.getBright() != -1) {
            params.addBody("bright", eqConfig.getBright());
        }
        if (eqConfig.getMedia() != -1) {
            params.addBody("media", eqConfig.getMedia());
        }
        if (eqConfig.getVoice() != -1) {
            params.addBody("voice", eqConfig.getVoice());
        }
        if (eqConfig.getTamper() != -1) {
            params.addBody("tamper", eqConfig.getTamper());
        }
        super.httpPost("/EqConfigSvc?method=setEqConfig", params, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                if (MessageID.S_SUCC == code) {
                    // Success and failure both post a String, so a String subscriber can tell them
                    // apart only by the text, "提交成功" versus the server message.
                    EventBus.getDefault().post("提交成功");
                } else {
                    EventBus.getDefault().post(result.message);
                }
            }

            @Override
            public void onException(int reqCode, int httpCode, String exception) {
                // The exception text is posted as a bare String too, and the HTTP status is
                // dropped.
                EventBus.getDefault().post(exception);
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
     * 设置设备，此方法为异步回调方法
     */
    public void setEqConfig(EqConfig eqConfig, final Activity activty, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("serial", eqConfig.getSerial());
        // This is the same -1 filtering as the EventBus variant, so a new setting must be added to
        // both methods.
        if (eqConfig.getLock() != -1) {
            params.addBody("lock", eqConfig.getLock());
        }
        if (eqConfig.getOp_delay() != -1) {
            params.addBody("op_delay", eqConfig.getOp_delay());
        }
        if (eqConfig.getBright() != -1) {
            params.addBody("bright", eqConfig.getBright());
        }
        if (eqConfig.getMedia() != -1) {
            params.addBody("media", eqConfig.getMedia());
        }
        if (eqConfig.getVoice() != -1) {
            params.addBody("voice", eqConfig.getVoice());
        }
        if (eqConfig.getTamper() != -1) {
            params.addBody("tamper", eqConfig.getTamper());
        }
        super.httpPost("/EqConfigSvc?method=setEqConfig", params, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                if (MessageID.S_SUCC == code) {
                    // Success is reported as what 1 with a fixed text, and the response body is
                    // not read.
                    handler.obtainMessage(1, "提交成功").sendToTarget();
                    return;
                } else {
                    handler.obtainMessage(code, result.message).sendToTarget();
                }
            }

            @Override
            public void onException(int reqCode, int httpCode, String exception) {
                // The HTTP status becomes what and the exception text becomes obj.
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
     * 上传照片
     *
     * @param ids
     * @param activity
     */
    public void uploadEqImage(String ids, final Activity activity) {
        HttpParams params = new HttpParams();
        params.addBody("ids", ids);
        // ids goes in the body, while the verify code is read through SPConfig with the activity
        // and appended to the query string of the URL.
        super.httpPost("/FileUploadSvc?method=uploadEqImage&verifyCode="
                + SPConfig.getVerifyCode(activity), params, new OnCallBack() {

            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                String json = result.value;
                if (MessageID.S_SUCC == code) {
                    // A parsed body travels in an UploadEqImageEvent whose code is always S_SUCC
                    // (10000) here. An empty body falls back to posting the message String, the
                    // same as a failure.
                    if (json != null && !TextUtils.isEmpty(json)) {
                        UploadEqImage uploadEqImage = getGson().fromJson(json, UploadEqImage.class);
                        EventBus.getDefault().post(new UploadEqImageEvent(code, uploadEqImage));
                    } else {
                        EventBus.getDefault().post(result.message);
                    }
                } else {
                    EventBus.getDefault().post(result.message);
                }
            }

            @Override
            public void onException(int reqCode, int httpCode, String exception) {
                // The exception text is posted as a bare String, and the HTTP status is dropped.
                EventBus.getDefault().post(exception);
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
     * 上传照片
     *
     * @param ids
     * @param activity
     * @param handler
     */
    public void uploadEqImage(String ids, final Activity activity, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("ids", ids);
        super.httpPost("/FileUploadSvc?method=uploadEqImage&verifyCode="
                + SPConfig.getVerifyCode(activity), params, new OnCallBack() {

            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                String json = result.value;
                if (MessageID.S_SUCC == code) {
                    if (json != null && !TextUtils.isEmpty(json)) {
                        UploadEqImage uploadEqImage = getGson().fromJson(json, UploadEqImage.class);
                        // This variant reports the parsed upload as what 1, whereas the EventBus
                        // variant keeps 10000 inside its event.
                        handler.obtainMessage(1, uploadEqImage).sendToTarget();
                    } else {
                        // A success code with an empty body reaches the Handler as what 10000 with
                        // the server message.
                        handler.obtainMessage(code, result.message).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(code, result.message).sendToTarget();
                }
            }

            @Override
            public void onException(int reqCode, int httpCode, String exception) {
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
