/*
 * Sends production-line binding, lookup, shipment and command requests to the server, and turns
 * each reply into either an EventBus event or a message on a caller-supplied Handler. Each request
 * method follows the same path: it fills an HttpParams body, posts it with the inherited httpPost
 * to an "EqProducSvc" or "EqConfigSvc" method path, and passes an anonymous OnCallBack that
 * converts the outcome. Replies reach subscribers as SubmitEvent, SweepEvent, SerialEvent,
 * EquipmentEvent, DevmsgEvent or a bare String, depending on the method. Every onAuthTokenInvalid
 * hook posts AuthTokenEvent(1) instead of a result, and every onCompulsoryWithdrawal hook does
 * nothing. The only state shared between calls is the singleton instance and its lazily built
 * Gson.
 */
package com.fenvaren.maintenance.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.event.DevmsgEvent;
import com.fenvaren.maintenance.event.EquipmentEvent;
import com.fenvaren.maintenance.event.SerialEvent;
import com.fenvaren.maintenance.event.SubmitEvent;
import com.fenvaren.maintenance.event.SweepEvent;
import com.fenvaren.maintenance.modle.DevmsgInfo;
import com.fenvaren.maintenance.modle.Devmsgbeen;
import com.fenvaren.maintenance.modle.Equipment1;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.hy.android.http.LogUtil;

/**
 * Inherits httpPost and the OnCallBack contract from BaseApi; every public method returns void, so
 * a caller learns the outcome only by subscribing on the default EventBus or by handling messages
 * on the Handler it passed in.
 */
public class EqProducSvcApi extends BaseApi {
    /**
     * Created by the first getInstance call and never cleared, so every caller shares this one
     * object and the Gson it holds.
     */
    private static EqProducSvcApi instance = null;
    /**
     * Used only as the log tag for the onException messages written through LogUtil.
     */
    private static final String TAG = EqProducSvcApi.class.getCanonicalName();
    private Gson gson = null;

    /**
     * The Context argument is never read; the first call creates the instance and every later call
     * returns that same object whatever Context is passed.
     */
    public static EqProducSvcApi getInstance(Context context){
        if(null==instance){
            instance=new EqProducSvcApi();
        }
        return instance;
    }


    /**
     * Builds the Gson on first use and then reuses it; getEquipment and getSoftVersion parse reply
     * values through this one instance.
     */
    public Gson getGson() {
        if(null==gson){
            gson=new Gson();
        }
        return gson;
    }

    /**
     * 关联主板与背盖
     * @param main_board
     * @param back_cover
     * @param flag
     */
    public void relatBackCoverSerial(String main_board,String back_cover,int flag){
        // Although the method is named like the back-cover/serial overloads below, it posts to the
        // relatBoardBackCover server method with the main board, the back cover and an int flag.
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("main_board",main_board);
        httpParams.addBody("back_cover",back_cover);
        httpParams.addBody("flag",flag);
        super.httpPost("/EqProducSvc?method=relatBoardBackCover", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                String msg = result.message;
                // Success and server-side failure both become one SubmitEvent carrying the raw
                // code, message and value, so the subscriber must compare the code (for example
                // against MessageID.S_SUCC) to tell them apart.
                EventBus.getDefault().post(new SubmitEvent(code,msg ,result.value));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + reqCode + " errorCode : " + errorCode + "\nmsg : " + msg);
                // A transport failure reuses SubmitEvent with the error code and an empty value,
                // so the same subscriber handles both paths without knowing which one fired.
                EventBus.getDefault().post(new SubmitEvent(errorCode,msg,""));
            }

