/*
 * Handles Retrofit responses whose ResultInfo envelope carries no payload, so onSucc takes no
 * argument. Success and other envelope codes call the subclass hooks. An expired credential in the
 * envelope posts "reLogin" to RxBus under "MainActivity", throttled per callback instance. A
 * non-2xx HTTP response other than 401 goes through onFailure; an HTTP 401 status produces no hook
 * beyond disLoading.
 */
package org.hy.android.http.callback;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.hy.android.http.LogUtil;
import org.hy.android.http.RxBus;
import org.hy.android.http.contants.MessageID;
import org.hy.android.http.model.ResultInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Describe: 所有callback的基类 （返回信息中没有 T data)
 * <p>
 */

public abstract class AbstractNotValueCallback implements Callback<ResultInfo> {
    private static final String TAG = AbstractNotValueCallback.class.getSimpleName();
    /**
     * This is an instance field, so the throttle covers only one callback object. Starting at 0,
     * its first expired credential always posts.
     */
    private long lastTime = 0;

    /**
     * 接口访问成功
     */
    @Override
    public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
        // response is dereferenced without a null check, so a null response throws here after
        // loading is closed.
        disLoading();
        if (response.isSuccessful()) {
            ResultInfo datainfo = response.body();
            // With a null body, nothing runs beyond disLoading.
            if (datainfo != null) {
                int code = datainfo.getCode();
                switch (code) {////10000：数据请求成功   401：凭证过期
                    case MessageID.S_SUCC://信息请求成功
                        onSucc();

                        break;
                    // An expired credential posts re-login as AbstractResultCallback does; neither
                    // onSucc nor onFail runs.
                    case MessageID.LOGIN_OVERTIME:////凭证过期
                        // The window is 50 * 1000 = 50000 ms; a second 401 on the same instance 30
                        // s later posts nothing.
                        if (System.currentTimeMillis() - lastTime >= 50 * 1000) {
                            lastTime = System.currentTimeMillis();
                            RxBus.get().post("MainActivity", "reLogin");
                        }
                        break;
                    default:////其它错误  错误ID  错误简要说明
                        onFail(datainfo.getMessage());
                        onFail(code, datainfo.getMessage());

                        break;
                }

            }
        } else {////网络请求不成功，如404
            int code = response.code();
            // For example, a 404 becomes a RuntimeException and reaches onFail as "连接异常", while an
            // HTTP 401 is dropped silently.
            if (code != MessageID.LOGIN_OVERTIME) {
                String msg = response.raw().toString();
                onFailure(call, new RuntimeException("相应失败，详情：" + msg));
            }
        }
    }

    /**
     * 接口访问失败
     */
    @Override
    public void onFailure(Call<ResultInfo> call, Throwable t) {
        disLoading();
        // Every branch logs its message at info level; the throwable itself is never logged here.
        if (t instanceof SocketTimeoutException) {
            // 判断异常，此处指请求超时。可关闭加载框，重新请求
            String message = "连接超时";
            onFail(message);
            LogUtil.i(TAG, message);
        } else if (t instanceof ConnectException) {
            String message = "网络连接异常";
            onFail(message);
            LogUtil.i(TAG, message);
        } else if (t instanceof RuntimeException) {
            String message = "连接异常";
            onFail(message);
            LogUtil.i(TAG, message);
        } else if (t instanceof UnknownHostException) {
            String message = "连接异常，请检查网络";
            onFail(message);
            LogUtil.i(TAG, message);
        } else {
            String message = "连接异常";
            onFail(message);
            LogUtil.i(TAG, message);
        }
    }

    /**
     * 登录失败
     *
     * @param message
     */
    public abstract void onFail(String message);

    /**
     * 关闭对话框
     */
    public abstract void disLoading();

    /**
     * 成功
     *
     */
    public abstract void onSucc();

    /**
     * 登录失败
     *
     * @param code 失败编码
     * @param msg 失败描述
     */
    protected void onFail(int code, String msg) {}
}
