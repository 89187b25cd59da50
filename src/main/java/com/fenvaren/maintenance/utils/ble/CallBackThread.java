package com.fenvaren.maintenance.utils.ble;

import android.os.Handler;

/**
 * Watches for a reply to the last command written (BluetoothBle): when none came within the
 * interval after lastSendTime, it sends what=0 to the handler (resend) and waits for the next
 * send. setlastSendTime(0) stops the wait; setRun(false) ends the thread.
 */
public class CallBackThread extends Thread {
    private static final long POLL_MS = 50;

    private volatile Handler handler;
    private volatile long lastSendTime;
    private volatile long intervalTime = 2000;
    private volatile boolean run = true;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setlastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    @Override
    public void run() {
        while (run) {
            long sent = lastSendTime;
            if (sent != 0 && System.currentTimeMillis() - sent > intervalTime) {
                lastSendTime = 0;
                Handler h = handler;
                if (h != null) {
                    h.sendEmptyMessage(0);
                }
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
