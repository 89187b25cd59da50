/*
 * A three-option picker for the kind of code to scan. Each of the three text views reports a code
 * type constant from InterceptUtils and a display label (main board barcode, device serial number,
 * back cover code) to the listener. The dialog never dismisses itself, so the listener decides
 * what happens after a choice.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvaren.maintenance.utils.InterceptUtils;
import com.project.visitor.R;

public class ChooseCodeDialog extends Dialog {

    private TextView tv_city;
    private TextView tv_jxs;
    private TextView tv_other;
    /**
     * The click handlers read this field when clicked, so the listener can be set after
     * construction. While it is null, clicks do nothing.
     */
    private ChooseDialogListener onChooseDialogListener;
    public ChooseCodeDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }
    private void initView(){
        setContentView(R.layout.dialog_choosecode);
        tv_city = findViewById(R.id.tv_city);
        tv_jxs = findViewById(R.id.tv_jxs);
        tv_other = findViewById(R.id.tv_other);
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChooseDialogListener!=null){
                    onChooseDialogListener.onSure(InterceptUtils.MAIN_BOARD_CODE,"主板条码");
                }
            }
        });
        tv_jxs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChooseDialogListener!=null){
                    onChooseDialogListener.onSure(InterceptUtils.DEVICE_CODE,"设备串号");
                }
            }
        });
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChooseDialogListener!=null){
                    onChooseDialogListener.onSure(InterceptUtils.COVER_BACK_CODE,"后盖码");
                }
            }
        });
    }
    public void setOnChooseDialogListener(ChooseDialogListener onChooseDialogListener){
        this.onChooseDialogListener = onChooseDialogListener;
    }
    /**
     * type is one of InterceptUtils.MAIN_BOARD_CODE, DEVICE_CODE or COVER_BACK_CODE, and name is
     * the matching label shown to the user.
     */
    public interface ChooseDialogListener{
        public void onSure(int type, String name);
    }
}
