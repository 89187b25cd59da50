/*
 * Lists the rooms of a community unit and binds a scanned indoor unit to a room id. Both are POSTs
 * to EqInstallSvc through the inherited httpPost, and both report to a caller-supplied Handler. A
 * success arrives as what 1, carrying either a List<RoomInfo> or a fixed text. A failure carries
 * the server code or HTTP status with a message, and an expired token is posted as an
 * AuthTokenEvent(1) on the default EventBus rather than sent to the Handler.
 */
package com.fenvaren.maintenance.api;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.modle.RoomInfo;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <pre>
 * desc  : 住户关联室内设备
 * </pre>
 */

public class ExtensionApi extends BaseApi {
    private static final String TAG = ExtensionApi.class.getName();
    private static ExtensionApi instance = null;

    /**
     * Lazily creates and returns the single shared instance; unlike its sibling APIs it takes no
     * Context.
     */
    public static ExtensionApi getInstance() {
        if (instance == null) {
            instance = new ExtensionApi();
        }
        return instance;
    }

    /**
     * 获得Google Json对象转换对象
     */
    private Gson gson = null;

    /**
     * Private here, created once on first parse and kept for the life of the singleton.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 获取住户
     *
     * @param community_id
     * @param unit_id
     * @param handler
     */
    public void getRoom(int community_id, int unit_id, final Handler handler) {
        HttpParams params = new HttpParams();
        // Both ids are sent as ints in the request body.
        params.addBody("community_id", community_id);
        params.addBody("unit_id", unit_id);
        super.httpPost("/EqInstallSvc?method=getRoomList", params, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                if (MessageID.S_SUCC == code) {
                    String json = result.value.trim();
                    // A blank body or the literal null on a success code goes to the else branch,
                    // so the Handler gets what 10000 with the server message. A body of [] parses
                    // to an empty list and is still sent as success with what 1.
                    if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                        List<RoomInfo> roomList;
                        //把json对象转换为List对象
                        Type type = new TypeToken<List<RoomInfo>>() {
                        }.getType();

                        // The TypeToken captures List<RoomInfo> so Gson builds RoomInfo elements;
                        // a raw List.class would give generic maps instead.
                        roomList = getGson().fromJson(json, type);
                        handler.obtainMessage(1, roomList).sendToTarget();
                    } else {
                        handler.obtainMessage(code, result.message).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(code, result.message).sendToTarget();
                }
            }

            @Override
            public void onException(int reqCode, int httpCode, String exception) {
                // The HTTP status becomes what and the exception text becomes obj, with no logging
                // in this class.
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
     * 保存扩展内机
     *
     * @param room_id
     * @param serial
     * @param handler
     */
    public void saveExtension(long room_id, String serial, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("room_id", room_id);
        // The serial argument is sent under the body key qrcode, not serial.
        params.addBody("qrcode", serial);
        super.httpPost("/EqInstallSvc?method=bindIndoorId", params, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                if (MessageID.S_SUCC == code) {
                    result.value.trim();
                    // Only the code decides the outcome; the body is not parsed, and success
                    // always reports the fixed text with what 1.
                    handler.obtainMessage(1, "绑定成功").sendToTarget();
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
