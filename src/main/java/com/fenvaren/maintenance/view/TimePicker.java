/*
 * Lays out four NumberPickers in a row, start hour and minute, then end hour and minute, with ":"
 * and "-" labels between them. The getters read the current wheel values and format each one as
 * two digits. Hours run from 0 to 23 and minutes from 0 to 59.
 */
package com.fenvaren.maintenance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Picks a time span of one day: start hour:minute and end hour:minute, shown as "HH:mm-HH:mm"
 * (dialog_timer, TimerDialog).
 */
public class TimePicker extends LinearLayout {

    /**
     * Pads to two digits, so 7 becomes "07". Locale.US keeps the digits ASCII whatever the
     * device's locale is.
     */
    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    private NumberPicker startHour;
    private NumberPicker startMinute;
    private NumberPicker endHour;
    private NumberPicker endMinute;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The span starts as the whole day, 00:00-23:59.
        startHour = addPicker(23, 0);
        addLabel(":");
        startMinute = addPicker(59, 0);
        addLabel("-");
        endHour = addPicker(23, 23);
        addLabel(":");
        endMinute = addPicker(59, 59);
    }

    /**
     * The range is set before the value, so the starting value lies inside it. The formatter makes
     * the wheel show the same two-digit form that the getters return.
     */
    private NumberPicker addPicker(int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(TWO_DIGITS);
        addView(picker);
        return picker;
    }

    private void addLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        addView(label);
    }

    /** Start time as "HH:mm". */
    public String getStart_time() {
        // Hour 9 and minute 5 give "09:05".
        return TWO_DIGITS.format(startHour.getValue()) + ":" + TWO_DIGITS.format(startMinute.getValue());
    }

    /** End time as "HH:mm". */
    public String getEnd_Time() {
        return TWO_DIGITS.format(endHour.getValue()) + ":" + TWO_DIGITS.format(endMinute.getValue());
    }

    /** The span as "HH:mm-HH:mm". */
    public String getTimer_string() {
        // The start and end are read separately and are not compared, so a span such as
        // 22:00-06:00 comes out as chosen.
        return getStart_time() + "-" + getEnd_Time();
    }
}