            @Override
            public void onAuthTokenInvalid() {
                // For an invalid token no SubmitEvent is posted at all; only AuthTokenEvent(1)
                // goes out, so a screen waiting on SubmitEvent gets no reply for this request.
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 关联背盖与串号
     * @param back_cover
     * @param serial_number
     */
    public void relatBackCoverSerial(String back_cover,String serial_number,String iccid){
        // This overload differs from the previous one only by taking a String third argument, so
        // it is the argument types that pick relatBackCoverSerial on the server rather than
        // relatBoardBackCover.
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("back_cover",back_cover);
        httpParams.addBody("serial_number",serial_number);
        // iccid must not be null because equals is called on it; an empty string leaves the iccid
        // key out of the body entirely instead of sending it blank.
        if(!iccid.equals("")) {
            httpParams.addBody("iccid",iccid);
        }
        super.httpPost("/EqProducSvc?method=relatBackCoverSerial", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                String msg = result.message;
                // Unlike most SubmitEvent posts here, the value is always an empty string, even on
                // success, so subscribers get only the code and message.
                EventBus.getDefault().post(new SubmitEvent(code,msg,""));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + reqCode + " errorCode : " + errorCode + "\nmsg : " + msg);
                EventBus.getDefault().post(new SubmitEvent(errorCode,msg,""));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 关联背盖与串号
     * @param info 串号绑定信息实体类
     */
    public void relatBackCoverSerial(DevmsgInfo info, final Handler handler){
        // Reports to the Handler instead of EventBus, sending the back cover, serial number,
        // optional ICCID and the rom, mcu and apk version fields taken from info to the same
        // relatBackCoverSerial server method.
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("back_cover",info.getBack_cover());
        httpParams.addBody("serial_number",info.getSerial_number());
        // info.getIccid() must not return null, since equals is called on it; an empty ICCID is
        // omitted from the body.
        if(!info.getIccid().equals("")) {
            httpParams.addBody("iccid", info.getIccid());
        }
        httpParams.addBody("rom",info.getRom());
        httpParams.addBody("mcu",info.getMcu());
        httpParams.addBody("apk",info.getApk());
        super.httpPost("/EqProducSvc?method=relatBackCoverSerial", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                // 10000 为请求成功
                if (code==MessageID.S_SUCC){
                    handler.obtainMessage(1,"提交成功").sendToTarget();
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + reqCode + " errorCode : " + errorCode + "\nmsg : " + msg);
                // Transport errors reach the same Handler with the error code as what, so an error
                // code that happens to be 1 would look like success to the handler.
                handler.obtainMessage(errorCode, msg).sendToTarget();

            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 关联包装盒与背盖
     * @param backs
     * @param bottom
     * @param flag
     */
    public void relatBackCoverBox(String backs,String bottom,int flag){
        HttpParams httpParams = new HttpParams();
        // The box link is sent as two strings, backs and bottom, plus an int flag; the server
        // decides how backs is split, and this code passes it on unchanged.
        httpParams.addBody("backs",backs);
        httpParams.addBody("bottom",bottom);
        httpParams.addBody("flag",flag);

        super.httpPost("/EqProducSvc?method=relatBackCoverBox", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                String msg = result.message;
                // The server value is forwarded in the event, so the subscriber can read whatever
                // the server returns about the linked boxes.
                EventBus.getDefault().post(new SubmitEvent(code,msg,result.value));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + reqCode + " errorCode : " + errorCode + "\nmsg : " + msg);
                EventBus.getDefault().post(new SubmitEvent(errorCode,msg,""));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 根据箱号获取关联的小包装盒
     * @param bottom 大箱箱号
     */
    public void getBacksByBoxNum(String bottom){
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("bottom",bottom);
        super.httpPost("/EqProducSvc?method=getBacksByBoxNum", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                String value = result.value;
                // 10000 为请求成功
                if (code==MessageID.S_SUCC){
                    // The third SweepEvent argument differs per query (0 here, 1 in getSmallByBig,
                    // 3 in getEqSerialsByCode), and it is the only thing that tells these results
                    // apart on the shared event type.
                    EventBus.getDefault().post(new SweepEvent(code,value,0));
                }else {
                    EventBus.getDefault().post(new SweepEvent(code,result.message,0));
                }
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                // A transport failure also arrives as tag 0, with the error text where the data
                // would be.
                EventBus.getDefault().post(new SweepEvent(errorCode,msg,0));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 删除关联的包装盒
     * @param bottom 底箱箱号
     * @param back 包装盒号
     */
    public void delBackAndBoxNumRelat(String bottom,String back){
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("bottom",bottom);
        httpParams.addBody("back",back);
        super.httpPost("/EqProducSvc?method=delBackAndBoxNumRelat", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                // The value slot holds the fixed text "移除" instead of the server value, so a
                // SubmitEvent from a delete can be told apart from a link submission that carries
                // result.value.
                EventBus.getDefault().post(new SubmitEvent(code,result.message,"移除"));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                // Failures carry an empty value, so subscribers that key on the "移除" text will not
                // see failed deletes as delete results.
                EventBus.getDefault().post(new SubmitEvent(errorCode,msg,""));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }


    /**
     * 根据大箱号获取关联的小箱号
     * @param big 大箱号
     * @param type 类型
     */
    public void getSmallByBig(String big,int type){
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("big",big);
        // The caller's type is sent as the type body field alongside the big box number.
        httpParams.addBody("type",type);
        super.httpPost("/EqProducSvc?method=getSmallByBig", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                // 10000 为请求成功
                if (code==MessageID.S_SUCC){
                    // Tagged 1 so that subscribers sharing SweepEvent with getBacksByBoxNum (tag
                    // 0) and getEqSerialsByCode (tag 3) can route this reply.
                    EventBus.getDefault().post(new SweepEvent(code,result.value,1));
                }else {
                    EventBus.getDefault().post(new SweepEvent(code,result.message,1));
                }
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                EventBus.getDefault().post(new SweepEvent(errorCode,msg,1));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 关联大中小箱号
     * @param big 大箱号
     * @param st 类型
     * @param flag 标志
     * @param smalls 关联的小箱号
     */
    public void relatBigAndSmallBox(String big,int st,int flag,String smalls){
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("big",big);
        // The st argument is sent under the key type, matching the key getSmallByBig uses for the
        // same box level.
        httpParams.addBody("type",st);
        httpParams.addBody("flag",flag);
        // smalls is a single string holding the linked small box numbers; this code does not split
        // or check it.
        httpParams.addBody("smalls",smalls);
        super.httpPost("/EqProducSvc?method=relatBigAndSmallBox", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                EventBus.getDefault().post(new SubmitEvent(code,result.message,result.value));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                EventBus.getDefault().post(new SubmitEvent(errorCode,msg,""));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 移除大中型箱关联
     * @method delSmallAndBigBoxRelat
     * @param big 大箱号
     * @param small 小箱号
     * @param flag 类型
     */
    public void delSmallAndBigBoxRelat(String big,String small,int flag){
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("big",big);
        httpParams.addBody("small",small);
        // The flag argument is sent under the key type, not flag, so it carries the box level the
        // way getSmallByBig's type does.
        httpParams.addBody("type",flag);
        super.httpPost("/EqProducSvc?method=delSmallAndBigBoxRelat", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                // Like delBackAndBoxNumRelat, success and server rejection both carry "移除" as the
                // value, so the code is the only way to tell them apart.
                EventBus.getDefault().post(new SubmitEvent(code,result.message,"移除"));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                EventBus.getDefault().post(new SubmitEvent(errorCode,msg,""));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 设备转平台
     * @param qr_type 二维码类型
     * @param pl_type 平台类型
     * @param equipments 设备信息
     */
    public void eqSwitchPlatform(int qr_type,int pl_type,String equipments) {
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("qr_type", qr_type);
        httpParams.addBody("pl_type", pl_type);
        // equipments is sent verbatim as one string; its format is whatever the caller built.
        httpParams.addBody("equipments", equipments);
        super.httpPost("/EqProducSvc?method=eqSwitchPlatform", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                // The server's reply value is passed through so the subscriber can show whatever
                // the server returns about the switch.
                EventBus.getDefault().post(new SubmitEvent(code,result.message,result.value));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                EventBus.getDefault().post(new SubmitEvent(errorCode,msg,""));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 根据二维码获取绑定的设备串号
     * @param qr_code 二维码
     */
    public void getEqSerialsByCode(String qr_code) {
        HttpParams httpParams = new HttpParams();
        // The scanned code is the only parameter; the server resolves which serials are bound to
        // it.
        httpParams.addBody("qr_code", qr_code);
        super.httpPost("/EqProducSvc?method=getEqSerialsByCode", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                // 10000 为请求成功
                if(code==MessageID.S_SUCC){
                    // Tag 3 marks this as a serial lookup among SweepEvent replies; the value
                    // string is the server's serial data, unparsed here.
                    EventBus.getDefault().post(new SweepEvent(code,result.value,3));
                }else {
                    EventBus.getDefault().post(new SweepEvent(code,result.message,3));
                }
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                EventBus.getDefault().post(new SweepEvent(errorCode,msg,3));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 创建出货单记录
     * @param province 省
     * @param city 市
     * @param serials 设备串号集合
     */
    public void eqShipment(String province,String city,String serials) {
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("province", province);
        httpParams.addBody("city", city);
        // serials is sent as one preformatted string, just as equipments is in eqSwitchPlatform.
        httpParams.addBody("serials", serials);
        super.httpPost("/EqProducSvc?method=eqShipment", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                // Posts the server code, message and value as they arrive, with no check of the
                // code.
                EventBus.getDefault().post(new SubmitEvent(result.code,result.message,result.value));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                EventBus.getDefault().post(new SubmitEvent(errorCode,msg,""));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 根据二维码获取绑定的设备详情记录
     * @param qr_type 二维码类型
     * @param qr_code
     */
    public void getEquipment(int qr_type,String qr_code) {
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("qr_type", qr_type);
        httpParams.addBody("qr_code", qr_code);
        super.httpPost("/EqProducSvc?method=getEquipment", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;

                String value = result.value;
                // An empty value or the literal text "null" is treated as no record: a blank
                // Equipment1 carrying only the message is posted, and its own code is not set, so
                // subscribers must read the code from the event.
                if (TextUtils.isEmpty(value) || "null".equals(value)) {
                    Equipment1 equipment = new Equipment1();
                    equipment.setMessage(result.message);
                    EventBus.getDefault().post(new EquipmentEvent(result.code,equipment));
                    return;
                }
                // Otherwise the value is parsed as JSON into Equipment1, and the code and message
                // are copied onto it, so both the event and the object carry the same code.
                Equipment1 equipment = getGson().fromJson(result.value, Equipment1.class);
                equipment.setCode(code);
                equipment.setMessage(result.message);
                EventBus.getDefault().post(new EquipmentEvent(code,equipment));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                // Transport errors also yield a blank Equipment1, so subscribers always receive a
                // non-null equipment object and must check the code before using its fields.
                Equipment1 equipment = new Equipment1();
                equipment.setMessage(msg);
                EventBus.getDefault().post(new EquipmentEvent(errorCode,equipment));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 老机换新机
     * @param old_serial
     * @param new_serial
     * @param eqType
     * @param eqSize
     * @param eqModel
     * @param phone
     */
    public void saveSwitchEq(String old_serial,String new_serial,int eqType,int eqSize,int eqModel,String phone,final Handler handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("old_serial", old_serial);
        httpParams.addBody("new_serial", new_serial);
        // The body keys differ from the parameter names: eqType goes out as type, eqSize as size,
        // eqModel as eq_model, and phone under the key name.
        httpParams.addBody("type", eqType);
        httpParams.addBody("size", eqSize);
        httpParams.addBody("name", phone);
        httpParams.addBody("eq_model", eqModel);

        super.httpPost("/EqProducSvc?method=saveSwitchEq", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                // Unlike the other Handler-based methods, the server code is not remapped to 1 on
                // success, so the handler sees MessageID.S_SUCC itself as what.
                handler.obtainMessage(code,result.message).sendToTarget();
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                // Transport errors share the same Handler, with the error code as what and the
                // error text as obj.
                handler.obtainMessage(errorCode,msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

    /**
     * 获取软件版本信息
     * @param code
     */
    public void getSoftVersion(String code) {
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("code", code);

        // The code parameter is sent as the request body; inside the callback a local int of the
        // same name shadows it.
        super.httpPost("/EqProducSvc?method=getSoftVersion", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                String value = result.value;
                // With no usable value (empty or "null"), the server message is posted as a bare
                // String event, so it reaches any String subscriber on the default bus rather than
                // a typed event.
                if (TextUtils.isEmpty(value) || "null".equals(value)) {
                    EventBus.getDefault().post(result.message);
                    return;
                }
                // A non-empty value is parsed as a JSON array of Devmsgbeen through a TypeToken,
                // since the generic list type cannot be passed as a plain class.
                ArrayList<Devmsgbeen> equipments = getGson().fromJson(value,
                        new TypeToken<List<Devmsgbeen>>() {
                        }.getType());
                EventBus.getDefault().post(new DevmsgEvent(code,equipments));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                // Transport errors are also posted as a bare String, so a String subscriber cannot
                // tell a server message from a network failure.
                EventBus.getDefault().post(msg);
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

    /**
     * 发送命令到设备
     * @param serials SN集合
     * @param commands 命令集合
     */
    public void sendCommand2Eq2(String serials, String commands,final Handler handler) {
        HttpParams httpParams = new HttpParams();
        // The serial numbers go out under the singular key serial, and the request targets
        // EqConfigSvc rather than EqProducSvc like the rest of this class.
        httpParams.addBody("serial", serials);
        httpParams.addBody("commands", commands);
        super.httpPost("/EqConfigSvc?method=sendCommand2Eq2", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                // 10000 为请求成功
                if (code==MessageID.S_SUCC){
                    // Success is remapped to what = 1 with the fixed text, the same convention as
                    // the DevmsgInfo overload of relatBackCoverSerial.
                    handler.obtainMessage(1,"提交成功").sendToTarget();
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                handler.obtainMessage(errorCode, msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }


    /**
     * 关联主板与串号
     * @param main_board
     * @param serial_number
     */
    public void relatBoardSerial(String main_board, String serial_number, final Handler handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("main_board", main_board);
        httpParams.addBody("serial_number", serial_number);
        super.httpPost("/EqProducSvc?method=relatBoardSerial", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                // 10000 为请求成功
                if (code==MessageID.S_SUCC){
                    handler.obtainMessage(1,"提交成功").sendToTarget();
                }else if(code==-40001||code==-40002){
                    // For example, a reply with code -40001, a message text and a value string
                    // reaches the handler as what = -40001 and obj = message followed directly by
                    // the value, with no separator.
                    handler.obtainMessage(code,result.message+result.value).sendToTarget();
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }


            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + reqCode + " errorCode : " + errorCode + "\nmsg : " + msg);
                // The error is logged and then handed to the handler with the error code as what.
                handler.obtainMessage(errorCode, msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }




    /**
     * 关联Iccid卡号与串号
     * @param iccid 卡号
     * @param serial_number 串号
     */
    public void relatIccidSerial(String iccid,String serial_number) {
        HttpParams httpParams = new HttpParams();
        // Both identifiers are sent as plain strings; pairing checks are left to the server.
        httpParams.addBody("iccid", iccid);
        httpParams.addBody("serial_number", serial_number);
        super.httpPost("/EqProducSvc?method=relatIccidSerial", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                String msg = result.message;
                // Posts code, message and server value unchanged, the same SubmitEvent shape as
                // the box link methods.
                EventBus.getDefault().post(new SubmitEvent(code,msg,result.value));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + reqCode + " errorCode : " + errorCode + "\nmsg : " + msg);
                EventBus.getDefault().post(new SubmitEvent(errorCode,msg,""));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 根据二维码查询Iccid卡
     * @param qr_code 二维码
     */
    public void getEqIccidsByCode(String qr_code) {
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("qr_code", qr_code);
        super.httpPost("/EqProducSvc?method=getEqIccidsByCode", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                String msg = result.message;
                // Success and server-side failure both arrive as a SerialEvent with the code,
                // message and value.
                EventBus.getDefault().post(new SerialEvent(code,msg,result.value));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + reqCode + " errorCode : " + errorCode + "\nmsg : " + msg);
                // Transport failures arrive as a SubmitEvent, not a SerialEvent, so a screen that
                // subscribes only to SerialEvent receives nothing when the request fails.
                EventBus.getDefault().post(new SubmitEvent(errorCode,msg,""));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }

    /**
     * 保存区域激活Iccid卡记录
     * @param province 省
     * @param city 市
     * @param iccids Iccid卡号集合
     */
    public void saveRegionActivateIccid(String province, String city, String iccids) {
        HttpParams httpParams = new HttpParams();
        httpParams.addBody("province", province);
        httpParams.addBody("city", city);
        // iccids is one preformatted string, like serials in eqShipment, sent along with the
        // province and city.
        httpParams.addBody("iccids", iccids);
        super.httpPost("/EqProducSvc?method=saveRegionActivateIccid", httpParams, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                String msg = result.message;
                // The result goes out as a SubmitEvent with the server value, so the subscriber
                // checks the code the same way it does for eqShipment.
                EventBus.getDefault().post(new SubmitEvent(code,msg,result.value));
            }

            @Override
            public void onException(int reqCode, int errorCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + reqCode + " errorCode : " + errorCode + "\nmsg : " + msg);
                // The failure is logged and posted with an empty value, so the shared SubmitEvent
                // subscriber handles it like every other submit error.
                EventBus.getDefault().post(new SubmitEvent(errorCode,msg,""));
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));;
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }
        });
    }


}
