/*
 * Each test builds StartActivity fresh and idles the main looper so the consent dialog fragment
 * shows, then clicks its views. The helpers start, dialogView and afterSplash share that setup and
 * are used in that order. Robolectric keeps preferences for the length of one test, so the second
 * half of the first test sees the agreement the first half stored.
 */
package com.fenvaren.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.ui.HomeTabActivity;
import com.fenvaren.maintenance.ui.LoginActivity;
import com.fenvaren.maintenance.ui.StartActivity;
import com.fenvaren.maintenance.ui.visitor.ServiceAgreementActivity;
import com.project.visitor.R;

import org.hy.android.http.UserDb;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start job: consent dialog, its links, agree or decline twice, then login or home. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    private static StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idling runs queued main-thread work, so the dialog fragment is attached and showing
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View dialogView(StartActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails early if the fragment exists but its dialog is not shown; a missing tag throws a
        // NullPointerException here instead.
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }

    private static String afterSplash(StartActivity activity) {
        // 1100 ms of looper time must cover the splash delay; after it the activity has to be
        // finishing, and the started Intent names the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreeingOpensLoginAndIsRemembered() {
        StartActivity activity = start();
        TextView content = dialogView(activity, "ReminderDialog").findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Characters 30 to 41 and 42 to 48 of the dialog text hold the two link spans; any text
        // edit that shifts those offsets breaks these lookups.
        text.getSpans(30, 41, ClickableSpan.class)[0].onClick(content);
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals("软件许可及服务协议", service.getStringExtra("title"));
        text.getSpans(42, 48, ClickableSpan.class)[0].onClick(content);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // The privacy Intent is replayed into a real ServiceAgreementActivity to check that its
        // WebView, the first child of the frame, loads a URL ending in /privacy.html.
        ServiceAgreementActivity page = Robolectric.buildActivity(ServiceAgreementActivity.class, privacy).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.FrameLayout)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/privacy.html"));

        dialogView(activity, "ReminderDialog").findViewById(R.id.tv_agree).performClick();
        // Agreeing clears the first-launch flag, and with no token stored yet the splash moves on
        // to login.
        assertFalse(SPConfig.getIsFirst(activity));
        assertEquals(LoginActivity.class.getName(), afterSplash(activity));

        // A later launch skips the dialog; with a stored token it opens home.
        StartActivity again = start();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("ReminderDialog"));
        assertEquals(LoginActivity.class.getName(), afterSplash(again));
        // After an access token and a refresh token are stored, the next start routes to home
        // instead of login.
        UserDb.setUserToken(RuntimeEnvironment.getApplication(), "bearer t");
        UserDb.setUserRefreshToken(RuntimeEnvironment.getApplication(), "r");
        assertEquals(HomeTabActivity.class.getName(), afterSplash(start()));
    }

    @Test
    public void decliningTwiceClosesTheApp() {
        StartActivity activity = start();
        dialogView(activity, "ReminderDialog").findViewById(R.id.tv_not_agree).performClick();
        // Idling lets the second dialog, tagged ReminderDialog1, show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView exit = dialogView(activity, "ReminderDialog1").findViewById(R.id.tv_not_agree);
        assertEquals("不同意并退出", exit.getText().toString());
        // Declining once only shows the second dialog; only its exit button finishes the activity,
        // leaving the first-launch flag true and starting nothing.
        assertFalse(activity.isFinishing());
        exit.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(SPConfig.getIsFirst(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
