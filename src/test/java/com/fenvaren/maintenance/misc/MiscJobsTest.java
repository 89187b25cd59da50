/*
 * Exercises the maintenance helpers end to end under Robolectric at SDK 35. The test instance
 * registers with the default EventBus around each test. Its two onEventMainThread methods collect
 * posted strings and location ResultEvents in events, and the location and upload tests read that
 * list. The MQTT test runs an in-process Moquette broker on a free local port over TLS, and the
 * upload test uses TestSupport's server and fetches stored files back with served. The dialog test
 * opens every dialog through show, taps with click and scroll, and appends each listener's output
 * to one list, which it compares in order at the end.
 */
package com.fenvaren.maintenance.misc;

import static com.fenvaren.maintenance.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenvaren.maintenance.TestSupport;
import com.fenvaren.maintenance.api.UserApi;
import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.dialog.BasiDialog;
import com.fenvaren.maintenance.dialog.CellSynDialog;
import com.fenvaren.maintenance.dialog.ChooseCodeDialog;
import com.fenvaren.maintenance.dialog.ChooseObjectDialog;
import com.fenvaren.maintenance.dialog.CopyDialog;
import com.fenvaren.maintenance.dialog.DevMsgDialog;
import com.fenvaren.maintenance.dialog.EQComDialog;
import com.fenvaren.maintenance.dialog.GMDialog;
import com.fenvaren.maintenance.dialog.InfoSearchDialog;
import com.fenvaren.maintenance.dialog.ManageComDialog;
import com.fenvaren.maintenance.dialog.ManageCommunityDialog;
import com.fenvaren.maintenance.dialog.ManageModelsDialog;
import com.fenvaren.maintenance.dialog.MobilePhoneDialog;
import com.fenvaren.maintenance.dialog.ProductionSynDialog;
import com.fenvaren.maintenance.dialog.SyncManageComDialog;
import com.fenvaren.maintenance.dialog.TimerDialog;
import com.fenvaren.maintenance.dialog.UnBindTipDialog;
import com.fenvaren.maintenance.dialog.UnbindingDialog;
import com.fenvaren.maintenance.event.ResultEvent;
import com.fenvaren.maintenance.modle.User;
import com.fenvaren.maintenance.mqtt.MqttHelper;
import com.fenvaren.maintenance.utils.CameraUtil;
import com.fenvaren.maintenance.utils.HttpMultipartPost;
import com.fenvaren.maintenance.utils.HttpMultipartPostDealft;
import com.fenvaren.maintenance.utils.LocationUtil;
import com.fenvaren.maintenance.utils.LocationUtils;
import com.fenvaren.maintenance.utils.MySeekBar;
import com.fenvaren.maintenance.utils.city.CityPopwindow;
import com.fenvaren.maintenance.view.BluetoothTopView;
import com.project.visitor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;
import io.moquette.broker.Server;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs of the maintenance helpers: MQTT over TLS, location to BD-09, multipart photo uploads, the dialogs and pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MiscJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because EventBus handlers write it while waitFor polls read it.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        // Registered per test and unregistered in tearDown, so events from one test never reach
        // another test's list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus of this package delivers by the method name onEventMainThread and the parameter
     * type: upload results arrive here as strings.
     */
    public void onEventMainThread(String text) {
        events.add(text);
    }

    /**
     * Location fixes arrive as ResultEvent<Double>, kept in the same list so the test can count
     * every event.
     */
    public void onEventMainThread(ResultEvent<Double> location) {
        events.add(location);
    }

    @Test
    public void mqttConnectsWithTheClientCertificateSubscribesPublishesAndReceives() throws Exception {
        int port;
        // Binding port 0 makes the OS pick a free port; the socket closes before the broker binds
        // that port.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        Properties config = new Properties();
        // The broker settings come from the stub file, and only ssl_port is replaced with the free
        // port.
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/mqtt/broker.conf"))) {
            config.load(in);
        }
        config.setProperty("ssl_port", String.valueOf(port));
        Server broker = new Server();
        broker.startServer(config);
        try {
            // Points the helper at the local broker; cleared in the finally block so no later test
            // sees it.
            System.setProperty("mqtt.broker", "ssl://127.0.0.1:" + port);
            // what HomeTabActivity.initMQTT does
            MqttHelper helper = new MqttHelper(app);
            helper.connect();
            helper.subscribe("test/topic", 1);
            helper.publish("test/topic", "Hello MQTT", 1);
            // Receipt is proven only through the helper's log: some line under tag MqttHelper must
            // end with the received-message text and the payload.
            assertTrue(waitFor(() -> ShadowLog.getLogsForTag("MqttHelper").stream()
                    .anyMatch(l -> l.msg.endsWith("收到消息： Hello MQTT")), 10000));
            // Exactly one client connected, which is this helper.
            assertEquals(1, broker.listConnectedClients().size());
            helper.disconnect();
            // Disconnection reaches the broker asynchronously, so the test polls until no client
            // is listed.
            assertTrue(waitFor(() -> broker.listConnectedClients().isEmpty(), 5000));
        } finally {
            System.clearProperty("mqtt.broker");
            // Stopped in finally, so a failed assertion still frees the port.
            broker.stopServer();
        }
    }

    @Test
    public void aSimulatedFixReachesTheListenerAndResultEventAsBd09() throws Exception {
        // Without the granted permissions and an enabled network provider, the helpers could not
        // register for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        List<String> fix = new ArrayList<>();
        // LocationUtil reports each fix through this callback as latitude, then longitude.
        new LocationUtil(app, (lat, lon) -> fix.add(lat + "," + lon));
        // A second getInstance call stands for another screen holding the singleton; the
        // single-event assertion below shows that extra callers add no events.
        LocationUtils.getInstance(); // an earlier screen's
        LocationUtils.getInstance().locationStart();

        // Tiananmen, WGS-84 as a phone reports it; BD-09 is 39.916435, 116.410094
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.908692);
        location.setLongitude(116.397477);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        // Idling the main looper runs the queued listener callbacks and EventBus main-thread
        // deliveries before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("39.916435,116.410094"), fix);
        // one event, however many screens took the helper
        assertEquals(1, events.size());
        ResultEvent<?> event = (ResultEvent<?>) events.get(0);
        // Type 1000 marks the location result.
        assertEquals(1000, event.getType());
        assertEquals(116.410094, (Double) event.getLon(), 1e-6);
        assertEquals(39.916435, (Double) event.getLat(), 1e-6);
        // both stop listening after their fix
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void photosUploadToFileUploadSvcWithTheVerifyCodeOfAMaintenanceLogin() throws Exception {
        TestSupport.startServer();
        // A 32 by 24 JPEG with one coloured pixel; its bytes are kept to compare with what the
        // server stores.
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xff8800);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        File photo = new File(app.getFilesDir(), "door.jpg");
        Files.write(photo.toPath(), jpeg.toByteArray());
        List<String> paths = Collections.singletonList(photo.getPath());

        // not signed in: the server's refusal is posted as its message
        SPConfig.ClearAll(app);
        new HttpMultipartPost(app, paths).execute();
        assertTrue(waitFor(() -> events.size() == 1, 15000));
        assertEquals("尚未登录，或已过期", events.get(0));

        List<User> users = new ArrayList<>();
        User typed = new User();
        typed.setLogin("maint01");
        typed.setPwd("maint123");
        // The login result comes back on the main looper as what 1 with the User in obj; other
        // codes are ignored here.
        UserApi.getInstance(app).login(typed, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    users.add((User) msg.obj);
                }
            }
        });
        assertTrue(waitFor(() -> users.size() == 1, 15000));
        // Storing the user supplies the verify code that the next upload sends.
        SPConfig.setUserDb(app, users.get(0));

        new HttpMultipartPost(app, paths).execute();
        assertTrue(waitFor(() -> events.size() == 2, 15000));
        String posted = (String) events.get(1);
        // Success posts "IMG" followed by the file id; that id plus the original name fetches the
        // stored bytes, which must equal the written JPEG.
        assertTrue(posted, posted.startsWith("IMG"));
        assertArrayEquals(jpeg.toByteArray(), served(posted.substring(3), "door.jpg"));

        List<Object> answers = Collections.synchronizedList(new ArrayList<>());
        // Takes a method name and a target file name and answers through the handler with a result
        // code in what and the file id in obj; the test expects code 1.
        new HttpMultipartPostDealft(app, paths, "uploadBtImage", "door_small.jpg", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
                answers.add(msg.obj);
            }
        }).execute();
        assertTrue(waitFor(() -> answers.size() == 2, 15000));
        assertEquals(1, answers.get(0));
        // the compressed copy, under the given name, is what was sent
        assertArrayEquals(Files.readAllBytes(Paths.get(CameraUtil.getPhotoFilePath())), served((String) answers.get(1), "door_small.jpg"));
    }

    @Test
    public void eachDialogAndPickerOpensWithItsLayoutAndHandsTheChoiceToItsListener() {
        // A bare Activity is enough to host every dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();

        BasiDialog basi = new BasiDialog(activity);
        basi.setBtnSureListener(v -> got.add("basi " + basi.getText()));
        show(basi);
        ((EditText) basi.findViewById(R.id.text)).setText("  Unit 1 door ");
        click(basi, R.id.btnsure);
        click(basi, R.id.btncancel);
        // Cancel must dismiss the dialog.
        assertFalse(basi.isShowing());

        ChooseCodeDialog code = new ChooseCodeDialog(activity);
        code.setOnChooseDialogListener((type, name) -> got.add(type + name));
        ChooseObjectDialog object = new ChooseObjectDialog(activity);
        object.setOnChooseDialogListener((type, name) -> got.add(type + name));
        // Each dialog gets the same three taps; the expected list shows the code dialog reporting
        // types 2, 5 and 4, and the object dialog reporting 1, 2 and 3, each with its label.
        for (Dialog d : new Dialog[]{code, object}) {
            show(d);
            click(d, R.id.tv_city);
            click(d, R.id.tv_jxs);
            click(d, R.id.tv_other);
        }

        DevMsgDialog dev = new DevMsgDialog(activity);
        dev.setContentText("V7 door station");
        dev.setonSureClickListener(v -> got.add("dev " + dev.getContentText()));
        InfoSearchDialog info = new InfoSearchDialog(activity);
        info.setContentText("设备不存在");
        // The info and tip dialogs both show the title text expected in the list, followed by the
        // set content.
        info.setonSureClickListener(v -> got.add(((TextView) info.findViewById(R.id.title)).getText() + " " + info.getContentText()));
        UnBindTipDialog tip = new UnBindTipDialog(activity);
        tip.setContentText("解绑后设备需重新绑定");
        tip.setonSureClickListener(v -> got.add(((TextView) tip.findViewById(R.id.title)).getText() + " " + tip.getContentText()));
        UnbindingDialog unbinding = new UnbindingDialog(activity);
        unbinding.setContentText("确定解绑?");
        unbinding.setonSureClickListener(v -> got.add("unbind " + unbinding.getContentText()));
        for (Dialog d : new Dialog[]{dev, info, tip, unbinding}) {
            show(d);
            click(d, R.id.btnsure);
        }

        CopyDialog copy = new CopyDialog(activity);
        copy.setDevicenumber("SN0042");
        show(copy);
        // Copy puts the serial on the clipboard, toasts, and dismisses itself.
        click(copy, R.id.btn_copy);
        assertEquals("SN0042", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertFalse(copy.isShowing());

        GMDialog wifi = new GMDialog(activity, 0);
        wifi.setdeterminelistener(v -> got.add("wifi " + wifi.getinwifiname() + "/" + wifi.getwifipwd()));
        show(wifi);
        ((EditText) wifi.findViewById(R.id.inwifiname)).setText("Office");
        EditText password = wifi.findViewById(R.id.wifipwd);
        // Spaces around the password are trimmed in the listener's output ("wifi
        // Office/pass1234").
        password.setText(" pass1234 ");
        // The eye switches the password field to visible text.
        click(wifi, R.id.iv_show_pwd);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(wifi, R.id.determine);

        ArrayAdapter<String> names = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("Sunshine Property", "Lakeside Property"));
        AdapterView.OnItemClickListener chosen = (parent, view, position, id) -> got.add("item " + parent.getItemAtPosition(position));
        View.OnClickListener refresh = v -> got.add("refresh");
        EQComDialog eq = new EQComDialog(activity);
        eq.setEQOnClickListener(key -> got.add("search " + key));
        eq.setAdapter(names);
        eq.setOnItemClickListener(chosen);
        eq.setRefreshOnClickListener(refresh);
        ManageComDialog manageCom = new ManageComDialog(activity);
        manageCom.setAdapter(names);
        manageCom.setOnItemClickListener(chosen);
        manageCom.setRefreshOnClickListener(refresh);
        ManageCommunityDialog community = new ManageCommunityDialog(activity);
        community.setAdapter(names);
        community.setOnItemClickListener(chosen);
        community.setRefreshOnClickListener(refresh);
        ManageModelsDialog models = new ManageModelsDialog(activity);
        models.setAdapter(names);
        models.setOnItemClickListener(chosen);
        models.setRefreshOnClickListener(refresh);
        MobilePhoneDialog phone = new MobilePhoneDialog(activity);
        phone.setAdapter(names);
        phone.setOnItemClickListener(chosen);
        phone.setRefreshOnClickListener(refresh);
        SyncManageComDialog sync = new SyncManageComDialog(activity);
        sync.setAdapter(names);
        sync.setOnItemClickListener(chosen);
        sync.setRefreshOnClickListener(refresh);
        // Each of the six list dialogs adds two entries: the item at position 1 ("Lakeside
        // Property") and "refresh"; the expected list therefore repeats that pair six times.
        for (Dialog d : new Dialog[]{eq, manageCom, community, models, phone, sync}) {
            show(d);
            ((ListView) d.findViewById(R.id.list_com)).performItemClick(null, 1, 1);
            click(d, R.id.refresh);
        }
        ((EditText) eq.findViewById(R.id.etSearchCommunity)).setText(" Sun ");

        TimerDialog timer = new TimerDialog(activity);
        timer.setSureOnClickListener(v -> got.add("timer " + timer.getTimer_string() + " " + timer.getStart_Timer() + " " + timer.getEnd_Timer()));
        show(timer);
        ViewGroup picker = timer.findViewById(R.id.timePicker);
        // The loop sets children 0, 2, 4 and 6 to start hour, start minute, end hour and end
        // minute; the listener reports them zero-padded as "08:30-17:45" plus each end.
        int[] hhmm = {8, 30, 17, 45};
        for (int i = 0; i < 4; i++) {
            ((NumberPicker) picker.getChildAt(i * 2)).setValue(hhmm[i]);
        }
        click(timer, R.id.sure);

        CellSynDialog cell = new CellSynDialog(activity);
        show(cell);
        cell.setCardSeekBarMax(10);
        // With max 10 and progress 4 the label reads "4/10".
        cell.setCardSeekBarPross(4, 4);
        assertEquals("4/10", ((TextView) cell.findViewById(R.id.tv_cardpercentage)).getText().toString());
        MySeekBar bar = cell.findViewById(R.id.sb_card);
        // The bar ignores touch: onTouchEvent returns false and the progress stays 4.
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(4, bar.getProgress());
        ProductionSynDialog production = new ProductionSynDialog(activity);
        show(production);
        production.setAudioSeekBarMax(50);
        // Progress equal to the maximum of 50 shows "100%".
        production.setAudioSeekBarProgress(50, 98);
        assertEquals("100%", production.getAudiopercentage());

        CityPopwindow city = new CityPopwindow(activity);
        city.setSelect_OkListener(v -> got.add("city " + city.getShengName() + city.getshiName()));
        city.showSelectionCityPOP(activity.getWindow().getDecorView());
        // Showing the popup dims the window to alpha 0.5; cancel restores it to 1.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ViewGroup wheels = pop.findViewById(R.id.citypicker);
        // Both wheels move to index 1; the expected list shows the province and city names the OK
        // listener then reports.
        scroll((NumberPicker) wheels.getChildAt(0), 1);
        scroll((NumberPicker) wheels.getChildAt(1), 1);
        assertTrue(pop.findViewById(R.id.Select_City_Ok).performClick());
        assertTrue(pop.findViewById(R.id.Select_City_Cancel).performClick());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);

        BluetoothTopView top = new BluetoothTopView(activity);
        // The MAC is set with a leading "00", yet the expected entry reads "C0", so getble_mac
        // reports that first byte as C0.
        top.setTv_mac_Text("00:15:83:1B:35:01");
        top.setTv_secretkey_Text("1721");
        top.setBtn_mac_OnClickListener(v -> got.add("mac " + top.getble_mac() + " " + top.getble_key()));
        assertTrue(top.findViewById(R.id.btn_mac).performClick());

        List<String> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            items.addAll(Arrays.asList("item Lakeside Property", "refresh"));
        }
        // Order matters: it is the order in which the listeners fired above.
        List<String> expected = new ArrayList<>(Arrays.asList("basi Unit 1 door", "2主板条码", "5设备串号", "4后盖码", "1城市", "2合作伙伴", "3其他",
                "dev V7 door station", "请注意 设备不存在", "请注意 解绑后设备需重新绑定", "unbind 确定解绑?", "wifi Office/pass1234"));
        expected.addAll(items);
        expected.addAll(Arrays.asList("search Sun", "timer 08:30-17:45 08:30 17:45", "city 浙江省宁波市", "mac C0:15:83:1B:35:01 1721"));
        assertEquals(expected, got);
    }

    private static void show(Dialog dialog) {
        dialog.show();
        // The dialog must be the latest one shown and be showing, not merely constructed.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }

    private static void click(Dialog dialog, int id) {
        // performClick returns true only when a click listener is attached, so an unwired button
        // fails here.
        assertTrue(dialog.findViewById(id).performClick());
    }

    /** What a user's scroll of a picker wheel does: a new value, then the wheel's listener. */
    private static void scroll(NumberPicker wheel, int to) {
        int from = wheel.getValue();
        wheel.setValue(to);
        // NumberPicker.setValue does not notify its listener, so the listener is called by hand,
        // as a user's scroll would trigger it.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
    }

    private static byte[] served(String id, String name) throws Exception {
        // Stored files are served at /files/upload/{id}/{name}; anything but 200 fails the test.
        Request request = new Request.Builder().url(TestSupport.SERVER + "/files/upload/" + id + "/" + name).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }
}
