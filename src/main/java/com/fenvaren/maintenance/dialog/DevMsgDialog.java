/*
 * A message dialog on the dialog_devmsg layout: cancel dismisses it, and confirm runs only the
 * caller's listener. Views are bound in the constructor, so the setters work right after it
 * returns.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.project.visitor.R;

public class DevMsgDialog extends Dialog implements View.OnClickListener{
    private TextView text;
    private Button btncancel;
    private Button btnsure;
    public DevMsgDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }
    private void initView(){
        this.setContentView(R.layout.dialog_devmsg);
        text = findViewById(R.id.text);
        btncancel = findViewById(R.id.btncancel);
        btnsure = findViewById(R.id.btnsure);
        btncancel.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btncancel:
                dismiss();
                break;
        }
    }

    /**
     * Null or empty input is ignored, so the text from the layout is kept.
     */
    public void setContentText(String str){
        if (text != null && str != null && !str.isEmpty()) {
            text.setText(str);
        }
    }

    /**
     * Returns the trimmed label text, or "" if the view was not found.
     */
    public String getContentText(){
        return (text!= null) ?  text.getText().toString().trim():"";
    }

    /**
     * Confirm does not dismiss the dialog unless the supplied listener calls dismiss().
     */
    public void setonSureClickListener(View.OnClickListener onSureClickListener){
        if (btnsure != null) {
            btnsure.setOnClickListener(onSureClickListener);
        }
    }
}
