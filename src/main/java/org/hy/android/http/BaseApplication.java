package org.hy.android.http;

import android.app.Application;
import android.content.Context;

/**
 * Base Application of the http layer: keeps the application context for code that has no
 * Context of its own (token storage after login).
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
