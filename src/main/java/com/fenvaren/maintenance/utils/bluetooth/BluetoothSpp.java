/*
 * Manages one classic Bluetooth serial (RFCOMM) link to a field device. It enables the adapter,
 * scans, connects on a background thread, reads replies on a reader thread, and reports results as
 * EventBus events. A connect request stores the target address and key, then either starts a
 * BluetoothConn thread or, if already connected, restarts reading and sends a key-check command
 * after two seconds. Replies that begin with BD are routed by the operation code set in sendData:
 * code 72 is parsed as a key check and may close the link, and other codes are posted as data
 * events. A broadcast receiver shares connectState, mac_dress, key, isSocketOpen and
 * linkreturntype with these threads, and drives pairing, connect and disconnect handling.
 */
package com.fenvaren.maintenance.utils.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bluetooth.agreement.DataCenter;
import com.fenvaren.maintenance.application.MaintenanceApplocation;
import com.fenvaren.maintenance.bean.BluetoothBean;
import com.fenvaren.maintenance.db.DBHelper;
import com.fenvaren.maintenance.event.BleDataEvent;
import com.fenvaren.maintenance.event.BleLinkEvent;
import com.fenvaren.maintenance.modle.bluetoothmodle.BluetoothDeviceModle;
import com.fenvaren.maintenance.utils.GenericToast;
import com.fenvaren.maintenance.utils.SecretKeyUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.hy.android.http.LogUtil;

/**
 * Used as one shared instance; its fields are read and written by the caller's thread, the connect
 * thread, the reader thread, short-lived worker threads, the main-thread handler and the broadcast
 * receiver.
 */
public class BluetoothSpp {
    private static final String TAG = "BluetoothSpp";
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    boolean isEnabled;
    private DataCallBack dataCallBack;
    private static BluetoothSpp mBlutoothSpp;
    private BluetoothSocket mBluetoothSocket;
    /**
     * The standard Serial Port Profile service UUID, used when sockets are created by service
     * record rather than by channel number.
     */
    private final UUID DEFAULT_SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private IConnectStatusListener mIConnectStatusListener;
    /**
     * Set false by every sendData and set true by the reader thread when a BD reply arrives; the
     * timeout handler checks it to tell whether the key check was answered in time.
     */
    private boolean isreturn=false;
    /**
     * Address of the device being connected. Pairing, bond and ACL-connected broadcasts are acted
     * on only when their device address equals this; closeBluetoothConn clears it unless the last
     * key-check result was 3.
     */
    private String mac_dress="";
    /**
     * Loop condition of the reader thread; clearing it stops the reader only after its current
     * blocking read returns.
     */
    private boolean isSocketOpen = false;
    /**
     * Holds one of the three constants below. Connect requests start a new BluetoothConn only from
     * DISCONNECTED, so while CONNECTING a further request just logs.
     */
    private int connectState = DISCONNECTED;
    private String key;
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    /**
     * Code of the last command sent, chosen by the caller of sendData; the reader thread and the
     * timeout handler read it to decide how a reply is treated, with 72 meaning a key check.
     */
    private int operation;
    /**
     * Result of the last key-check parse, or -1 after a reset; the value 3 keeps mac_dress on
     * close and adds the key-error text to the disconnect event.
     */
    private int linkreturntype = 0;
    private ScanCallBack scanCallBack;
    private SwitchCallBack switchCallBack;
    /**
     * Filled by the receiver during discovery and passed whole to scanCallBack when discovery
     * finishes; it stays null until initBluetooth runs.
     */
    private List<BluetoothDevice> devices;
    private int ConnetType = 84;
    private ReadDataThread readDataThread;
    private BluetoothSpp() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object, so connection
     * state carries over between callers.
     */
    public static BluetoothSpp getInstance() {
        if (mBlutoothSpp == null) {
            return mBlutoothSpp = new BluetoothSpp();
        }
        return mBlutoothSpp;
    }

    /**
     * Must run before scanning or connecting, because the adapter and the device list are created
     * here. isEnabled records the adapter state before enable() is requested; the later switch-on
     * arrives through the ACTION_STATE_CHANGED broadcast.
     */
    public void initBluetooth(Context context) {
        mContext = context;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        isEnabled = mBluetoothAdapter.isEnabled();
        if (!isEnabled) {
            mBluetoothAdapter.enable();
        }
        devices = new ArrayList<BluetoothDevice>();
    }

