package com.fenvaren.maintenance.bluetooth;

import com.bluetooth.agreement.DataCenter;
import com.fenvaren.maintenance.bean.BluetoothBean;
import com.fenvaren.maintenance.db.DBHelper;
import com.fenvaren.maintenance.event.BleDataEvent;
import com.fenvaren.maintenance.event.BleLinkEvent;
import com.fenvaren.maintenance.utils.ble.BluetoothBle;
import com.fenvaren.maintenance.utils.bluetooth.BluetoothSpp;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/** Shared by the Bluetooth tests: fresh app singletons, the lock key row, and the events the links post. */
public class Bench {

    /** The app keeps its links, DB session and event bus in statics, which outlive a Robolectric test. */
    static void freshSingletons() {
        ReflectionHelpers.setStaticField(BluetoothSpp.class, "mBlutoothSpp", null);
        ReflectionHelpers.setStaticField(BluetoothBle.class, "mBluetoothBle", null);
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DataCenter.class, "mDataCenter", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The key row for a lock, as a key sync puts it in. */
    static void putKey(String mac, String key) {
        BluetoothBean bean = new BluetoothBean();
        bean.setBluetooth_mac(mac);
        bean.setEffect_key(key);
        DBHelper.getInstance().insertBluetoothKeyData(bean);
    }

    /** Collects link and data events on the posting thread. */
    public static class Events {
        final List<BleLinkEvent> links = new CopyOnWriteArrayList<>();
        final List<BleDataEvent> data = new CopyOnWriteArrayList<>();

        public void onEvent(BleLinkEvent event) {
            links.add(event);
        }

        public void onEvent(BleDataEvent event) {
            data.add(event);
        }

        BleLinkEvent link(int type) {
            for (BleLinkEvent e : links) {
                if (e.getResult_type() == type) {
                    return e;
                }
            }
            return null;
        }

        BleDataEvent data(int operation) {
            for (BleDataEvent e : data) {
                if (e.getOperation() == operation) {
                    return e;
                }
            }
            return null;
        }
    }
}
