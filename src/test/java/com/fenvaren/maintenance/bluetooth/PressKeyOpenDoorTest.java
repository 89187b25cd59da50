/*
 * Drives pressKeyOpendoorActicity against a DoorUnit over classic Bluetooth through BluetoothSpp
 * under Robolectric. Each test stores a key for the unit's address and builds the screen; building
 * it alone leads to the link, the key check and, if they pass, an opening. The tests then wait on
 * link and data events gathered by Bench.Events and on the unit's list of openings. Helpers count
 * live SPP reader threads by class name, bytes left unread on a socket, and passed links.
 * BluetoothSpp's private socket and connectState are reached by reflection. tearDown takes the
 * screen down before it closes the SPP link and stops the unit.
 */
package com.fenvaren.maintenance.bluetooth;

import static com.fenvaren.maintenance.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.fenvaren.maintenance.ui.pressKeyOpendoorActicity;
import com.fenvaren.maintenance.utils.bluetooth.BluetoothSpp;
import com.project.visitor.R;

import org.hy.android.http.UserDb;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import de.greenrobot.event.EventBus;
import stub.device.DoorUnit;

/** Job 1: the press-key screen opens the door unit over classic Bluetooth (SPP). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PressKeyOpenDoorTest {
    private static final String PHONE = "13800000001";
    private static final String DOOR_KEY = "7351";

    private final Bench.Events events = new Bench.Events();
    private DoorUnit door;
    private ActivityController<pressKeyOpendoorActicity> screen;

    @Before
    public void setUp() {
        Bench.freshSingletons();
        EventBus.getDefault().register(events);
        // The phone stored here is the one the unit records for each opening.
        UserDb.setMobilePhone(RuntimeEnvironment.getApplication(), PHONE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        door = new DoorUnit(DoorUnit.ADDRESS, DOOR_KEY).start();
    }

    /** The SPP reader threads of the app that are alive. */
    private static long readers() {
        // Counts live threads whose class name ends with BluetoothSpp$ReadDataThread, across the
        // whole JVM.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("BluetoothSpp$ReadDataThread")).count();
    }

    private static int available(BluetoothSocket socket) {
        try {
            // Bytes still unread on the socket; -1 when the stream cannot be read, which never
            // matches the 0 a test waits for.
            return socket.getInputStream().available();
        } catch (IOException e) {
            return -1;
        }
    }

    private static long linked(Bench.Events events) {
        // Counts the 0x44 link events, so a second passed key check shows up as 2.
        return events.links.stream().filter(e -> e.getResult_type() == 0x44).count();
    }

    @After
    public void tearDown() {
        // Every test assigns screen before this runs; it is paused, stopped and destroyed before
        // the SPP link closes and the unit stops.
        screen.pause().stop().destroy();
        BluetoothSpp.getInstance().closeBluetoothConn();
        door.stop();
    }

    @Test
    public void discoveryLinksTheDoorUnitAndOpensWithTheSignedInPhone() throws Exception {
        Bench.putKey(DoorUnit.ADDRESS, DOOR_KEY);
        screen = Robolectric.buildActivity(pressKeyOpendoorActicity.class).setup();

        // Building the screen is the only trigger: up to 10 s for discovery, link, key check and
        // the open.
        assertTrue("door opened", waitFor(() -> !door.getOpenings().isEmpty(), 10000));
        assertEquals(DOOR_KEY, events.link(0x44).getKey());
        assertEquals(Collections.singletonList(PHONE), door.getOpenings());
        // the socket connect and the link broadcast share one reader
        assertTrue("one reader", waitFor(() -> readers() == 1, 5000));

        // linked now: a press sends again at once
        screen.get().findViewById(R.id.btn_opendoor).performClick();
        // The press while linked must add a second opening with the same phone.
        assertTrue(waitFor(() -> door.getOpenings().size() == 2, 5000));
        assertEquals(Arrays.asList(PHONE, PHONE), door.getOpenings());

        // a line of modem noise on the link does not stop the replies after it
        assertTrue(waitFor(() -> events.data.size() == 2, 5000));
        // Reads the private mBluetoothSocket field so bytes can be fed into its input stream as if
        // the unit had sent them.
        BluetoothSocket socket = ReflectionHelpers.getField(BluetoothSpp.getInstance(), "mBluetoothSocket");
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{'A', 'T', '\r'});
        // Waits until the reader has consumed the three noise bytes, so the reply counted next
        // comes after the noise.
        assertTrue(waitFor(() -> available(socket) == 0, 5000));
        screen.get().findViewById(R.id.btn_opendoor).performClick();
        assertTrue("reply after the noise", waitFor(() -> events.data.size() == 3, 5000));

        // a pairing request of another device is left to the user
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // A pairing request for a device other than the unit; once the main looper idles, no PIN
        // and no pairing confirmation may have been set on it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(other).getPin());
        assertNull(shadowOf(other).getPairingConfirmation());

        // linking again while linked checks the key again on the same reader
        BluetoothSpp.getInstance().bluetoothSppConn(DoorUnit.ADDRESS, screen.get());
        // A second 0x44 event is awaited, then the reader count must settle back to one.
        assertTrue(waitFor(() -> linked(events) == 2, 10000));
        assertTrue(waitFor(() -> readers() == 1, 5000));
    }

    @Test
    public void aFailedLinkToAnUnpairedUnitIsReported() throws Exception {
        Bench.putKey(DoorUnit.ADDRESS, DOOR_KEY);
        BluetoothDevice unit = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(DoorUnit.ADDRESS);
        // The unit is marked not bonded before the screen starts linking.
        shadowOf(unit).setBondState(BluetoothDevice.BOND_NONE);
        // a MediaTek phone: its socket is the shadow's one per process, closed here so its connect fails
        ShadowBuild.setHardware("mt6765");
        unit.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        screen = Robolectric.buildActivity(pressKeyOpendoorActicity.class).setup();

        // A 0x46 link event within 10 s, and isLink false after it.
        assertTrue("failure reported", waitFor(() -> events.link(0x46) != null, 10000));
        assertFalse(BluetoothSpp.getInstance().isLink());

        // the user's paired headset connecting is not taken for the unit: a press still connects anew
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // A bonded device other than the unit connects over ACL; connectState, read by reflection,
        // must still be 0 once the looper idles.
        shadowOf(headset).setBondState(BluetoothDevice.BOND_BONDED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) ReflectionHelpers.getField(BluetoothSpp.getInstance(), "connectState"));
    }

    @Test
    public void wrongKeyEndsInFailureAndThePressesAfterDoNotCrash() throws Exception {
        // 1111 differs from the unit's 7351, so the first key check fails with a 0x45 event.
        Bench.putKey(DoorUnit.ADDRESS, "1111");
        screen = Robolectric.buildActivity(pressKeyOpendoorActicity.class).setup();
        assertTrue("key check failed", waitFor(() -> events.link(0x45) != null, 10000));
        assertEquals("蓝牙密钥错误", events.link(0x45).getKey());

        // not linked: the press links again; pressed again while that link waits for its key check
        screen.get().findViewById(R.id.btn_opendoor).performClick();
        // isLink turns true while the key check is still pending; the second press lands in that
        // window.
        assertTrue(waitFor(() -> BluetoothSpp.getInstance().isLink(), 5000));
        screen.get().findViewById(R.id.btn_opendoor).performClick();

        // Two link events in all; a 0x4F data event still arrives, yet the unit records no
        // opening.
        assertTrue(waitFor(() -> events.links.size() == 2, 10000));
        assertNotNull(events.data(0x4F));
        assertTrue(door.getOpenings().isEmpty());
    }
}
