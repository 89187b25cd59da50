/*
 * Robolectric tests that drive the visitor features end to end against the stub server from
 * TestSupport. They cover the home screen's visitor pass, registering a visit by scanning a
 * community QR code, the status screen that polls until the visit is decided, and the two room
 * pickers. Private helpers act as a person would: signIn runs the SMS login, openForm, openPicker
 * and tap drive the form and picker, showToCamera feeds the scanner a synthetic preview frame,
 * pullDown performs a pull to refresh, and dropRequests cancels the app's requests in flight.
 * Answers arrive asynchronously, so each check waits through TestSupport.waitFor with a timeout.
 * The expected contents depend on which account signs in and which community id the form is given.
 */
package com.fenvaren.maintenance.visitor;

import static com.fenvaren.maintenance.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvaren.maintenance.TestSupport;
import com.fenvaren.maintenance.ui.HomeTabActivity;
import com.fenvaren.maintenance.ui.LoginActivity;
import com.fenvaren.maintenance.ui.visitor.ScanCodeRegisterActivity;
import com.fenvaren.maintenance.ui.visitor.ScanRegisterActivity;
import com.fenvaren.maintenance.ui.visitor.SelectRoomActivity;
import com.fenvaren.maintenance.ui.visitor.SelectRoomNewActivity;
import com.fenvaren.maintenance.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.project.visitor.R;
import com.yanzhenjie.permission.PermissionActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.hy.android.http.ApiService;
import org.hy.android.http.AppDb;
import org.hy.android.http.NetHelper;
import org.hy.android.http.UserDb;
import org.hy.android.http.request.CreateVisitorParam;
import org.hy.android.http.response.CreateVisitorResponse;
import org.hy.android.http.response.SearchCommunitysResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Issue 4: the visitor pass, registering a visit by scanning, and the room pickers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorTest {

    /** Signs in on LoginActivity with an SMS code as a person does and returns the home screen it opens. */
    private static HomeTabActivity signIn(String mobile) throws Exception {
        // Started before any activity is built, because every later step waits for answers from
        // this server.
        TestSupport.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_uname)).setText(mobile);
        // Tapping the code area asks for an SMS code; the test then waits up to 10 s for the toast
        // that confirms the send.
        login.findViewById(R.id.ll_code).performClick();
        // The code typed next comes from the stub's control endpoint for this mobile, so it
        // matches the code the stub issued.
        assertTrue(waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) login.findViewById(R.id.et_pwd)).setText(TestSupport.control("/stub/sms?mobile=" + mobile, null));
        // The tvAgree view is clicked before the login button, in the order a person follows on
        // this screen.
        login.findViewById(R.id.tvAgree).performClick();
        login.findViewById(R.id.btn_login_btn).performClick();
        // A successful login finishes the login screen. The intent it started then builds
        // HomeTabActivity, so the home screen receives exactly the extras the login passed.
        assertTrue(waitFor(login::isFinishing, 10000));
        Intent home = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(HomeTabActivity.class, home).setup().get();
    }

    /** The connection drops: the app's requests in flight fail, and their answers are handled. */
    private static void dropRequests() throws InterruptedException {
        // Retrofit's static instance is read by reflection; its call factory is the OkHttpClient
        // whose dispatcher holds the app's calls.
        Retrofit retrofit = ReflectionHelpers.getStaticField(NetHelper.class, "mRetrofit");
        OkHttpClient client = (OkHttpClient) retrofit.callFactory();
        // Cancelling makes each call in flight fail, as a lost connection would, so the app's
        // failure callbacks run.
        client.dispatcher().cancelAll();
        // Waits until the dispatcher reports no running calls, so every cancellation has completed
        // before the main looper is idled.
        assertTrue(waitFor(() -> client.dispatcher().runningCallsCount() == 0, 10000));
        // Retrofit delivers its callbacks on the main thread, so idling the main looper runs the
        // app's handling of the failures.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works for EditText fields as well, since EditText extends TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The visibility of the tick on a row of a chooser dialog. */
    private static int tick(ListView rows, int row) {
        // The adapter builds a fresh row view here, so the tick reflects the adapter's current
        // state rather than any row already on screen.
        return rows.getAdapter().getView(row, null, rows).findViewById(R.id.iv_checked).getVisibility();
    }

    /**
     * The text of the QR code an ImageView shows, read as a pure barcode: the app draws it with a
     * one-module margin, which the finder-pattern search misses for some passwords.
     */
    private static String qrText(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row with a stride equal to the width, so pixel (x, y)
        // lands at y*width+x, the layout that RGBLuminanceSource reads.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // decode throws if no code is found, which fails the test instead of returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /**
     * Checks the pass for an account with three communities: the password and its QR code, the
     * refresh button, switching community in the chooser, a chooser refresh that fails, and a pull
     * to refresh that keeps the saved choice.
     */
    @Test
    public void visitorPassShowsPasswordAndQrAndSwitchesCommunity() throws Exception {
        HomeTabActivity home = signIn("13800000001");
        TextView code = home.findViewById(R.id.tv_code);
        // The password arrives from the server after the screen is shown, so the test waits for
        // the field to fill.
        assertTrue(waitFor(() -> code.getText().length() > 0, 10000));
        assertEquals("阳光花园 东门", text(home, R.id.tv_community));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_down_arrow).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_has_permission).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_permission).getVisibility());
        String pwd = code.getText().toString();
        // Six digits separated by single spaces, for example "4 0 1 7 3 9".
        assertTrue(pwd, pwd.matches("\\d( \\d){5}"));
        assertTrue(text(home, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The QR code holds the same digits without spaces in a small JSON object: "4 0 1 7 3 9"
        // gives {"pwd":"401739","type":1}.
        assertEquals("{\"pwd\":\"" + pwd.replace(" ", "") + "\",\"type\":1}",
                qrText(home.findViewById(R.id.iv_qrcode)));

        home.findViewById(R.id.tv_refresh).performClick();
        // A refresh must bring a password that differs from the one shown before.
        assertTrue(waitFor(() -> !code.getText().toString().equals(pwd), 10000));

        home.findViewById(R.id.iv_down_arrow).performClick();
        // The down arrow opens a chooser dialog with three communities, and the current one is
        // ticked.
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, tick(rows, 0));
        assertEquals(View.GONE, tick(rows, 1));
        String shown = code.getText().toString();
        // The row is clicked with position and id 1. The label changes at once, the choice is
        // saved as the current visitor in UserDb, and the new community's password follows from
        // the server.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertEquals("翠湖苑 南门", text(home, R.id.tv_community));
        assertTrue(UserDb.getCurVisitor(home).contains("翠湖苑"));
        assertTrue(waitFor(() -> !code.getText().toString().equals(shown), 10000));

        // The chooser's own refresh while the connection drops: its list is drawn again, empty.
        home.findViewById(R.id.iv_down_arrow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ibRefresh).performClick();
        // The chooser's reload goes out first and is then cancelled, so the list is built from a
        // failed answer.
        dropRequests();
        // Runs main-thread work posted up to 50 ms ahead, which includes redrawing the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // rows is still the ListView found when the chooser first opened, so this check also
        // relies on the arrow showing the same dialog again.
        assertEquals(0, rows.getCount());

        // Pull to refresh: the roles load again and the saved choice, not the first, is shown.
        String picked = code.getText().toString();
        // The pull goes through the layout's own touch handling, and pullDown then calls its
        // listener.
        pullDown(home.findViewById(R.id.refreshlayout));
        assertTrue(waitFor(() -> !code.getText().toString().equals(picked), 10000));
        // The community shown after the reload is the one saved at the switch, not the first in
        // the list.
        assertEquals("翠湖苑 南门", text(home, R.id.tv_community));
    }

    /**
     * An account with no communities gets the no-permission panel, and the down arrow is hidden so
     * there is nothing to switch.
     */
    @Test
    public void visitorPassWithoutCommunitiesShowsNoPermission() throws Exception {
        HomeTabActivity home = signIn("13800000003");
        // Waits until the last dialog shown has closed, so the panels are checked only after the
        // app has handled the answer.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_permission).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_has_permission).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_down_arrow).getVisibility());
    }

    /**
     * The full scan registration: the camera permission, the scan, filling the form with an
     * identity and a room, saving, waiting for approval, and the pass with its refresh.
     */
    @Test
    public void scanRegistersAVisitAndShowsItsPassOnceApproved() throws Exception {
        HomeTabActivity home = signIn("13800000001");
        // The form later shows the signed-in mobile, so the test first waits until UserDb holds
        // it.
        assertTrue(waitFor(() -> UserDb.getMobilePhone(home).length() > 0, 10000));
        home.findViewById(R.id.ll_scancode).performClick();
        // Before asking, the app shows a popup that explains why the camera is needed.
        PopupWindow explain = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(explain.isShowing());
        assertEquals("拍照权限使用说明",
                ((TextView) explain.getContentView().findViewById(R.id.title)).getText().toString());
        // AndPermission asks through its own activity; the person allows the camera there.
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // The camera is granted in the shadow application before PermissionActivity is built, so
        // the check it makes finds it allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // Robolectric records the permission request instead of showing a system dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Robolectric records the request as a started activity with the REQUEST_PERMISSIONS
        // action, and it is taken off the queue here so the scanner's intent is the next one.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivity().getAction());
        // Robolectric does not answer the request itself, so the granted result is delivered by
        // hand.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets delayed main-thread work run for 200 ms, which is when the scanner is started and
        // the explanation popup is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertFalse(explain.isShowing());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // An https link carrying a community id is accepted. The scanner finishes and starts the
        // form with that id.
        showToCamera(capture, "https://visit.example/register?communityId=C100");
        assertTrue(capture.isFinishing());
        ScanRegisterActivity form = Robolectric.buildActivity(ScanRegisterActivity.class,
                shadowOf(capture).getNextStartedActivity()).setup().get();
        EditText community = form.findViewById(R.id.et_community);
        // The community name is fetched for the scanned id. That field and the phone field are
        // filled by the app and cannot be edited.
        assertTrue(waitFor(() -> "阳光花园".equals(community.getText().toString()), 10000));
        assertFalse(community.isEnabled());
        assertEquals("13800000001", text(form, R.id.et_phone));
        assertFalse(form.findViewById(R.id.et_phone).isEnabled());
        ((EditText) form.findViewById(R.id.et_name)).setText("李雷");
        ((EditText) form.findViewById(R.id.et_memo)).setText("送 文件\n");

        // The identity chooser is a dialog, and its second row is picked.
        form.findViewById(R.id.tv_choose_identity).performClick();
        ListView identities = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        identities.performItemClick(identities.getAdapter().getView(1, null, identities), 1, 1);
        assertEquals("拜访者", text(form, R.id.tv_choose_identity));
        // Reopening the chooser from the arrow shows the tick on the row that was picked, not on
        // the first row.
        form.findViewById(R.id.iv_identity_right).performClick();
        assertEquals(View.GONE, tick(identities, 0));
        assertEquals(View.VISIBLE, tick(identities, 1));
        // Closed so it does not stay open over the form while the room picker is opened.
        ShadowDialog.getLatestDialog().dismiss();

        SelectRoomNewActivity picker = openPicker(form);
        tap(picker, "一区");
        tap(picker, "1栋");
        tap(picker, "2单元");
        tap(picker, "201");
        picker.findViewById(R.id.tvSubmit).performClick();
        // Robolectric does not pass a result between activities, so the picker's result is fed to
        // the form's onActivityResult by hand.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // The chosen levels are joined with "-" for the room field.
        assertEquals("一区-1栋-2单元-201", text(form, R.id.tv_choose_room));

        form.findViewById(R.id.btn_save).performClick();
        // Saving sends the visit to the server, and the form finishes once the answer is handled.
        assertTrue(waitFor(form::isFinishing, 10000));
        assertEquals("李雷", AppDb.getUserName(form));
        // The memo is stored with its whitespace removed: the space and the trailing newline of
        // the typed text are gone.
        assertEquals("送文件", AppDb.getUserMemo(form));
        Intent applied = shadowOf(form).getNextStartedActivity();
        // The next screen receives the server's answer as a serializable extra, and its id is used
        // to steer the stub.
        String visitId = ((CreateVisitorResponse) applied.getSerializableExtra("createVisitorResponse")).getId();
        ScanCodeRegisterActivity status =
                Robolectric.buildActivity(ScanCodeRegisterActivity.class, applied).setup().get();
        assertTrue(waitFor(() -> status.findViewById(R.id.ll_wait_audit).getVisibility() == View.VISIBLE
                && text(status, R.id.tv_name).length() > 0, 10000));  // the panel is shown before the first answer
        assertEquals("李雷", text(status, R.id.tv_name));
        assertEquals("拜访者", text(status, R.id.tv_identity));
        assertEquals("阳光花园", text(status, R.id.tv_com_name));
        assertEquals("一区-1栋-2单元-201", text(status, R.id.tv_addr));
        // The status screen shows the saved memo, which also has no whitespace.
        assertEquals("送文件", text(status, R.id.tv_mome));

        // The resident approves; the next poll (every 5 s) shows the pass.
        String approved = TestSupport.control("/stub/visit?id=" + visitId + "&status=1", "");
        String pwd = approved.replaceAll(".*\"password\":\"(\\d+)\".*", "$1");
        // 8 s leaves room for one 5 s polling interval plus the request.
        assertTrue(waitFor(() -> status.findViewById(R.id.ll_has_permission).getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, status.findViewById(R.id.ll_wait_audit).getVisibility());
        // The lookarounds insert a space between each pair of neighbouring characters: "401739"
        // becomes "4 0 1 7 3 9".
        assertEquals(pwd.replaceAll("(?<=.)(?=.)", " "), text(status, R.id.tv_code));
        assertTrue(text(status, R.id.tv_time).length() > 0);
        assertEquals("{\"pwd\":\"" + pwd + "\",\"type\":1}", qrText(status.findViewById(R.id.iv_qrcode)));
        // A refresh on the status screen must also bring a new password, and the QR code must
        // follow it.
        status.findViewById(R.id.tv_refresh).performClick();
        assertTrue(waitFor(() -> !text(status, R.id.tv_code).equals(pwd.replaceAll("(?<=.)(?=.)", " ")), 10000));
        assertEquals("{\"pwd\":\"" + text(status, R.id.tv_code).replace(" ", "") + "\",\"type\":1}",
                qrText(status.findViewById(R.id.iv_qrcode)));

        // The name and memo are offered again on the next registration.
        ScanRegisterActivity again = Robolectric.buildActivity(ScanRegisterActivity.class,
                new Intent(form, ScanRegisterActivity.class).putExtra("communityId", "C100")).setup().get();
        assertEquals("李雷", text(again, R.id.et_name));
        assertEquals("送文件", text(again, R.id.et_memo));
    }

    /**
     * Walks partition, building and unit in the new picker, pages through a unit's rooms, and goes
     * back one level through the breadcrumb slots before submitting.
     */
    @Test
    public void roomPickerWalksTheTreePagesTheRoomsAndGoesBackByTheBreadcrumb() throws Exception {
        signIn("13800000001");
        SelectRoomNewActivity picker = openPicker(openForm("C100"));
        assertEquals("阳光花园", text(picker, R.id.tvCommunityName));
        tap(picker, "一区");
        tap(picker, "1栋");
        tap(picker, "1单元");
        RecyclerView rooms = picker.findViewById(R.id.rvRoomName);
        // The first page of this unit holds 50 rooms, laid out in three columns.
        assertTrue(waitFor(() -> rooms.getAdapter().getItemCount() == 50, 10000));
        assertEquals(3, ((GridLayoutManager) rooms.getLayoutManager()).getSpanCount());
        // Scrolling to the end of the grid loads the next page (10 more rooms of 60).
        rooms.scrollBy(0, 100000);
        assertTrue(waitFor(() -> rooms.getAdapter().getItemCount() == 60, 10000));

        // The building slot goes back to the buildings of 一区, dropping the unit and room slots.
        picker.findViewById(R.id.rlTreeLevel2).performClick();
        // Going back to the building level hides the unit slot and the room slot.
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.rlTreeLevel3).getVisibility());
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.rlTreeLevel4).getVisibility());
        assertEquals("一区", text(picker, R.id.tvTreeLevel1));
        tap(picker, "2栋");
        tap(picker, "1单元");
        tap(picker, "202");
        picker.findViewById(R.id.tvSubmit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("一区-2栋-1单元-202", shadowOf(picker).getResultIntent().getStringExtra("roomPath"));
        // The returned id is the one the stub gives this room, which differs from the room's shown
        // name.
        assertEquals("U103-202", shadowOf(picker).getResultIntent().getStringExtra("roomId"));
    }

    /**
     * The old picker is a single ListView whose rows are replaced level by level, and its path
     * begins with the community name.
     */
    @Test
    public void oldRoomPickerReturnsTheRoomChosenThroughItsList() throws Exception {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRoomActivity.class)
                .putExtra("communityName", "阳光花园").putExtra("communityId", "C100");
        SelectRoomActivity picker = Robolectric.buildActivity(SelectRoomActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.list_com);
        // The unit appears twice because its first tap is cancelled by dropRequests, so the same
        // unit is tapped again once its list comes back.
        String[] taps = {"二区", "1栋", "1单元", "1单元", "102"};
        for (int i = 0; i < taps.length; i++) {
            String name = taps[i];
            // Each level's rows come from the server, so the test waits until the name is in the
            // adapter before clicking it.
            assertTrue(name, waitFor(() -> position(list, name) >= 0, 10000));
            int at = position(list, name);
            list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
            if (i == 2) {  // the unit's rooms do not come, the connection drops: the unit is tapped again
                dropRequests();
                // The failed request shows a connection error toast, and the list still offers the
                // unit to tap again.
                assertEquals("连接异常", ShadowToast.getTextOfLatestToast());
            }
        }
        // Unlike the new picker's path, this one starts with the community name.
        String path = "阳光花园-二区-1栋-1单元-102";
        assertEquals(path, text(picker, R.id.tv_addr));
        picker.findViewById(R.id.btn_choose_room).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("U104-102", shadowOf(picker).getResultIntent().getStringExtra("roomId"));
        assertEquals(path, shadowOf(picker).getResultIntent().getStringExtra("roomPath"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void scannerOpensTheFormOnlyForACommunityCode() throws Exception {
        // Needs no sign-in: the scanner decides from the scanned text alone whether to open the
        // form.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Plain text, an http link, and an https link with an empty id are each rejected with a
        // toast, and the scanner stays open.
        for (String other : new String[]{"hello", "http://visit.example/?communityId=C200",
                "https://visit.example/?communityId="}) {
            // Clears the recorded toasts so each pass checks the toast of its own text.
            ShadowToast.reset();
            showToCamera(capture, other);
            assertEquals(other, "该二维码不是小区二维码", ShadowToast.getTextOfLatestToast());
            assertFalse(capture.isFinishing());
        }
        ShadowToast.reset();
        // The same text as the previous frame is not reported again: no toast and no new activity.
        showToCamera(capture, "https://visit.example/?communityId=");
        assertEquals("the same code held in view is reported once", 0, ShadowToast.shownToastCount());
        assertNull(shadowOf(capture).getNextStartedActivity());
        // An https link with a non-empty id opens the form with that id, whatever its path is.
        showToCamera(capture, "https://visit.example/qr?communityId=C200");
        Intent form = shadowOf(capture).getNextStartedActivity();
        assertEquals(ScanRegisterActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("C200", form.getStringExtra("communityId"));
        assertTrue(capture.isFinishing());
    }

    /**
     * The room picker's first level depends on the community's tree level: 3 starts at partitions,
     * 2 at the first partition's buildings, and 1 at the first building's units. On submit, each
     * missing level is named in a toast.
     */
    @Test
    public void roomPickerStartsAtTheTreeLevelAndChecksEachLevelOnSubmit() throws Exception {
        signIn("13800000002");
        // treeLevel 3: partitions first.
        SelectRoomNewActivity picker = openPicker(openForm("C100"));
        tap(picker, "一区");
        picker.findViewById(R.id.tvSubmit).performClick();
        // Only a partition is chosen, so the submit asks for a building.
        assertEquals("请选择楼宇", ShadowToast.getTextOfLatestToast());
        // Clicking the partition slot goes back to the partition list and clears that choice, so
        // the submit now asks for a partition.
        picker.findViewById(R.id.rlTreeLevel1).performClick();
        picker.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择分区", ShadowToast.getTextOfLatestToast());
        // treeLevel 2: the first partition's buildings first.
        picker = openPicker(openForm("C200"));
        tap(picker, "B座");
        picker.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择单元", ShadowToast.getTextOfLatestToast());
        tap(picker, "1单元");
        picker.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择房间", ShadowToast.getTextOfLatestToast());
        tap(picker, "302");
        picker.findViewById(R.id.tvSubmit).performClick();
        assertEquals("B座-1单元-302", shadowOf(picker).getResultIntent().getStringExtra("roomPath"));
        assertEquals("U202-302", shadowOf(picker).getResultIntent().getStringExtra("roomId"));
        // treeLevel 1: the first building's units first; its second slot is the room.
        picker = openPicker(openForm("C300"));
        tap(picker, "2单元");
        tap(picker, "103");
        // At tree level 1 the second slot holds the room, and clicking it clears the room already
        // picked.
        picker.findViewById(R.id.rlTreeLevel2).performClick();
        picker.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择房间", ShadowToast.getTextOfLatestToast());
        tap(picker, "201");
        picker.findViewById(R.id.tvSubmit).performClick();
        assertEquals("2单元-201", shadowOf(picker).getResultIntent().getStringExtra("roomPath"));
        assertEquals("U302-201", shadowOf(picker).getResultIntent().getStringExtra("roomId"));
    }

    /**
     * The visit is created straight through the API, not the form, and the status screen is
     * checked through waiting, rejection, and the end of polling.
     */
    @Test
    public void applyScreenShowsWaitingThenRejectedAndStopsPolling() throws Exception {
        HomeTabActivity home = signIn("13800000002");
        CreateVisitorParam param = new CreateVisitorParam();
        param.setCommunityId("C300");
        param.setRoomId("U301-101");
        param.setMobilePhone("13800000002");
        param.setIdentity(1);
        param.setType(1);
        // Runs synchronously on the test thread. A missing body would throw here, which fails the
        // test.
        CreateVisitorResponse visit = new NetHelper().getService(ApiService.class).createVisitor(param)
                .execute().body().getData();
        // The status screen reads the visit from this serializable extra, the same key the form
        // uses.
        Intent intent = new Intent(home, ScanCodeRegisterActivity.class).putExtra("createVisitorResponse", visit);
        ScanCodeRegisterActivity status =
                Robolectric.buildActivity(ScanCodeRegisterActivity.class, intent).setup().get();
        View waiting = status.findViewById(R.id.ll_wait_audit);
        View rejected = status.findViewById(R.id.ll_reject);
        View pass = status.findViewById(R.id.ll_has_permission);
        assertTrue(waitFor(() -> waiting.getVisibility() == View.VISIBLE
                && text(status, R.id.tv_name).length() > 0, 10000));  // the panel is shown before the first answer
        // With no name given, the screen shows a placeholder. Identity 1 is shown with its own
        // label.
        assertEquals("无", text(status, R.id.tv_name));
        assertEquals("外卖/快递员", text(status, R.id.tv_identity));
        assertEquals("1单元-101", text(status, R.id.tv_addr));
        assertEquals(View.GONE, rejected.getVisibility());
        assertEquals(View.GONE, pass.getVisibility());

        // Status 2 from the stub is shown as the rejected panel.
        TestSupport.control("/stub/visit?id=" + visit.getId() + "&status=2", "");
        assertTrue(waitFor(() -> rejected.getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, waiting.getVisibility());
        assertEquals(View.GONE, pass.getVisibility());
        // A final answer ends the polling: a later change on the server is no longer fetched.
        TestSupport.control("/stub/visit?id=" + visit.getId() + "&status=1", "");
        // 7 s is longer than one 5 s polling interval, so a poll still running would have shown
        // the pass. The wait must end false.
        assertFalse(waitFor(() -> pass.getVisibility() == View.VISIBLE, 7000));
    }

    /**
     * Opens the form for a community id and returns it once the community name has loaded, which
     * the room picker needs.
     */
    private static ScanRegisterActivity openForm(String communityId) throws Exception {
        ScanRegisterActivity form = Robolectric.buildActivity(ScanRegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanRegisterActivity.class)
                        .putExtra("communityId", communityId)).setup().get();
        assertTrue(waitFor(() -> text(form, R.id.et_community).length() > 0, 10000));
        return form;
    }

    /** Taps the room field of the form and returns the picker it opens for request 100. */
    private static SelectRoomNewActivity openPicker(ScanRegisterActivity form) {
        form.findViewById(R.id.tv_choose_room).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // The form asks for the picker's result with request code 100.
        assertEquals(100, started.requestCode);
        return Robolectric.buildActivity(SelectRoomNewActivity.class, started.intent).setup().get();
    }

    /** Taps the row of the picker's list that shows this name, once the list shows it. */
    private static void tap(SelectRoomNewActivity picker, String name) throws Exception {
        RecyclerView list = picker.findViewById(R.id.rvRoomName);
        // A one-element array, because the lambda cannot assign a local variable. It carries the
        // row found in the last successful try out of waitFor.
        View[] row = new View[1];
        assertTrue(name, waitFor(() -> (row[0] = row(list, name)) != null, 10000));
        row[0].performClick();
    }

    /**
     * Searches only the children the RecyclerView has laid out, so a row that is off screen is not
     * found. Returns null when no shown row matches.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // contentEquals compares against the CharSequence from getText, whatever its type.
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_level_name)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches every item in the adapter, not only the shown rows. The items are
     * SearchCommunitysResponse, and the result is -1 when no name matches.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((SearchCommunitysResponse) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Hands the camera a preview frame (NV21) that shows a QR code of the text. */
    private static void showToCamera(CaptureActivity capture, String text) throws Exception {
        // The private camera field is read by reflection to reach the camera the activity opened.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn at the full preview size, so each pixel of the frame maps to one
        // matrix cell.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the size
        // for each of two channels. 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the colour bytes make the frame grey. Every luma byte is
        // overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A set module becomes black luma (0), and an unset one white (255).
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        // Calls the preview callback the activity registered, as if the camera had delivered this
        // frame.
        shadowOf(camera).invokePreviewCallback(frame);
        // Runs the main-thread work the decode posts, such as the toast or starting the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger pulling the list down by 400 px. The layout calls its listener when its spinner's view
     * animation ends, which needs real drawing, so the listener is called here as that end would.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Starts at y = 10. The moves then run through y = 50, 90, … 410, ten steps of 40 px.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 410; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifting at y = 410 ends a 400 px pull. isRefreshing is true only if the pull passed the
        // layout's threshold.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
        assertTrue(layout.isRefreshing());
        // The layout keeps its listener in the private mListener field, read by reflection and
        // called as the end of the animation would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
