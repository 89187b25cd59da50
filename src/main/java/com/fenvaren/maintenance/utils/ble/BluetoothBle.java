/*
 * Runs one BLE GATT link to a device chosen by MAC address: it connects, finds a fixed service,
 * turns on reply notifications, sends commands and rebuilds reply frames, and reports results
 * through EventBus. Each connect method stores the target and key in fields and schedules a
 * connect 500 ms later. onConnectionStateChange may request an MTU before service discovery.
 * displayGattServices then enables notification, and onDescriptorWrite starts the key check
 * (operation 72) and the CallBackThread. onCharacteristicChanged assembles each reply into
 * `values` and either reads the key-check result or posts a BleDataEvent. `operations`,
 * `repeatData`, `repeat`, `key` and `mac_dress` are shared by the connect methods, GATT callbacks,
 * writer and resend handler, so the operation code must be set before its reply arrives, which
 * writeData does.
 */
package com.fenvaren.maintenance.utils.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bluetooth.agreement.DataCenter;
import com.fenvaren.maintenance.bean.BluetoothBean;
import com.fenvaren.maintenance.db.DBHelper;
import com.fenvaren.maintenance.event.BleDataEvent;
import com.fenvaren.maintenance.event.BleLinkEvent;
import com.fenvaren.maintenance.event.MainBleLinkEvent;
import com.fenvaren.maintenance.modle.bluetoothmodle.BluetoothDeviceModle;
import com.fenvaren.maintenance.utils.GenericToast;
import com.fenvaren.maintenance.utils.SecretKeyUtils;
import com.fenvaren.maintenance.utils.bluetooth.ScanCallBack;
import com.fenvaren.maintenance.utils.bluetooth.SwitchCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.hy.android.http.ApiService;
import org.hy.android.http.NetHelper;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.response.ConfigDetailResponse;

/**
 * BLE设备连接类
 */

public class BluetoothBle {

    String TAG = BluetoothBle.class.getSimpleName();
    /**
     * Created lazily by getInstance, so callers that use it share one connection, key and
     * operation state.
     */
    private static BluetoothBle mBluetoothBle;
    /**
     * Service whose characteristics are searched for both the write characteristic (ff02) and the
     * notify characteristic (ff01).
     */
    private final static String WRITE_SERVICE_KEY_UUID = "0000ff00-0000-1000-8000-00805f9b34fb";
    private final static String WRITE_UUID_CHAR = "0000ff02-0000-1000-8000-00805f9b34fb";//device可以写数据
    private final static String NOTIFY01 = "0000ff01-0000-1000-8000-00805f9b34fb";
    private final static String NOTIFY02 = "0000ff03-0000-1000-8000-00805f9b34fb";
    /**
     * Standard client characteristic configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it turns on notifications on the device.
     */
    private final static String DECRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private Context mContext;
    private BluetoothGattService mGattService;
    private BluetoothGatt mBluetoothGatt;
    private int count = 0;

    private HashMap<String, Boolean> mapNotifyUuid = new HashMap<>();

    private CallBackThread callBackThread;//回调解析指令线程

    /**
     * Code of the command last sent; 72 routes the next full reply to key-check parsing, and any
     * other value forwards it as a BleDataEvent. It is set to -1 after three failed resends.
     */
    private int operations = -1;
    /**
     * Key sent in the key check; each connect method except bluetoothBleConn sets it, and
     * bluetoothBleConn reuses whatever the last call left.
     */
    private String key;// 密码
    /**
     * One-shot key from the server, filled in after a key-check result of 3 and consumed and
     * cleared by bluetoothSppBundingConn.
     */
    private String effectKey = "";// 密码
    /**
     * Last key-check result; when it is 3 the disconnect event carries the key error text. Every
     * connect method resets it to -1.
     */
    private int linkreturntype = -1;
    /**
     * index, length and values form the reassembly buffer: values holds one frame of length bytes,
     * and index counts the bytes filled so far.
     */
    private int index = 0;
    private int length = 0;
    private byte[] values;
    /**
     * When false, onDescriptorWrite skips the key check and reports the link as ready with the
     * current key.
     */
    private boolean isKeyMatching = true;
    /**
     * Resends done for the current command; a complete reply frame resets it to 0.
     */
    private int repeat = 0;
    private boolean startThread = false;
    /**
     * Decides whether onDescriptorWrite starts a CallBackThread, which drives the resends through
     * repeatHandler.
     */
    private boolean _isRun = true;
    /**
     * Address in the form returned by MacUtils.Mac002C0; the delayed connect runnable reads it
     * when it runs, not when it is scheduled.
     */
    private String mac_dress;

