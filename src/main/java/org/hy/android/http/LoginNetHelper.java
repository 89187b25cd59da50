/*
 * Builds and caches a single Retrofit instance for login requests on top of an OkHttpClient with
 * MDHTTPInterceptor, request-line logging and 15-second connect, write and read timeouts.
 * getService creates it lazily with double-checked locking and returns a Retrofit proxy for the
 * given interface. clear drops the cache, so the next getService call builds a new client.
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
 * 封装网络请求--登录相关
 */
public class LoginNetHelper
{
    
    /**
     * 网络连接超时时间
     */
    private static final int NET_TIMEOUT = 15;
    
    /**
     * Static, so every LoginNetHelper object shares it; volatile so that a thread reading it
     * outside the lock sees a fully built Retrofit.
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
                Log.i("HttpHelper", msg);
            }
        });
        // 只记录请求行和响应行，不记录含凭据的请求体和请求头
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added first, so it runs outermost: the logger sees each request after any changes
        // MDHTTPInterceptor makes.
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
            // Locks Retrofit.class, the same monitor NetHelper uses, so the two helpers never
            // build their clients at the same time.
            synchronized (Retrofit.class)
            {
                retrofit = mRetrofit;
                if (retrofit == null)
                {
                    retrofit = initRetrofit();
                }
            }
        }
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
