/*
 * A three-option picker whose entries report the literal types 1, 2 and 3 with the labels city,
 * partner and other. Clicks reach the listener only after setOnChooseDialogListener has been
 * called, and the dialog stays open unless the listener dismisses it.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.project.visitor.R;

public class ChooseObjectDialog extends Dialog {

    private TextView tv_city;
    private TextView tv_jxs;
    private TextView tv_other;
    private ChooseDialogListener onChooseDialogListener;
    public ChooseObjectDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }
    private void initView(){
        setContentView(R.layout.dialog_chooseobject);
        tv_city = findViewById(R.id.tv_city);
        tv_jxs = findViewById(R.id.tv_jxs);
        tv_other = findViewById(R.id.tv_other);
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when clicked, so a null listener makes each click a no-op.
                if (onChooseDialogListener!=null){
                    onChooseDialogListener.onSure(1,"城市");
                }
            }
        });
        tv_jxs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChooseDialogListener!=null){
                    onChooseDialogListener.onSure(2,"合作伙伴");
                }
            }
        });
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChooseDialogListener!=null){
                    onChooseDialogListener.onSure(3,"其他");
                }
            }
        });
    }
    public void setOnChooseDialogListener(ChooseDialogListener onChooseDialogListener){
        this.onChooseDialogListener = onChooseDialogListener;
    }
    /**
     * Has the same shape as ChooseCodeDialog's interface but is a separate type, so one listener
     * cannot be passed to both dialogs. Callers must map the types 1 to 3 themselves.
     */
    public interface ChooseDialogListener{
        public void onSure(int type,String name);
    }
}