    /**
     * Bound to the looper of the thread that built the instance; it only delays connect runnables
     * by 500 ms.
     */
    private Handler mHandler = new Handler();


    /**
     * 是否连接
     */
    private boolean _isLink = false;

    /**
     * 广播接收器
     */
    BroadcastReceiver mDevDiscoverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only adapter on and off changes are handled, and each is relayed to switchCallBack
            // if one is set; other states are ignored.
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    if (BluetoothBle.this.switchCallBack != null) {
                        BluetoothBle.this.switchCallBack.sppOpen();
                        Log.e(TAG, "onReceive: 开");
                    }
                }
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                    if (BluetoothBle.this.switchCallBack != null) {
                        BluetoothBle.this.switchCallBack.sppClose();
                        Log.e(TAG, "onReceive: 关");
                    }
                }
            }
        }
    };

    public BluetoothBle() {
        mapNotifyUuid.put(WRITE_UUID_CHAR, false);
    }

    public static BluetoothBle getInstance() {
        if (mBluetoothBle == null) {
            mBluetoothBle = new BluetoothBle();
        }
        return mBluetoothBle;
    }

    /**
     * True when the address starts with neither "C0" nor "00". It then requests an MTU of 190 and
     * sends each payload in one write; when false, writeData splits payloads into 20-byte writes.
     */
    private boolean isSetMtu = false;
    /**
     * Last payload given to writeData, written again by repeatHandler when a resend is due.
     */
    private byte[] repeatData;
    /**
     * GATT 客户端回调函数
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // After requestMtu, service discovery starts here whatever the status, so setup
            // continues even if the MTU change failed.
            gatt.discoverServices();
        }

        /**
         * 连接状态改变回调
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            Log.e(TAG, "BluetoothGattCallback onConnectionStateChange ...newState : " + newState);
            // Only a successful connect starts setup; a connected state with a failing status
            // falls through both branches and does nothing.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                _isLink = true;
                if (isSetMtu) {
                    // If the MTU request can't be issued, no onMtuChanged will follow, so
                    // discovery is started at once instead.
                    if (!mBluetoothGatt.requestMtu(190)) {
                        mBluetoothGatt.discoverServices();
                    }
                } else {
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.discoverServices();
                    }
                }
                Log.i(TAG, "Connected to GATT server.");


            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                _isLink = false;
                // The client is closed here on every disconnect, so a new connect always needs a
                // fresh connectGatt.
                gatt.close();
                String msg = "";
                if (linkreturntype == 3) {
                    msg = "蓝牙密钥错误";
                }
                EventBus.getDefault().post(new BleLinkEvent(69, mac_dress, msg));
                EventBus.getDefault().post(new MainBleLinkEvent(69, "", ""));
                Log.i(TAG, "Disconnected from GATT server.");
            }
        }

        /**
         * 发现新服务回调
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.e(TAG, "BluetoothGattCallback onServicesDiscovered ... status ： " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Setup continues only on success; a failed discovery leaves mGattService unset,
                // so writeData only logs an error.
                displayGattServices(gatt.getServices(), WRITE_SERVICE_KEY_UUID);
            } else {
                Log.e(TAG, "onServicesDiscovered received: " + status);
            }
        }

        /**
         * 蓝牙设备读取数据回调函数
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            Log.e(TAG, "BluetoothGattCallback onCharacteristicRead status : " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = characteristic.getValue();
                // A successful read repeats the service selection and notification setup, which
                // leads to another descriptor write and so another onDescriptorWrite.
                displayGattServices(gatt.getServices(), WRITE_SERVICE_KEY_UUID);

            }
        }

        /**
         * 蓝牙设备制定changed回调函数，
         * 当打开notification后，每次特征值改变，都会执行该回调
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Rebuilds one reply frame from notification chunks. A frame starts with byte 189 (hex
            // BD), and its second byte plus 3 gives the total size. For example, the chunk BD 05 a
            // b c sets length 8, and index reaches 5 and returns; the next chunk d e f brings
            // index to 8 and completes the frame.
            byte[] chunk = characteristic.getValue();
            Log.e(TAG, "未拼接的回复数据 : " + Bytes2HexString(chunk));
            // A three-byte chunk with exactly these values is dropped before it can touch the
            // buffer.
            if (chunk.length == 3 && (chunk[0] & 0xFF) == 65 && (chunk[1] & 0xFF) == 84 && (chunk[2] & 0xFF) == 13) {
                return;
            }

            // Any chunk longer than two bytes that begins with 189 starts a new frame, discarding
            // whatever was partly assembled.
            if (chunk.length > 2 && (chunk[0] & 0xFF) == 189) {
                length = (chunk[1] & 0xFF) + 3;
                BluetoothBle.this.values = new byte[BluetoothBle.this.length];
                BluetoothBle.this.index = 0;
            }
            // Chunks that arrive before any header have nowhere to go and are dropped.
            if (BluetoothBle.this.values == null) {
                return;
            }

            // Once a frame is full, later chunks are ignored until the next header starts a new
            // buffer.
            if (BluetoothBle.this.values.length <= BluetoothBle.this.index) {
                return;
            }

            // Bytes past the declared length in a chunk are discarded, so a buffer never
            // overflows.
            for (int i = 0; i < chunk.length; i++) {
                if (BluetoothBle.this.index < BluetoothBle.this.length) {
                    BluetoothBle.this.values[BluetoothBle.this.index] = chunk[i];
                    BluetoothBle.this.index++;
                }
            }

            String frameHex = Bytes2HexString(BluetoothBle.this.values);
            if (BluetoothBle.this.index != BluetoothBle.this.length) {
                return;
            }
            Log.e(TAG, "拼接完整的回复数据 : " + frameHex);
            // values[0] is always 189 here, so this check passes for every full frame.
            if (!frameHex.startsWith("BD")) {
                return;
            }
            // A full reply of any kind ends the resend count for the current command.
            repeat = 0;


            Log.e(TAG, "run: operation == " + operations);
            // Result codes from parseCheckKeys: 1 reports the link as ready with the key; 2 closes
            // and reports failure; 3 closes and asks the server for this MAC's key; anything else
            // only closes.
            if (operations == 72) {
                int result = DataCenter.getInstance().parseCheckKeys(BluetoothBle.this.values);
                linkreturntype = result;
                Log.e(TAG, "run: result == " + result);
                switch (result) {
                    case 1:
                        EventBus.getDefault().post(new BleLinkEvent(68, mac_dress, key));
                        break;
                    case 2:
                        closeBluetoothConn();
                        EventBus.getDefault().post(new BleLinkEvent(69, "", ""));
                        break;
                    case 3:
                        closeBluetoothConn();
                        // If the server returns a non-empty key, it is stored in effectKey and
                        // bluetoothSppBundingConn reconnects using it once. An empty key or a
                        // failure reports the key error.
                        new NetHelper().getService(ApiService.class)
                                .getConfigDetail(MacUtils.MacTransformation(mac_dress))
                                .enqueue(new AbstractResultCallback<ConfigDetailResponse>() {
                                    @Override
                                    public void onSucc(ConfigDetailResponse response) {
                                        if (response.getEffectKey() != null && !TextUtils.isEmpty(response.getEffectKey())) {
                                            effectKey = response.getEffectKey();
                                            bluetoothSppBundingConn(mac_dress, null);
                                        } else {
                                            EventBus.getDefault().post(new BleLinkEvent(69, mac_dress, "蓝牙密钥错误"));
                                        }
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        EventBus.getDefault().post(new BleLinkEvent(69, mac_dress, "蓝牙密钥错误"));
                                    }

                                    @Override
                                    public void disLoading() {

                                    }
                                });
                        break;
                    default:
                        closeBluetoothConn();
                        break;
                }
            } else {
                try {
                    Thread.sleep(3);
                    // The posted array is the buffer itself; it stays intact, because the next
                    // header allocates a new array instead of overwriting it.
                    EventBus.getDefault().post(new BleDataEvent(operations, BluetoothBle.this.values));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * 蓝牙设备对写入到描述符回掉
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Fires after setCharacteristicNotification writes the descriptor. A worker thread
            // waits 200 ms, then sends the key check as operation 72 or reports the link ready,
            // and then starts the CallBackThread if _isRun is set. The logged uuid is that of the
            // notified characteristic.
            Log.e(TAG, "BluetoothGattCallback onDescriptorWrite ...uuid : " + uuid);

            if (mGattService != null) {
                List<BluetoothGattCharacteristic> gattCharacteristics =
                        mGattService.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                    if (WRITE_UUID_CHAR.equals(characteristic.getUuid().toString())) {
                        System.out.println("-----------------------------------------------");

                        // Sleeping on a separate thread keeps the binder callback free; writeData
                        // may also sleep between chunks.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(200);
                                    if (isKeyMatching) {
                                        byte[] secretKeyByte = SecretKeyUtils.StringTurnByte(key);
                                        byte[] bytes = DataCenter.getInstance().checkKeys(secretKeyByte, 4);
                                        writeData(bytes, 5000, 72);
                                    } else {
                                        EventBus.getDefault().post(new BleLinkEvent(68, mac_dress, key));
                                    }
                                    if (_isRun) {
                                        callBackThread = new CallBackThread();
                                        callBackThread.setHandler(repeatHandler);
                                        callBackThread.start();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] data = characteristic.getValue();
            for (int i = 0; i < data.length; i++) {
            }
        }
    };

    /**
     * 重发的 handler
     */
    private final Handler repeatHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //重发
                case 0:
                    if (operations == 81 || operations == 53 || operations == 83 || operations == 52 || operations == 6 || operations == 5) {
                        if (repeat < 3) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "handleMessage: 重发次数 == " + repeat);
                            // Resends carry the same operation code, so the reply is routed as it
                            // would have been for the first send.
                            writeData(repeatData, 100, operations);
                            repeat++;
                        } else {
                            repeat = 0;
                            operations = -1;
                            Log.e(TAG, "handleMessage: 连发3次失败");
                            EventBus.getDefault().post(new BleDataEvent(39321, null));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Stores the service whose UUID equals selectUuid in mGattService, which writeData and
     * onDescriptorWrite both need. It then enables notification on its ff01 characteristic. If no
     * service matches, mGattService keeps its earlier value.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices, String selectUuid) {

        if (gattServices == null)
            return;
        boolean selectNotify = false;


        for (BluetoothGattService gattService : gattServices) {
            int type = gattService.getType();
            Log.e(TAG, "-->includedServices size:"
                    + gattService.getIncludedServices().size());
            Log.e(TAG, "-->service uuid:" + gattService.getUuid());
            if (gattService.getUuid().toString().equals(selectUuid)) {
                Log.e(TAG, "读写服务 serviceUuid : " + selectUuid);
                mGattService = gattService;
                List<BluetoothGattCharacteristic> gattCharacteristics =
                        gattService.getCharacteristics();
                for (final BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                    Log.e(TAG, "---->char uuid:" + characteristic.getUuid());
                    int permission = characteristic.getPermissions();
                    int properties = characteristic.getProperties();

                    // Both sides are full 36-character UUID strings, so endsWith matches only the
                    // same UUID. selectNotify limits setup to one descriptor write, and so one
                    // onDescriptorWrite, per call.
                    if (NOTIFY01.endsWith(characteristic.getUuid().toString()) && !selectNotify) {
                        setCharacteristicNotification(characteristic, true);
                        selectNotify = true;

                    }
                }
            }
        }
    }


    /**
     * Wraps each scan result with its RSSI cast to short and forwards it to scanCallBack; the same
     * device is forwarded each time it is seen.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
                    BluetoothDeviceModle bluetoothDeviceDoor = new BluetoothDeviceModle();
                    bluetoothDeviceDoor.setDevice(device);
                    bluetoothDeviceDoor.setRssi((short) rssi);
                    if (BluetoothBle.this.scanCallBack != null) {
                        BluetoothBle.this.scanCallBack.resultScan(bluetoothDeviceDoor);
                    }
                }
            };

    /**
     * 初始化蓝牙
     */
    public boolean initialize(Context con) {
        mContext = con;

        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) con.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * UUID of the last characteristic given to setCharacteristicNotification; it is only logged.
     */
    private String uuid;

    /**
     * 断开连接
     */
    public void disconnect() {
        Log.e(TAG, "run: operation == 2");
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        Log.e(TAG, "run: operation == 3");
        mBluetoothGatt.disconnect();
        _isLink = false;

        if (callBackThread != null) {
            callBackThread.setlastSendTime(0);
            callBackThread.setHandler(null);
            callBackThread.setRun(false);
            callBackThread = null;
        }

    }

    /**
     * 关闭
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * 去读指定 characteristic
     * 读取成功结果在回调中--onCharacteristicRead()中
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {

        Log.e(TAG, "readCharacteristic mBluetoothAdapter == " + mBluetoothAdapter + " mBluetoothGatt == " + mBluetoothGatt);
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        boolean isReadCharacterSuc = mBluetoothGatt.readCharacteristic(characteristic);
        Log.e(TAG, "读写是否成功isReadCharacterSuc ： " + isReadCharacterSuc);
    }

    /**
     * 设置通知的监听
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        boolean isOpen = mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        Log.i(TAG, "setCharacteristicNotification 通道是否打开...isOpen == " + isOpen);
        //不知道这个notification是否成功打开了，所以需要判断回调！
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(DECRIPTOR_UUID));
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
        this.uuid = characteristic.getUuid().toString();
    }

    /**
     * 发送写请求到设备
     *
     * @param characteristic 特征值
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt != null) {
            gatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Sends value on the ff02 characteristic and records it and the operation code for routing
     * replies and for resends; the delayed argument is not read. Resetting index means the next
     * non-header chunk overwrites any unfinished reply from position 0.
     */
    public void writeData(byte[] value, long delayed, int operations) {
        repeatData = value;
        if (mGattService != null) {
            index = 0;
            this.operations = operations;
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    mGattService.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                if (WRITE_UUID_CHAR.equals(characteristic.getUuid().toString())) {
                    // Without an MTU change, payloads over 20 bytes are split. For 45 bytes,
                    // frameNum is 2 + 1 = 3: bytes 0–19, 20–39, then a 5-byte array for 40–44. For
                    // 40 bytes, exactly two 20-byte writes are made.
                    if (!isSetMtu) {
                        byte[] tempBytes = new byte[20];
                        if (value.length > 20) {
                            int frameNum = value.length / 20;//数据包数
                            if (value.length % 20 > 0) {
                                frameNum = frameNum + 1;
                            }//总包数
                            for (int j = 0; j < frameNum; j++) {
                                if ((value.length % 20 > 0) && (j == frameNum - 1)) {
                                    tempBytes = new byte[value.length % 20];
                                }
                                for (int i = 0; i < tempBytes.length; i++) {
                                    int m = j * 20 + i;
                                    if (m < value.length) {
                                        tempBytes[i] = value[m];
                                    }
                                }
                                characteristic.setValue(tempBytes);
                                Log.e(TAG, "发送字符串str : " + Bytes2HexString(tempBytes));
                                writeCharacteristic(characteristic);

                                try {
                                    // The pause between chunks is 20 ms for addresses starting
                                    // with "C0" and 200 ms otherwise. It blocks the calling
                                    // thread, which for resends is the main looper.
                                    if (mac_dress != null && mac_dress.startsWith("C0")) {
                                        sendSleepTime = 20;
                                    } else {
                                        sendSleepTime = 200;
                                    }
                                    Thread.sleep(sendSleepTime);
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            characteristic.setValue(value);
                            Log.e(TAG, "发送字符串str : " + Bytes2HexString(value));
                            writeCharacteristic(characteristic);
                        }
                    } else {
                        characteristic.setValue(value);
                        Log.e(TAG, "发送字符串str : " + Bytes2HexString(value));
                        writeCharacteristic(characteristic);
                    }
                    // Both branches set the same 2000 ms interval; lastSendTime marks this write
                    // for the CallBackThread's timing.
                    if (callBackThread != null) {
                        if (operations == 6 || operations == 5) {
                            callBackThread.setIntervalTime(2000);
                        } else {
                            callBackThread.setIntervalTime(2000);
                        }
                        callBackThread.setlastSendTime(System.currentTimeMillis());
                    }
                }
            }
        } else {
            Log.e(TAG, "mGattService 为空！");
        }
    }

    private long sendSleepTime = 0;

    /**
     * 获取连接设备需要提供的所有服务
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null)
            return null;
        return gatt.getServices();
    }

    /**
     * Returns an empty string only for the write characteristic's UUID, and null for empty or any
     * other input.
     */
    private String getUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        if (WRITE_UUID_CHAR.equals(uuid)) {
            return "";
        }

        return null;
    }

    private SwitchCallBack switchCallBack;

    /**
     * Takes the key from the local database, keyed by the transformed MAC, and schedules a connect
     * if one is found. Otherwise it reports failure and shows a toast on the UI thread.
     * isKeyMatching and _isRun keep whatever values earlier calls left.
     */
    public void bluetoothSppConn(String mac_dress, Activity activity) {
        Log.e(TAG, "bluetoothSppBundingConn: 进入蓝牙连接");
        if (mac_dress == null || mac_dress.isEmpty()) {
            EventBus.getDefault().post(new BleLinkEvent(69, "该条码未绑定设备", ""));
            return;
        }

        String mac = MacUtils.MacTransformation(mac_dress);
        BluetoothBean bean = DBHelper.getInstance().getBleKeyByMac(mac);
        if (bean != null) {
            key = bean.getEffect_key();
            this.mac_dress = MacUtils.Mac002C0(mac_dress);
            // The MTU choice uses the address as passed in, before normalization.
            if (mac_dress.startsWith("C0") || mac_dress.startsWith("00")) {
                isSetMtu = false;
            } else {
                isSetMtu = true;
            }
            linkreturntype = -1;
            mHandler.postDelayed(runnable, 500);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new BleLinkEvent(69, "", ""));
                    showtoast("该设备未绑定小区", activity);
                }
            });
        }
    }


    /**
     * Derives the key from the MAC through SecretKeyUtils, unless a server key is waiting in
     * effectKey, which then wins and is cleared. The key-check path calls this with a null
     * activity, which is never used here.
     */
    public void bluetoothSppBundingConn(String mac_dress, Activity activity) {
        Log.e(TAG, "bluetoothSppBundingConn: 进入蓝牙连接");
        if (mac_dress == null || mac_dress.isEmpty()) {
            EventBus.getDefault().post(new BleLinkEvent(69, "该条码未绑定设备", ""));
            return;
        }
        key = SecretKeyUtils.getSecretKeyByMac(MacUtils.Mac002C0(mac_dress));

        if (!TextUtils.isEmpty(effectKey)) {
            key = effectKey;
            effectKey = "";
        }
        linkreturntype = -1;
        _isRun = true;
        if (mac_dress.startsWith("C0") || mac_dress.startsWith("00")) {
            isSetMtu = false;
        } else {
            isSetMtu = true;
        }
        this.mac_dress = MacUtils.Mac002C0(mac_dress);
        BluetoothBle.this.mHandler.postDelayed(runnable, 500);
    }


    /**
     * Shared delayed connect. Because it reads mac_dress when it runs, a second connect call
     * within 500 ms changes the target of both. getRemoteDevice throws IllegalArgumentException
     * for an invalid address string.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac_dress);
            if (device == null) {
                Log.w(TAG, "connect连接 Device not found.  Unable to connect.");
                return;
            }
            BluetoothBle.this.close();
            Log.e(TAG, "run: device.getAddress() == " + device.getAddress());
            // autoConnect is false, so this is a direct connect attempt; the result arrives in
            // mGattCallback.onConnectionStateChange.
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
            Log.d(TAG, "connect连接 Trying to create a new connection.");
        }
    };

    /**
     * Connects without any key lookup, using key as last set. With isKeyMatching false the link is
     * reported ready without a key check.
     */
    public void bluetoothBleConn(String mac_dress, boolean isKeyMatching, boolean _isRun) {
        this.isKeyMatching = isKeyMatching;
        linkreturntype = -1;
        this._isRun = _isRun;
        if (mac_dress.startsWith("C0") || mac_dress.startsWith("00")) {
            isSetMtu = false;
        } else {
            isSetMtu = true;
        }
        this.mac_dress = MacUtils.Mac002C0(mac_dress);
        BluetoothBle.this.mHandler.postDelayed(runnable, 500);
    }

    /**
     * isCheckBind decides what happens when the database has no key: true reports failure and
     * stops; false derives a key from the MAC. That key is set inside runOnUiThread, which runs at
     * once on the UI thread and is queued otherwise, ahead of the connect scheduled 500 ms later.
     */
    public void bluetoothSppConn(String address, final Activity activity, boolean isKeyMatching, final boolean isCheckBind) {
        Log.e(TAG, "bluetoothSppBundingConn: 进入蓝牙连接");
        if (isCheckBind && (address == null || address.isEmpty())) {
            EventBus.getDefault().post(new BleLinkEvent(69, "该条码未绑定设备", ""));
            return;
        }

        this.isKeyMatching = isKeyMatching;
        _isRun = true;
        linkreturntype = -1;
        if (address.startsWith("C0") || address.startsWith("00")) {
            isSetMtu = false;
        } else {
            isSetMtu = true;
        }
        final String mac = MacUtils.MacTransformation(address);
        this.mac_dress = MacUtils.Mac002C0(address);
        BluetoothBean ble = DBHelper.getInstance().getBleKeyByMac(mac);
        if (ble != null) {
            key = ble.getEffect_key();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isCheckBind) {
                        EventBus.getDefault().post(new BleLinkEvent(69, "", ""));
                        showtoast("该设备未绑定小区", activity);
                    } else {
                        key = SecretKeyUtils.getSecretKeyByMac(mac);
                    }
                }
            });
            if (isCheckBind) {
                return;
            }
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The address is rebuilt from the transformed MAC rather than read from mac_dress,
                // so this connect does not follow later changes to that field.
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(MacUtils.Mac002C0(mac));
                if (device == null) {
                    Log.w(TAG, "connect连接 Device not found.  Unable to connect.");
                    return;
                }
                BluetoothBle.this.close();
                Log.e(TAG, "run: device.getAddress() == " + device.getAddress());
                mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
                Log.d(TAG, "connect连接 Trying to create a new connection.");
            }
        }, 500);


    }

    /**
     * Returns false when initialize has not obtained an adapter.
     */
    public boolean isEnabled() {

        if (mBluetoothAdapter == null) {
            return false;
        } else {
            if (mBluetoothAdapter.isEnabled()) {
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * Uses the legacy LE scan API; results go to mLeScanCallback until stopScan is called with the
     * same callback.
     */
    public void startScan() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    public void stopScan() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * True from a successful connect callback until disconnect or a disconnected callback clears
     * it.
     */
    public boolean bleIsLink() {
        return _isLink;
    }

    /**
     * disconnect then close releases the client at once. When a client existed, disconnect has
     * already cleared callBackThread, so the calls below throw on null, and the empty catch
     * absorbs that.
     */
    public void closeBluetoothConn() {
        Log.e(TAG, "run: operation == 1");
        disconnect();

        close();
        try {
            callBackThread.isInterrupted();
            callBackThread.setRun(false);
            callBackThread.setHandler(null);
            callBackThread = null;
        } catch (Exception e) {

        }
    }

    /**
     * Sets how the next reply will be routed without sending anything, and zeroes the
     * CallBackThread's last send time.
     */
    public void setOperations(int operations) {
        this.operations = operations;

        if (callBackThread != null) {
            callBackThread.setlastSendTime(0);
        }
    }

    /**
     * Formats each byte as two upper-case hex digits followed by a space, for example {189, 5}
     * gives "BD 05 " with a trailing space. An empty array gives an empty string.
     */
    public static String Bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase() + " ";
        }
        return ret;
    }

    public void setScanCallBack(ScanCallBack scanCallBack) {
        this.scanCallBack = scanCallBack;
    }

    private ScanCallBack scanCallBack;

    /**
     * Must be paired with unRegisterDiscoverReceiver on the same context; only adapter state
     * changes are delivered.
     */
    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(mDevDiscoverReceiver, filter);
    }

    public void unRegisterDiscoverReceiver(Context context) {
        if (mDevDiscoverReceiver != null) {
            context.unregisterReceiver(mDevDiscoverReceiver);
        }
    }

    public void setSwitchCallBack(SwitchCallBack switchCallBack) {
        this.switchCallBack = switchCallBack;
    }

    private void showtoast(final String msg, final Context context) {
        GenericToast.makeText(context, msg, 1000).show();
    }

    /**
     * Requests that the adapter turn on only if it is off; the result is reported later through
     * mDevDiscoverReceiver.
     */
    public void setEnabled() {
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        }
    }

}
