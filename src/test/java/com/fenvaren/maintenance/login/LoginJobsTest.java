/*
 * Covers SMS login on LoginActivity and its input checks, and supplies fresh and signIn to the
 * other test classes. signIn makes the two requests the screen makes: it asks for a code, reads
 * that code back from the server's SMS control endpoint and logs in. It then writes the token, the
 * refresh token and the login name into UserDb. fresh runs before each test in all three classes,
 * so Glide, the RxBus singleton and the callback throttle carry no state from a previous test.
 */
package com.fenvaren.maintenance.login;

import static com.fenvaren.maintenance.TestSupport.control;
import static com.fenvaren.maintenance.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaren.maintenance.TestSupport;
import com.fenvaren.maintenance.ui.HomeTabActivity;
import com.fenvaren.maintenance.ui.LoginActivity;
import com.project.visitor.R;

import org.hy.android.http.ApiService;
import org.hy.android.http.LoginNetHelper;
import org.hy.android.http.RxBus;
import org.hy.android.http.UserDb;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.request.GetCodeParam;
import org.hy.android.http.request.LoginParam;
import org.hy.android.http.response.LoginResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

/** Issue 3, job 1: log in by SMS code; the number and code checks it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        fresh();
    }

    /** The stand-in runs; no re-login subscriber or throttle, nor image load, of an earlier test is left. */
    static void fresh() {
        TestSupport.startServer();
        // Glide's tearDown is not public, so it is called by reflection; it drops the singleton
        // and its pending loads.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // Nulling the singleton makes RxBus.get build a new bus, so earlier subscribers no longer
        // hear posts.
        ReflectionHelpers.setStaticField(RxBus.class, "instance", null);
        ReflectionHelpers.setStaticField(AbstractResultCallback.class, "lastTime", 0L);
    }

    /** Signs the number in at the stand-in through the app's client, storing what the login screen stores. */
    static void signIn(String phone) throws IOException {
        // Login calls go through LoginNetHelper rather than NetHelper.
        ApiService api = new LoginNetHelper().getService(ApiService.class);
        GetCodeParam code = new GetCodeParam();
        code.setMobile(phone);
        // The code request names the visitor-login model.
        code.setModel("APP_VISITOR_LOGIN");
        api.getCode(code).execute();
        LoginParam param = new LoginParam();
        param.setDevice_id(phone);
        // The code is read from the server's SMS endpoint, since no phone receives it.
        param.setValid_code(control("/stub/sms?mobile=" + phone, null));
        param.setScope("app");
        param.setGrant_type("app_visitor_sms_code");
        LoginResponse token = api.login(param).execute().body().getData();
        Context app = RuntimeEnvironment.getApplication();
        // Stored as token type, a space and the access token, so a "bearer" type gives a value
        // starting with "bearer ", as the login test checks.
        UserDb.setUserToken(app, token.getToken_type() + " " + token.getAccess_token());
        UserDb.setUserRefreshToken(app, token.getRefresh_token());
        UserDb.setLoginName(app, phone);
    }

    @Test
    public void smsCodeLoginOpensHomeStoresTheTokensAndRemembersTheLogin() throws Exception {
        String phone = "13900000101";
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_uname)).setText(phone);
        // Requests a code; on success a toast appears and the button shows a countdown starting at
        // 60 seconds.
        login.findViewById(R.id.ll_code).performClick();
        assertTrue(waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        TextView tvCode = login.findViewById(R.id.tv_code);
        assertEquals("60s重新获取", tvCode.getText().toString());
        // Advancing the looper by 61 seconds runs the whole countdown, and the button offers a new
        // code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新验证", tvCode.getText().toString());

        String code = control("/stub/sms?mobile=" + phone, null);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(code);
        ((CheckBox) login.findViewById(R.id.cbSavePwd)).setChecked(true);
        login.findViewById(R.id.tvAgree).performClick();
        login.findViewById(R.id.btn_login_btn).performClick();
        assertTrue(waitFor(login::isFinishing, 10000));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeTabActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored token is the type and access token joined by a space.
        assertTrue(UserDb.getUserToken(login).startsWith("bearer "));
        assertTrue(!UserDb.getUserRefreshToken(login).isEmpty());

        // the next login screen shows the remembered number and code with the box ticked
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(phone, ((EditText) again.findViewById(R.id.et_uname)).getText().toString());
        assertEquals(code, ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cbSavePwd)).isChecked());
    }

    @Test
    public void numberCodeAndAgreementAreCheckedAndAWrongCodeShowsTheServersMessage() throws Exception {
        // Number checks on the code button: empty, then ten digits, then eleven digits not
        // starting with 1. Each shows its own toast.
        assertEquals("手机号不为空", tap("", "", false, R.id.ll_code));
        assertEquals("手机号格式有误", tap("1380000000", "", false, R.id.ll_code));
        assertEquals("手机号格式有误", tap("23800000001", "", false, R.id.ll_code));
        // The login button checks the number, then the code, then the agreement tick.
        assertEquals("请先输入账号", tap("", "123456", true, R.id.btn_login_btn));
        assertEquals("请先输入验证码", tap("13800000001", "", true, R.id.btn_login_btn));
        assertEquals("请阅读并接受《软件许可及服务协议》和《隐私政策》", tap("13800000001", "123456", false, R.id.btn_login_btn));

        // A wrong code on a well-formed number reaches the server, whose message is shown, and no
        // token is stored.
        tap("13900000102", "000000", true, R.id.btn_login_btn);
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("", UserDb.getUserToken(RuntimeEnvironment.getApplication()));
    }

    /** A fresh login screen, filled in and one button tapped; returns the toast it shows at once. */
    private static String tap(String phone, String code, boolean agree, int button) {
        // A new screen per tap, so no text or tick carries over between checks.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_uname)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(code);
        if (agree) {
            // The agreement image toggles acceptance, so leaving it untapped means not agreed.
            login.findViewById(R.id.imgAgreement).performClick();
        }
        // Clears earlier toasts, so the returned text comes only from this tap, or is null when
        // the tap shows none.
        ShadowToast.reset();
        login.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
