/*
 * Wraps a click listener and drops clicks that come less than or equal to 1500 ms after the
 * previous click.
 */
package com.fenvaren.maintenance.view;

import android.view.View;

public class DoubleClickListener implements View.OnClickListener {

    private long oldTime = 0;
    private final View.OnClickListener mOnClickListener;

    public DoubleClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        long current = System.currentTimeMillis();
        // 距上次点击不足1500ms时忽略本次点击
        if (current - oldTime > 1500) {
            mOnClickListener.onClick(v);
        }
        // The timestamp is updated even for dropped clicks. With clicks at 0 s, 1 s and 2 s, only
        // the first is forwarded, because each later click is 1000 ms after the previous one.
        oldTime = current;
    }

}
