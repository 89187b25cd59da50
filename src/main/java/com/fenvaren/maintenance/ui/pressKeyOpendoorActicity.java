/*
 * Connects over Bluetooth serial to one fixed device and sends it an open-door command built from
 * a key and the user's mobile number. A link starts either when a scan reports that device or when
 * the button is pressed while unlinked. In both cases scanlink is set, so the next link event with
 * result type 0x44 sends the command. A reply with operation 79 is parsed, clears scanlink and may
 * schedule one delayed resend. skey, scanlink and resent are shared between the main thread and
 * background sleeper threads.
 */
package com.fenvaren.maintenance.ui;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;

import com.bluetooth.agreement.DataCenter;
import com.fenvaren.maintenance.application.MaintenanceApplocation;
import com.fenvaren.maintenance.event.BleDataEvent;
import com.fenvaren.maintenance.event.BleLinkEvent;
import com.fenvaren.maintenance.modle.bluetoothmodle.BluetoothDeviceModle;
import com.fenvaren.maintenance.utils.SecretKeyUtils;
import com.fenvaren.maintenance.utils.bluetooth.BluetoothSpp;
import com.fenvaren.maintenance.utils.bluetooth.ScanCallBack;
import com.fenvaren.maintenance.utils.bluetooth.SwitchCallBack;
import com.project.visitor.R;

import org.hy.android.http.UserDb;

import java.util.List;

public class pressKeyOpendoorActicity extends BaseActivity implements View.OnClickListener {

    /**
     * Bluetooth helper taken from the application object in initBluetooth; every scan, connect,
     * link check and send on this screen goes through it.
     */
    private BluetoothSpp spp;
    /**
     * Key text from the latest 0x44 link event, turned into bytes by SecretKeyUtils.StringTurnByte
     * on each send; it stays null until such an event arrives.
     */
    private String skey;
    /**
     * True from the moment this screen starts a connect until an open-door reply arrives; a 0x44
     * link event sends the command only while it is true.
     */
    private boolean scanlink = false;
    /** Set while the delayed resend is out, so its own reply schedules no further resend. */
    private volatile boolean resent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContextViews(R.layout.acticity_presskeyopendoor);
        findViewById(R.id.btn_opendoor).setOnClickListener(this);

        initBluetooth();

    }


    /**
     * Must run before any click or event handler, since they all use spp; it registers the
     * receiver that onDestroy unregisters, then either scans or waits for Bluetooth to be switched
     * on.
     */
    private void initBluetooth() {
        spp = MaintenanceApplocation.getInstance().getBluetoothSpp();
        spp.initBluetooth(this);

        spp.registerReceiver(this);

        // With Bluetooth on, scans at once and once more after 5 * 60 * 1000 = 300000 ms on a
        // background thread; that second scan is not repeated.
        if (spp.isEnabled()) {
            spp.startScan();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5*60*1000);
                        spp.startScan();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // The loading dialog stays up until sppOpen reports that Bluetooth is on.
            showLoading("正在打开蓝牙");
        }
        spp.setSwitchCallBack(new SwitchCallBack() {
            @Override
            public void sppOpen() {
                // UI work is skipped once the screen is finishing; no scan starts at once here,
                // only the one this thread starts 300000 ms later.
                if (!isFinishing()) {
                    dismissLoading();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(5*60*1000);
                                spp.startScan();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

            }

            @Override
            public void sppClose() {
            }
        });
        spp.setScanCallBack(new ScanCallBack() {
            @Override
            public void resultScan(BluetoothDeviceModle modle) {

            }

            @Override
            public void continuityScan(BluetoothDevice device) {
                // Only this one address leads to a connect, and every report of it calls
                // bluetoothSppConn and sets scanlink again.
                if (device.getAddress().equals("00:15:83:1B:35:01")) {
                    spp.bluetoothSppConn(device.getAddress(), pressKeyOpendoorActicity.this);
                    scanlink = true;
                }
            }

            @Override
            public void stopScan(List<BluetoothDevice> deviceLists) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_opendoor:
                // If already linked, sends at once with the key of the last successful link;
                // otherwise connects first and lets the link event send.
                if (spp.isLink()) {
                    spp.sendData(DataCenter.getInstance().pressKeyOpendoor(SecretKeyUtils.StringTurnByte(skey), UserDb.getMobilePhone(this)), 0, 0x4F);
                } else {
                    spp.bluetoothSppConn("00:15:83:1B:35:01", this);
                    scanlink = true;
                }
                break;
        }
    }


    /**
     * 蓝牙连接成功后，获取钥匙。
     */
    public void onEventMainThread(BleLinkEvent event) {
        final int result_type = event.getResult_type();
        // Keeps the key of a successful link so later button presses and the delayed resend can
        // reuse it without a new link event; other events carry a message in the key slot.
        if (result_type == 0x44) {
            skey = event.getKey();
        }
        if (result_type == 0x44 && scanlink) {
            spp.sendData(DataCenter.getInstance().pressKeyOpendoor(SecretKeyUtils.StringTurnByte(event.getKey()), UserDb.getMobilePhone(this)), 0, 0x4F);
        }

    }

    /**
     * 蓝牙数据获取，处理方法
     */
    public void onEventMainThread(BleDataEvent event) {
        final int operation = event.getOperation();
        // 79 is 0x4F, the reply to the open-door command. scanlink is cleared so a later link
        // event does not send again. One resend follows after 60 * 1000 = 60000 ms if still
        // linked and on this screen; the reply to that resend schedules none.
        if (operation == 79) {
            DataCenter.getInstance().parsePresskeyOpendoor(event.getValue());
            scanlink = false;
            // Trace: after a button press resent is false, so resend is true and a resend is
            // scheduled; that resend sets resent to true, so its reply gets resend false, and
            // clearing resent here lets the next press schedule again.
            final boolean resend = !resent;
            resent = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(60 * 1000);
                        // Checked only after the wait, so a dropped link or a finished screen
                        // within the 60000 ms cancels the resend; skey is read at this point, so
                        // it is the key of the latest 0x44 event.
                        if (resend && spp.isLink() && !isFinishing()) {
                            resent = true;
                            spp.sendData(DataCenter.getInstance().pressKeyOpendoor(SecretKeyUtils.StringTurnByte(skey),
                                    UserDb.getMobilePhone(pressKeyOpendoorActicity.this)), 0, 0x4F);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initBluetooth and clears both callbacks, so scan
        // and switch results stop reaching this finished screen.
        spp.unRegisterDiscoverReceiver(this);
        spp.setScanCallBack(null);
        spp.setSwitchCallBack(null);
    }

}
