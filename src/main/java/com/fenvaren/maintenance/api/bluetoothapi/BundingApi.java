/*
 * Wraps the server calls that bind a Bluetooth device to a work site and upload images. Each
 * public method builds an HttpParams body or URL, passes it to BaseApi's httpPost or postFile, and
 * turns the OnCallBack outcome into an Android Handler message. A message with what 1 carries the
 * success payload. A failure carries the server's or the base class's code as what, with the error
 * text as obj. An invalid token is announced on the EventBus instead of the handler. Every method
 * goes through the single instance from getInstance, so they all share one lazily built Gson.
 */
package com.fenvaren.maintenance.api.bluetoothapi;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvaren.maintenance.api.BaseApi;
import com.fenvaren.maintenance.api.MessageID;
import com.fenvaren.maintenance.api.OnCallBack;
import com.fenvaren.maintenance.bean.BundingBean;
import com.fenvaren.maintenance.bean.PositionBean;
import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.modle.bluetoothmodle.BluetoothPosiModle;
import com.fenvaren.maintenance.modle.bluetoothmodle.PosiModle;
import com.fenvaren.maintenance.utils.ble.MacUtils;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BundingApi extends BaseApi {
    private Gson gson = null;
    private static final String TAG = BundingApi.class.getName();
    /**
     * Shared singleton, set on the first getInstance call and returned unchanged after that.
     */
    private static BundingApi instance;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BundingApi getInstance(Context context) {
        if (instance == null) {
            instance = new BundingApi();
        }
        return instance;
    }

    /**
     * Builds the Gson on first use and reuses it for every response parsed in this class. The
     * callbacks call this method rather than reading the field, so the instance is always set
     * before use.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 根据公司ID获取作业现场
     *
     * @param handler
     */
    public void getPositionList2(String comId, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("com_id", comId);
        // The server method name travels as a query parameter on the path, while com_id goes in
        // the POST body.
        super.httpPost("/BtInstallServlet?method=getPositionList", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int what, String errorMsg) {
                // Forwards the callback's own what code and error text unchanged, so the handler
                // sees request failures under whatever codes the base class assigns.
                handler.obtainMessage(what, errorMsg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                // An invalid token is broadcast as an AuthTokenEvent on the default EventBus. The
                // caller's handler receives no message for this outcome.
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult httpResult) {
                if (httpResult.code == MessageID.S_SUCC) {
                    // A null value, or the literal text null, ends the callback without any
                    // message. A caller waiting for what 1 therefore gets no reply when the result
                    // is empty.
                    if (httpResult.value == null || httpResult.value.equals("null")) {
                        return;
                    }
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds PositionBean objects rather than generic maps.
                    List<PositionBean> list = getGson().fromJson(httpResult.value, new TypeToken<List<PositionBean>>() {
                    }.getType());
                    handler.obtainMessage(1, list).sendToTarget();
                } else {
                    // The server's result code is reused as the message's what, with the server's
                    // message text as obj.
                    handler.obtainMessage(httpResult.code, httpResult.message).sendToTarget();
                }
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

    /**
     * 根据公司ID获取作业现场
     *
     * @param handler
     */
    public void getPositionList(String comId, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("com_id", comId);
        super.httpPost("/BtInstallServlet?method=getPositionList", params, new OnCallBack() {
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
                        return;
                    }
                    List<PosiModle> list = getGson().fromJson(httpResult.value, new TypeToken<List<PosiModle>>() {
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
     * Copies twelve fields of the model into the POST body and calls the bindBluetoothPosi server
     * method. On success the handler gets a fixed confirmation string under what 1.
     */
    public void bindBluetoothPosi(BluetoothPosiModle modle, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("name", modle.getName());
        params.addBody("bt_key", modle.getBt_key());
        params.addBody("com_id", modle.getCom_id());
        params.addBody("ids", modle.getIds());
        params.addBody("lat", modle.getLat());
        params.addBody("lon", modle.getLon());
        params.addBody("posi_id", modle.getPosi_id());
        params.addBody("remark", modle.getRemark());
        // The MAC is passed through MacUtils.MacTransformation before sending, unlike
        // bindBluetoothPosi2, which sends it as stored.
        params.addBody("bt_mac", MacUtils.MacTransformation(modle.getBt_mac()));
        // The body key is ver_info, filled from getVersion. The key and the getter name do not
        // match.
        params.addBody("ver_info", modle.getVersion());
        params.addBody("card_count", modle.getCard_count());
        params.addBody("eq_card_num", modle.getEq_card_num());

        super.httpPost("/BtInstallServlet?method=bindBluetoothPosi", params, new OnCallBack() {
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
                    // On success the server's value is ignored and a fixed text is sent, so
                    // callers cannot read any data returned by the bind.
                    handler.obtainMessage(1, "绑定成功").sendToTarget();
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
     * Posts the same twelve body keys to the same bindBluetoothPosi server method, but reads them
     * from a BundingBean. bt_mac is sent exactly as the bean holds it, with no MacUtils
     * conversion.
     */
    public void bindBluetoothPosi2(BundingBean modle, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("name", modle.getName());
        params.addBody("bt_key", modle.getBt_key());
        params.addBody("com_id", modle.getCom_id());
        params.addBody("ids", modle.getIds());
        params.addBody("lat", modle.getLat());
        params.addBody("lon", modle.getLon());
        params.addBody("posi_id", modle.getPosi_id());
        params.addBody("remark", modle.getRemark());
        params.addBody("bt_mac", modle.getBt_mac());
        params.addBody("ver_info", modle.getVersion());
        params.addBody("card_count", modle.getCard_count());
        params.addBody("eq_card_num", modle.getEq_card_num());

        super.httpPost("/BtInstallServlet?method=bindBluetoothPosi", params, new OnCallBack() {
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
                    handler.obtainMessage(1, "绑定成功").sendToTarget();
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
     * 上传文件
     *
     * @param fileName
     * @param context
     */
    public void UpImage(final List<String> fileName, Context context, final Handler handler) {
        // The verify code read from SPConfig is appended to the query string, because postFile
        // receives only the URL and the file list, not HttpParams.
        String url = "/FileUploadSvc?method=uploadBtImage" + "&verifyCode=" + SPConfig.getVerifyCode(context);
        super.postFile(url, fileName, new OnCallBack() {

            @Override
            public void onException(int reqCode, int what, String errorMsg) {
                handler.obtainMessage(what, errorMsg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault()
                        .post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult httpResult) {
                if (httpResult.code == MessageID.S_SUCC) {
                    // The value is passed on as an unparsed string, unlike the other methods here,
                    // so the receiving handler must parse it itself.
                    handler.obtainMessage(1, httpResult.value).sendToTarget();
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
