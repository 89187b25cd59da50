/*
 * Asks the server's BtInstallServlet to unbind a Bluetooth protector and reports the outcome to a
 * caller-supplied Handler. The single shared instance builds optional body fields and sends them
 * through the inherited httpPost. Its callback posts what 1 with a fixed success text on
 * MessageID.S_SUCC, or the result code with the server message otherwise. An invalid token goes to
 * EventBus as AuthTokenEvent(1) instead of to the handler.
 */
package com.fenvaren.maintenance.api.bluetoothapi;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.fenvaren.maintenance.api.BaseApi;
import com.fenvaren.maintenance.api.MessageID;
import com.fenvaren.maintenance.api.OnCallBack;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.utils.ble.MacUtils;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

public class UnBindingApi extends BaseApi {

    private static final String TAG = UnBindingApi.class.getName();

    private static UnBindingApi instance=null;

    private Gson gson=null;

    public static UnBindingApi getInstance(Context context) {
        if (instance == null) {
            instance = new UnBindingApi();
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
     * 解绑BT保护器
     * @param bt_mac  bt保护器MAC
     * @param stage_id 仓库ID -1表示不处理
     * @param handler handler
     */
    public void UnbindBluetoothPosi(String bt_mac, int stage_id, final Handler handler){
        // Each field is sent only when given: an empty bt_mac leaves out bt_mac and stage_id -1
        // leaves out posi_id, so the request can carry either, both or neither.
        HttpParams params=new HttpParams();
        if (!bt_mac.isEmpty()){
            // The MAC is sent in the form MacUtils.MacTransformation returns, not as passed in.
            params.addBody("bt_mac",MacUtils.MacTransformation(bt_mac));
        }
        if (stage_id!=-1){
            params.addBody("posi_id",stage_id);
        }

        super.httpPost("/BtInstallServlet?method=unbindBluetoothPosi",
                params, new OnCallBack() {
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
                    // No reply data is read on success; the handler only gets the fixed
                    // confirmation text.
                    handler.obtainMessage(1,"解绑成功").sendToTarget();
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }

            }
        });
    }
}
