/*
 * Checks, under Robolectric, how BaseApi sorts each answer into the four OnCallBack methods, how
 * transport failures become error codes, and what JSON body HttpParams builds. Each test starts
 * the stub server and registers the shared Events subscriber on the default EventBus. Calls turns
 * every callback into a line of text, so assertions compare plain strings such as "exception -1 10
 * ...". Tests that change the statics BaseApi.HTTP_SERVER or HttpConfig.httpParamStyle put the old
 * value back in a finally block, because later tests read the same statics. Sign-in goes through
 * MaintenanceJobsTest.signIn, so the header's verifyCode comes from a login answer.
 */
package com.fenvaren.maintenance.api;

import static com.fenvaren.maintenance.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.fenvaren.maintenance.TestSupport;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.modle.User;
import com.fenvaren.maintenance.utils.okhttp.Header;
import com.fenvaren.maintenance.utils.okhttp.code.HttpConfig;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/** The rules the api/ classes rest on: BaseApi's routing of answers and transport errors, HttpParams' request body. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseApiRulesTest {

    /** Notes every OnCallBack call as one line of text. */
    static class Calls implements OnCallBack {
        /**
         * A copy-on-write list lets next remove the oldest line while callbacks can still be
         * added.
         */
        final List<String> got = new CopyOnWriteArrayList<>();

        @Override
        public void onAuthTokenInvalid() {
            got.add("authTokenInvalid");
        }

        @Override
        public void onTokenValidSuccessful(HttpResult result) {
            // The value is recorded as its string form, so a list answer shows as JSON text, e.g.
            // "success 10000 [{...".
            got.add("success " + result.code + " " + result.value);
        }

        @Override
        public void onException(int reqCode, int errorCode, String msg) {
            got.add("exception " + reqCode + " " + errorCode + " " + msg);
        }

        @Override
        public void onCompulsoryWithdrawal(String user) {
            got.add("withdrawal " + user);
        }

        /**
         * Idles the main looper for up to 10 seconds until a line arrives, then takes the oldest,
         * so a test expecting several answers calls next once per request, in the order sent.
         */
        String next() throws InterruptedException {
            assertTrue("no callback", waitFor(() -> !got.isEmpty(), 10000));
            return got.remove(0);
        }
    }

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The Handler and subscriber from MaintenanceJobsTest, so signIn and the API classes report
     * the same way here as there.
     */
    final MaintenanceJobsTest.Inbox inbox = new MaintenanceJobsTest.Inbox();
    final MaintenanceJobsTest.Events events = new MaintenanceJobsTest.Events();
    final BaseApi api = new BaseApi();
    final Calls calls = new Calls();

    /**
     * Gives each test new files to upload and removes them afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Registered before any request so an AuthTokenEvent posted during the test is caught;
        // unregistered in tearDown because the default EventBus outlives the test.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Builds the body {"type": type}; the tests send 1002, which the server answers with a list
     * that includes a "7 inch" entry.
     */
    static HttpParams dictionary(int type) {
        HttpParams params = new HttpParams();
        params.addBody("type", type);
        return params;
    }

    @Test
    public void answersAreRoutedByTheirCode() throws Exception {
        // Signing in first puts a current verifyCode into the header that later requests carry.
        User first = MaintenanceJobsTest.signIn(app, inbox, MaintenanceJobsTest.PASSWORD);
        api.httpPost("/OtherServlet?method=getDictList", dictionary(1002), calls);
        String success = calls.next();
        assertTrue(success, success.startsWith("success 10000 [{"));
        assertTrue(success, success.contains("\"value\":\"7 inch\""));
        // The BaseOkHttp log tag must not hold the signed-in user's verifyCode.
        assertTrue(ShadowLog.getLogsForTag("BaseOkHttp").stream().noneMatch(l -> l.msg.contains(first.getVerifyCode())));

        api.httpPost("/OtherServlet?method=getNothing", dictionary(1002), calls);
        // An unknown method reaches onException with reqCode -1 and the server's own code and
        // message unchanged.
        assertEquals("exception -1 10002 未知接口: OtherServlet?method=getNothing", calls.next());
        // a GET carries its parameters after the url
        api.httpGet("/FileUploadSvc", "method=uploadEqImage&verifyCode=" + first.getVerifyCode(), calls);
        // The missing-parameter answer shows the query string was appended to the url.
        assertEquals("exception -1 10002 缺少参数: ids", calls.next());

        // a second login of the same user replaces the first verifyCode
        MaintenanceJobsTest.signIn(app, inbox, MaintenanceJobsTest.PASSWORD);
        // The earlier verifyCode was replaced by the second login, so the server refuses it with
        // the code BaseApi routes to onCompulsoryWithdrawal, passing the server's message as the
        // user argument.
        Header.getIntance().setVerifyCode(first.getVerifyCode());
        api.httpPost("/OtherServlet?method=getDictList", dictionary(1002), calls);
        assertEquals("withdrawal 账号已在其他设备登录", calls.next());

        // A verifyCode the server never issued goes to onAuthTokenInvalid instead.
        Header.getIntance().setVerifyCode("0000");
        api.httpPost("/OtherServlet?method=getDictList", dictionary(1002), calls);
        assertEquals("authTokenInvalid", calls.next());
        // an API class turns it into AuthTokenEvent(1), and its handler hears nothing
        BindingApi.getInstance(app).getDevSizeList(inbox);
        // BindingApi answers an invalid token with AuthTokenEvent type 1 and sends no Message to
        // its Handler.
        assertEquals(1, events.next(AuthTokenEvent.class).getType());
        assertTrue(inbox.got.isEmpty());
    }

    @Test
    public void transportErrorsReachTheCallerAsConnectFailed() throws Exception {
        String server = BaseApi.HTTP_SERVER;
        // Nothing listens on port 1, so the connection is refused and BaseApi reports error code
        // 10.
        BaseApi.HTTP_SERVER = "https://localhost:1";
        try {
            api.httpPost("/OtherServlet?method=getDictList", dictionary(1002), calls);
            assertEquals("exception -1 10 连接失败", calls.next());
            // File uploads go through the same failure path as JSON posts.
            api.postFile("/FileUploadSvc?method=uploadEqImage&verifyCode=0000",
                    Collections.singletonList(dir.newFile("a.jpg").getPath()), calls);
            assertEquals("exception -1 10 连接失败", calls.next());

            // An API class turns the same failure into a Message whose what is
            // ApiError.ERROR_CREATE_CONNECT_FAILD and whose obj is the text.
            SendInstructionApi.getInstance(app).sendCommand2Eq("SN-1", 3, inbox);
            Message m = inbox.next();
            assertEquals(ApiError.ERROR_CREATE_CONNECT_FAILD, m.what);
            assertEquals("连接失败", m.obj);
        } finally {
            // Restored even on failure, since every later request builds its url from this static.
            BaseApi.HTTP_SERVER = server;
        }
    }

    @Test
    public void getsFollowTheUrlAndOtherFailuresOrUnreadableAnswersReachTheCaller() throws Exception {
        User user = MaintenanceJobsTest.signIn(app, inbox, MaintenanceJobsTest.PASSWORD);
        File whole = dir.newFile("whole.json"), cut = dir.newFile("cut.json");
        // A complete answer file; the server later serves it back as if it were an API answer.
        Files.write(whole.toPath(), "{\"code\":10000,\"message\":\"ok\",\"value\":\"served\"}".getBytes(StandardCharsets.UTF_8));
        // Cut off mid-object, so reading it as an answer fails.
        Files.write(cut.toPath(), "{\"code\":10000,".getBytes(StandardCharsets.UTF_8));
        String upload = "/FileUploadSvc?method=uploadEqImage&verifyCode=" + user.getVerifyCode();
        api.postFile(upload, Arrays.asList(whole.getPath(), cut.getPath()), calls);
        // The success value is the comma list of new ids in upload order, e.g. "success 10000 5,6"
        // gives ids {"5", "6"}.
        String[] ids = calls.next().substring("success 10000 ".length()).split(",");
        api.httpGet("/files/upload/" + ids[0] + "/whole.json", null, calls);
        assertEquals("success 10000 served", calls.next());
        api.httpGet("/files/upload/" + ids[1] + "/cut.json", null, calls);
        // An answer that cannot be parsed reaches onException with code 8.
        assertEquals("exception -1 8 回调异常", calls.next());

        // plain http to the https port fails as none of the named kinds of failure
        String server = BaseApi.HTTP_SERVER;
        // Plain http to the TLS port fails without being a refused connection, so the catch-all
        // code 0 is reported for POST, GET and upload alike.
        BaseApi.HTTP_SERVER = server.replace("https:", "http:");
        try {
            api.httpPost("/OtherServlet?method=getDictList", dictionary(1002), calls);
            assertEquals("exception -1 0 网络异常", calls.next());
            api.httpGet("/files/upload/" + ids[0] + "/whole.json", null, calls);
            assertEquals("exception -1 0 网络异常", calls.next());
            api.postFile(upload, Collections.singletonList(whole.getPath()), calls);
            assertEquals("exception -1 0 网络异常", calls.next());
        } finally {
            // Restored so the other tests reach the server over https again.
            BaseApi.HTTP_SERVER = server;
        }
    }

    @Test
    public void requestBodyIsHeaderAndBody() throws Exception {
        HttpParams keyed = new HttpParams();
        keyed.addBody("grade", 1);
        // A null value and an empty key are both left out of the body, so only grade remains.
        keyed.addBody("parent", null);
        keyed.addBody("", "dropped");
        JSONObject sent = new JSONObject(keyed.getUploadString());
        assertEquals("1.0", sent.getJSONObject("header").getString("version"));
        assertEquals("{\"grade\":1}", sent.getJSONObject("body").toString());

        HttpParams array = new HttpParams();
        // An array body replaces the keyed map; keyed values added after it do not appear.
        array.addBody(new JSONArray("[{\"mac\":\"00:15:83:1B:35:01\"}]"));
        array.addBody("ignored", 1);
        array.addBody("ignored", new JSONArray());
        sent = new JSONObject(array.getUploadString());
        assertEquals("[{\"mac\":\"00:15:83:1B:35:01\"}]", sent.getJSONArray("body").toString());

        // the proxy style sends the body alone, an array body too
        HttpConfig.httpParamStyle = HttpConfig.HttpParamStyle.JSON_EMPTY_STYLE;
        // The style is a static that the other tests rely on, hence the finally that restores
        // JSON_HEAD_AND_BODY_STYLE.
        try {
            HttpParams proxy = new HttpParams();
            proxy.addBody(new JSONArray("[1]"));
            assertEquals("[1]", proxy.getUploadString());
        } finally {
            HttpConfig.httpParamStyle = HttpConfig.HttpParamStyle.JSON_HEAD_AND_BODY_STYLE;
        }

        // the header is the one Header, so the verifyCode a login stored travels with every request
        Header.getIntance().setVerifyCode("c0de");
        // Each new HttpParams reads the single Header, so setVerifyCode affects every later
        // request body.
        assertEquals("c0de", new JSONObject(new HttpParams().getUploadString()).getJSONObject("header").getString("verifyCode"));

        // without the phone-state permission the header still gets the model and the app version
        Header.getIntance().initAndroidEnvironment(app);
        // The header is read after initAndroidEnvironment, which filled in the model and app
        // version even though the test grants no phone-state permission.
        JSONObject header = new JSONObject(new HttpParams().getUploadString()).getJSONObject("header");
        assertEquals(Build.MODEL, header.getString("andModel"));
        assertEquals("1.0", header.getString("appVersion"));
    }
}
