/*
 * Sends POST, GET and file-upload requests to paths under a server base address through one
 * BaseOkHttp client, and turns the client's results into calls on an OnCallBack. Each public
 * method prefixes HTTP_SERVER to the path and hands off to a private method, which registers an
 * anonymous OnCallback with the client and returns nothing. Transport failures become
 * onException(-1, code, message), with a Chinese message chosen from the ApiError code. Completed
 * responses are routed by result code to the success, token-invalid or forced-logout callbacks, or
 * to onException. LoginAgain is separate: it clears the saved password, opens the login screen and
 * asks the application to exit.
 */
package com.fenvaren.maintenance.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvaren.maintenance.application.MaintenanceApplocation;
import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.ui.LoginActivity;
import com.fenvaren.maintenance.utils.okhttp.BaseOkHttp;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;
import com.fenvaren.maintenance.utils.okhttp.listener.OnCallback;

import java.util.List;

/**
 * 与接口交互的类
 */

public class BaseApi {
    private final String TAG = BaseApi.class.getName();
    /**
     * One client per BaseApi instance, shared by all three request kinds.
     */
    private BaseOkHttp httpClient = new BaseOkHttp();

    /**
     * 网络地址
     */
    public static String HTTP_SERVER = MaintenanceApplocation.getIp();

    private static final String edition = "";

    /**
     * http post方式请求
     */
    public void httpPost(String url, HttpParams params, final OnCallBack callback) {
        // Plain string concatenation with no separator added, so url must supply any slash that
        // HTTP_SERVER lacks. HTTP_SERVER is read at call time; it gets its value once, when the
        // class is initialized, and can be reassigned because it is public and not final.
        reqByHttpPost(HTTP_SERVER + url, params,callback);
    }

    /**
     * http get方式请求
     */
    public void httpGet(String url, String params, final OnCallBack callback) {
        // params is a raw query string such as "id=1&name=2", which reqByHttpGet splits into URL
        // arguments.
        reqByHttpGet(HTTP_SERVER + url, params,callback);

    }

    /**
     * 上传文件方法
     * @param url
     * @param filePaths
     * @param callback
     */
    public void postFile(String url, List<String> filePaths, final OnCallBack callback) {
        // filePaths are local file paths, passed unchanged to the client's upload call.
        UpImageByPost(HTTP_SERVER + url,filePaths,callback);
    }

