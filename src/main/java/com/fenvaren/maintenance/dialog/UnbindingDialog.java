/*
 * Shows a message with cancel and confirm buttons. Cancel always dismisses through onClick,
 * because no setter replaces its listener, while confirm does nothing until setonSureClickListener
 * is called.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.project.visitor.R;

public class UnbindingDialog extends Dialog implements View.OnClickListener {

    private TextView text;
    private Button btncancel,btnsure;

    public UnbindingDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_unbinding);
        text = findViewById(android.support.v4.R.id.text);
        btncancel = findViewById(R.id.btncancel);
        btnsure = findViewById(R.id.btnsure);
        btncancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==R.id.btncancel){
            dismiss();
        }
    }


    public void setContentText(String Text) {
        // Null or empty input leaves the layout's default message in place.
        if (text != null && Text !=null&&!Text.isEmpty()) {
            text.setText(Text);
        }
    }

    public String getContentText(){
        // Returns the shown text trimmed, or an empty string when the view is missing.
        return text !=null?text.getText().toString().trim():"";
    }

    public void setonSureClickListener(View.OnClickListener onClickListener) {
        if (btnsure != null) {
            btnsure.setOnClickListener(onClickListener);
        }
    }

}
