/*
 * Asks for confirmation with a title, a message, and cancel and confirm buttons. Cancel dismisses
 * the dialog by default through this class's own click handler. Confirm has no action until
 * setonSureClickListener supplies one.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.project.visitor.R;

public class UnBindTipDialog extends Dialog implements View.OnClickListener {

    private TextView title,text;
    private Button btncancel,btnsure;

    public UnBindTipDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_unbindtip);

        title = findViewById(android.support.v4.R.id.title);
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
        // Null or empty text is ignored and the layout's text is kept. Otherwise the title is also
        // replaced with a fixed string.
        if (text != null && Text !=null&&!Text.isEmpty()) {
            title.setText("请注意");
            text.setText(Text);
        }
    }

    public String getContentText(){
        return text !=null?text.getText().toString().trim():"";
    }

    public void setonCancelClickListener(View.OnClickListener onClickListener) {
        // A view holds only one click listener, so this replaces the built-in dismiss, and the new
        // listener must close the dialog itself.
        if (btncancel != null) {
            btncancel.setOnClickListener(onClickListener);
        }
    }

    public void setonSureClickListener(View.OnClickListener onClickListener) {
        if (btnsure != null) {
            btnsure.setOnClickListener(onClickListener);
        }
    }

}
