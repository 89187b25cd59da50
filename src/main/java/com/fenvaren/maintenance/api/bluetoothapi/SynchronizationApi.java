/*
 * Fetches card, protector and company data from the server's BtInstallServlet and BtProtectServlet
 * endpoints and hands the parsed results to a caller-supplied Android Handler. Each public method
 * builds HttpParams, passes them to the inherited httpPost with an anonymous OnCallBack, and that
 * callback turns the reply into a Message: what 1 with the parsed object on success, or the result
 * code with a message text otherwise. One lazily built Gson, held by the single shared instance,
 * does the parsing. An invalid auth token is reported through EventBus rather than through the
 * handler.
 */
package com.fenvaren.maintenance.api.bluetoothapi;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvaren.maintenance.api.BaseApi;
import com.fenvaren.maintenance.api.MessageID;
import com.fenvaren.maintenance.api.OnCallBack;
import com.fenvaren.maintenance.bean.AllCardBean;
import com.fenvaren.maintenance.bean.BluetoothBean;
import com.fenvaren.maintenance.bean.ComCardBean;
import com.fenvaren.maintenance.bean.MyManageComBean;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.modle.bluetoothmodle.AllCardModle;
import com.fenvaren.maintenance.modle.bluetoothmodle.ComCardModle;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SynchronizationApi extends BaseApi {

    private static final String TAG = SynchronizationApi.class.getName();

    /**
     * Single shared instance, created on the first getInstance call and returned by every later
     * one.
     */
    private static SynchronizationApi instance=null;

    /**
     * Created by getGson on first use, then reused for every parse in this class.
     */
    private Gson gson=null;

    public static SynchronizationApi getInstance(Context context) {
        if (instance == null) {
            instance = new SynchronizationApi();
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
     * 根据仓库ID查询所有卡
     */
    public void getAllCardData(int page, int store_id, final Handler handler){
        // Posts page and store_id to getAllCardData, with the store id sent under the key posi_id;
        // on success the handler gets what 1 with an AllCardModle whose list was parsed
        // separately.
        HttpParams params=new HttpParams();
        params.addBody("page",page);
        params.addBody("posi_id",store_id);

        super.httpPost("/BtInstallServlet?method=getAllCardData", params, new OnCallBack() {
            @Override
            public void onException(int reqCode, int code, String message) {
                // Request failures reach the handler with the callback's code as what and its
                // message text as obj, so callers tell them apart from success by the what value.
                handler.obtainMessage(code,message).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                // Token expiry is broadcast as AuthTokenEvent(1); the handler gets no message for
                // this request in that case.
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onCompulsoryWithdrawal(String msg) {

            }

            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code=result.code;
                // Any code other than MessageID.S_SUCC forwards the server's code and message
                // unchanged.
                if (code==MessageID.S_SUCC){
                    // Trimming lets a padded "null" reply match the check below; an absent value
                    // stays null.
                    String jsonStr= result.value!=null ? result.value.trim() : null;
                    List<AllCardBean> list = new ArrayList<>();
                    // When the value is null or the text "null", the server's code and message
                    // are posted instead.
                    if (jsonStr!=null && !jsonStr.equals("null")){
                        // The whole object is bound to AllCardModle first; its list is then parsed
                        // on its own from the raw JSON and handed to setAllCardLists.
                        AllCardModle allCardModle=getGson().fromJson(jsonStr,AllCardModle.class);

                        try {
                            JSONObject jsonObject=new JSONObject(jsonStr);
                            // optString gives a nested array back as its JSON text, or an empty
                            // string when the list key is missing, so the element type can be
                            // supplied through a TypeToken.
                            String listStr=jsonObject.optString("list","").trim();

                            list=getGson().fromJson(listStr,new TypeToken<List<AllCardBean>>(){}.getType());

                            allCardModle.setAllCardLists(list);
                            handler.obtainMessage(1,allCardModle).sendToTarget();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.obtainMessage(code,"json 解析失败").sendToTarget();
                        }
                    }else {
                        handler.obtainMessage(code,result.message).sendToTarget();
                    }
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }
            }
        });
    }

    /**
     * 读取BT保护器列表
     */
    public void getBluetoothList(final Handler handler){
        // No body fields are sent; the reply value is parsed as a bare JSON array of BluetoothBean
        // and posted as a List with what 1.
        HttpParams params=new HttpParams();

        super.httpPost("/BtProtectServlet?method=getBluetoothList", params, new OnCallBack() {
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
                    String jsonStr=result.value;
                    // Unlike getAllCardData the value is not trimmed, so only an exact "null" text
                    // falls to the else branch.
                    if ( jsonStr!=null && !jsonStr.equals("null")){
                        List<BluetoothBean> list = getGson().fromJson(jsonStr,
                                new TypeToken<List<BluetoothBean>>(){}.getType());
                        handler.obtainMessage(1,list).sendToTarget();
                    }else {
                        handler.obtainMessage(code,result.message).sendToTarget();
                    }
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }
            }
        });
    }


    /**
     * 根据ID 下载指定公司的IC卡数据
     * @param page 页
     * @param com_id 公司id
     * @param handler handler
     */
    public void getComCardData(int page,String com_id,final Handler handler){
        // Same request shape as getAllCardData but keyed by company: page and com_id go to
        // getComCardData on BtProtectServlet.
        HttpParams params=new HttpParams();
        params.addBody("page",page);
        params.addBody("com_id",com_id);

        super.httpPost("/BtProtectServlet?method=getComCardData", params, new OnCallBack() {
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
                    // Starts as an empty model but is replaced by the Gson result inside the try
                    // before anything is posted, so the empty one never reaches the handler.
                    ComCardModle comCardModle=new ComCardModle();
                    String jsonStr= result.value;
                    List<ComCardBean> list = new ArrayList<>();
                    if ( jsonStr!=null && !jsonStr.equals("null")){
                        try {
                            // Parsed inside the try, unlike getAllCardData; the list is again
                            // pulled out through optString and a TypeToken and passed to
                            // setComCardLists.
                            comCardModle=getGson().fromJson(jsonStr,ComCardModle.class);
                            JSONObject jsonObject=new JSONObject(jsonStr);
                            String listStr=jsonObject.optString("list","").trim();

                            list=getGson().fromJson(listStr,new TypeToken<List<ComCardBean>>(){}.getType());

                            comCardModle.setComCardLists(list);
                            handler.obtainMessage(1,comCardModle).sendToTarget();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.obtainMessage(code,"json 解析失败").sendToTarget();
                        }
                    }else {
                        handler.obtainMessage(code,result.message).sendToTarget();
                    }
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }
            }
        });
    }

    /**
     * 获取员工管理的公司列表
     * @param handler handler
     */
    public void getMyManageComList(final Handler handler){
        // No body fields are sent; success posts the parsed List of MyManageComBean with what 1.
        HttpParams params=new HttpParams();

        super.httpPost("/BtProtectServlet?method=getMyManageComList", params, new OnCallBack() {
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
                    String jsonStr= result.value;
                    if (jsonStr!=null && !jsonStr.equals("null")){
                        // The value is a bare JSON array parsed into MyManageComBean items. A null
                        // or "null" value posts the server's code and message instead.
                        List<MyManageComBean> comBeanList=getGson().fromJson(jsonStr,
                                new TypeToken<List<MyManageComBean>>(){}.getType());

                        handler.obtainMessage(1,comBeanList).sendToTarget();
                    }else {
                        handler.obtainMessage(code,result.message).sendToTarget();
                    }
                }else {
                    handler.obtainMessage(code,result.message).sendToTarget();
                }
            }
        });
    }
}
