package com.fenvaren.maintenance.bluetooth;

import static com.fenvaren.maintenance.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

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

import java.util.Arrays;
import java.util.Collections;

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
        UserDb.setMobilePhone(RuntimeEnvironment.getApplication(), PHONE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        door = new DoorUnit(DoorUnit.ADDRESS, DOOR_KEY).start();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        BluetoothSpp.getInstance().closeBluetoothConn();
        door.stop();
    }

    @Test
    public void discoveryLinksTheDoorUnitAndOpensWithTheSignedInPhone() throws Exception {
        Bench.putKey(DoorUnit.ADDRESS, DOOR_KEY);
        screen = Robolectric.buildActivity(pressKeyOpendoorActicity.class).setup();

        assertTrue("door opened", waitFor(() -> !door.getOpenings().isEmpty(), 10000));
        assertEquals(DOOR_KEY, events.link(0x44).getKey());
        assertEquals(Collections.singletonList(PHONE), door.getOpenings());

        // linked now: a press sends again at once
        screen.get().findViewById(R.id.btn_opendoor).performClick();
        assertTrue(waitFor(() -> door.getOpenings().size() == 2, 5000));
        assertEquals(Arrays.asList(PHONE, PHONE), door.getOpenings());
    }

    @Test
    public void wrongKeyEndsInFailureAndThePressesAfterDoNotCrash() throws Exception {
        Bench.putKey(DoorUnit.ADDRESS, "1111");
        screen = Robolectric.buildActivity(pressKeyOpendoorActicity.class).setup();
        assertTrue("key check failed", waitFor(() -> events.link(0x45) != null, 10000));
        assertEquals("蓝牙密钥错误", events.link(0x45).getKey());

        // not linked: the press links again; pressed again while that link waits for its key check
        screen.get().findViewById(R.id.btn_opendoor).performClick();
        assertTrue(waitFor(() -> BluetoothSpp.getInstance().isLink(), 5000));
        screen.get().findViewById(R.id.btn_opendoor).performClick();

        assertTrue(waitFor(() -> events.links.size() == 2, 10000));
        assertNotNull(events.data(0x4F));
        assertTrue(door.getOpenings().isEmpty());
    }
}
