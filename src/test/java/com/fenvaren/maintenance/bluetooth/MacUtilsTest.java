/*
 * Checks MacUtils on four spellings of one address: with and without colons, upper and lower case,
 * first byte 00 or C0. MacTransformation must give the colon-separated 00 form, and Mac002C0
 * applied to that must give the C0 form. The adapter must accept that C0 address and hand back a
 * device with the same address.
 */
package com.fenvaren.maintenance.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.fenvaren.maintenance.utils.ble.MacUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The two address forms: the classic/DB one (first byte 00) and the BLE one (first byte C0). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MacUtilsTest {

    @Test
    public void roundTripGivesTheBleAddressTheAdapterConnectsTo() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (String x : new String[]{"00:15:83:1B:35:01", "C0:15:83:1B:35:01", "0015831b3501", "c015831b3501"}) {
            // Each assert carries the input x as its message, so a failure names the spelling that
            // broke.
            assertEquals(x, "00:15:83:1B:35:01", MacUtils.MacTransformation(x));
            String ble = MacUtils.Mac002C0(MacUtils.MacTransformation(x));
            assertEquals(x, "C0:15:83:1B:35:01", ble);
            assertTrue(x, BluetoothAdapter.checkBluetoothAddress(ble));
            // The device the adapter returns must report the very string Mac002C0 built.
            assertEquals(x, ble, adapter.getRemoteDevice(ble).getAddress());
        }
    }
}
