/*
 * HTTPS variant of the request factory, built on one TLS SSLContext that all instances share. The
 * first constructor call creates and initializes the context, and later instances reuse it.
 */
package com.fenvaren.maintenance.utils.okhttp.code;

import com.fenvaren.maintenance.utils.okhttp.listener.MyHttpCompleteListener;
import com.fenvaren.maintenance.utils.okhttp.listener.MyHttpException;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * 单向https 加密处理
 */
public final class MyOkHttpsFactory extends MyHttpAbsFactory {

    static final String DEFAULT_ENCODING = "utf-8";

    private static SSLContext sslContext = null;

    /**
     * The null check means only the first construction creates the context. If
     * SSLContext.getInstance throws, the field stays null and the next constructor tries again.
     */
    MyOkHttpsFactory() {
        if (sslContext == null) {
            try {
                // init(null, null, null) makes JSSE use the platform's default key managers, trust
                // managers and random source, which gives one-way server verification.
                sslContext = SSLContext.getInstance("TLS");
                // 使用系统默认的证书校验
                sslContext.init(null, null, null);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each call builds a new factory object, but all of them share the static sslContext.
     */
    static final MyOkHttpsFactory getInstance() {
        return new MyOkHttpsFactory();
    }


    @Override
    public void transByGet(String url, HttpParams httpParams,
                           MyHttpException urlErrorExcep,
                           MyHttpCompleteListener httpTrans) {
    }

    @Override
    public void transByPost(String url, HttpParams httpParams, MyHttpException urlErrorExcep, MyHttpCompleteListener httpTrans) {

    }

    @Override
    public void transByPost(String url, HttpParams httpParams, File[] attachfiles, MyHttpException urlErrorExcep, MyHttpCompleteListener httpTrans) {

    }
}
