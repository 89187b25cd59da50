/*
 * Exercises DBHelper together with the app's API singletons against a local HTTP server started
 * through TestSupport. Each test clears DBHelper's static instance and registers an Events
 * subscriber that records ContinueEvents; its next hook lets a test answer each event, and that
 * drives paged sync. Requests take a main-looper Handler: answer() waits for the first Message,
 * and ok() insists on what 1 and returns its obj. So most steps read as request, check, then store
 * into or remove from the local DB. The four job tests log in first; the last three tests need no
 * server and pin DBHelper's paging, journal typing and queue rules.
 */
package com.fenvaren.maintenance.db;

import static com.fenvaren.maintenance.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvaren.maintenance.TestSupport;
import com.fenvaren.maintenance.api.UserApi;
import com.fenvaren.maintenance.api.bluetoothapi.BundingApi;
import com.fenvaren.maintenance.api.bluetoothapi.GetDataApi;
import com.fenvaren.maintenance.api.bluetoothapi.QSAApi;
import com.fenvaren.maintenance.api.bluetoothapi.SynchronizationApi;
import com.fenvaren.maintenance.api.bluetoothapi.UnBindingApi;
import com.fenvaren.maintenance.api.bluetoothapi.UploadApi;
import com.fenvaren.maintenance.bean.BluetoothBean;
import com.fenvaren.maintenance.bean.BundingBean;
import com.fenvaren.maintenance.bean.ComCardBean;
import com.fenvaren.maintenance.bean.DaoSession;
import com.fenvaren.maintenance.bean.JournalBean;
import com.fenvaren.maintenance.bean.MemoryBean;
import com.fenvaren.maintenance.bean.PositionBean;
import com.fenvaren.maintenance.bean.RestVisitBean;
import com.fenvaren.maintenance.bean.TestCardBean;
import com.fenvaren.maintenance.bean.UnBundingBean;
import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.event.ContinueEvent;
import com.fenvaren.maintenance.modle.User;
import com.fenvaren.maintenance.modle.bluetoothmodle.AllCardModle;
import com.fenvaren.maintenance.modle.bluetoothmodle.BluetoothPosiModle;
import com.fenvaren.maintenance.modle.bluetoothmodle.BtUpgradeModle;
import com.fenvaren.maintenance.modle.bluetoothmodle.ComCardModle;
import com.fenvaren.maintenance.modle.bluetoothmodle.FileModle;
import com.fenvaren.maintenance.modle.bluetoothmodle.MacByBarcode;
import com.fenvaren.maintenance.utils.download.DownHandler;
import com.fenvaren.maintenance.utils.download.Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;

