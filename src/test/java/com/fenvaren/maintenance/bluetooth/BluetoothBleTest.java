/*
 * Runs BluetoothBle against a DoorUnit under Robolectric, the way a screen would use it. Each test
 * resets the singletons and registers a Bench.Events subscriber on the EventBus. It then switches
 * the shadow adapter on, starts the door unit and initializes BluetoothBle with a built Activity.
 * Tests connect by the C0 address form and poll with waitFor for the link events (0x44, 0x45) and
 * data events (0x4F) that the subscriber records. The key stored under the 00 form decides the key
 * check; when that check fails, a server started through TestSupport supplies the key. tearDown
 * closes the link before it stops the unit.
 */
package com.fenvaren.maintenance.bluetooth;

import static com.fenvaren.maintenance.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.bluetooth.agreement.DataCenter;
import com.fenvaren.maintenance.TestSupport;
import com.fenvaren.maintenance.utils.SecretKeyUtils;
import com.fenvaren.maintenance.utils.ble.BluetoothBle;
import com.fenvaren.maintenance.utils.ble.MacUtils;
import com.google.gson.JsonParser;

import org.hy.android.http.UserDb;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import stub.device.DoorUnit;
import stub.device.ShadowDataCenter;

/** Job 2: the BLE link of BluetoothBle, used the way a screen would, against the door unit. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BluetoothBleTest {
    private static final String PHONE = "13800000001";
    /** The key the server stand-in's seed holds for this lock. */
    private static final String DOOR_KEY = "7351";
    /**
     * Built from the door unit's 00-form address; MacUtilsTest expects Mac002C0 to give the C0
     * form that the adapter accepts.
     */
    private static final String BLE_ADDRESS = MacUtils.Mac002C0(DoorUnit.ADDRESS);

    /**
     * Registered in setUp before any connect, so every link and data event of the test lands in
     * its lists.
     */
    private final Bench.Events events = new Bench.Events();
    private DoorUnit door;
    private BluetoothBle ble;
    private Activity caller;

    @Before
    public void setUp() {
        // Called before any singleton is fetched in this method, including the BluetoothBle used
        // below.
        Bench.freshSingletons();
        EventBus.getDefault().register(events);
        // The shadow adapter is switched on before initialize, whose result must be true.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        door = new DoorUnit(DoorUnit.ADDRESS, DOOR_KEY).start();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        ble = BluetoothBle.getInstance();
        assertTrue(ble.initialize(caller));
    }

    @After
    public void tearDown() {
        // The app's link is closed first and the door unit is stopped after it.
        ble.closeBluetoothConn();
        door.stop();
    }

    /** Connects by the BLE address the way a screen does; the connect runs 500 ms of uptime later. */
    private void connect() {
        ble.bluetoothSppConn(BLE_ADDRESS, caller);
        // Advances the main looper's clock by 500 ms so the delayed connect runs; until then no
        // GATT exists on the device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private BluetoothGatt gatt() {
        // Robolectric records each GATT opened on the remote device; the last one belongs to the
        // most recent connect, and notifications must go through it.
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BLE_ADDRESS)).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    @Test
    public void linksChecksTheKeyOpensAndDisconnects() throws Exception {
        // The key is stored under the 00 form of the BLE address, which is where the key check
        // after connect finds it.
        Bench.putKey(MacUtils.MacTransformation(BLE_ADDRESS), DOOR_KEY);
        connect();
        // waitFor polls for up to 5000 ms until the subscriber holds a 0x44 link event, whose key
        // must then equal DOOR_KEY.
        assertTrue("key check passed", waitFor(() -> events.link(0x44) != null, 5000));
        assertTrue(ble.bleIsLink());
        assertEquals(DOOR_KEY, events.link(0x44).getKey());

        // The open-door frame is built from the key's bytes and the phone, and the 0x4F given to
        // writeData matches the data event awaited next.
        ble.writeData(DataCenter.getInstance().pressKeyOpendoor(SecretKeyUtils.StringTurnByte(DOOR_KEY), PHONE), 0, 0x4F);
        assertTrue(waitFor(() -> events.data(0x4F) != null, 5000));
        assertEquals(ShadowDataCenter.OK, DataCenter.getInstance().parsePresskeyOpendoor(events.data(0x4F).getValue()));
        // The unit records each opening by the phone carried in the frame, so one open gives
        // exactly this one-item list.
        assertEquals(Collections.singletonList(PHONE), door.getOpenings());

        ble.closeBluetoothConn();
        // Closing must raise a 0x45 link event, and bleIsLink turns false afterwards.
        assertTrue(waitFor(() -> events.link(0x45) != null, 5000));
        assertFalse(ble.bleIsLink());
    }

    @Test
    public void keyError3TakesTheKeyFromTheServerAndLinksAgain() throws Exception {
        // Logs the phone in on the started server and stores the token as a bearer value, so the
        // app's later key request carries it.
        TestSupport.startServer();
        String login = TestSupport.control("/api-auth/oauth/token",
                "{\"grant_type\":\"app_visitor_password\",\"username\":\"" + PHONE + "\",\"password\":\"123456\"}");
        UserDb.setUserToken(RuntimeEnvironment.getApplication(), "bearer "
                + JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString());
        // A stored key of 1111 differs from the unit's 7351, so the first key check fails with a
        // 0x45 event.
        Bench.putKey(MacUtils.MacTransformation(BLE_ADDRESS), "1111");

        connect();
        assertTrue("key check failed", waitFor(() -> events.link(0x45) != null, 5000));
        assertEquals("蓝牙密钥错误", events.link(0x45).getKey());
        // the link again runs 500 ms after the server's answer
        assertTrue("linked with the server's key", waitFor(() -> {
            // Each poll moves the main looper on by 100 ms, so the relink that is posted 500 ms
            // after the server's answer gets to run while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return events.link(0x44) != null;
        }, 10000));
        assertEquals(DOOR_KEY, events.link(0x44).getKey());
        assertTrue(ble.bleIsLink());
    }

    @Test
    public void notificationsOfAtMost20BytesAreReassembledIntoFrames() throws Exception {
        Bench.putKey(MacUtils.MacTransformation(BLE_ADDRESS), DOOR_KEY);
        connect();
        assertTrue(waitFor(() -> events.link(0x44) != null, 5000));

        // 41 payload bytes give a 45-byte frame, so framing adds 4 bytes; at 20 bytes per
        // notification that frame arrives as 20, 20 and 5.
        byte[] payload = new byte[41];
        Arrays.fill(payload, (byte) 0x5A);
        byte[] longFrame = ShadowDataCenter.frame(0x4F, payload);
        byte[] shortFrame = ShadowDataCenter.frame(0x4F, new byte[]{1});
        // Sets 0x4F on the link before the frames arrive, the same type the frames carry.
        ble.setOperations(0x4F);
        door.notifyFrame(gatt(), longFrame);
        door.notifyFrame(gatt(), shortFrame);

        // Two frames notified one after the other must come out as two data events, in the order
        // sent and byte for byte.
        assertTrue(waitFor(() -> events.data.size() == 2, 5000));
        assertEquals(45, longFrame.length);
        assertArrayEquals(longFrame, events.data.get(0).getValue());
        assertArrayEquals(shortFrame, events.data.get(1).getValue());

        // a 25-byte frame sent in one go with the short one: its second chunk carries bytes beyond it
        byte[] frame25 = ShadowDataCenter.frame(0x4F, Arrays.copyOf(payload, 21));
        // frame25 is 21 payload bytes plus 4, so its chunks are 20 and 5. Appending the short
        // frame makes its second chunk carry those 5 bytes followed by more.
        byte[] both = Arrays.copyOf(frame25, 25 + shortFrame.length);
        System.arraycopy(shortFrame, 0, both, 25, shortFrame.length);
        door.notifyFrame(gatt(), both);
        assertTrue(waitFor(() -> events.data.size() == 3, 5000));
        // The third event must be exactly the 25-byte frame, with none of the trailing bytes that
        // shared its chunk.
        assertArrayEquals(frame25, events.data.get(2).getValue());
    }

    @Test
    public void aLockWithNoStoredKeyIsNotLinkedWhenBindIsChecked() throws Exception {
        // The two extra true arguments, with no key stored for this address, end the attempt with
        // a 0x45 event before any GATT is opened on the device.
        ble.bluetoothSppConn(BLE_ADDRESS, caller, true, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(waitFor(() -> events.link(0x45) != null, 1000));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BLE_ADDRESS)).getBluetoothGatts().isEmpty());
        assertFalse(ble.bleIsLink());
    }
}
