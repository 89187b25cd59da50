// Stands in for a door unit: the lock's Bluetooth module, reached over classic SPP and over BLE GATT.
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fenvaren.maintenance.utils.bluetooth.BluetoothSpp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A door unit with its own 4-digit key. It answers the key check (status 1, or 3 when the key
 * differs from its own) and the press-key open (status 1 and the opening recorded with the phone
 * number sent, or 3), in the frames of {@link ShadowDataCenter}; other frames get no answer.
 * <p>
 * Classic: while the phone's adapter discovers, it reports itself (ACTION_FOUND); it is paired with
 * the phone; when the app's SPP socket to it is connected (BluetoothSpp holds it; Robolectric's
 * socket streams carry the bytes) it reports ACTION_ACL_CONNECTED and answers what the app writes.
 * Robolectric's Bluetooth shadows send no broadcasts, so the unit sends them on the main looper.
 * <p>
 * BLE (address with first byte C0): every GATT connection the app opens to it gets service ff00
 * with notify ff01 (CCCD 0x2902) and write ff02 and is then linked; frames written to ff02 are
 * answered as notifications on ff01, in chunks of at most 20 bytes, once the CCCD is enabled.
 */
public class DoorUnit {
    public static final String ADDRESS = "00:15:83:1B:35:01";
    public static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int CHUNK = 20;

