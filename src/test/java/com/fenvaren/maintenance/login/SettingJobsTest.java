/*
 * Drives the two settings flows under Robolectric from a session that LoginJobsTest signs in. The
 * password test first toggles the new-password visibility. It then feeds one bad field combination
 * per screen check through submit and reads each toast. Next it lets the server reject a wrong
 * current password, and finally it accepts the right one, which finishes the screen, starts
 * LoginActivity and empties the stored password. The page test opens the agreement screen by title
 * through agreement, follows each UserAgreeActivity row into ProtocolWebActivity through protocol,
 * and compares the URL each WebView last loaded.
 */
package com.fenvaren.maintenance.login;

import static com.fenvaren.maintenance.TestSupport.waitFor;
import static com.fenvaren.maintenance.login.LoginJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvaren.maintenance.ui.LoginActivity;
import com.fenvaren.maintenance.ui.WebActivity;
import com.fenvaren.maintenance.ui.setting.ModifyPSWActivity;
import com.fenvaren.maintenance.ui.setting.ProtocolWebActivity;
import com.fenvaren.maintenance.ui.setting.UserAgreeActivity;
import com.fenvaren.maintenance.ui.visitor.ServiceAgreementActivity;
import com.project.visitor.R;

import org.hy.android.http.UserDb;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 3, jobs 5-6: change password; the agreement and web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * Expected twice below: once for the license title and once for a null title, which falls back
     * to the same page.
     */
    private static final String LICENSE = "https://agreement.example/agreement/license.html";

    @Before
    public void setUp() {
        // Runs LoginJobsTest.fresh before each test, so both tests start from the state it sets
        // up.
        LoginJobsTest.fresh();
    }

    @Test
    public void changePasswordChecksTheFieldsThenTheServerAndGoesBackToLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signIn("13800000002");
        // The final assertion expects this stored value to be emptied once the change succeeds.
        UserDb.setLoginPwd(app, "123456");
        ModifyPSWActivity screen = Robolectric.setupActivity(ModifyPSWActivity.class);
        // Tapping the row selects the eye icon and switches the field to
        // HideReturnsTransformationMethod, which shows the typed text.
        screen.findViewById(R.id.ll_show_newpassword).performClick();
        assertTrue(screen.findViewById(R.id.iv_show_newpassword).isSelected());
        assertTrue(((EditText) screen.findViewById(R.id.et_newpassword)).getTransformationMethod()
                instanceof HideReturnsTransformationMethod);

        // Each call fails one check: empty current, empty new, a new password outside 6 to 20
        // characters ("Ab1!" has 4), empty confirmation, mismatch, new equal to current, and
        // "Abc123", which lacks a special character.
        assertEquals("请输入当前密码", submit(screen, "", "Abc12!", "Abc12!"));
        assertEquals("请输入新密码", submit(screen, "654321", "", ""));
        assertEquals("密码长度6-20位数", submit(screen, "654321", "Ab1!", "Ab1!"));
        assertEquals("请再次输入密码", submit(screen, "654321", "Abc12!", ""));
        assertEquals("两次密码不一样", submit(screen, "654321", "Abc12!", "Abc12?"));
        assertEquals("新密码与旧密码一样请重新输入新密码", submit(screen, "Abc12!", "Abc12!", "Abc12!"));
        assertEquals("新密码需要包含大小写英文，数字，特殊字符", submit(screen, "654321", "Abc123", "Abc123"));

        // The server answers asynchronously, so its toast is polled for up to 10 seconds, and the
        // screen must stay open.
        submit(screen, "111111", "Abc12!", "Abc12!");
        assertTrue(waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(screen.isFinishing());

        submit(screen, "654321", "Abc12!", "Abc12!");
        // On success the screen finishes, the next started activity is LoginActivity and the
        // stored password reads back as empty.
        assertTrue(waitFor(screen::isFinishing, 10000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UserDb.getLoginPwd(app));
    }

    /** Fills the three fields, taps the button and returns the toast shown at once (null if none). */
    private static String submit(ModifyPSWActivity screen, String current, String newPwd, String confirm) {
        ((EditText) screen.findViewById(R.id.et_currentpassword)).setText(current);
        ((EditText) screen.findViewById(R.id.et_newpassword)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.et_confirmpassword)).setText(confirm);
        // Clears earlier toasts so the returned text comes only from this click; a check that goes
        // to the server shows nothing yet, so the result is null.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_determine_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void agreementAndWebPagesLoadTheUrlsTheirCodeNames() {
        // Each title selects its own page, and a null title gets both the default title (checked
        // inside agreement) and the license URL.
        assertEquals(LICENSE, agreement("软件许可及服务协议"));
        assertEquals("https://agreement.example/agreement/privacy.html", agreement("隐私政策"));
        assertEquals("https://agreement.example/agreement/value_added.html", agreement("很多卡增值服务协议"));
        assertEquals(LICENSE, agreement(null));

        UserAgreeActivity rows = Robolectric.setupActivity(UserAgreeActivity.class);
        rows.findViewById(R.id.layoutService).performClick();
        // Each row starts a ProtocolWebActivity; the expected text is the page title, a space, and
        // the loaded URL, as protocol joins them.
        assertEquals("软件许可及服务协议 https://agreement.example/agreement/service.html", protocol(rows));
        rows.findViewById(R.id.layoutPrivacy).performClick();
        assertEquals("隐私协议 https://privacy.example/resource/PrivacyProtocol/agreement.html", protocol(rows));

        WebActivity web = Robolectric.setupActivity(WebActivity.class);
        // Only the start of the URL is compared, so the query string may vary.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.wb)).getLastLoadedUrl().startsWith("https://search.bilibili.com/all?"));
    }

    /** The agreement page opened by title, as the login screen and the Me tab open it; its URL. */
    private static String agreement(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceAgreementActivity.class);
        intent.putExtra("title", title);
        // The title extra goes in through a built intent, as a caller would pass it, rather than
        // through setupActivity.
        ServiceAgreementActivity page = Robolectric.buildActivity(ServiceAgreementActivity.class, intent).setup().get();
        assertEquals(title == null ? "软件许可及服务协议" : title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The WebView is reached as the first child of the FrameLayout, not through an id of its
        // own.
        String url = shadowOf((WebView) ((FrameLayout) page.findViewById(R.id.FrameLayout)).getChildAt(0)).getLastLoadedUrl();
        // The back arrow must finish the page, as the assertion after it checks.
        page.findViewById(R.id.iv_left).performClick();
        assertTrue(page.isFinishing());
        return url;
    }

    /** The protocol page the row just tapped opened; its title and URL. */
    private static String protocol(Activity rows) {
        // Built from the intent the row click just started, so the page shows whatever that row
        // put into it.
        ProtocolWebActivity page = Robolectric.buildActivity(ProtocolWebActivity.class,
                shadowOf(rows).getNextStartedActivity()).setup().get();
        // Joined with one space to match the expected strings in the test above.
        return ((TextView) page.findViewById(R.id.tv_title_text)).getText() + " "
                + shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
