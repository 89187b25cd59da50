package org.hy.android.http.callback;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.hy.android.http.LogUtil;
import org.hy.android.http.RxBus;
import org.hy.android.http.contants.MessageID;
import org.hy.android.http.model.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Describe: 所有callback的基类
 * <p>
 */

public abstract class AbstractResultCallback<T> implements Callback<Result<T>> {
    private static final String TAG = AbstractResultCallback.class.getSimpleName();
    /**
     * Time of the last re-login event, shared by all callbacks (each request has its own). Starting
     * at 0 means the first expired credential always triggers one.
     */
    private static long lastTime = 0;

    /**
     * 接口访问成功
     */
    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        // A null response only closes the dialog; no failure callback runs.
        if (response == null) {
            disLoading();
            return;
        }

        disLoading();

        if (response.isSuccessful()) {
            Result<T> dataResult = response.body();
            // A 2xx reply with no body calls nothing after disLoading.
            if (dataResult != null) {
                int code = dataResult.getCode();
                switch (code) {////10000：数据请求成功   401：凭证过期
                    case MessageID.S_SUCC://信息请求成功
                        T data = dataResult.getData();
                        onSucc(data);

                        break;
                    case MessageID.LOGIN_OVERTIME:////凭证过期
                        // Re-login is posted at most once per 50 * 1000 = 50000 ms. For example,
                        // a second 401 arriving 20 s later is ignored.
                        // Neither onSucc nor onFail runs for this code.
                        if (System.currentTimeMillis() - lastTime >= 50 * 1000) {
                            lastTime = System.currentTimeMillis();
                            RxBus.get().post("MainActivity", "reLogin");
                        }
                        break;
                    default:////其它错误  错误ID  错误简要说明
                        LogUtil.e(TAG,code + "");
                        onFail(dataResult.getMessage());
                        // Both overloads run, the string form first.
                        onFail(code, dataResult.getMessage());

                        break;
                }

            }
        } else {////网络请求不成功，如404
            int code = response.code();
            // An HTTP 401 status gets no callback and no re-login event. Only a 401 code inside
            // the body triggers re-login.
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
    public void onFailure(Call<Result<T>> call, Throwable t) {
        disLoading();
        // The timeout and connect checks must stay ahead of the RuntimeException check, because
        // wrapped non-2xx replies land there.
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
            String message = "连接异常";
            onFail(message);
            LogUtil.e(TAG, message);
        }
        LogUtil.e(TAG, t.toString());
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
     * @param data
     */
    public abstract void onSucc(T data);

    /**
     * 登录失败
     *
     * @param code 失败编码
     * @param msg 失败描述
     */
    protected void onFail(int code, String msg) {}
}
