/*
 * Uploads data read from Bluetooth protectors (configuration, log entries and memory usage) and
 * requests a door-password reset, each through the inherited httpPost to BtProtectServlet or
 * LogServlet. Every method follows one pattern: fill HttpParams, post them, and let the anonymous
 * OnCallBack send the Handler what 1 with a fixed success text on MessageID.S_SUCC, or the result
 * code with the server or error message otherwise. None of the methods reads reply data. Token
 * expiry is broadcast as AuthTokenEvent(1) on EventBus instead of going to the handler.
 */
package com.fenvaren.maintenance.api.bluetoothapi;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.fenvaren.maintenance.api.BaseApi;
import com.fenvaren.maintenance.api.MessageID;
import com.fenvaren.maintenance.api.OnCallBack;
import com.fenvaren.maintenance.bean.BluetoothBean;
import com.fenvaren.maintenance.bean.JournalBean;
import com.fenvaren.maintenance.bean.MemoryBean;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadApi extends BaseApi {

    private static final String TAG=UploadApi.class.getName();

    private static UploadApi instance=null;

    private Gson gson=null;

    public static UploadApi getInstance(Context context) {
        if (instance == null) {
            instance = new UploadApi();
        }
        return instance;
    }

    public Gson getGson() {
        if (gson==null){
            gson=new Gson();
        }
        return gson;
    }


    /**
     * 提交使用有效钥匙ID
     * @param bean BluetoothBean
     * @param handler handler
     */
    public void uploadBtConfig(BluetoothBean bean,final Handler handler){
        // bt_mac is always sent; bt_key and ver_info go only when non-empty, and word_id only when
        // it is set and not -1.
        HttpParams params=new HttpParams();
        params.addBody("bt_mac",bean.getBluetooth_mac());
        if (bean.getEffect_key()!=null && !bean.getEffect_key().isEmpty()){
            params.addBody("bt_key",bean.getEffect_key());
        }
        if (bean.getVer_info()!=null && !bean.getVer_info().isEmpty()){
            params.addBody("ver_info",bean.getVer_info());
        }
        // The null check must come first because the id is a boxed value, and comparing it with -1
        // unboxes it.
        if (bean.getEffect_word_id()!=null && bean.getEffect_word_id()!=-1){
            params.addBody("word_id",bean.getEffect_word_id());
        }
        super.httpPost("/BtProtectServlet?method=uploadBtConfig", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int code, String message) {
                handler.obtainMessage(code,message).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }

            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code=result.code;
                // The handler only learns whether the code matched MessageID.S_SUCC; nothing from
                // the reply body is passed on.
                if (code==MessageID.S_SUCC){
                    handler.obtainMessage(1,"提交成功").sendToTarget();
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }
            }
        });
    }

    /**
     * 重置保护器开门密码
     * @param bt_mac  保护器mac
     * @param handler handler
     */
    public void resetOpenDoorPwd(String bt_mac,final Handler handler){
        HttpParams params=new HttpParams();
        // Only the MAC is sent, as given; unlike UnBindingApi, no MacUtils conversion is applied.
        params.addBody("bt_mac",bt_mac);

        super.httpPost("/BtProtectServlet?method=resetOpenDoorPwd", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int code, String message) {
                handler.obtainMessage(code,message).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }

            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code=result.code;
                if (code==MessageID.S_SUCC){
                    handler.obtainMessage(1,"上传成功").sendToTarget();
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }
            }
        });
    }

    /**
     * 上传BT保护器操作日志
     * @param journalBeans 日志集合
     */
    public void uploadBtLog(List<JournalBean> journalBeans,final Handler handler){
        // Each JournalBean becomes one object with keys cardnostr, timestr, mac and type, in list
        // order; an empty list still posts an empty array.
        JSONArray arrayList=new JSONArray();
        for (JournalBean journalBean:journalBeans){
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("cardnostr",journalBean.getCardNo());
                jsonObject.put("timestr",journalBean.getTime());//操作时间
                jsonObject.put("mac",journalBean.getMac());
                jsonObject.put("type",journalBean.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            arrayList.put(jsonObject);
        }
        HttpParams params=new HttpParams();
        // The whole JSONArray goes into one body field named list, so all entries travel in a
        // single request.
        params.addBody("list",arrayList);

        super.httpPost("/LogServlet?method=uploadBtLog", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int code, String message) {
                handler.obtainMessage(code,message).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }

            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code=result.code;
                if (code==MessageID.S_SUCC){
                    handler.obtainMessage(1,"上传成功").sendToTarget();
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }
            }
        });
    }


    /**
     * 上传内存使用情况
     * @param memoryBean 内存
     */
    public void uploadBtMemory(MemoryBean memoryBean,final Handler handler){
        HttpParams params=new HttpParams();
        // With a null memoryBean the request is still sent, but with no body fields.
        if (memoryBean!=null){
            params.addBody("bt_mac",memoryBean.getBt_mac());
            params.addBody("eq_card_max",memoryBean.getEq_card_max());
            params.addBody("eq_card_num",memoryBean.getEq_card_num());
            params.addBody("eq_log_num",memoryBean.getEq_log_num());
            params.addBody("eq_log_max",memoryBean.getEq_log_max());
        }

        super.httpPost("/BtProtectServlet?method=uploadBtMemory", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int code, String message) {
                handler.obtainMessage(code,message).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }

            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code=result.code;
                if (code==MessageID.S_SUCC){
                    // Shares its success text with resetOpenDoorPwd and uploadBtLog, so a handler
                    // cannot tell these uploads apart by the message alone.
                    handler.obtainMessage(1,"上传成功").sendToTarget();
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }
            }
        });
    }
}