    private final String address;
    private final String bleAddress;
    private volatile String key;
    private final List<String> openings = new CopyOnWriteArrayList<>();
    private final ExecutorService air = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "door-unit-air");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean on;

    public DoorUnit(String address, String key) {
        this.address = address;
        this.bleAddress = "C0" + address.substring(2);
        this.key = key;
    }

    /** Powers the unit on: paired with the phone, listening on both radios. */
    public DoorUnit start() {
        on = true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter.getRemoteDevice(address)).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter.getRemoteDevice(bleAddress)).setGattConnectionInterceptor(this::accept);
        Thread classic = new Thread(this::classic, "door-unit-classic");
        classic.setDaemon(true);
        classic.start();
        return this;
    }

    public void stop() {
        on = false;
        air.shutdownNow();
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The phone numbers of the door openings, in order. */
    public List<String> getOpenings() {
        return new ArrayList<>(openings);
    }

    /** Sends a frame to the app on the BLE link of gatt, as notifications of at most 20 bytes. */
    public void notifyFrame(BluetoothGatt gatt, byte[] frame) {
        ((Link) shadowOf(gatt).getGattCallback()).send(frame);
    }

    /** The answer to one request frame, or null for a frame the unit does not know. */
    byte[] answer(byte[] request) {
        byte[] payload = ShadowDataCenter.payload(request, ShadowDataCenter.CHECK_KEYS);
        if (payload != null) {
            return status(ShadowDataCenter.CHECK_KEYS, keyMatches(payload));
        }
        payload = ShadowDataCenter.payload(request, ShadowDataCenter.PRESS_KEY_OPEN);
        if (payload != null && payload.length >= 4) {
            boolean open = keyMatches(Arrays.copyOf(payload, 4));
            if (open) {
                openings.add(new String(payload, 4, payload.length - 4, StandardCharsets.US_ASCII));
            }
            return status(ShadowDataCenter.PRESS_KEY_OPEN, open);
        }
        return null;
    }

    private static byte[] status(int type, boolean ok) {
        return ShadowDataCenter.frame(type, new byte[]{(byte) (ok ? ShadowDataCenter.OK : ShadowDataCenter.KEY_ERROR)});
    }

    /** The key as sent: one byte per digit. */
    private boolean keyMatches(byte[] sent) {
        String own = key;
        if (sent.length != own.length()) {
            return false;
        }
        for (int i = 0; i < sent.length; i++) {
            if (sent[i] != own.charAt(i) - '0') {
                return false;
            }
        }
        return true;
    }

    /** Splits the complete frames off the front of pending; bytes before a 0xBD are dropped. */
    private static List<byte[]> frames(ByteArrayOutputStream pending) {
        List<byte[]> frames = new ArrayList<>();
        byte[] bytes = pending.toByteArray();
        int i = 0;
        while (i < bytes.length) {
            if ((bytes[i] & 0xFF) != ShadowDataCenter.HEAD) {
                i++;
            } else if (i + 1 < bytes.length && i + (bytes[i + 1] & 0xFF) + 3 <= bytes.length) {
                int end = i + (bytes[i + 1] & 0xFF) + 3;
                frames.add(Arrays.copyOfRange(bytes, i, end));
                i = end;
            } else {
                break;
            }
        }
        pending.reset();
        pending.write(bytes, i, bytes.length - i);
        return frames;
    }

    private void broadcast(String action, String deviceAddress) {
        Intent intent = new Intent(action);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress));
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            intent.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60);
        }
        main.post(() -> RuntimeEnvironment.getApplication().sendBroadcast(intent));
    }

    /** Classic radio: answers each discovery once, and serves each new SPP socket the app connects to it. */
    private void classic() {
        boolean wasDiscovering = false;
        BluetoothSocket served = null;
        while (on) {
            boolean discovering = BluetoothAdapter.getDefaultAdapter().isDiscovering();
            if (discovering && !wasDiscovering) {
                broadcast(BluetoothDevice.ACTION_FOUND, address);
            }
            wasDiscovering = discovering;
            BluetoothSpp spp = ReflectionHelpers.getStaticField(BluetoothSpp.class, "mBlutoothSpp");
            BluetoothSocket socket = spp == null ? null : ReflectionHelpers.getField(spp, "mBluetoothSocket");
            if (socket != null && socket != served && socket.isConnected()
                    && address.equals(socket.getRemoteDevice().getAddress())) {
                served = socket;
                final BluetoothSocket s = socket;
                Thread serve = new Thread(() -> serve(s), "door-unit-spp");
                serve.setDaemon(true);
                serve.start();
                broadcast(BluetoothDevice.ACTION_ACL_CONNECTED, address);
            }
            pause();
        }
    }

    /** One SPP link: reads what the app wrote, writes one whole answer frame per request. Stays alive while linked (pipe writer). */
    private void serve(BluetoothSocket socket) {
        ShadowBluetoothSocket shadow = shadowOf(socket);
        PipedInputStream in = shadow.getOutputStreamSink();
        OutputStream out = shadow.getInputStreamFeeder();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        try {
            while (on && socket.isConnected()) {
                int available = in.available();
                if (available == 0) {
                    pause();
                    continue;
                }
                byte[] chunk = new byte[available];
                pending.write(chunk, 0, in.read(chunk));
                for (byte[] request : frames(pending)) {
                    byte[] reply = answer(request);
                    if (reply != null) {
                        out.write(reply);
                        out.flush();
                    }
                }
            }
        } catch (IOException e) {
            // link gone
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A GATT connection the app opened to the unit: offer the service, then link (after connectGatt has returned). */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        notify.addDescriptor(cccd);
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.setGattCallback(new Link(gatt, shadow.getGattCallback(), notify, cccd));
        main.post(() -> shadow.notifyConnection(bleAddress));
    }

    /** Sits between the GATT shadow and the app's callback: passes everything on, and takes in writes to ff02. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        private final BluetoothGattDescriptor cccd;
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify, BluetoothGattDescriptor cccd) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
            this.cccd = cccd;
        }

        void send(byte[] frame) {
            air.execute(() -> {
                if (!Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    return;
                }
                for (int i = 0; i < frame.length; i += CHUNK) {
                    byte[] chunk = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + CHUNK));
                    notify.setValue(chunk);
                    app.onCharacteristicChanged(gatt, notify, chunk);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (WRITE.equals(c.getUuid())) {
                List<byte[]> requests;
                synchronized (pending) {
                    byte[] v = c.getValue();
                    pending.write(v, 0, v.length);
                    requests = frames(pending);
                }
                for (byte[] request : requests) {
                    byte[] reply = answer(request);
                    if (reply != null) {
                        send(reply);
                    }
                }
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }
    }
}
