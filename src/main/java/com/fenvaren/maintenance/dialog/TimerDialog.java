/*
 * Wraps a TimePicker and a confirm button in a dialog. The caller reads the chosen times through
 * the getters, each of which returns an empty string when the picker is missing from the layout.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fenvaren.maintenance.view.TimePicker;
import com.project.visitor.R;

public class TimerDialog extends Dialog {

    private TimePicker timePicker;
    private Button sure;
    public TimerDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_timer);

        timePicker = findViewById(R.id.timePicker);
        sure = findViewById(R.id.sure);
    }

    public void setSureOnClickListener(View.OnClickListener onClickListener) {
        // Nothing in this class dismisses the dialog, so the listener decides when it closes.
        if (sure != null) {
            sure.setOnClickListener(onClickListener);
        }
    }

    public String getTimer_string() {
        // Passes the picker's value through unchanged.
        return timePicker !=null?timePicker.getTimer_string():"";
    }

    public String getStart_Timer() {
        return timePicker !=null?timePicker.getStart_time():"";
    }

    public String getEnd_Timer() {
        return timePicker !=null?timePicker.getEnd_Time():"";
    }
}
