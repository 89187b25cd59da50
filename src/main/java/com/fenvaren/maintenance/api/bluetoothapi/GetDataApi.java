/*
 * Fetches display and firmware-upgrade data from the server and delivers it to an Android Handler.
 * Each method posts through BaseApi.httpPost and parses the reply with a shared, lazily created
 * Gson. The parsed object is sent under what 1. A server failure is sent under its own code with
 * its message. An invalid token becomes an AuthTokenEvent on the EventBus. The two upgrade queries
 * share one parsing sequence that reads the aloneVer field a second time into a FileModle.
 */
package com.fenvaren.maintenance.api.bluetoothapi;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.fenvaren.maintenance.api.BaseApi;
import com.fenvaren.maintenance.api.MessageID;
import com.fenvaren.maintenance.api.OnCallBack;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.modle.bluetoothmodle.BtUpgradeModle;
import com.fenvaren.maintenance.modle.bluetoothmodle.FileModle;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDataApi extends BaseApi {
    private Gson gson = null;
    private static final String TAG = GetDataApi.class.getName();
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static GetDataApi instance;


    /**
     * Creates the instance once and returns the same object on every later call.
     */
    public static GetDataApi getInstance(Context context) {
        if (instance == null) {
            instance = new GetDataApi();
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
     * 获取欢迎词
     *
     * @param handler
     */
    public void getWelcomeWord(String id, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("id", id);
        super.httpPost("/BtInstallServlet?method=getWelcomeWord", params, new OnCallBack() {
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
                    // An empty or null reply ends the callback without any message, so the handler
                    // receives nothing for that case.
                    if (httpResult.value == null || httpResult.value.equals("null")) {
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
     * 查询蓝牙最新升级信息
     */
    public void getBtUpgrade(final Handler handler) {
        // The request carries an empty body; only the server method in the path selects what is
        // returned.
        HttpParams params = new HttpParams();
        super.httpPost("/BtProtectServlet?method=getBtUpgrade", params, new OnCallBack() {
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
                    if (httpResult.value == null || "null".equals(httpResult.value)) {
                        return;
                    }
                    try {
                        // The first parse fills the top-level fields of BtUpgradeModle. aloneVer
                        // is then set again from the JSON text by the steps below.
                        BtUpgradeModle upgrade = getGson().fromJson(httpResult.value, BtUpgradeModle.class);
                        JSONObject jsonObject = new JSONObject(httpResult.value);
                        // optString returns JSON text both when aloneVer is a nested object and
                        // when it is a string holding JSON. For example, {"aloneVer":"{...}"} and
                        // {"aloneVer":{...}} both yield the inner text. A missing key gives an
                        // empty string, which Gson turns into a null FileModle.
                        String aloneVer = jsonObject.optString("aloneVer", "").trim();
                        upgrade.setAloneVer(getGson().fromJson(aloneVer, FileModle.class));
                        handler.obtainMessage(1, upgrade).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.obtainMessage(httpResult.code, "json 解析失败").sendToTarget();
                    }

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
     * 根据MAC获取升级信息
     */
    public void getBtUpgradeByModel(String btMac, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("bt_mac", btMac);
        super.httpPost("/BtProtectServlet?method=getBtUpgradeByModel", params, new OnCallBack() {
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
                    if (httpResult.value == null || "null".equals(httpResult.value)) {
                        return;
                    }
                    try {
                        BtUpgradeModle upgrade = getGson().fromJson(httpResult.value, BtUpgradeModle.class);
                        JSONObject jsonObject = new JSONObject(httpResult.value);
                        String aloneVer = jsonObject.optString("aloneVer", "").trim();
                        upgrade.setAloneVer(getGson().fromJson(aloneVer, FileModle.class));
                        handler.obtainMessage(1, upgrade).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.obtainMessage(httpResult.code, "json 解析失败").sendToTarget();
                    }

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
