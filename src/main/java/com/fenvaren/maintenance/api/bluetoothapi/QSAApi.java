/*
 * Calls the production-line server methods that bind barcodes to Bluetooth MACs, fetch test cards
 * and test files, and report the end of a lock test. Each method posts through BaseApi.httpPost
 * and sends the outcome to the caller's Handler. A success goes under what 1, with either a parsed
 * object or a fixed confirmation text. A server failure goes under the server code with its
 * message. An invalid token is posted as an AuthTokenEvent on the EventBus. All methods share one
 * singleton and its lazily built Gson.
 */
package com.fenvaren.maintenance.api.bluetoothapi;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvaren.maintenance.api.BaseApi;
import com.fenvaren.maintenance.api.MessageID;
import com.fenvaren.maintenance.api.OnCallBack;
import com.fenvaren.maintenance.bean.TestCardBean;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.modle.bluetoothmodle.FileModle;
import com.fenvaren.maintenance.modle.bluetoothmodle.MacByBarcode;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

import java.util.List;

public class QSAApi extends BaseApi {

    private Gson gson = null;
    private static final String TAG = QSAApi.class.getName();
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static QSAApi instance;


    /**
     * Creates the instance once and returns the same object on every later call.
     */
    public static QSAApi getInstance(Context context) {
        if (instance == null) {
            instance = new QSAApi();
        }
        return instance;
    }

    /**
     * Creates the Gson on first use; all response parsing in this class goes through this method.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 将二维码与MAC绑定
     *
     * @param barCode
     * @param mac
     * @param handler
     */
    public void bindBarcodeMac(String barCode, String mac, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("bar_code", barCode);
        params.addBody("bt_mac", mac);
        super.httpPost("/BtProducServlet?method=bindBarcodeMac", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int what, String errorMsg) {
                handler.obtainMessage(what, errorMsg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult httpResult) {
                if (httpResult.code == MessageID.S_SUCC) {
                    handler.obtainMessage(1, "提交成功").sendToTarget();
                } else {
                    handler.obtainMessage(httpResult.code, httpResult.message).sendToTarget();
                }
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 根据二维码获取MAC
     *
     * @param barCodeValue
     * @param handler
     */
    public void getMacByBarocde(String barCodeValue, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("bar_code", barCodeValue);
        super.httpPost("/BtProducServlet?method=getMacByBarocde", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int what, String errorMsg) {
                handler.obtainMessage(what, errorMsg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                if (MessageID.S_SUCC == code) {
                    // A null value becomes an empty string before trimming, so the checks below
                    // never see null.
                    String info = result.value == null ? "" : result.value.trim();
                    // A blank or null reply counts as "no binding". For example, a value of " null
                    // " trims to "null", and the handler receives a MacByBarcode whose bt_mac is
                    // an empty string under what 1.
                    if (TextUtils.isEmpty(info) || "null".equals(info)) {
                        MacByBarcode unbound = new MacByBarcode();
                        unbound.setBt_mac("");
                        handler.obtainMessage(1, unbound).sendToTarget();
                        return;
                    }
                    // A non-empty reply is parsed as one MacByBarcode object and sent under the
                    // same what 1, so callers tell bound from unbound by reading bt_mac.
                    MacByBarcode mac = getGson().fromJson(info, MacByBarcode.class);
                    handler.obtainMessage(1, mac).sendToTarget();
                } else {
                    handler.obtainMessage(code, result.message).sendToTarget();
                }
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 获取模拟测试card
     *
     * @param handler
     */
    public void getTestCardByMac(final Handler handler) {
        HttpParams params = new HttpParams();
        super.httpPost("/BtProducServlet?method=getTestCardByMac", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int what, String errorMsg) {
                handler.obtainMessage(what, errorMsg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult httpResult) {
                if (httpResult.code == MessageID.S_SUCC) {
                    // A null reply or the literal text null sends no message, so the handler gets
                    // no reply for an empty list.
                    if (httpResult.value == null || httpResult.value.equals("null")) {
                        return;
                    }
                    // The TypeToken subclass keeps the generic element type, so Gson builds
                    // TestCardBean objects for each element.
                    List<TestCardBean> list = getGson().fromJson(httpResult.value, new TypeToken<List<TestCardBean>>() {
                    }.getType());
                    handler.obtainMessage(1, list).sendToTarget();
                } else {
                    handler.obtainMessage(httpResult.code, httpResult.message).sendToTarget();
                }
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 获取测试文件
     *
     * @param handler
     */
    public void getTestVideoFile(final Handler handler) {
        HttpParams params = new HttpParams();
        super.httpPost("/BtProducServlet?method=getTestVideoFile", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int what, String errorMsg) {
                handler.obtainMessage(what, errorMsg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult httpResult) {
                if (httpResult.code == MessageID.S_SUCC) {
                    if (httpResult.value == null || httpResult.value.equals("null")) {
                        // As in getTestCardByMac, an empty reply returns with no message sent to
                        // the handler.
                        return;
                    }
                    FileModle modle = getGson().fromJson(httpResult.value, FileModle.class);
                    handler.obtainMessage(1, modle).sendToTarget();
                } else {
                    handler.obtainMessage(httpResult.code, httpResult.message).sendToTarget();
                }
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 蓝牙锁测试结束提交
     *
     * @param mac
     * @param model
     * @param handler
     */
    public void finishAlonelockTest(String mac, String model, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("bt_mac", mac);
        params.addBody("model", model);
        super.httpPost("/BtProducServlet?method=finishAlonelockTest", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int what, String errorMsg) {
                handler.obtainMessage(what, errorMsg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult httpResult) {
                if (httpResult.code == MessageID.S_SUCC) {
                    handler.obtainMessage(1, "提交成功").sendToTarget();
                } else {
                    handler.obtainMessage(httpResult.code, httpResult.message).sendToTarget();
                }
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 蓝牙与二维码绑定
     */
    public void macBindBarcode(String bar_code, String bt_mac, String flag, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("flag", flag);
        params.addBody("bar_code", bar_code);
        params.addBody("bt_mac", bt_mac);
        super.httpPost("/BtProducServlet?method=macBindBarcode", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int what, String errorMsg) {
                handler.obtainMessage(what, errorMsg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult httpResult) {
                if (httpResult.code == MessageID.S_SUCC) {
                    // The server's value is ignored on success, and a fixed confirmation text is
                    // sent under what 1.
                    handler.obtainMessage(1, "提交成功").sendToTarget();
                } else {
                    handler.obtainMessage(httpResult.code, httpResult.message).sendToTarget();
                }
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }


}
