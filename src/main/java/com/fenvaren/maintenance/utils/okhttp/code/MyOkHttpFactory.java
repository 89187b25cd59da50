/*
 * HTTP request factory that extends MyHttpAbsFactory. Its private constructor means instances come
 * only from newInstance.
 */
package com.fenvaren.maintenance.utils.okhttp.code;

import com.fenvaren.maintenance.utils.okhttp.listener.MyHttpCompleteListener;
import com.fenvaren.maintenance.utils.okhttp.listener.MyHttpException;

import java.io.File;

/**
 * okhttp的实现类
 *
 */
public class MyOkHttpFactory extends MyHttpAbsFactory {

    /**
     * Log表示
     */
    private static final String TAG = "MyOkHttpFactory";


    private MyOkHttpFactory() {

    }

    /**
     * Package-private and returns a new instance on every call; there is no cached singleton.
     */
    static final MyOkHttpFactory newInstance() {
        return new MyOkHttpFactory();
    }

    @Override
    public void transByPost(String url, HttpParams httpParams,
                            MyHttpException myHttpException, MyHttpCompleteListener httpCompleteListener) {

    }

    @Override
    public void transByPost(String url, HttpParams httpParams,
                            File[] files, MyHttpException myHttpException,
                            MyHttpCompleteListener httpCompleteListener) {

    }

    @Override
    public void transByGet(String url, HttpParams httpParams,
                           MyHttpException myHttpException,
                           MyHttpCompleteListener httpCompleteListener) {

    }

}
