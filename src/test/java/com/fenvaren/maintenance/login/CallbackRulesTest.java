/*
 * Checks how the three HTTP callback base classes turn an envelope, an error response or a network
 * exception into calls of disLoading, onSucc and onFail, and when they post "reLogin" on the RxBus
 * "MainActivity" channel. Every anonymous callback appends a tag to heard, so each assertion
 * compares the exact order of calls. The setUp subscriber copies each bus post into bus. setUp
 * runs LoginJobsTest.fresh before subscribing, so each test starts with a new bus instance and a
 * zeroed re-login throttle.
 */
package com.fenvaren.maintenance.login;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.hy.android.http.RxBus;
import org.hy.android.http.callback.AbstractLoginResultCallback;
import org.hy.android.http.callback.AbstractNotValueCallback;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.model.Result;
import org.hy.android.http.model.ResultInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

/** Issue 3, rules: the {"code","message","data"} envelope and the 401 handling of the three callbacks. */
@RunWith(RobolectricTestRunner.class)
public class CallbackRulesTest {
    private static final Gson GSON = new Gson();
    /**
     * Callback hooks in call order, as "dis", "succ <data>", "fail <message>" or "fail <code>
     * <message>".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Every String posted on the "MainActivity" channel during one test.
     */
    private final List<String> bus = new ArrayList<>();

    @Before
    public void setUp() {
        LoginJobsTest.fresh();
        // Subscribes only after fresh() has dropped the previous RxBus instance, so posts from an
        // earlier test's callbacks never land here.
        RxBus.get().register("MainActivity", String.class).subscribe(bus::add);
    }

    @Test
    public void resultCallbackHandsOverDataReportsRefusalsAndFailuresAndPostsOneReLogin() {
        result().onResponse(null, body("{\"code\":10000,\"message\":\"成功\",\"data\":\"13800000001\"}"));
        result().onResponse(null, body("{\"code\":10001,\"message\":\"验证码错误\"}"));
        // A non-2xx answer with an empty body, so onResponse sees no envelope at all.
        result().onResponse(null, Response.<Result<String>>error(404, ResponseBody.create(null, "")));
        result().onFailure(null, new SocketTimeoutException());
        result().onFailure(null, new ConnectException());
        result().onFailure(null, new UnknownHostException());
        // Traced from the list: disLoading comes first for each answer. A refusal with code 10001
        // reaches both onFail overloads, the message-only one first. The 404 gives a single
        // message-only failure, and each of the three exception types maps to its own message.
        assertEquals(Arrays.asList("dis", "succ 13800000001", "dis", "fail 验证码错误", "fail 10001 验证码错误",
                "dis", "dis", "fail 连接异常", "dis", "fail 连接超时", "dis", "fail 网络连接异常",
                "dis", "fail 连接异常，请检查网络"), heard);

        heard.clear();
        // Two 401 answers in a row call only disLoading and no onFail. The first posts "reLogin";
        // the second is held back by the shared static lastTime throttle that fresh() zeroes.
        result().onResponse(null, body("{\"code\":401,\"message\":\"登录已过期，请重新登录\"}"));
        result().onResponse(null, body("{\"code\":401,\"message\":\"登录已过期，请重新登录\"}"));
        assertEquals(Arrays.asList("dis", "dis"), heard);
        assertEquals("requests answered together re-login once", Arrays.asList("reLogin"), bus);
    }

    @Test
    public void notValueCallbackReportsSuccessRefusalsAndReLoginsOn401() {
        AbstractNotValueCallback callback = new AbstractNotValueCallback() {
            @Override
            public void onSucc() {
                heard.add("succ");
            }

            @Override
            public void onFail(String message) {
                heard.add("fail " + message);
            }

            @Override
            public void disLoading() {
                heard.add("dis");
            }
        };
        // ResultInfo carries no data, so plain Gson parsing by class is enough here.
        callback.onResponse(null, Response.success(GSON.fromJson("{\"code\":10000,\"message\":\"成功\"}", ResultInfo.class)));
        callback.onResponse(null, Response.success(GSON.fromJson("{\"code\":10001,\"message\":\"原密码错误\"}", ResultInfo.class)));
        callback.onResponse(null, Response.success(GSON.fromJson("{\"code\":401,\"message\":\"登录已过期\"}", ResultInfo.class)));
        // The 401 again gives only "dis", with no failure message, and a single reLogin post.
        assertEquals(Arrays.asList("dis", "succ", "dis", "fail 原密码错误", "dis"), heard);
        assertEquals(Arrays.asList("reLogin"), bus);
    }

    @Test
    public void loginCallbackShows401AndEmptyAnswersAsFailuresWithoutReLogin() {
        AbstractLoginResultCallback<String> callback = new AbstractLoginResultCallback<String>() {
            @Override
            public void onSucc(String data) {
                heard.add("succ " + data);
            }

            @Override
            public void onFail(String message) {
                heard.add("fail " + message);
            }

            @Override
            public void disLoading() {
                heard.add("dis");
            }
        };
        // The login callback treats 401 as an ordinary refusal: the server's message goes to
        // onFail and nothing is posted.
        callback.onResponse(null, body("{\"code\":401,\"message\":\"验证码已失效\"}"));
        callback.onResponse(null, Response.<Result<String>>success(null));
        callback.onResponse(null, null);
        // Traced: the 401 gives dis, then its message. A null body gives dis, then "fail " with an
        // empty message. A null response gives "fail " first and disLoading after it.
        assertEquals(Arrays.asList("dis", "fail 验证码已失效", "dis", "fail ", "fail ", "dis"), heard);
        assertEquals(0, bus.size());
    }

    /**
     * A new callback per call, so each answer is handled by its own instance while the static
     * throttle is still shared across them.
     */
    private AbstractResultCallback<String> result() {
        return new AbstractResultCallback<String>() {
            @Override
            public void onSucc(String data) {
                heard.add("succ " + data);
            }

            @Override
            public void onFail(String message) {
                heard.add("fail " + message);
            }

            @Override
            protected void onFail(int code, String message) {
                heard.add("fail " + code + " " + message);
            }

            @Override
            public void disLoading() {
                heard.add("dis");
            }
        };
    }

    /** A 200 answer whose body is the envelope, read as the app's Gson converter reads it. */
    private static Response<Result<String>> body(String json) {
        // The TypeToken subclass keeps the generic type Result<String> at runtime, so Gson reads
        // the data field as a String.
        return Response.success(GSON.<Result<String>>fromJson(json, new TypeToken<Result<String>>() { }.getType()));
    }
}
