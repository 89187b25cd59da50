/*
 * Adapts Retrofit responses wrapped in a Result<T> envelope into three subclass hooks: disLoading,
 * onSucc with the payload, and onFail with a message. onResponse closes loading first, then
 * branches on the HTTP outcome and then on the envelope code. A non-2xx response is wrapped in a
 * RuntimeException and passed to onFailure, which maps exception types to fixed messages. An
 * expired credential only reaches onFail with the server's message; no re-login event is posted.
 */
package org.hy.android.http.callback;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.hy.android.http.LogUtil;
import org.hy.android.http.contants.MessageID;
import org.hy.android.http.model.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Describe: 所有callback的基类
 * <p>
 */

public abstract class AbstractLoginResultCallback<T> implements Callback<Result<T>> {
    private static final String TAG = AbstractLoginResultCallback.class.getSimpleName();

    /**
     * 接口访问成功
     *
     * 收到请求响应后，无论状态码是多少都会回调用这个函数
     * 如果需要检查请求的状态码，在这里面根据状态码判断请求是否成功
     *
     * @param call     请求的call对象
     * @param response 请求成功返回的结果
     */
    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        // A null response still reports failure, with an empty message, and closes loading so the
        // UI is not left waiting.
        if (response == null) {
            onFail("");
            disLoading();
            return;
        }

        // Loading is closed before any result hook runs, so subclasses can update the UI in onSucc
        // or onFail.
        disLoading();

        if (response.isSuccessful()) {
            Result<T> dataResult = response.body();
            if (dataResult != null) {
                int code = dataResult.getCode();
                // The code comes from the envelope, not the HTTP status. For example, HTTP 200
                // with code 10000 goes to onSucc.
                switch (code) {////10000：数据请求成功   401：凭证过期
                    case MessageID.S_SUCC://信息请求成功
                        T data = dataResult.getData();
                        onSucc(data);

                        break;
                    // Here only onFail(String) runs; the code-carrying overload is skipped.
                    case MessageID.LOGIN_OVERTIME:////凭证过期
                        onFail(dataResult.getMessage());

                        break;
                    // Both overloads run, the message one first; the two-argument default does
                    // nothing unless overridden.
                    default:////其它错误  错误ID  错误简要说明
                        onFail(dataResult.getMessage());
                        ////基类不实现，供其它子类实现
                        onFail(code, dataResult.getMessage());

                        break;
                }

            } else {
                // A 2xx response with no body is reported as a failure with an empty message.
                onFail("");
            }
        } else {////网络请求不成功，如404
            // The raw response text goes into the exception, which onFailure maps to "连接异常".
            // disLoading then runs a second time, so implementations must tolerate repeated calls.
            String msg = response.raw().toString();
            onFailure(call, new RuntimeException("响应失败，详情：" + msg));
        }
    }

    /**
     * 接口访问失败
     */
    @Override
    public void onFailure(Call<Result<T>> call, Throwable t) {
        disLoading();

        // The first matching type wins, so branch order decides the message shown.
        if (t instanceof SocketTimeoutException) {
            // 判断异常，此处指请求超时。可关闭加载框，重新请求
            String message = "连接超时";
            onFail(message);
            LogUtil.e(TAG, message);
        } else if (t instanceof ConnectException) {
            String message = "网络连接异常";
            onFail(message);
            LogUtil.e(TAG, message);
        } else if (t instanceof RuntimeException) {
            String message = "连接异常";
            onFail(message);
            LogUtil.e(TAG, message);
        } else if (t instanceof UnknownHostException) {
            String message = "连接异常，请检查网络";
            onFail(message);
            LogUtil.i(TAG, message);
        } else {
            onFail("连接异常");
            LogUtil.e(TAG, t.toString());
        }
        // The throwable is logged after every branch, so the final branch logs it twice.
        LogUtil.e(TAG, t.toString());
    }

    /**
     * 登录失败
     *
     * @param message
     */
    public abstract void onFail(String message);

    /**
     * 登录失败
     *
     * @param code 失败编码
     * @param msg 失败描述
     */
    protected void onFail(int code, String msg) {}

    /**
     * 关闭对话框
     */
    public abstract void disLoading();

    /**
     * 登录成功
     *
     * @param token
     */
    public abstract void onSucc(T token);
}
