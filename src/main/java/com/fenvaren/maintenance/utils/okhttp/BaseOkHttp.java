/*
 * Sends asynchronous HTTP requests through one OkHttpClient that every instance shares, built once
 * when the class loads with a 15-second connect timeout and 20-second read and write timeouts.
 * doPostByHttp posts a JSON body, doGetByHttp appends query arguments to the URL, and
 * UpImageByHttp posts image files as a multipart form. All three enqueue the call and answer
 * through an OnCallback on OkHttp's background thread, so callers must switch threads before
 * touching UI. Each method maps results the same way: a 200 response whose body is a JSON object
 * becomes an HttpResult for onComplete. Transport failures, non-2xx responses and bodies that
 * aren't a JSON object go to onError.
 */
package com.fenvaren.maintenance.utils.okhttp;

import android.text.TextUtils;

import com.fenvaren.maintenance.utils.okhttp.code.HttpConfig;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;
import com.fenvaren.maintenance.utils.okhttp.code.JSONUtil;
import com.fenvaren.maintenance.utils.okhttp.code.VersionType;
import com.fenvaren.maintenance.utils.okhttp.listener.OnCallback;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.hy.android.http.BuildConfig;
import org.hy.android.http.LogUtil;
import org.hy.android.http.interceptor.MDHTTPInterceptor;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseOkHttp {
    /**
     * 上传图片的类型
     */
    private static final String MEDIA_TYPE_JPG = "image/jpg";
    private static final String REQUEST_GET = "GET";
    private static final String REQUEST_POST = "POST";
    private static final String TAG = "BaseOkHttp";

    public static VersionType versionType = VersionType.RELEASE;//初始状态为正式版本

    /**
     * 接口请求类型
     */

    public static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");


    //OkhttpClient，Okhttp请求的客户端
    private static OkHttpClient mOkHttpClient;

    static {
        // BODY level, which logs the headers and full bodies of every request and response, in
        // debug builds only; a release build logs the request and response lines.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            // Each line the interceptor produces goes to LogUtil at debug level under this class's
            // tag.
            @Override
            public void log(String message) {
                LogUtil.d(TAG, "loggingInterceptor message : " + message);
            }
        });
        //设置log拦截器的日志打印水平
        loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);

        // Set once at class load, before the client is built; nothing in this class sets it again.
        HttpConfig.header = Header.getIntance().getHeader();//获取请求头信息

        // Interceptors run in the order they are added, so whatever MDHTTPInterceptor changes on
        // the request is already applied when the logging interceptor records it.
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new MDHTTPInterceptor())//动态Header
                .addInterceptor(loggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
    }

    /**
     * 通过HTTP POST方式发起请求
     * 传递Json类型参数，获取Json类型结果
     *
     * @param url      地址
     * @param params   所要传递的参数
     * @param callBack 接口回调
     */
    public final void doPostByHttp(String url, HttpParams params, final OnCallback callBack) {

        // When url is null or empty or callBack is null, nothing is sent and no callback runs.
        // params must be non-null, because getUploadString is called on it.
        if (!TextUtils.isEmpty(url) && callBack != null) {
            //声明一个请求实体
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params.getUploadString());

            // The JSON string is sent as the POST body with content type application/json in
            // UTF-8.
            final Request request = new Request.Builder().url(url)
                    .method(REQUEST_POST, requestBody).build();
            Call call = mOkHttpClient.newCall(request);
            LogUtil.e(TAG, "doPostByHttp == " + request.headers().toString());

            //使用okhttp的CallBack函数，加入到请求队列，发起异步请求
            call.enqueue(new okhttp3.Callback() {
                //请求失败时的回调函数
                @Override
                public void onFailure(Call call, IOException e) {
                    MediaType mediaType = call.request().body().contentType();

                    // The wrapper's cause is the original IOException. A cause of any type not
                    // listed below reaches callBack as ERROR_IOEXCEPTION.
                    Throwable throwable = new RuntimeException(e);
                    // getCause returns e itself, so this branch runs only when e is null. It also
                    // returns early and skips the log below.
                    if (throwable.getCause() == null) {
                        callBack.onError(ErrorCode.ERROR_OTHERS, "连接错误，请重试");
                        return;
                    } else {
                        // The first matching type wins. ConnectException reports the literal code
                        // 10, which lies outside the ErrorCode constants 0 to 9.
                        if (throwable.getCause() instanceof SocketTimeoutException) {
                            callBack.onError(ErrorCode.ERROR_TIME_OUT, "连接超时");
                        } else if (throwable.getCause() instanceof ConnectException) {
                            callBack.onError(10, "网络连接异常");
                        } else if (throwable.getCause() instanceof RuntimeException) {
                            callBack.onError(ErrorCode.ERROR_URL, "运行时异常,URL有误");
                        } else if (throwable.getCause() instanceof UnknownHostException) {
                            // RuntimeException(Throwable) takes the cause's toString() as its
                            // message, so this passes "java.net.UnknownHostException: " followed
                            // by the cause's own message.
                            callBack.onError(ErrorCode.ERROR_OTHERS, throwable.getMessage());
                        } else {
                            callBack.onError(ErrorCode.ERROR_IOEXCEPTION, "网络异常");
                        }
                    }
                    // Logged for every non-null cause, after the callback has run.
                    LogUtil.e(TAG, "onFailure == " + throwable.getMessage());
                }

                //一个HTTP的CallBack函数，这里获得JSONObject类型的结果
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful covers codes 200 to 299, but only 200 is handled, so any other
                    // 2xx code calls neither onComplete nor onError.
                    if (response.isSuccessful()) {
                        //.body()为响应体
                        if (response.code() == 200) {
                            // string() reads the whole body into memory and closes it, so the body
                            // can be read only once.
                            String responseData = response.body().string();
                            // An empty body fails too: nextValue throws JSONException at end of
                            // input, which is reported as ERROR_CALL_BACK.
                            try {
                                //解析返回的JSON
                                Object object = new JSONTokener(responseData).nextValue();
                                // A JSON array or bare value is reported as ERROR_CALL_BACK, and
                                // so is unparsable text (JSONException).
                                if (object instanceof JSONObject) {
                                    HttpResult jsonResult = JSONUtil.getHttpResult((JSONObject) object);
                                    //请求成功执行回调函数
                                    callBack.onComplete(jsonResult);
                                } else {
                                    callBack.onError(ErrorCode.ERROR_CALL_BACK, "返回数据异常");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(ErrorCode.ERROR_CALL_BACK, "返回数据异常");
                            }
                            // Debug builds log the raw body after the callback has run, whatever
                            // its outcome.
                            if (BuildConfig.DEBUG) LogUtil.e(TAG, "onResponse == " + responseData);
                        }
                    } else {
                        // Non-2xx codes end here. response.message() is the HTTP status text,
                        // which goes only to the log.
                        callBack.onError(ErrorCode.ERROR_CALL_BACK, "读取响应结果内容异常");
                        LogUtil.e(TAG, response.message());
                    }
                }
            });
        }
    }

    /**
     * 通过HTTP GET方式发起请求
     * 传递Json类型参数，获取Json类型结果
     *
     * @param url      地址
     * @param params   所要传递的参数
     * @param callBack 接口回调
     */
    public final void doGetByHttp(String url, HttpParams params, final OnCallback callBack) {
        // The value of getUrlArguments() is concatenated onto url with nothing inserted between
        // them; it is null when no argument was added, and then url goes alone.
        if (!TextUtils.isEmpty(url) && callBack != null) {

            //使用Okhttp实现Get方式请求
            final Request request = new Request.Builder()
                    .url(params.getUrlArguments() == null ? url : url + params.getUrlArguments())
                    .method(REQUEST_GET, null)
                    .build();
            // params must be non-null, because getUrlArguments is called on it. A GET carries no
            // body, so all the server receives is the URL.
            mOkHttpClient.newCall(request)
                    .enqueue(new okhttp3.Callback() {
                        //请求失败时候的回调函数
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Error mapping is the same as in doPostByHttp: unlisted IOException
                            // types report ERROR_IOEXCEPTION.
                            Throwable throwable = new RuntimeException(e);
                            // As in the POST path, this is reached only when e is null. Unlike
                            // POST, this path logs no failures.
                            if (throwable.getCause() == null) {
                                callBack.onError(ErrorCode.ERROR_OTHERS, "连接错误，请重试");
                            } else {
                                if (throwable.getCause() instanceof SocketTimeoutException) {
                                    callBack.onError(ErrorCode.ERROR_TIME_OUT, "连接超时");
                                } else if (throwable.getCause() instanceof ConnectException) {
                                    // Again the literal 10, not an ErrorCode constant.
                                    callBack.onError(10, "网络连接异常");
                                } else if (throwable.getCause() instanceof RuntimeException) {
                                    callBack.onError(ErrorCode.ERROR_URL, "运行时异常,URL有误");
                                } else if (throwable.getCause() instanceof UnknownHostException) {
                                    callBack.onError(ErrorCode.ERROR_OTHERS, throwable.getMessage());
                                } else {
                                    callBack.onError(ErrorCode.ERROR_IOEXCEPTION, "网络异常");
                                }
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Only status 200 with a JSON object body reaches onComplete. Other
                            // 2xx codes call nothing; parse errors report ERROR_CALL_BACK.
                            if (response.isSuccessful()) {
                                //.body()为响应体
                                if (response.code() == 200) {
                                    // The body is read into memory and closed in one step.
                                    String responseData = response.body().string();

                                    try {
                                        Object object = new JSONTokener(responseData).nextValue();
                                        if (object instanceof JSONObject) {
                                            HttpResult jsonResult = JSONUtil.getHttpResult((JSONObject) object);
                                            //请求成功执行回调函数
                                            callBack.onComplete(jsonResult);
                                        } else {
                                            callBack.onError(ErrorCode.ERROR_CALL_BACK, "返回数据异常");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        callBack.onError(ErrorCode.ERROR_CALL_BACK, "返回数据异常");
                                    }
                                }
                            } else {
                                // Non-2xx codes report ERROR_CALL_BACK, and the status text goes
                                // to the log.
                                callBack.onError(ErrorCode.ERROR_CALL_BACK, "读取响应结果内容异常");
                                LogUtil.e(TAG, response.message());
                            }
                        }
                    });
        }
    }

    /**
     * 上传图片
     */
    public void UpImageByHttp(String url, List<String> imgpath, final OnCallback callBack) {
        // url and callBack are not checked here. A null or malformed url makes Request.Builder.url
        // throw on the calling thread.
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : imgpath) {
            LogUtil.e(TAG, path);
            // The text after the last "/" names both the form field and the file:
            // "/sdcard/pics/a.jpg" gives "a.jpg" for each, and a path without "/" is used whole.
            // Every part is labelled image/jpg, whatever the file really contains.
            String[] split = path.split("/");
            // The file is not read here but streamed when the request body is written. A missing
            // file therefore shows up in onFailure as an IOException and is reported as
            // ERROR_IOEXCEPTION.
            requestBody.addFormDataPart(split[split.length - 1], split[split.length - 1], RequestBody.create(MediaType.parse(MEDIA_TYPE_JPG), new File(path)));
        }

        // build() throws IllegalStateException when imgpath is empty, because a multipart body
        // needs at least one part.
        MultipartBody requestBodyHeader = requestBody.build();

        Request request = new Request.Builder()
                .url(url)//地址
                .post(requestBodyHeader)//添加请求体
                .build();
        // Uses the same failure and response mapping as doPostByHttp, without its failure log or
        // its debug body log.
        mOkHttpClient.newCall(request)
                .enqueue(new okhttp3.Callback() {
                    //请求失败时候的回调函数
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MediaType mediaType = call.request().body().contentType();
                        Throwable throwable = new RuntimeException(e);
                        if (throwable.getCause() == null) {
                            callBack.onError(ErrorCode.ERROR_OTHERS, "连接错误，请重试");
                        } else {
                            if (throwable.getCause() instanceof SocketTimeoutException) {
                                callBack.onError(ErrorCode.ERROR_TIME_OUT, "连接超时");
                            } else if (throwable.getCause() instanceof ConnectException) {
                                callBack.onError(10, "网络连接异常");
                            } else if (throwable.getCause() instanceof RuntimeException) {
                                callBack.onError(ErrorCode.ERROR_URL, "运行时异常,URL有误");
                            } else if (throwable.getCause() instanceof UnknownHostException) {
                                callBack.onError(ErrorCode.ERROR_OTHERS, throwable.getMessage());
                            } else {
                                callBack.onError(ErrorCode.ERROR_IOEXCEPTION, "网络异常");
                            }
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            //.body()为响应体
                            if (response.code() == 200) {
                                String responseData = response.body().string();
                                try {
                                    Object object = new JSONTokener(responseData).nextValue();
                                    if (object instanceof JSONObject) {
                                        HttpResult jsonResult = JSONUtil.getHttpResult((JSONObject) object);
                                        //请求成功执行回调函数
                                        callBack.onComplete(jsonResult);
                                    } else {
                                        callBack.onError(ErrorCode.ERROR_CALL_BACK, "返回数据异常");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onError(ErrorCode.ERROR_CALL_BACK, "返回数据异常");
                                }

                            }
                        } else {
                            // As in the other methods, non-2xx codes end here, and 2xx codes other
                            // than 200 get no callback.
                            callBack.onError(ErrorCode.ERROR_CALL_BACK, "读取响应结果内容异常");
                            LogUtil.e(TAG, response.message());
                        }
                    }
                });
    }
}