    /**
     * http post方式请求
     * @param url
     * @param params
     */
    private void reqByHttpPost(String url, HttpParams params, final OnCallBack callback) {
        // The anonymous callback captures the caller's callback, which is its only way to report
        // back.
        httpClient.doPostByHttp(url, params, new OnCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Defaults to "网络异常", as on the GET and upload paths, so ERROR_NET_WORK,
                // ERROR_READ_RESPONSE, ERROR_OTHERS and unlisted codes still get a readable message.
                String message = "网络异常";
                // Only the listed codes change the message; any other code keeps the default set
                // just above.
                switch (errorCode) {
                    case ApiError.LOGIN_OUTTIME:
                        message = "尚未登录，或已过期";
                        break;
                    case ApiError.ERROR_CALL_BACK:
                        message = "回调异常";
                        break;
                    case ApiError.ERROR_CREATE_CONNECT_FAILD:
                        message = "连接失败";
                        break;
                    case ApiError.ERROR_DES_KEY:
                        message = "加密密钥有误";
                        break;
                    case ApiError.ERROR_IOEXCEPTION:
                        message = "网络异常";
                        break;
                    case ApiError.ERROR_SERVER:
                        message = "无法访问服务器";
                        break;
                    case ApiError.ERROR_TIME_OUT:
                        message = "连接超时";
                        break;
                    case ApiError.ERROR_URL:
                        message = "URL有误";
                        break;
                }
                // The first argument is -1 for every transport failure; the second carries the raw
                // ApiError code.
                callback.onException(-1, errorCode, message);
            }
            @Override
            public void onComplete(HttpResult result) {
                // Failures reported by the server arrive here, not in onError, so they are routed
                // by result.code.
                switch (result.code){
                    case MessageID.S_SUCC:
                        callback.onTokenValidSuccessful(result);
                        break;
                    case ApiError.LOGIN_OUTTIME:
                        callback.onAuthTokenInvalid();
                        break;
                    // Code -10004 passes the server's message to onCompulsoryWithdrawal instead of
                    // onException.
                    case -10004:
                        callback.onCompulsoryWithdrawal(result.message);
                        break;
                    // Any other code goes to onException with the server's own code and message.
                    default:
                        callback.onException(-1,result.code, result.message);
                        break;
                }

            }
        });
    }

    /**
     * http get方式请求
     * @param url
     * @param params
     */
    private void reqByHttpGet(String url, String params, final OnCallBack callback) {
        // If the combined url is empty, no request is sent and the callback is never invoked.
        if(!TextUtils.isEmpty(url)) {
            HttpParams httpParams = new HttpParams();
            // params such as "id=1&name=2" go after the url as "?id=1&name=2"
            if (!TextUtils.isEmpty(params)) {
                for (String pair : params.split("&")) {
                    // The limit of 2 keeps later '=' in the value: "a=b=c" gives key "a" and value
                    // "b=c", and a pair with no '=' such as "flag" gives value "". An empty pair,
                    // as in "a=1&&b=2", gives key "" and value "".
                    String[] keyValue = pair.split("=", 2);
                    // Keys and values are passed as written, with no decoding.
                    httpParams.addUrlArgument(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }
            // Errors and result codes are handled exactly as on the POST path.
            httpClient.doGetByHttp(url, httpParams, new OnCallback() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    String message = "网络异常";
                    switch (errorCode) {
                        case ApiError.LOGIN_OUTTIME:
                            message = "尚未登录，或已过期";
                            break;
                        case ApiError.ERROR_CALL_BACK:
                            message = "回调异常";
                            break;
                        case ApiError.ERROR_CREATE_CONNECT_FAILD:
                            message = "连接失败";
                            break;
                        case ApiError.ERROR_DES_KEY:
                            message = "加密密钥有误";
                            break;
                        case ApiError.ERROR_IOEXCEPTION:
                            message = "网络异常";
                            break;
                        // Listed explicitly here, but it gives the same text as the default.
                        case ApiError.ERROR_NET_WORK:
                            message = "网络异常";
                            break;
                        case ApiError.ERROR_SERVER:
                            message = "无法访问服务器";
                            break;
                        case ApiError.ERROR_TIME_OUT:
                            message = "连接超时";
                            break;
                        case ApiError.ERROR_URL:
                            message = "URL有误";
                            break;
                    }
                    callback.onException(-1, errorCode, message);
                }

                @Override
                public void onComplete(HttpResult result) {
                    switch (result.code){
                        case MessageID.S_SUCC:
                            callback.onTokenValidSuccessful(result);
                            break;
                        case ApiError.LOGIN_OUTTIME:
                            callback.onAuthTokenInvalid();
                            break;
                        case -10004:
                            callback.onCompulsoryWithdrawal(result.message);
                            break;
                        default:
                            callback.onException(-1,result.code, result.message);
                            break;
                    }
                }
            });
        }

    }

    /**
     * 登录过期
     * @param activity
     */
    public void LoginAgain(Activity activity) {
        // The steps run in this order: the saved password is cleared, the login activity is
        // launched from the given activity, and then exitApp is called on the application
        // instance.
        SPConfig.clearPWD(activity);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        MaintenanceApplocation.getInstance().exitApp();
    }

    /**
     * Uploads the files at the given local paths to the full URL. Errors and result codes map to
     * the callback as in reqByHttpPost; unlisted error codes default to "网络异常".
     */
    private void UpImageByPost(String url, List<String> filePaths, final OnCallBack callback) {
        // Upload failures and server result codes reach the caller through the same callbacks and
        // the same -1 first argument as POST and GET.
        httpClient.UpImageByHttp(url, filePaths, new OnCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                String message = "网络异常";
                switch (errorCode) {
                    case ApiError.LOGIN_OUTTIME:
                        message = "尚未登录，或已过期";
                        break;
                    case ApiError.ERROR_CALL_BACK:
                        message = "回调异常";
                        break;
                    case ApiError.ERROR_CREATE_CONNECT_FAILD:
                        message = "连接失败";
                        break;
                    case ApiError.ERROR_DES_KEY:
                        message = "加密密钥有误";
                        break;
                    case ApiError.ERROR_IOEXCEPTION:
                        message = "网络异常";
                        break;
                    case ApiError.ERROR_NET_WORK:
                        message = "网络异常";
                        break;
                    case ApiError.ERROR_SERVER:
                        message = "无法访问服务器";
                        break;
                    case ApiError.ERROR_TIME_OUT:
                        message = "连接超时";
                        break;
                    case ApiError.ERROR_URL:
                        message = "URL有误";
                        break;
                }
                callback.onException(-1, errorCode, message);
            }

            @Override
            public void onComplete(HttpResult result) {
                switch (result.code){
                    case MessageID.S_SUCC:
                        callback.onTokenValidSuccessful(result);
                        break;
                    case ApiError.LOGIN_OUTTIME:
                        callback.onAuthTokenInvalid();
                        break;
                    case -10004:
                        callback.onCompulsoryWithdrawal(result.message);
                        break;
                    default:
                        callback.onException(-1,result.code, result.message);
                        break;
                }
            }
        });
    }
}
