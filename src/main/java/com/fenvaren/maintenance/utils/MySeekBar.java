/*
 * SeekBar the user cannot move: touches are ignored, so its progress changes only when code calls
 * setProgress.
 */
package com.fenvaren.maintenance.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);

    }

    /**
     * 屏蔽触摸事件，用户不能拖动SeekBar
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also leaves the gesture unconsumed, so it passes on to the parent view.
        return false;
    }
}
