/*
 * Builds and caches a Retrofit instance backed by an OkHttpClient that runs MDHTTPInterceptor and
 * then a logger whose level depends on BuildConfig.DEBUG, with 15-second timeouts, a Gson
 * converter for JSON bodies and an RxJava call adapter. getService builds it on first use under
 * double-checked locking and returns a proxy for the requested interface. clear nulls the cache,
 * so the next getService call constructs a fresh client.
 */
package org.hy.android.http;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.hy.android.http.interceptor.MDHTTPInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** 
 * 封装网络请求
 */
public class NetHelper
{
    
    /**
     * 网络连接超时时间
     */
    private static final int NET_TIMEOUT = 15;
    
    /**
     * Separate from LoginNetHelper's field, so clearing one helper leaves the other's client in
     * place.
     */
    private static volatile Retrofit mRetrofit;
    
    /**
     * 初始化Retrofit
     */
    private static Retrofit initRetrofit()
    {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger()
        {
            @Override
            public void log(String msg)
            {
                // Both helpers log under the tag HttpHelper, so their output appears in one log
                // stream.
                Log.i("HttpHelper", msg);
            }
        });
        // BODY logs headers and full bodies of every request and response sent through this
        // client, so only a debug build uses it; a release build logs the request and response lines.
        httpLoggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);
        
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new MDHTTPInterceptor());
        builder.addInterceptor(httpLoggingInterceptor);

        builder.connectTimeout(NET_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(NET_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(NET_TIMEOUT, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = builder.build();
        
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://api.example:9002")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return mRetrofit;
    }

    /**
     * 取网络请求接口
     */
    public <T> T getService(Class<T> serviceClass)
    {
        Retrofit retrofit = mRetrofit;
        if (retrofit == null)
        {
            synchronized (Retrofit.class)
            {
                retrofit = mRetrofit;
                if (retrofit == null)
                {
                    retrofit = initRetrofit();
                }
            }
        }
        // Relative paths in the interface's annotations resolve against the base URL set in
        // initRetrofit.
        return retrofit.create(serviceClass);
    }

    /**
     * 清除Retrofit
     */
    public void clear()
    {
        mRetrofit = null;
    }
}
