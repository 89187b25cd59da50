/*
 * Drives HomeTabActivity, MeFragment and VisitorRecordActivity under Robolectric against the
 * server started by TestSupport, after signing in through LoginJobsTest.signIn. Answers arrive on
 * OkHttp threads and are queued to the main looper. Tests therefore poll with waitFor, or wait for
 * allAnswered and then idle the main looper when a screen's reaction matters. dropRequests cancels
 * every call on the app's shared OkHttpClient to act as a lost connection. answer hands a
 * permission result back the way the system would, and visit creates visit records directly
 * through ApiService.
 */
package com.fenvaren.maintenance.login;

import static com.fenvaren.maintenance.TestSupport.control;
import static com.fenvaren.maintenance.TestSupport.waitFor;
import static com.fenvaren.maintenance.login.LoginJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.graphics.drawable.TransitionDrawable;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.fenvaren.maintenance.adapter.ViewPagerAdapter;
import com.fenvaren.maintenance.ui.HomeTabActivity;
import com.fenvaren.maintenance.ui.LoginActivity;
import com.fenvaren.maintenance.ui.visitor.MeFragment;
import com.fenvaren.maintenance.ui.visitor.ScanCodeRegisterActivity;
import com.fenvaren.maintenance.ui.visitor.ServiceAgreementActivity;
import com.fenvaren.maintenance.ui.visitor.VisitorRecordActivity;
import com.project.visitor.R;

