/*
 * Handles login, password change and logout against the LoginSvc and UserSvc endpoints. Login has
 * three forms. One posts a UserEvent with a caller tag on the default EventBus. One hands a
 * caller's OnCallBack straight to httpPost. One reports on a Handler. Every password added to a
 * request body passes through Md5Util.encryptPassword first, while the plain credentials are
 * copied into the User that is returned. The login callbacks do nothing on token expiry, whereas
 * modify and logout post an AuthTokenEvent(1).
 */
package com.fenvaren.maintenance.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.event.UserEvent;
import com.fenvaren.maintenance.modle.User;
import com.fenvaren.maintenance.utils.okhttp.alg.Md5Util;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

/**
 * <pre>
 * desc  : 用户关联的api
 * </pre>
 */

public class UserApi extends BaseApi {
    private static UserApi instance = null;

    /**
     * Lazily creates the one shared instance, whose Gson field is shared by all login calls.
     */
    public static UserApi getInstance(Context context) {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    /**
     * 获得Google Json对象转换对象
     */
    private Gson gson = null;

    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 登陆，结果通过EventBus发布
     */
    public void login(final int tag, final User credentials) {
        // The tag is echoed back in the UserEvent, so a subscriber can match a reply to the call
        // that caused it.
        HttpParams params = new HttpParams();
        params.addBody("login_name", credentials.getLogin());
        // Only the Md5Util result is sent, never the password as typed.
        params.addBody("password", Md5Util.encryptPassword("", credentials.getPwd()));
        super.httpPost("/LoginSvc?method=login", params, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                // The User starts empty, so a UserEvent is posted for every server reply, even a
                // failed one.
                User user = new User();
                int code = result.code;
                if (MessageID.S_SUCC == code) {
                    String json = result.value.trim();
                    if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                        //把json对象转换为User对象，并赋值密码
                        user = getGson().fromJson(json, User.class);
                        // These fields are copied from the credentials, so the posted User carries
                        // the entered login, plain password and savePwd flag alongside the fields
                        // Gson filled.
                        user.setLogin(credentials.getLogin());
                        user.setPwd(credentials.getPwd());
                        user.setSavePwd(credentials.isSavePwd());
                    }
                }
                // The code is set on every path. For example, a failed login posts an empty User
                // holding the server code and message.
                user.setCode(code); //设置状态码,即认证结果
                user.setMessage(result.message);//设置返回信息
                EventBus.getDefault().post(new UserEvent(tag, user, code));
            }

            @Override
            public void onException(int reqCode, int httpCode, String exception) {
                // Only the message is set on the User, and the HTTP status travels in the event's
                // code field instead.
                User user = new User();
                user.setMessage(exception);
                EventBus.getDefault().post(new UserEvent(tag, user, httpCode));
            }

            @Override
            public void onAuthTokenInvalid() {

            }

            @Override
            public void onCompulsoryWithdrawal(String user) {

            }
        });
    }

    /**
     * 登陆，携带一个回调函数，在回调函数中处理接口返回数据
     */
    public void login(User user, OnCallBack callBack) {
        /**
         * 数据处理抽象到调用者
         */
        HttpParams params = new HttpParams();
        // The caller's callback receives every outcome, including token expiry and forced logout,
        // with no handling here.
        params.addBody("login_name", user.getLogin());
        params.addBody("password", Md5Util.encryptPassword("", user.getPwd()));
        super.httpPost("/LoginSvc?method=login", params, callBack);
    }

    /**
     * 登陆，此方法适用异步方式使用
     */
    public void login(final User credentials, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("login_name", credentials.getLogin());
        params.addBody("password", Md5Util.encryptPassword("", credentials.getPwd()));

        // This is the same request as the other login forms, but the result goes to the Handler.
        super.httpPost("/LoginSvc?method=login", params, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                User user = new User();
                int code = result.code;
                if (MessageID.S_SUCC == code) {
                    String json = result.value.trim();
                    if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                        //把json对象转换为User对象，并赋值密码
                        user = getGson().fromJson(json, User.class);
                        user.setLogin(credentials.getLogin());
                        user.setPwd(credentials.getPwd());
                        user.setSavePwd(credentials.isSavePwd());
                    } else {
                        // A success code with an empty body sends what 10000 with the message. The
                        // return stops what 1 from also being sent with a blank User.
                        handler.obtainMessage(code, result.message).sendToTarget();
                        return;
                    }
                    // Success is what 1, with the parsed User that carries the entered
                    // credentials.
                    handler.obtainMessage(1, user).sendToTarget();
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

            }

            @Override
            public void onCompulsoryWithdrawal(String user) {

            }
        });
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     * @param handler
     */
    public void modify(String oldPwd, String newPwd, final Handler handler) {
        HttpParams params = new HttpParams();
        params.addBody("old_pwd", Md5Util.encryptPassword("", oldPwd));
        params.addBody("new_pwd", Md5Util.encryptPassword("", newPwd));
        super.httpPost("/UserSvc?method=editPwd", params, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                // Success and failure are both forwarded with the raw code, so a successful change
                // arrives as what 10000, not 1 as in the other methods.
                handler.obtainMessage(code, result.message).sendToTarget();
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

    /**
     * 注销,将令牌从服务器端失效
     *
     * @param handler
     */
    public void logout(final Handler handler) {
        HttpParams params = new HttpParams();
        // The request body is empty.
        super.httpPost("/LoginSvc?method=logout", params, new OnCallBack() {
            @Override
            public void onTokenValidSuccessful(HttpResult result) {
                int code = result.code;
                // As in modify, a success arrives with the server's own code, 10000, as what.
                handler.obtainMessage(code, result.message).sendToTarget();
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