    /**
     * Subscribes mDevDiscoverReceiver to discovery, adapter state, bond, ACL and pairing
     * broadcasts; scan results, auto-pairing and link-loss handling all depend on this
     * registration.
     */
    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        context.registerReceiver(mDevDiscoverReceiver, filter);
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    //开启扫描
    public void startScan() {
        // Results arrive asynchronously as ACTION_FOUND broadcasts; before initBluetooth the
        // adapter is null and nothing happens.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startDiscovery();
        }
    }

    //关闭扫描
    public void stopScan() {
        // Does nothing while the adapter is still null.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    //spp蓝牙连接
    public void bluetoothSppBundingConn(String address) {
        // A null or empty address is reported at once as a code 69 event with the unbound-device
        // text, and no connect is attempted.
        if (address==null || address.isEmpty()) {
            EventBus.getDefault().post(new BleLinkEvent(69,"该条码未绑定设备",""));
            return;
        }
        LogUtil.e("test","connectState : " + connectState);
        // Here the key is derived from the MAC itself, while bluetoothSppConn reads a stored key
        // from the database. mac_dress is set before any thread starts so that the receiver
        // recognises this device.
        key = SecretKeyUtils.getSecretKeyByMac(address);
        mac_dress = address;
        // Reset to -1 so that a result left over from an earlier check does not affect close or
        // disconnect handling.
        linkreturntype = -1;
        // From DISCONNECTED a connect thread does the work. When CONNECTED, the existing socket is
        // reused: the reader is restarted if needed, and the key check (code 72, 5000 ms timeout)
        // is sent from a worker thread. In CONNECTING nothing new is started.
        if (connectState == DISCONNECTED) {
            new BluetoothConn(address).start();
        } else {
            if (connectState == CONNECTED){
                startReadData();
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Waits 2000 ms before sending; sendData then blocks this
                                    // worker for another 5000 ms before it posts the timeout
                                    // check, so none of this runs on the caller's thread.
                                    Thread.sleep(2000);
                                    sendData(DataCenter.
                                            getInstance().checkKeys(SecretKeyUtils.StringTurnByte(key), 4),5000,72);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ).start();
            }
            LogUtil.e("test","正在连接或者已连接");
        }
    }

    //spp蓝牙连接
    public void bluetoothSppConn(String address,Activity activity) {
        if (address==null || address.isEmpty()) {
            EventBus.getDefault().post(new BleLinkEvent(69,"该条码未绑定设备",""));
            return;
        }
        LogUtil.e("test","connectState : " + connectState);
        // The key comes from the database record for this address. Without a record, a code 69
        // event with empty texts is posted, a toast is shown, and no connect is made.
        BluetoothBean bean = DBHelper.getInstance().getBleKeyByMac(address);
        if (bean!=null){
            key = bean.getEffect_key();
            mac_dress = address;
            linkreturntype = -1;
            if (connectState == DISCONNECTED) {
                ConnetType = 85;
                new BluetoothConn(address).start();
            } else {
                if (connectState == CONNECTED){
                    startReadData();
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        sendData(DataCenter.
                                                getInstance().checkKeys(SecretKeyUtils.StringTurnByte(key), 4),5000,72);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    ).start();
                }
                LogUtil.e("test","正在连接或者已连接");
            }
        }else {
            EventBus.getDefault().post(new BleLinkEvent(69,"",""));
            // The toast is raised through the given activity's UI thread, since this method may be
            // called off the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showtoast("该设备未绑定小区");
                }
            });
        }

    }

    /**
     * Runs one connect attempt sequence and, on success, starts the reader. It does not send the
     * key check itself; that is sent from the ACL-connected or bond-state broadcast handlers.
     */
    class BluetoothConn extends Thread {
        private String mAddress;

        public BluetoothConn(String address) {
            mAddress = address;
        }

        @Override
        public void run() {
            super.run();
            // With a null adapter or an empty address the thread ends without touching
            // connectState.
            if (mBluetoothAdapter != null && !TextUtils.isEmpty(mAddress)) {
                // Set before the blocking connect, so that requests arriving meanwhile do not
                // start a second connect thread.
                connectState = CONNECTING;
                BluetoothDevice mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mAddress);
                if (mBluetoothDevice != null) {
                    int state = mBluetoothDevice.getBondState();
                    Log.e("test","匹配 state ： " + state);
                    boolean connectResult;
                    // 1. try to connect rfcomm socket
                    connectResult = connectRfcommSocket(mBluetoothDevice);
                    Log.e(TAG, "connectRfcommSocket connectResult : " + connectResult);
                    // Fallback path. The channel-6 attempt is made only for a bonded device; for
                    // example, an unbonded device whose first attempt fails keeps connectResult
                    // false, gets a code 70 event after a 300 ms pause, and returns to
                    // DISCONNECTED.
                    if (!connectResult) {
                        // 2. try to connect with channel
                        try {
                            sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "connect with channel 6");
                        if (state == BluetoothDevice.BOND_BONDED) {
                            connectResult = connectWithChannel(mBluetoothDevice, 6);
                        }
                        Log.e(TAG, "connectWithChannel connectResult : " + connectResult);
                        if (!connectResult){ //蓝牙连接失败
                            EventBus.getDefault().post(new BleLinkEvent(70,"",""));
                            connectState = DISCONNECTED;
                            return;
                        }
                    }
                    // The reader is started only after mBluetoothSocket holds the connected
                    // socket, because ReadDataThread captures the socket when it is constructed.
                    isSocketOpen = connectResult;
                    connectState = CONNECTED;
                    startReadData();
                }
            }
        }
    }

    // One reader per socket: a thread still reading the current socket is kept.
    private synchronized void startReadData() {
        // Synchronized so the check-and-replace is atomic when several threads call it at once.
        // Example: after a reconnect the alive reader still holds the old socket, the sockets
        // differ, and a new reader starts; the old thread is not stopped here.
        if (readDataThread == null || !readDataThread.isAlive() || readDataThread.socket != mBluetoothSocket) {
            readDataThread = new ReadDataThread();
            readDataThread.start();
        }
    }

    /**
     * A reader bound to the socket that was current when it was created; it parses replies and
     * turns them into events.
     */
    class ReadDataThread extends Thread {
        /**
         * Initialised at construction, before start(); startReadData compares this value with
         * mBluetoothSocket.
         */
        private final BluetoothSocket socket = mBluetoothSocket;

        @Override
        public void run() {
            super.run();
            if (socket != null) {
                try {
                    Log.e("TAG", "ReadDataThread + id: " + getId());
                    InputStream is = socket.getInputStream();
                    if (is != null) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // Used only for logging; reads do not depend on it.
                        int len = is.available();
                        Log.e("test","len : " + len);
                        int count;
                        byte[] chunk = new byte[1024];
                        // Ends when isSocketOpen is false (checked after each read returns), when
                        // the stream reports end with -1, or when read throws and control leaves
                        // through the catch.
                        while (isSocketOpen && (count = is.read(chunk)) != -1) {
                            Log.e("test","len 222 : " + len);
                            // The buffer is reset after every chunk, so it only ever holds one
                            // read's bytes. Example: a read returning 0xBD 0x01 gives hex "BD01",
                            // which is processed.
                            buffer.write(chunk, 0, count);
                            buffer.flush();
                            byte[] received = buffer.toByteArray();
                            String hex = Bytes2HexString(received);
                            Log.e("test","ss : " + hex);
                            // Only chunks whose first byte is 0xBD are acted on; anything else is
                            // dropped.
                            if (hex.startsWith("BD")) {
                                if (operation == 72){
                                    // Result 1 posts success (68) with address and key; 2 closes
                                    // and posts 69 with empty texts; 3 closes and posts 69 with
                                    // the key-error text, and closeBluetoothConn keeps mac_dress
                                    // because linkreturntype is already 3; any other value only
                                    // closes.
                                    int type = DataCenter.getInstance().parseCheckKeys(received);
                                    linkreturntype = type;
                                    Log.e("TAG", "run: operation == 9999999999999999999");
                                    switch (type){
                                        case 1: //成功
                                            EventBus.getDefault().post(new BleLinkEvent(68,mac_dress,key));
                                            break;
                                        case 2:
                                            closeBluetoothConn();
                                            EventBus.getDefault().post(new BleLinkEvent(69,"",""));
                                            break;
                                        case 3: //秘钥错误
                                            closeBluetoothConn();
                                            EventBus.getDefault().post(new BleLinkEvent(69,mac_dress,"蓝牙密钥错误"));
                                            break;
                                        default:
                                            closeBluetoothConn();
                                            break;
                                    }
                                    // Tells the pending timeout handler that the key check got an
                                    // answer.
                                    isreturn=true;
                                }else{
                                    Log.e("TAG", "run: operation == ddddddddddddddddddddddd");
                                    isreturn=true;
                                    // Replies to any other command are posted raw, tagged with the
                                    // operation code of the last sendData.
                                    EventBus.getDefault().post(new BleDataEvent(operation,received));
                                }
                                buffer.reset();
                                // Closing a ByteArrayOutputStream has no effect, so the buffer
                                // stays usable for the next read.
                                buffer.close();
                            }else{
                                buffer.reset();
                            }
                        }
                        // Reached only when the loop ends without an exception.
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On API 10 and above, when SystemUtils.isMediatekPlatform() is false, an insecure RFCOMM
     * socket is created by reflection for the SPP UUID; otherwise the public secure call is used.
     * Any reflection or I/O failure leaves the result null, which connectRfcommSocket treats as
     * failure.
     */
    BluetoothSocket createSocket(BluetoothDevice device) {
        BluetoothSocket socket = null;
        if (device != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && !SystemUtils.isMediatekPlatform()) {
                Method method = null;
                try {
                    method = BluetoothDevice.class.getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (method != null) {
                    try {
                        socket = (BluetoothSocket) method.invoke(device, DEFAULT_SPP_UUID);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                try {
                    socket = device.createRfcommSocketToServiceRecord(DEFAULT_SPP_UUID);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return socket;
    }

    /**
     * Stores the new socket in mBluetoothSocket before connecting, so even a failed attempt
     * replaces the previous socket. Example: three "Service discovery failed" errors bring
     * retryCount from 2 to 1 to 0 and then break with false, so there are at most three connect
     * calls.
     */
    private boolean connectRfcommSocket(BluetoothDevice device) {
        Log.e(TAG, "connectRfcommSocket...");
        boolean result = false;
        mBluetoothSocket = createSocket(device);
        int retryCount = 2;
        // When isMediatekPlatform() is true, waits 3000 ms before the first connect.
        if (SystemUtils.isMediatekPlatform()) {
            try {
                Log.e(TAG, "it is MTK platform");
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        while (true) {
            try {
                if (mBluetoothSocket != null) {
                    Log.e(TAG, "socket connect");
                    mBluetoothSocket.connect();
                    result = true;
                } else {
                    Log.e(TAG, "socket is null");
                    result = false;
                }
                break;
            } catch (IOException e) {
                // The message text must match exactly; any other IOException fails at once without
                // a retry.
                if (e.getMessage() != null && e.getMessage().equals("Service discovery failed")) {
                    Log.e(TAG, "no service found");
                    if (retryCount > 0) {
                        Log.e(TAG, "retry");
                        retryCount--;
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "max retry count reached");
                        break;
                    }
                } else {
                    Log.e(TAG, "connect failed");
                    result = false;
                    break;
                }
            }
        }
        Log.e(TAG, "connectRfcommSocket.");
        return result;
    }


    /**
     * Uses the hidden createRfcommSocket(int) through reflection to open RFCOMM on a fixed channel
     * without a service-record lookup; any reflection failure returns null.
     */
    BluetoothSocket createSocketWithChannel(BluetoothDevice device, int port) {
        BluetoothSocket socket = null;
        Method method = null;
        try {
            method = BluetoothDevice.class.getMethod("createRfcommSocket", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (method != null) {
            try {
                socket = (BluetoothSocket) method.invoke(device, port);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return socket;
    }

    /**
     * Makes a single attempt with no retry, and replaces mBluetoothSocket with the channel socket
     * whatever the outcome.
     */
    private boolean connectWithChannel(BluetoothDevice device, int port) {
        Log.i("ConnManager", "connectWithChannel " + port + "...");
        boolean result = false;
        mBluetoothSocket = createSocketWithChannel(device, port);
        try {
            if (mBluetoothSocket != null) {
                mBluetoothSocket.connect();
                result = true;
            }
        } catch (IOException e) {
            Log.e(TAG, "connect failed");
            if (e.getMessage() != null) {
                Log.e(TAG, "error is " + e.getMessage());
            }
            result = false;
        }
        Log.e(TAG, "connectWithChannel.");
        return result;
    }

    //发送数据后有返回数据直接设置
    public void sendData(byte[] order, long delay, int opercode) {
        // A null order does nothing, not even update operation. operation and isreturn are set
        // before the write so that a fast reply is classified under this code. Example: a key
        // check with delay 5000 that gets a reply within 5 s leaves isreturn true, and the handler
        // then does nothing.
        if (order != null ){
            operation = opercode ;
            Log.e(TAG, "sendData: operation == "+opercode );
            Log.e("test","发送命令 order  : " + Bytes2HexString(order));
            isreturn=false;
            if (mBluetoothSocket != null){
                try {
                    OutputStream os = mBluetoothSocket.getOutputStream();
                    Log.e("TAG", "sendData: 11111111111111111111 " );
                    os.write(order);
                    // A delay of 0 means no timeout check; otherwise the calling thread sleeps for
                    // the delay, so callers should not be on the main thread.
                    if (delay == 0) {
                        return;
                    }
                    try {
                        Thread.sleep(delay);
                        // An empty message; the handler decides from operation and isreturn as
                        // they stand when it runs on the main thread.
                        handler.obtainMessage().sendToTarget();
                        Log.e("TAG", "sendData: 2222222222222222222 " );
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.e("TAG", "sendData: 33333333333333333333333333" );
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("TAG", "sendData: 4444444444444444444444444444" );
                }
            }
        }
    }

    // 密钥校验超时未返回时断开连接
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only if operation is still 72 when the message runs; a later sendData with
            // another code skips the check.
            if (operation == 72) {
                if (!isreturn) {
                    linkreturntype = -1;
                    EventBus.getDefault().post(new BleLinkEvent(70,"",""));
                    closeBluetoothConn();
                }
            }
        }
    };

    /**
     * Clears isSocketOpen and sets DISCONNECTED before closing, so the reader loop stops. With
     * result 3, linkreturntype and mac_dress are kept so the following ACL-disconnected broadcast
     * can report the key error. With a null socket it only logs, and state is left unchanged.
     */
    public void closeBluetoothConn() {
        if (mBluetoothSocket != null) {
            isSocketOpen = false;
            connectState = DISCONNECTED;
            if(linkreturntype != 3){  //秘钥错误不清楚绑定的蓝牙连接信息
                linkreturntype = -1;
                mac_dress = "";
            }
            // Closes only when the socket reports itself connected.
            if (mBluetoothSocket.isConnected()) {
                try {
                    mBluetoothSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e(TAG, "closeBluetoothConn: mBluetoothSocket == null " );
        }
    }

    /**
     * Must match an earlier registerReceiver on the same context; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public void unRegisterDiscoverReceiver(Context context) {
        if (mDevDiscoverReceiver != null) {
            context.unregisterReceiver(mDevDiscoverReceiver);
        }
    }

    /**
     * Runs on the main thread and dispatches on the broadcast action; it updates the same shared
     * state as the connect and reader threads.
     */
    BroadcastReceiver mDevDiscoverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The RSSI extra is carried as a short.
                int rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                LogUtil.e(TAG, "device : " + mDevice + " name : " + mDevice.getName() + " rssi : " + rssi);
                // Only addresses starting with 00 or C0 are kept and reported; the others are only
                // logged. BluetoothDevice equality compares addresses, so a device found again is
                // not added twice.
                if (mDevice.getAddress().startsWith("00") || mDevice.getAddress().startsWith("C0")){
                    if (devices != null && !devices.contains(mDevice)){
                        devices.add(mDevice);
                    }
                }
                if (scanCallBack != null) {
                    if (mDevice.getAddress().startsWith("00") || mDevice.getAddress().startsWith("C0")){
                        BluetoothDeviceModle bean = new BluetoothDeviceModle();
                        bean.setDevice(mDevice);
                        bean.setRssi((short) rssi);
                        scanCallBack.resultScan(bean);
                        // Each match gives the callback both a model holding the device and its
                        // RSSI, and the raw device.
                        scanCallBack.continuityScan(mDevice);
                    }
                }

                if (mDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                    LogUtil.e(TAG, "没配对");

                } else {
                    LogUtil.e(TAG, "已配对");
                }
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                LogUtil.e("test", "配对请求 ... ");
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                try {
                    // Answers the pairing only for the device being connected that is not yet
                    // bonded. It sets a fixed PIN through hidden methods and confirms, then on
                    // KITKAT and above also calls the public confirmation, otherwise
                    // ClsUtils.setPin. Any exception, such as a missing method, sets DISCONNECTED.
                    if (device.getBondState() != BluetoothDevice.BOND_BONDED && device.getAddress().equals(mac_dress)) { //匹配正在连接的设备
                        Method convertPin = BluetoothDevice.class.getMethod("convertPinToBytes", String.class);
                        byte[] pinBytes = (byte[]) convertPin.invoke(BluetoothDevice.class, "1234");// 配对密码
                        Method setPin = device.getClass().getMethod("setPin", byte[].class);
                        setPin.invoke(device, pinBytes);

                        Method confirmPairing = device.getClass().getMethod("setPairingConfirmation", boolean.class);
                        confirmPairing.invoke(device, true);
                        //确认配对
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            device.setPairingConfirmation(true);
                        } else {
                            ClsUtils.setPin(device.getClass(), device, "1234");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    connectState = DISCONNECTED;
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    LogUtil.e(TAG, "正在配对 ... ");
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDED && device.getAddress().equals(mac_dress)) {
                    LogUtil.e(TAG, "已配对 ... ");
                    connectState = CONNECTED;
                    startReadData();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                sendData(DataCenter.getInstance().checkKeys(SecretKeyUtils.StringTurnByte(key), 4),5000,72);
                                Log.e(TAG, "run: 已配对位置发送");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    LogUtil.e(TAG, "未配对 ... ");
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                LogUtil.e(TAG, "已扫描完");
                // Passes the whole list; it is not cleared here, so devices from earlier scans are
                // kept.
                if (scanCallBack != null)
                    scanCallBack.stopScan(devices);
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                LogUtil.e(TAG, "已连接 ... ");
                BluetoothDevice connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The ACL link is up for the bonded target: it is marked connected and open, then
                // a worker waits 2 s, starts the reader first so the reply can be read, and sends
                // the key check.
                if (connectedDevice.getBondState() == BluetoothDevice.BOND_BONDED && connectedDevice.getAddress().equals(mac_dress)) {
                    connectState = CONNECTED;
                    isSocketOpen = true;
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        startReadData();
                                        Log.e(TAG, "run: 连接位置发送");
                                        sendData(DataCenter.getInstance().checkKeys(SecretKeyUtils.StringTurnByte(key), 4),5000,72);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    ).start();
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                LogUtil.e(TAG, "断开... ");
                String msg = "";
                // Only result 3 adds the key-error text; any other value posts an empty message,
                // with the address that closeBluetoothConn kept or cleared.
                switch (linkreturntype){
                    case 3: //秘钥错误
                        msg = "蓝牙密钥错误";
                        break;
                    default:
                        break;
                }
                // Not filtered by address: any ACL disconnect seen while registered resets this
                // link's state and notifies the listener.
                EventBus.getDefault().post(new BleLinkEvent(69,mac_dress,msg));
                showtoast("蓝牙断开");
                connectState = DISCONNECTED;
                isSocketOpen = false;
                // Reset after posting, so a later disconnect does not repeat the key-error text.
                linkreturntype = -1;
                if (mIConnectStatusListener != null) {
                    mIConnectStatusListener.onDisConnected();
                    mIConnectStatusListener.onFinish();
                }
            }else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                // Only STATE_ON and STATE_OFF reach the callback; the turning-on and turning-off
                // states are ignored.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,-1) == BluetoothAdapter.STATE_ON && switchCallBack!=null){
                    switchCallBack.sppOpen();
                    Log.e(TAG, "onReceive: 开");
                }
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,-1) == BluetoothAdapter.STATE_OFF && switchCallBack!=null){
                    switchCallBack.sppClose();
                    Log.e(TAG, "onReceive: 关");
                }
            }
        }
    };

    /**
     * Reflects the socket's own isConnected, independent of connectState.
     */
    public boolean isLink() {
        if (mBluetoothSocket != null) {
            return mBluetoothSocket.isConnected();
        } else {
            return false;
        }
    }

    public void setConnectStatusListener(IConnectStatusListener listener) {
        mIConnectStatusListener = listener;
    }

    public void setScanCallBack(ScanCallBack callback){
        scanCallBack = callback;
    }

    public void setSwitchCallBack(SwitchCallBack callback){
        switchCallBack = callback;
    }

    public void setDataCallBack(DataCallBack callback) {
        dataCallBack = callback;
    }

    /**
     * Masks each byte with 0xFF to avoid sign extension and pads it to two uppercase hex digits.
     * Example: byte -67 gives bd, then "BD"; byte 5 gives "5", padded to "05". A null array throws
     * NullPointerException.
     */
    public static String Bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

    private void showtoast(){
        Looper.prepare();
        Toast.makeText(MaintenanceApplocation.getInstance(),"蓝牙密钥错误",Toast.LENGTH_SHORT).show();
    }
    /**
     * Shown with the application context; callers here run on the main thread, either inside the
     * receiver or through runOnUiThread.
     */
    private void showtoast(String msg){
        GenericToast.makeText(MaintenanceApplocation.getInstance(),msg,Toast.LENGTH_SHORT).show();
    }
}
