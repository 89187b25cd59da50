package org.hy.android.http.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import org.hy.android.http.BaseApplication;
import org.hy.android.http.UserDb;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the stored token to each request as the Authorization header. The stored value is already
 * "token_type access_token"; it is read on every request, so a new login takes effect at once.
 */
public class MDHTTPInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = UserDb.getUserToken(BaseApplication.getContext());
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }
}
