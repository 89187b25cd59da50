/*
 * Runs the app's maintenance jobs end to end through the api/ classes against the stub server:
 * sign-in and password change, area pickers with device install, bind and unbind, factory links
 * between boards, covers, boxes and serials, device settings and commands, and answers that carry
 * no value. Each API reports either to a Handler, caught by Inbox, or through the default
 * EventBus, caught by Events, and each test waits on whichever its API uses. Most jobs call signIn
 * first so requests carry a verifyCode. Inbox, Events, signIn and the login constants are also
 * used by BaseApiRulesTest.
 */
package com.fenvaren.maintenance.api;

import static com.fenvaren.maintenance.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvaren.maintenance.TestSupport;
import com.fenvaren.maintenance.api.bluetoothapi.SynchronizationApi;
import com.fenvaren.maintenance.bean.DevModleBean;
import com.fenvaren.maintenance.bean.DevSizeBean;
import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.event.DevmsgEvent;
import com.fenvaren.maintenance.event.EquipmentEvent;
import com.fenvaren.maintenance.event.SerialEvent;
import com.fenvaren.maintenance.event.SubmitEvent;
import com.fenvaren.maintenance.event.SweepEvent;
import com.fenvaren.maintenance.event.UploadEqImageEvent;
import com.fenvaren.maintenance.event.UserEvent;
import com.fenvaren.maintenance.modle.AreaInfo;
import com.fenvaren.maintenance.modle.Build;
import com.fenvaren.maintenance.modle.DevmsgInfo;
import com.fenvaren.maintenance.modle.EqConfig;
import com.fenvaren.maintenance.modle.Equipment;
import com.fenvaren.maintenance.modle.EquipmentInfo;
import com.fenvaren.maintenance.modle.IndoorInfo;
import com.fenvaren.maintenance.modle.ModifyEquipment;
import com.fenvaren.maintenance.modle.RoomInfo;
import com.fenvaren.maintenance.modle.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/** The maintenance jobs through the api/ classes against the legacy stand-in, each as its caller would run it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MaintenanceJobsTest {
    /**
     * The account every sign-in uses; job1 changes the password and sets it back to PASSWORD so
     * later sign-ins still work.
     */
    static final String LOGIN = "maint01", PASSWORD = "maint123";

    /** The caller's Handler on the main looper: keeps a copy of every message. */
    static class Inbox extends Handler {
        /**
         * Written in handleMessage and drained by next, so a copy-on-write list keeps removal and
         * adding apart.
         */
        final List<Message> got = new CopyOnWriteArrayList<>();

        Inbox() {
            // Bound to the main looper, so messages are handled only when waitFor idles that
            // looper.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message because the looper recycles the one passed in once
            // handleMessage returns.
            got.add(Message.obtain(msg));
        }

        /** The next message, waited for. */
        Message next() throws InterruptedException {
            assertTrue("no message", waitFor(() -> !got.isEmpty(), 10000));
            // Oldest first, so answers are read in the order the requests were sent.
            return got.remove(0);
        }

        /** The next message's obj, which must come with what == 1 (the APIs' success). */
        @SuppressWarnings("unchecked")
        <T> T ok() throws InterruptedException {
            Message m = next();
            // The obj text is the assertion message, so a refused request shows the server's
            // message on failure.
            assertEquals(String.valueOf(m.obj), 1, m.what);
            return (T) m.obj;
        }
    }

    /** The caller's EventBus 2 subscriber on the main thread: keeps every event. */
    public static class Events {
        /**
         * Filled on the main thread and searched by next, hence copy-on-write.
         */
        final List<Object> got = new CopyOnWriteArrayList<>();

        /**
         * An Object parameter makes EventBus deliver every event type to this one method.
         */
        public void onEventMainThread(Object event) {
            got.add(event);
        }

        /** The next event of this type, waited for and taken out. */
        <T> T next(Class<T> type) throws InterruptedException {
            // Waits only for the wanted type; events of other types stay in the list for later
            // next calls.
            assertTrue("no " + type.getSimpleName(), waitFor(() -> got.stream().anyMatch(type::isInstance), 10000));
            Object e = got.stream().filter(type::isInstance).findFirst().get();
            // Removes just the first match, so a second event of the same type is still there for
            // the next call.
            got.remove(e);
            return type.cast(e);
        }
    }

    final Inbox inbox = new Inbox();
    final Events events = new Events();
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built anew in setUp for the APIs that take an Activity argument.
     */
    Activity activity;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        TestSupport.startServer();
        EventBus.getDefault().register(events);
        // Built and set up so the APIs receive a live Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** Signs in as the caller does: UserApi.login, then SPConfig.setUserDb keeps the verifyCode for the header. */
    static User signIn(Context context, Inbox inbox, String password) throws InterruptedException {
        User typed = new User();
        typed.setLogin(LOGIN);
        typed.setPwd(password);
        // The answer goes to inbox; ok then checks what is 1 and returns the User.
        UserApi.getInstance(context).login(typed, inbox);
        User user = inbox.ok();
        // Stores the user in preferences; the phone check in job1 reads it back from there.
        SPConfig.setUserDb(context, user);
        return user;
    }

    /**
     * Grade picks the level asked for (1 for provinces up to 5 for a community's buildings) and
     * parent is the id chosen at the level above, 0 at the top.
     */
    static AreaInfo area(int grade, int parent) {
        AreaInfo request = new AreaInfo();
        request.setGrade(grade);
        request.setParent(parent);
        return request;
    }

    static AreaInfo named(List<AreaInfo> list, String name) {
        // get throws if no entry has that name, failing the test at the picker that lacks it.
        return list.stream().filter(a -> name.equals(a.getName())).findFirst().get();
    }

    /** An install on community 201, zone 301, unit 321 at the given point. */
    static Equipment equipment(String serial, int pointId, String ids) {
        // The same community, zone and unit as the pickers in job2, with size 7 and model 1; only
        // serial, point and image ids vary per job.
        Equipment eq = new Equipment();
        eq.setSerial(serial);
        eq.setCommunity(201);
        eq.setPartition(301);
        eq.setUnit(321);
        eq.setPosition(1);
        eq.setEq_size(7);
        eq.setModel(1);
        eq.setIds(ids);
        eq.setPoint_id(pointId);
        return eq;
    }

    @Test
    public void job1_loginChangePasswordAndLogout() throws Exception {
        User user = signIn(app, inbox, PASSWORD);
        assertEquals("Zhang Wei", user.getUser().getName());
        // The phone number comes from the stored login answer.
        assertEquals("13800000001", SPConfig.getPhone(app));
        // the password was not asked to be kept
        assertEquals("", SPConfig.getPWD(app));

        UserApi api = UserApi.getInstance(app);
        // Answers to the Handler with MessageID.S_SUCC rather than 1, so next is used instead of
        // ok.
        api.modify(PASSWORD, "maint456", inbox);
        Message changed = inbox.next();
        assertEquals(MessageID.S_SUCC, changed.what);
        assertEquals("修改成功", changed.obj);

        // the EventBus form of login: the old password is refused now, the new one signs in
        User typed = new User();
        typed.setLogin(LOGIN);
        typed.setPwd(PASSWORD);
        // The EventBus form of login echoes the tag 7 in its UserEvent so a caller can match
        // answers.
        api.login(7, typed);
        UserEvent refused = events.next(UserEvent.class);
        assertEquals(7, refused.getTag());
        // 10003 is the server's refusal of the old password, passed through unchanged.
        assertEquals(10003, refused.getCode());
        assertEquals("用户名或密码错误", refused.getUser().getMessage());

        signIn(app, inbox, "maint456");
        // Sets the password back so other tests signing in with PASSWORD still work.
        api.modify("maint456", PASSWORD, inbox);
        assertEquals(MessageID.S_SUCC, inbox.next().what);

        api.logout(inbox);
        Message out = inbox.next();
        assertEquals(MessageID.S_SUCC, out.what);
        assertEquals("注销成功", out.obj);
        // After logout the verifyCode is void, so modify yields an AuthTokenEvent and its Handler
        // gets nothing.
        api.modify(PASSWORD, PASSWORD, inbox);
        assertNotNull(events.next(AuthTokenEvent.class));
        assertTrue(inbox.got.isEmpty());
    }

    @Test
    public void job2_installBindAndUnbind() throws Exception {
        signIn(app, inbox, PASSWORD);
        BindingApi binding = BindingApi.getInstance(app);

        // pickers: province, city, district, community, then its zones, buildings and units
        binding.getAreaInfo(area(1, 0), activity, inbox);
        // Each picker level feeds the next through getId, province down to district, then
        // community.
        AreaInfo province = named(inbox.<List<AreaInfo>>ok(), "Guangdong");
        binding.getAreaInfo(area(2, province.getId()), activity, inbox);
        AreaInfo city = named(inbox.<List<AreaInfo>>ok(), "Shenzhen");
        binding.getAreaInfo(area(3, city.getId()), activity, inbox);
        AreaInfo district = named(inbox.<List<AreaInfo>>ok(), "Nanshan");
        binding.getCommunityList(area(4, district.getId()), activity, inbox);
        List<AreaInfo> communities = inbox.ok();
        assertEquals(2, communities.size());
        AreaInfo community = named(communities, "Sunshine Garden");
        // A community's answer holds zones (plist) and units (ulist) together in one Build.
        binding.getBuildList(area(5, community.getId()), activity, inbox);
        Build build = inbox.ok();
        assertEquals(2, build.getPlist().size());
        assertEquals(Arrays.asList(321, 322, 323), Arrays.asList(build.getUlist().get(0).getId(),
                build.getUlist().get(1).getId(), build.getUlist().get(2).getId()));

        // Unused points of unit 321 in zone 301: two now, one after this job installs on point
        // 402.
        binding.unUsePointList(community.getId(), 1, 301L, 321L, inbox);
        assertEquals(2, inbox.<List<?>>ok().size());
        binding.getDevSizeList(inbox);
        assertEquals("7 inch", inbox.<List<DevSizeBean>>ok().get(0).getValue());
        binding.getDevModleList(inbox);
        assertEquals(3, inbox.<List<DevModleBean>>ok().size());

        File photo1 = dir.newFile("door.jpg"), photo2 = dir.newFile("site.jpg");
        Files.write(photo1.toPath(), new byte[]{1, 2, 3});
        Files.write(photo2.toPath(), new byte[]{4, 5});
        // Answers with the new image ids as one comma string, one id per photo.
        binding.UpImage(Arrays.asList(photo1.getPath(), photo2.getPath()), app, inbox);
        String ids = inbox.ok();
        assertEquals(2, ids.split(",").length);
        // Registers the uploaded ids; the answer comes as an UploadEqImageEvent carrying the
        // image.
        SystemApi.getInstance(app).uploadEqImage(ids, activity);
        assertNotNull(events.next(UploadEqImageEvent.class).getImage());

        // Installs SN-J2 on point 402 with the two photo ids.
        binding.saveEquipmentInfo(equipment("SN-J2", 402, ids), activity, inbox);
        assertEquals("提交成功", inbox.ok());
        binding.unUsePointList(community.getId(), 1, 301L, 321L, inbox);
        assertEquals(1, inbox.<List<?>>ok().size());

        EquipmentInfoApi info = EquipmentInfoApi.getInstance(app);
        info.getEquipmentInfo("SN-J2", activity, inbox);
        EquipmentInfo installed = inbox.ok();
        assertEquals("Sunshine Garden", installed.getCommunity());
        assertEquals("V7 door station", installed.getEq_model_name());

        // Moves the device to model 2 and point 401; the read-back then shows the model 2 name.
        ModifyEquipment edit = new ModifyEquipment();
        edit.setId(installed.getId());
        edit.setSerialNumber("SN-J2");
        edit.setEquipmentName("Door station J2");
        edit.setEqModel(2);
        edit.setCommunityId(201);
        edit.setPartitionId(301);
        edit.setUnitId(321);
        edit.setPointId(401);
        binding.saveModifyEquipment(edit, activity, inbox);
        assertEquals("修改成功", inbox.ok());
        info.getEquipmentInfo("SN-J2", activity, inbox);
        assertEquals("V10 door station", inbox.<EquipmentInfo>ok().getEq_model_name());

        // an indoor unit bound to a room of unit 321, then unbound
        ExtensionApi.getInstance().getRoom(community.getId(), 321, inbox);
        // Rooms of unit 321 in community 201; the indoor unit goes into room 102.
        List<RoomInfo> rooms = inbox.ok();
        assertEquals(2, rooms.size());
        RoomInfo room = rooms.stream().filter(r -> "102".equals(r.getName())).findFirst().get();
        ExtensionApi.getInstance().saveExtension(room.getId(), "IN-J2", inbox);
        assertEquals("绑定成功", inbox.ok());
        UnbindingApi unbinding = UnbindingApi.getInstance(app);
        // The indoor unit's record names its room, unit, community, province and the login that
        // bound it.
        unbinding.getIndoorInfo("IN-J2", "Pixel", activity, inbox);
        IndoorInfo indoor = inbox.ok();
        assertEquals(Arrays.asList("102", "Unit 1", "Sunshine Garden", "Guangdong", LOGIN),
                Arrays.asList(indoor.getRoom(), indoor.getUnit(), indoor.getCommunity(), indoor.getProvince(), indoor.getLoginName()));
        unbinding.unBundling("IN-J2", "Pixel", activity, inbox);
        assertEquals("解绑成功", inbox.ok());
        // A second unbind of the same unit is refused, and the server's failure code arrives as
        // what (10001).
        info.unBundling("IN-J2", "Pixel", activity, inbox);
        assertEquals(10001, inbox.next().what);
    }

    @Test
    public void job3_factoryProduction() throws Exception {
        signIn(app, inbox, PASSWORD);
        EqProducSvcApi api = EqProducSvcApi.getInstance(app);

        // Links a main board to a back cover; trying a second board on BC-31 is refused with
        // 10001.
        api.relatBackCoverSerial("MB-31", "BC-31", 0);
        assertEquals(10000, events.next(SubmitEvent.class).getCode());
        api.relatBackCoverSerial("MB-39", "BC-31", 0);
        assertEquals(10001, events.next(SubmitEvent.class).getCode());
        // This overload links the back cover to a serial and an ICCID, giving SN-31 its ICCID.
        api.relatBackCoverSerial("BC-31", "SN-31", "89860031");
        assertEquals(10000, events.next(SubmitEvent.class).getCode());
        DevmsgInfo second = new DevmsgInfo();
        second.setBack_cover("BC-32");
        second.setSerial_number("SN-32");
        second.setRom("R2");
        second.setMcu("M2");
        second.setApk("A2");
        // The DevmsgInfo form also stores software versions and answers to the Handler; SN-32 gets
        // no ICCID here.
        api.relatBackCoverSerial(second, inbox);
        assertEquals("提交成功", inbox.ok());
        api.relatBoardSerial("MB-33", "SN-33", inbox);
        assertEquals("提交成功", inbox.ok());
        api.relatIccidSerial("89860033", "SN-33");
        assertEquals(10000, events.next(SubmitEvent.class).getCode());

        // Packs two back covers into BOX-3; the answer's value is the count packed, "2".
        api.relatBackCoverBox("BC-31,BC-32", "BOX-3", 0);
        assertEquals("2", events.next(SubmitEvent.class).getValue());
        api.relatBigAndSmallBox("BIG-3", 1, 0, "BOX-3");
        assertEquals(10000, events.next(SubmitEvent.class).getCode());
        api.getBacksByBoxNum("BOX-3");
        SweepEvent backs = events.next(SweepEvent.class);
        assertEquals(Arrays.asList(0, "BC-31,BC-32"), Arrays.asList(backs.getTag(), backs.getText()));
        api.getSmallByBig("BIG-3", 1);
        assertEquals("BOX-3", events.next(SweepEvent.class).getText());
        // Asked with the big box, the answer walks through BOX-3 and its two covers to the serials
        // linked above.
        api.getEqSerialsByCode("BIG-3");
        SweepEvent serials = events.next(SweepEvent.class);
        assertEquals(Arrays.asList(3, "SN-31,SN-32"), Arrays.asList(serials.getTag(), serials.getText()));
        // BOX-3 covers lead to SN-31 and SN-32, and only SN-31 was given an ICCID above.
        api.getEqIccidsByCode("BOX-3");
        assertEquals("89860031", events.next(SerialEvent.class).getValue());
        api.getEquipment(1, "MB-31");
        EquipmentEvent found = events.next(EquipmentEvent.class);
        assertEquals(10000, found.getCode());
        assertEquals("查询成功", found.getEquipment1().getMessage());

        // Returns the versions stored with SN-32 by the DevmsgInfo link.
        api.getSoftVersion("SN-32");
        DevmsgEvent versions = events.next(DevmsgEvent.class);
        assertEquals(Arrays.asList("SN-32", "R2", "M2", "A2"), Arrays.asList(versions.getInfo().get(0).getSerial_number(),
                versions.getInfo().get(0).getRom(), versions.getInfo().get(0).getMcu(), versions.getInfo().get(0).getApk()));
        // Ships the big box; the value counts the two devices inside.
        api.eqShipment("Guangdong", "Shenzhen", "BIG-3");
        assertEquals("2", events.next(SubmitEvent.class).getValue());
        api.saveRegionActivateIccid("Guangdong", "Shenzhen", "89860031,89860033");
        assertEquals("2", events.next(SubmitEvent.class).getValue());
        api.eqSwitchPlatform(1, 2, "SN-31");
        assertEquals("1", events.next(SubmitEvent.class).getValue());
        api.sendCommand2Eq2("SN-31,SN-33", "reboot", inbox);
        assertEquals("提交成功", inbox.ok());

        // Removing BC-32 leaves BOX-3 holding only BC-31, as the next lookup checks.
        api.delBackAndBoxNumRelat("BOX-3", "BC-32");
        assertEquals("移除", events.next(SubmitEvent.class).getValue());
        api.getBacksByBoxNum("BOX-3");
        assertEquals("BC-31", events.next(SweepEvent.class).getText());
        // Taking BOX-3 out of BIG-3 leaves the big box empty, so its lookup text is "".
        api.delSmallAndBigBoxRelat("BIG-3", "BOX-3", 1);
        assertEquals(10000, events.next(SubmitEvent.class).getCode());
        api.getSmallByBig("BIG-3", 1);
        assertEquals("", events.next(SweepEvent.class).getText());

        // swap an installed device for a new one: the answer comes with what = 10000
        BindingApi.getInstance(app).saveEquipmentInfo(equipment("SN-34", 403, ""), activity, inbox);
        assertEquals("提交成功", inbox.ok());
        // The swap answers with MessageID.S_SUCC, and the new serial SN-35 then reads back as
        // model 2.
        api.saveSwitchEq("SN-34", "SN-35", 1, 10, 2, "Door station SN-35", inbox);
        assertEquals(MessageID.S_SUCC, inbox.next().what);
        EquipmentInfoApi.getInstance(app).getEquipmentInfo("SN-35", activity, inbox);
        assertEquals("V10 door station", inbox.<EquipmentInfo>ok().getEq_model_name());
    }

    @Test
    public void job4_deviceConfigurationAndCommands() throws Exception {
        signIn(app, inbox, PASSWORD);
        // Installs SN-J4 on its own point 404 so the settings and commands have a known device.
        BindingApi.getInstance(app).saveEquipmentInfo(equipment("SN-J4", 404, ""), activity, inbox);
        assertEquals("提交成功", inbox.ok());

        SystemApi system = SystemApi.getInstance(app);
        EqConfig config = new EqConfig();
        config.setSerial("SN-J4");
        config.setLock(1);
        config.setBright(80);
        // The Handler form answers with what 1; the form without a Handler posts the message text
        // as a String event.
        system.setEqConfig(config, activity, inbox);
        assertEquals("提交成功", inbox.ok());
        config.setVoice(0);
        system.setEqConfig(config, activity);
        assertEquals("提交成功", events.next(String.class));
        // An unknown serial is refused with the server's code as what.
        config.setSerial("SN-NONE");
        system.setEqConfig(config, activity, inbox);
        assertEquals(10001, inbox.next().what);

        SendInstructionApi.getInstance(app).sendCommand2Eq("SN-J4", 3, inbox);
        assertEquals("发送成功", inbox.ok());
        // An unknown serial's refusal carries the server's message naming it.
        SendInstructionApi.getInstance(app).sendCommand2Eq("SN-NONE", 3, inbox);
        Message refused = inbox.next();
        assertEquals(10001, refused.what);
        assertEquals("设备不存在: SN-NONE", refused.obj);
    }

    @Test
    public void answersWithoutAValueStillReachTheCaller() throws Exception {
        // a server that says 10000 with value null ("" for the photo registration)
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with code 10000 and no value, using "" instead of null for
        // FileUploadSvc paths.
        server.createContext("/", ex -> {
            byte[] body = ("{\"code\":10000,\"message\":\"查询成功\",\"value\":"
                    + (ex.getRequestURI().getPath().contains("FileUploadSvc") ? "\"\"" : "null") + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String legacy = BaseApi.HTTP_SERVER;
        // Every API builds its url from this static, so all requests below reach the local server.
        BaseApi.HTTP_SERVER = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            EquipmentInfoApi.getInstance(app).getEquipmentInfo("SN-1", activity, inbox);
            ExtensionApi.getInstance().getRoom(201, 321, inbox);
            UnbindingApi.getInstance(app).getIndoorInfo("IN-1", "Pixel", activity, inbox);
            SynchronizationApi.getInstance(app).getAllCardData(1, 101, inbox);
            SynchronizationApi.getInstance(app).getBluetoothList(inbox);
            SynchronizationApi.getInstance(app).getComCardData(1, "801", inbox);
            SynchronizationApi.getInstance(app).getMyManageComList(inbox);
            SystemApi.getInstance(app).uploadEqImage("1", activity, inbox);
            // Eight Handler requests were sent, and each must still arrive as S_SUCC with the
            // message text although the value is empty.
            for (int i = 0; i < 8; i++) {
                Message m = inbox.next();
                assertEquals(Arrays.asList(MessageID.S_SUCC, "查询成功"), Arrays.asList(m.what, m.obj));
            }
            // The EventBus form of uploadEqImage posts the message text as a String when the value
            // is empty.
            SystemApi.getInstance(app).uploadEqImage("1", activity);
            assertEquals("查询成功", events.next(String.class));
        } finally {
            // Restored and the server stopped even if an assertion fails, so other tests reach the
            // stub server again.
            BaseApi.HTTP_SERVER = legacy;
            server.stop(0);
        }
    }
}