import org.hy.android.http.ApiService;
import org.hy.android.http.NetHelper;
import org.hy.android.http.UserDb;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.request.CreateVisitorParam;
import org.hy.android.http.response.CreateVisitorResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Issue 3, jobs 2-4: the home screen, the Me tab and the visit records. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LoginJobsTest.fresh();
    }

    @Test
    public void homeTabsSwitchTheProfileIsCachedAndBackTwiceCloses() throws Exception {
        signIn("13800000001");
        HomeTabActivity home = Robolectric.setupActivity(HomeTabActivity.class);
        // The profile request is asynchronous, so the test polls until the nickname has been
        // written to UserDb.
        assertTrue(waitFor(() -> "张三".equals(UserDb.getNickname(app)), 10000));
        assertEquals("13800000001", UserDb.getMobilePhone(app));
        // The head picture URL carries the signed-in number as its query, which ties the cached
        // profile to this user.
        assertTrue(UserDb.getHeadPicUrl(app).endsWith("/stub/head.png?u=13800000001"));
        // the client's log names the request, not the token or the profile
        assertTrue(ShadowLog.getLogsForTag("HttpHelper").stream()
                .noneMatch(l -> l.msg.contains(UserDb.getUserToken(app)) || l.msg.contains("张三")));

        ViewPager pager = home.findViewById(R.id.viewPager);
        // The Mine tab selects pager page 1 and the Home tab page 0.
        home.findViewById(R.id.layoutMine).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.layoutHome).performClick();
        assertEquals(0, pager.getCurrentItem());
        // a page replaced through the adapter: the old page's view leaves the pager
        ViewPagerAdapter adapter = ReflectionHelpers.getField(home, "adapter");
        View oldPage = adapter.getFragmentPosition(1).getView();
        adapter.updateViewPagerItem(1, new MeFragment());
        assertNull(oldPage.getParent());
        // Still two pages after the swap: the new fragment replaces page 1 instead of being added.
        assertEquals(2, pager.getChildCount());

        // The first back press only shows a toast and keeps the screen; a second press right after
        // finishes it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void anExpiredTokenShowsItsMessageClearsTheUserAndOpensLoginOnce() throws Exception {
        // The second round checks that the expiry handling still runs after the first home screen
        // has been destroyed.
        for (int round = 1; round <= 2; round++) {  // the second time with the first home screen gone
            // A token the server rejects, so the home screen's requests come back as 401.
            UserDb.setUserToken(app, "bearer expired");
            ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
            assertTrue(waitFor(HomeJobsTest::allAnswered, 10000));
            // Runs the queued answers and the re-login handler they trigger on the bus.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(home.get().isFinishing());
            assertEquals("您的登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
            // The stored token is cleared to an empty string, not removed.
            assertEquals("", UserDb.getUserToken(app));
            next(shadowOf(home.get()), LoginActivity.class);
            // Several requests fail with 401, yet only one login screen is started, because of the
            // re-login throttle.
            assertNull("one login screen", shadowOf(home.get()).getNextStartedActivity());
            home.pause().stop().destroy();
            // Zeroing the static throttle lets round two's 401 post again, as if enough time had
            // passed.
            ReflectionHelpers.setStaticField(AbstractResultCallback.class, "lastTime", 0L);  // 50 s later
        }
    }

    /** Every request of the app's client has been answered (its answers are queued on the main looper). */
    private static boolean allAnswered() {
        // The client is reached through Retrofit's private static field; its call factory is the
        // OkHttpClient.
        Retrofit retrofit = ReflectionHelpers.getStaticField(NetHelper.class, "mRetrofit");
        // Zero running calls means every response has at least been queued back to the main
        // looper.
        return ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() == 0;
    }

    @Test
    public void meTabShowsTheProfileVersionAgreementRowsAndDialsTheService() throws Exception {
        signIn("13800000001");
        // left before the profile arrives: its late answer finds no screen and changes nothing
        ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow runs the fragment's setup at once, so its profile request starts before the
        // screen is torn down.
        left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        // Destroyed while the request is in flight; the idle below delivers the late answer to a
        // screen that is gone.
        left.pause().stop().destroy();
        assertTrue(waitFor(HomeJobsTest::allAnswered, 10000));
        shadowOf(Looper.getMainLooper()).idle();
        HomeTabActivity home = Robolectric.setupActivity(HomeTabActivity.class);
        home.findViewById(R.id.layoutMine).performClick();
        ImageView head = home.findViewById(R.id.iv_head);
        // Glide's crossfade wraps the loaded image in a TransitionDrawable whose second layer is
        // the GlideDrawable. The longer timeout allows for the image download.
        assertTrue(waitFor(() -> head.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) head.getDrawable()).getDrawable(1) instanceof GlideDrawable, 15000));
        assertEquals("张三", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000001", ((TextView) home.findViewById(R.id.tv_mobile)).getText().toString());

        // A long press on the head shows the version name and code.
        head.performLongClick();
        assertEquals("v1.0 1", ShadowToast.getTextOfLatestToast());

        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.rl_protocol).performClick();
        // Both agreement rows open the same activity; only the title extra tells them apart.
        assertEquals("软件许可及服务协议", next(shadow, ServiceAgreementActivity.class).getStringExtra("title"));
        home.findViewById(R.id.rl_privacy_policy).performClick();
        assertEquals("隐私政策", next(shadow, ServiceAgreementActivity.class).getStringExtra("title"));

        // no permission yet: asked for, and a refusal leads to the app's settings page
        home.findViewById(R.id.rl_contact_service).performClick();
        // Without the permission, the click shows a toast and starts the system permission
        // request.
        assertEquals("请授予拨打电话权限", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        // A refusal sends the user to this app's details page in the system settings.
        answer(shadow, PackageManager.PERMISSION_DENIED);
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.project.visitor", settings.getDataString());
        // granted: the service number is put in the dialer, at once from then on
        home.findViewById(R.id.rl_contact_service).performClick();
        // Discards the new permission-request start, so the next start read is the dial intent.
        shadow.getNextStartedActivity();
        // Grants the permission in the shadow application first, so later permission checks pass
        // and the third click dials without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(shadow, PackageManager.PERMISSION_GRANTED);
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        home.findViewById(R.id.rl_contact_service).performClick();
        assertEquals("tel:4000000000", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void signOutAndCancelAccountConfirmCallTheServerAndGoBackToLogin() throws Exception {
        signIn("13800000001");
        // Kept to show below that signing out revokes the token on the server, not only locally.
        String token = UserDb.getUserToken(app);
        HomeTabActivity home = Robolectric.setupActivity(HomeTabActivity.class);
        home.findViewById(R.id.btn_layout).performClick();
        confirm("是否退出账号?");
        assertTrue(waitFor(home::isFinishing, 10000));
        next(shadowOf(home), LoginActivity.class);
        assertEquals("", UserDb.getUserToken(app));
        UserDb.setUserToken(app, token);
        // The old token, set back into UserDb, is refused with 401 on a direct call.
        assertEquals(401, new NetHelper().getService(ApiService.class).userConfig().execute().body().getCode());

        signIn("13900000301");
        // A second number with one visit, so cancelling can be shown to remove its data.
        visit("U101-101");
        home = Robolectric.setupActivity(HomeTabActivity.class);
        home.findViewById(R.id.btn_logout).performClick();
        confirm("是否注销账号?");
        assertTrue(waitFor(home::isFinishing, 10000));
        next(shadowOf(home), LoginActivity.class);
        assertEquals("", UserDb.getUserToken(app));
        signIn("13900000301");  // the number comes back as a new user, without the visit
        // After cancelling, signing the same number in again lists no visits.
        assertTrue(new NetHelper().getService(ApiService.class).searchApplyList(10, 1).execute().body().getData().isEmpty());
    }

    @Test
    public void visitRecordsPageByTenShowStatusRefreshAndOpenTheRegisterScreen() throws Exception {
        // A number with no visits, so the empty-state view must become visible.
        signIn("13900000401");
        VisitorRecordActivity empty = Robolectric.setupActivity(VisitorRecordActivity.class);
        View noData = empty.findViewById(R.id.rl_no_data);
        assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE, 10000));

        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Room ids follow 101 + i/2*100 + i%2: i=0 gives U101-101, i=1 U101-102, i=2 U101-201
            // and i=10 U101-601.
            ids.add(visit("U101-" + (101 + i / 2 * 100 + i % 2)));
        }
        control("/stub/visit?id=" + ids.get(10) + "&status=1", "");  // newest first: row 0 approved
        control("/stub/visit?id=" + ids.get(9) + "&status=2", "");   // row 1 rejected

        VisitorRecordActivity records = Robolectric.setupActivity(VisitorRecordActivity.class);
        ListView list = records.findViewById(R.id.list_com);
        // Only the first page of ten arrives, out of eleven visits.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 10, 10000));
        assertEquals(View.GONE, records.findViewById(R.id.rl_no_data).getVisibility());
        View row = row(list, 0);
        assertEquals("已通过", text(row, R.id.tv_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_status).getVisibility());
        // Only an approved row shows the status image, and it is built from this drawable
        // resource.
        assertEquals(R.drawable.ic_shengxiao, shadowOf(((ImageView) row.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
        assertEquals("已拒绝", text(row(list, 1), R.id.tv_status));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_status).getVisibility());
        assertEquals("待审核", text(row(list, 2), R.id.tv_status));
        assertEquals("阳光花园-一区-1栋-1单元", text(row(list, 2), R.id.tv_community_location));

        // scrolled to the end: the next page (one row), asked for again after the connection dropped
        list.setSelection(9);
        // Gives the list time to lay out; the result is not asserted.
        waitFor(() -> list.getLastVisiblePosition() == 9, 2000);
        // An idle scroll state with the last row visible asks for the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        dropRequests();
        // The cancelled page adds no rows, and the first ten stay.
        assertEquals(10, list.getAdapter().getCount());
        // A second idle scroll asks for page two again and gets the eleventh visit.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 11, 10000));

        // pulled down while the connection drops: the list shows the cleared rows as gone
        SwipeRefreshLayout refresh = records.findViewById(R.id.refreshlayout);
        // The refresh listener is read from the layout's private field and called directly, in
        // place of a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        dropRequests();
        // The rows are cleared when the refresh starts, and the failed answer does not restore
        // them.
        assertEquals(0, list.getCount());
        // pulled down: page 1 again, replacing the rows
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 10, 10000));

        ShadowActivity shadow = shadowOf(records);
        list.performItemClick(row(list, 1), 1, 1);
        assertNull("a rejected visit opens nothing", shadow.getNextStartedActivity());
        list.performItemClick(row(list, 0), 0, 0);
        CreateVisitorResponse opened = (CreateVisitorResponse) next(shadow, ScanCodeRegisterActivity.class)
                .getSerializableExtra("createVisitorResponse");
        // The approved newest visit opens the register screen carrying its response object.
        assertEquals(ids.get(10), opened.getId());
        list.performItemClick(row(list, 2), 2, 2);
        // A pending visit also opens the register screen; the newest-first order puts ids.get(8)
        // in row 2.
        assertEquals(ids.get(8), ((CreateVisitorResponse) next(shadow, ScanCodeRegisterActivity.class)
                .getSerializableExtra("createVisitorResponse")).getId());
    }

    /** The connection drops: the app's requests in flight fail, and their answers are handled. */
    private static void dropRequests() throws InterruptedException {
        Retrofit retrofit = ReflectionHelpers.getStaticField(NetHelper.class, "mRetrofit");
        ((OkHttpClient) retrofit.callFactory()).dispatcher().cancelAll();
        assertTrue(waitFor(HomeJobsTest::allAnswered, 10000));
        shadowOf(Looper.getMainLooper()).idle();
        // The failure path of a cancelled call shows this toast.
        assertEquals("连接异常", ShadowToast.getTextOfLatestToast());
    }

    /** The answer to the last permission request, delivered the way the system delivers it. */
    private static void answer(ShadowActivity shadow, int result) {
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // The contact row asks for CALL_PHONE only, as the first requested permission.
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // This who string and these extras are the ones Activity's result dispatch reads to route
        // a permission answer to onRequestPermissionsResult.
        shadow.internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, data);
    }

    /** A visit to the room through the app's own client; returns its id. */
    private static String visit(String roomId) throws Exception {
        CreateVisitorParam param = new CreateVisitorParam();
        param.setCommunityId("C100");
        param.setRoomId(roomId);
        // The visitor's number is fixed; the record belongs to whichever user's token the client
        // sends.
        param.setMobilePhone("13900000401");
        param.setName("访客");
        param.setContent("");
        param.setIdentity(2);
        param.setType(1);
        // execute() runs synchronously on the test thread, so the id is known before the screens
        // load.
        return new NetHelper().getService(ApiService.class).createVisitor(param).execute().body().getData().getId();
    }

    private static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // Taps the dialog's confirm button, which starts the sign-out or cancel request.
        dialog.findViewById(R.id.btnsure).performClick();
    }

    private static Intent next(ShadowActivity shadow, Class<? extends Activity> screen) {
        // Each call consumes one started intent; null when nothing further was started, as the
        // checks after the re-login and the rejected-row click rely on.
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row from the current data, not read the
        // one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