/** Issue 7: locks on sites, sync into and upload from the local DB, factory QA and downloads; then DBHelper's rules. */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {
    /**
     * Two lock addresses in the colon-separated 00 form; job1 also sends the C0 form of MAC2.
     */
    private static final String MAC1 = "00:15:83:1B:35:01", MAC2 = "00:15:83:1B:35:02";

    private Application app;
    private final Events events = new Events();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // DBHelper keeps its session in a static that outlives the app of the last test; the app offers no reset.
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
        // Registered after the reset, so the ContinueEvents DBHelper posts during this test reach
        // this Events object.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistered so the next test's fresh Events object is the only one of its kind on the
        // bus.
        EventBus.getDefault().unregister(events);
    }

    /** The caller's EventBus subscriber: it collects ContinueEvents and runs what each one asks for next. */
    public static class Events {
        /**
         * Every ContinueEvent received, in arrival order.
         */
        final List<ContinueEvent> continued = new ArrayList<>();
        /**
         * Does nothing by default; job2 replaces it to request the next page.
         */
        Consumer<ContinueEvent> next = e -> { };

        /**
         * EventBus finds this method by its name; the event is added before next runs, so types()
         * already includes the event that triggers the next request.
         */
        public void onEvent(ContinueEvent event) {
            continued.add(event);
            next.accept(event);
        }

        List<Integer> types() {
            return continued.stream().map(ContinueEvent::getContinueType).collect(Collectors.toList());
        }
    }

    /** Sends one request with a Handler on the main looper and returns the first Message it gets. */
    private static Message answer(Consumer<Handler> request) throws InterruptedException {
        final List<Message> got = new ArrayList<>();
        request.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // once handleMessage returns.
                got.add(Message.obtain(msg));
            }
        });
        // Waits up to 15 s; only the first message counts, and later ones are ignored.
        assertTrue("no answer", waitFor(() -> !got.isEmpty(), 15000));
        return got.get(0);
    }

    /** answer() that must be a success (what 1); returns its obj. */
    @SuppressWarnings("unchecked")
    private static <T> T ok(Consumer<Handler> request) throws InterruptedException {
        Message m = answer(request);
        // m.obj is the assertion text, so a failure shows what the API returned instead of
        // success.
        assertEquals(String.valueOf(m.obj), 1, m.what);
        // Unchecked cast: the caller's type argument must match the obj the API put in the
        // Message, or a ClassCastException appears where the result is used.
        return (T) m.obj;
    }

    /** Logs in maint01 and stores the user the way the app does, so requests carry its verifyCode. */
    private void login() throws InterruptedException {
        TestSupport.startServer();
        User u = new User();
        u.setLogin("maint01");
        u.setPwd("maint123");
        // setUserDb keeps the object ok() returns for the login; every job test calls login()
        // before its first request.
        SPConfig.setUserDb(app, ok(h -> UserApi.getInstance(app).login(u, h)));
    }

    /** The caller's glue of a lock-list sync: the keys go into the local DB. */
    private void syncLocks() throws InterruptedException {
        // The explicit type argument makes ok() yield a List<BluetoothBean> for
        // insertBluetoothKeyData.
        DBHelper.getInstance().insertBluetoothKeyData(this.<List<BluetoothBean>>ok(h -> SynchronizationApi.getInstance(app).getBluetoothList(h)));
    }

    @Test
    public void job1_locksOnSites() throws Exception {
        login();
        BundingApi api = BundingApi.getInstance(app);
        // getPositionList for company 801 yields two entries; the getPositionList2 answer is what
        // insertPosition stores.
        assertEquals(2, this.<List<?>>ok(h -> api.getPositionList("801", h)).size());
        DBHelper.getInstance().insertPosition(ok(h -> api.getPositionList2("801", h)));
        List<PositionBean> sites = DBHelper.getInstance().getPositionBeanData();
        assertEquals("Sunshine Gate 1", sites.get(0).getName());
        assertEquals(Long.valueOf(102), sites.get(1).getId());

        // bind from the screen's model, in the BLE form of the address the scan gives; then unbind
        BluetoothPosiModle modle = new BluetoothPosiModle();
        // The C0 form is accepted by bind and then by unbind. Unbinding MAC2 in the 00 form
        // straight after gets what 10001, which is why answer() is used there instead of ok().
        modle.setBt_mac("C0:15:83:1B:35:02");
        modle.setPosi_id(102);
        modle.setCom_id("801");
        modle.setBt_key("6048");
        modle.setVersion("2.1");
        assertEquals("绑定成功", ok(h -> api.bindBluetoothPosi(modle, h)));
        assertEquals("解绑成功", ok(h -> UnBindingApi.getInstance(app).UnbindBluetoothPosi("C0:15:83:1B:35:02", -1, h)));
        assertEquals(10001, answer(h -> UnBindingApi.getInstance(app).UnbindBluetoothPosi(MAC2, -1, h)).what);

        // the offline queues: a bind and an unbind queued, then sent and removed
        BundingBean queued = new BundingBean();
        queued.setBt_mac(MAC2);
        queued.setPosi_id(102);
        queued.setCom_id("801");
        // Each queue holds one row after its insert; isBundingData returns the queued bind count.
        DBHelper.getInstance().insertBundingData(queued);
        UnBundingBean unbind = new UnBundingBean();
        unbind.setBt_mac(MAC2);
        unbind.setPosi_id(102);
        DBHelper.getInstance().insertUnBundingData(unbind);
        assertEquals(1, DBHelper.getInstance().isBundingData());
        BundingBean bind = DBHelper.getInstance().getBundingData(0);
        assertEquals("绑定成功", ok(h -> api.bindBluetoothPosi2(bind, h)));
        // Each row is removed only after ok() has confirmed its send; both queue counts then sum
        // to 0.
        DBHelper.getInstance().deleteBundingData(bind);
        UnBundingBean next = DBHelper.getInstance().getUnBundingData(0);
        assertEquals("解绑成功", ok(h -> UnBindingApi.getInstance(app).UnbindBluetoothPosi(next.getBt_mac(), next.getPosi_id(), h)));
        DBHelper.getInstance().delectUnBundingData(next);
        assertEquals(0, DBHelper.getInstance().isBundingData() + DBHelper.getInstance().isUnBudingData());

        File photo = new File(app.getFilesDir(), "site.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // The five-byte file in app storage is uploaded, and the returned string must consist of
        // digits only.
        assertTrue(this.<String>ok(h -> api.UpImage(Arrays.asList(photo.getPath()), app, h)).matches("\\d+"));
    }

    @Test
    public void job2_syncIntoLocalDb() throws Exception {
        login();
        SynchronizationApi api = SynchronizationApi.getInstance(app);
        DBHelper db = DBHelper.getInstance();
        // all cards of site 101, page by page: each stored page's ContinueEvent asks for the next
        final int[] page = {1}, answers = {0};
        Handler siteCards = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers[0]++;
                // insertAllCardData gets the requested page number. For a stored page DBHelper
                // posts a ContinueEvent, and events.next then asks for page + 1.
                db.insertAllCardData(((AllCardModle) msg.obj).getAllCardLists(), page[0]);
            }
        };
        // The assignment inside the call sets page[0] before the request goes out, so the handler
        // stores the answer under that page.
        events.next = e -> api.getAllCardData(page[0] = e.getPage() + 1, 101, siteCards);
        api.getAllCardData(1, 101, siteCards);
        // After three answers the test expects two type-2 events, one each for pages 1 and 2, and
        // 12 cards in the table.
        assertTrue(waitFor(() -> answers[0] == 3, 15000));
        assertEquals(Arrays.asList(2, 2), events.types());
        // The DAO session is private in DBHelper; it is read by reflection to count the table
        // directly.
        DaoSession session = ReflectionHelpers.getField(db, "_daoSession");
        assertEquals(12, session.getAllCardBeanDao().count());

        // all cards of company 801 (sites 101 and 102); an empty page ends with ContinueEvent 4
        events.continued.clear();
        page[0] = 1;
        Handler comCards = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                db.insertComCardData(((ComCardModle) msg.obj).getComCardLists(), page[0]);
            }
        };
        // Only type 1 requests the next page, so the type-4 event ends the chain.
        events.next = e -> {
            if (e.getContinueType() == 1) {
                api.getComCardData(page[0] = e.getPage() + 1, "801", comCards);
            }
        };
        api.getComCardData(1, "801", comCards);
        assertTrue(waitFor(() -> events.types().contains(4), 15000));
        // Two type-1 pages and then a 4: 15 company cards in all, 12 at site 101 and 3 at site
        // 102.
        assertEquals(Arrays.asList(1, 1, 4), events.types());
        assertEquals(15, db.getComCardData().size());
        assertEquals(12, db.getComcardData(101).size());
        assertEquals(4, db.getComcardData(101, 1).size());
        assertEquals(3, db.getComcardDatasize(102));

        // the lock list with keys: the door-opening job's lookup now finds the key
        syncLocks();
        assertEquals("4826", db.getBleKeyByMac(MAC1).getEffect_key());
        assertEquals(MAC1, db.getBleMacBybarcode("BC2024000001").getBluetooth_mac());
        assertEquals(MAC1, db.getBleKeyByPosCom("801", 101).getBluetooth_mac());
        assertEquals(2, db.getBluetoothDataBycomid("801").size());
        // A list load leaves no row pending upload (see pagingRules).
        assertEquals(0, db.isNotUploaded());

        db.insertManageComData(ok(h -> api.getMyManageComList(h)));
        assertEquals(2, db.getManageComData().size());
        assertEquals("Lakeside Property", db.getManageComDataByComId("802").getName());
    }

    @Test
    public void job3_uploadFromLocalDb() throws Exception {
        login();
        syncLocks();
        DBHelper db = DBHelper.getInstance();
        UploadApi api = UploadApi.getInstance(app);
        // what the lock work left behind: a key and welcome word the server lacks, a reset, memory counts, open logs
        db.upBluetoothKeyFail(MAC2, "7159");
        db.upBluetooyhWorkidFail(MAC2, 2);
        // A reset, a memory row and three journal rows for MAC1 are further upload work, so
        // isUploadData reports true.
        db.insertresetOpenDoor(MAC1);
        MemoryBean memory = new MemoryBean();
        memory.setBt_mac(MAC1);
        memory.setEq_card_max(1000);
        memory.setEq_card_num(12);
        memory.setEq_log_num(3);
        memory.setEq_log_max(5000);
        db.insertMemory(memory);
        db.insertJournalData(journal("A1000001", "C0100001", "B1000002"), MAC1);
        assertEquals(1, db.isNotUploaded());
        assertTrue(db.isUploadData());

        BluetoothBean changed = db.getNotUploaded(0);
        assertEquals("提交成功", ok(h -> api.uploadBtConfig(changed, h)));
        // After the upload, the Success calls record the key and word id that were just sent for
        // that MAC.
        db.upBluetoothKeySuccess(changed.getBluetooth_mac(), changed.getEffect_key());
        db.upBluetooyhWorkidSuccess(changed.getBluetooth_mac(), changed.getEffect_word_id());
        RestVisitBean reset = db.getRestVisit(0);
        assertEquals("上传成功", ok(h -> api.resetOpenDoorPwd(reset.getBt_mac(), h)));
        db.deleteRestOpenDoor(reset);
        // The journal page at index 0 for MAC1 is sent; all of MAC1's rows are deleted after it.
        assertEquals("上传成功", ok(h -> api.uploadBtLog(db.getJournalDataByMac(MAC1, 0), h)));
        db.deleteJpurnalDataByMac(MAC1);
        assertEquals("上传成功", ok(h -> api.uploadBtMemory(db.getMemory(0), h)));
        db.delectMemory();
        // With config, reset, journal and memory all sent and removed, isUploadData turns false.
        assertFalse(db.isUploadData());

        // the server now hands out what was uploaded
        syncLocks();
        assertEquals("7159", db.getBleKeyByMac(MAC2).getEffect_key());
        assertEquals(Integer.valueOf(2), db.getBleKeyByMac(MAC2).getEffect_word_id());
    }

    @Test
    public void job4_factoryQaAndDownloads() throws Exception {
        login();
        QSAApi qsa = QSAApi.getInstance(app);
        GetDataApi data = GetDataApi.getInstance(app);
        assertEquals(MAC1, this.<MacByBarcode>ok(h -> qsa.getMacByBarocde("BC2024000001", h)).getBt_mac());
        // A barcode with no MAC yet answers an empty bt_mac. Binding it makes the lookup return
        // the new MAC, while binding a barcode that already has one answers what 10001.
        assertEquals("", this.<MacByBarcode>ok(h -> qsa.getMacByBarocde("BC2024000009", h)).getBt_mac());
        assertEquals("提交成功", ok(h -> qsa.bindBarcodeMac("BC2024000009", "00:15:83:1B:35:09", h)));
        assertEquals("00:15:83:1B:35:09", this.<MacByBarcode>ok(h -> qsa.getMacByBarocde("BC2024000009", h)).getBt_mac());
        assertEquals(10001, answer(h -> qsa.bindBarcodeMac("BC2024000001", "00:15:83:1B:35:09", h)).what);

        DBHelper.getInstance().insertTestCardData(ok(h -> qsa.getTestCardByMac(h)));
        // The test cards from the server are stored and read back as nine rows.
        assertEquals(9, DBHelper.getInstance().getTestCardData().size());
        assertEquals("提交成功", ok(h -> qsa.finishAlonelockTest(MAC1, "AL-01", h)));
        BtUpgradeModle upgrade = ok(h -> data.getBtUpgradeByModel(MAC1, h));
        assertEquals("1", upgrade.getIs_up());
        assertNotNull(upgrade.getAloneVer());
        assertNotNull(this.<BtUpgradeModle>ok(h -> data.getBtUpgrade(h)).getAloneVer());

        // the test audio: fetched to app storage, MD5 checked, recorded as the single row 1; a second download replaces it
        FileModle video = ok(h -> qsa.getTestVideoFile(h));
        // size sums every chunk setSize reports; the total must equal the 1000-byte file.
        final int[] size = {0};
        DownHandler progress = new DownHandler() {
            @Override
            public void setSize(int s) {
                size[0] += s;
            }

            @Override
            public void onFailDownload(String msg) {
                // Throwing from the callback fails the test on any download error.
                throw new AssertionError(msg);
            }
        };
        Download download = new Download(video.getUrl());
        // down2sd returns 1, saves the file under maintenance/ and compares it with the server's
        // MD5, which must match.
        assertEquals(1, download.down2sd("maintenance/", "test_video.wav", video.getMd5(), progress));
        assertTrue(download.isCompareMd5());
        assertEquals(1000, size[0]);
        assertEquals(1000, download.getFirl().length());
        DBHelper.getInstance().insertTestAudioPath(download.getTestAudioPathBean());
        assertEquals(download.getFirl().getPath(), DBHelper.getInstance().getTestAudioPath().getAudioname());

        FileModle word = ok(h -> data.getWelcomeWord("1", h));
        Download second = new Download(word.getUrl());
        // A wrong MD5 still returns 1 but leaves isCompareMd5 false. The second
        // insertTestAudioPath replaces the stored path, so the new file's path is read back.
        assertEquals(1, second.down2sd("maintenance/", "welcome_1.wav", "0123", progress));
        assertFalse(second.isCompareMd5());
        DBHelper.getInstance().insertTestAudioPath(second.getTestAudioPathBean());
        assertEquals(second.getFirl().getPath(), DBHelper.getInstance().getTestAudioPath().getAudioname());

        FileModle text = ok(h -> data.getWelcomeWord("2", h));
        // The text file is read straight into a String and must equal the welcome sentence.
        assertEquals("Have a nice day. Welcome home.", new Download(text.getUrl()).downloadAsString());
    }

    /**
     * One JournalBean per card number, all with the same fixed time.
     */
    private static List<JournalBean> journal(String... cards) {
        List<JournalBean> list = new ArrayList<>();
        for (String card : cards) {
            JournalBean j = new JournalBean();
            j.setCardNo(card);
            j.setTime("2024-05-01 08:00:00");
            list.add(j);
        }
        return list;
    }

    @Test
    public void journalTypeComesFromTheCardNumber() {
        DBHelper db = DBHelper.getInstance();
        // The eight rows are expected to take types 1, 1, 2, 3, 4, 5, 4, 4 from their card
        // numbers: CCCCCCCC and DDDDDDDD give 1, A1 gives 2, B1 gives 3, BBBBBBBB 4, C0 5, C1 and
        // E0 both 4.
        db.insertJournalData(journal("CCCCCCCC", "DDDDDDDD", "A1000001", "B1000001", "BBBBBBBB", "C0100001", "C1100001", "E0000001"), MAC1);
        List<Integer> types = new ArrayList<>();
        for (JournalBean j : db.getJournalDataByMac(MAC1, 0)) {
            types.add(j.getType());
        }
        assertEquals(Arrays.asList(1, 1, 2, 3, 4, 5, 4, 4), types);
        // Inserting the journal posts exactly one ContinueEvent, of type 76.
        assertEquals(Arrays.asList(76), events.types());
        // Journal rows are kept per MAC, so MAC2 has none.
        assertEquals(0, db.getJournalDataByMac(MAC2, 0).size());
    }

    @Test
    public void pagingRules() {
        DBHelper db = DBHelper.getInstance();
        List<TestCardBean> cards = new ArrayList<>();
        // Eleven card numbers are inserted, but only ten are read back.
        for (String n : new String[]{"A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10", "123456789"}) {
            TestCardBean c = new TestCardBean();
            c.setCard_num(n);
            cards.add(c);
        }
        db.insertTestCardData(cards);
        // Inserting an empty list afterwards leaves the ten rows in place.
        db.insertTestCardData(new ArrayList<>());
        assertEquals(10, db.getTestCardData().size());
        // Pages of 8: ten rows give 8, then 2. getTestCardDataOnce takes a row index, so 9 is the
        // last row and 10 gives null.
        assertEquals(8, db.getTestCardData(0).size());
        assertEquals(2, db.getTestCardData(1).size());
        assertNotNull(db.getTestCardDataOnce(9));
        assertNull(db.getTestCardDataOnce(10));

        List<JournalBean> logs = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            logs.addAll(journal("A" + i));
        }
        db.insertJournalData(logs, MAC1);
        // Journal pages hold 20 rows: 25 rows give 20, then 5.
        assertEquals(20, db.getJournalData(0).size());
        assertEquals(5, db.getJournalData(1).size());

        // an empty company page says "done" (4), an empty site page says nothing
        db.insertComCardData(new ArrayList<ComCardBean>(), 3);
        db.insertAllCardData(new ArrayList<>(), 3);
        // The journal insert gave the 76. The empty company page adds a 4 carrying page 3, while
        // the empty site page adds nothing.
        assertEquals(Arrays.asList(76, 4), events.types());
        assertEquals(3, events.continued.get(1).getPage());

        // a loaded key list is never pending; a single row keeps the flag it was given
        BluetoothBean pending = new BluetoothBean();
        pending.setBluetooth_mac(MAC1);
        pending.setIschange(1);
        // After the list insert nothing is pending, even though the row was flagged; the
        // single-row insert keeps ischange 1, so one row is pending.
        db.insertBluetoothKeyData(new ArrayList<>(Arrays.asList(pending)));
        assertEquals(0, db.isNotUploaded());
        pending.setIschange(1);
        db.insertBluetoothKeyData(pending);
        assertEquals(1, db.isNotUploaded());
        // After reBluetoothData no pending row is left at index 0.
        db.reBluetoothData();
        assertNull(db.getNotUploaded(0));
    }

    @Test
    public void queueRules() {
        DBHelper db = DBHelper.getInstance();
        // an unbind is queued once per site and once per MAC
        db.insertUnBundingData(unbinding(MAC1, 101));
        db.insertUnBundingData(unbinding("", 101));
        db.insertUnBundingData(unbinding(MAC1, -1));
        db.insertUnBundingData(unbinding("", -1));
        db.insertUnBundingData(unbinding(MAC2, 102));
        // Of the five inserts the test expects three rows. After deleting by MAC1 and site 102,
        // the first row left has site -1.
        assertEquals(3, db.isUnBudingData());
        db.delectUnBundingDataByMac(MAC1, 102);
        assertEquals(Integer.valueOf(-1), db.getUnBundingData(0).getPosi_id());
        db.delectUnBundingDataByMac("", 102);
        // Deleting by the empty MAC and site 102 leaves one row.
        assertEquals(1, db.isUnBudingData());
        // with neither a MAC nor a site, nothing is deleted
        db.delectUnBundingDataByMac("", -1);
        assertEquals(1, db.isUnBudingData());
        // a queued row with a site but no MAC does not stop the next MAC's row
        db.insertUnBundingData(unbinding(null, 103));
        db.insertUnBundingData(unbinding(MAC1, 104));
        // A null MAC at site 103 and MAC1 at site 104 are both added, taking the count from 1 to
        // 3.
        assertEquals(3, db.isUnBudingData());

        for (String mac : new String[]{MAC1, MAC2, ""}) {
            BundingBean b = new BundingBean();
            b.setBt_mac(mac);
            b.setPosi_id(mac.isEmpty() ? 103 : -1);
            db.insertBundingData(b);
        }
        db.delectBundingDataByMac(MAC2, 103);
        db.delectBundingDataByMac("", -1);
        // Deleting by (MAC2, 103) and then by ("", -1) leaves two rows; deleting by ("", 103)
        // leaves only MAC1's row, and index 1 is then null.
        assertEquals(2, db.isBundingData());
        db.delectBundingDataByMac("", 103);
        assertEquals(MAC1, db.getBundingData(0).getBt_mac());
        assertNull(db.getBundingData(1));

        BluetoothBean lock = new BluetoothBean();
        lock.setBluetooth_mac(MAC1);
        lock.setPosi_id("101");
        db.insertBluetoothKeyData(lock);
        db.delectBluebeanDataByMac("", -1);
        db.delectBluebeanDataByMac("", 101);
        // After deleting by the empty MAC with site -1 and then with site 101, no row is left of
        // the lock stored with posi_id "101".
        assertEquals(0, db.getBluetoothBeanSize());

        // every reset asks anew; rows come back one per index
        db.insertresetOpenDoor(MAC1);
        db.insertresetOpenDoor(MAC1);
        // Two identical resets give two rows. Deleting the first leaves one at index 0 and none at
        // index 1, and it still counts as upload work.
        assertEquals(2, db.isRestVisit());
        db.deleteRestOpenDoor(db.getRestVisit(0));
        assertNotNull(db.getRestVisit(0));
        assertNull(db.getRestVisit(1));
        assertTrue(db.isUploadData());
    }

    /**
     * Builds an unbind row; the MAC may be null or empty, and the site may be -1.
     */
    private static UnBundingBean unbinding(String mac, int posi) {
        UnBundingBean u = new UnBundingBean();
        u.setBt_mac(mac);
        u.setPosi_id(posi);
        return u;
    }
}
