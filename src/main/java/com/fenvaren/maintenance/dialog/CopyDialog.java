/*
 * Shows a serial number and, when the copy button is pressed, puts it on the system clipboard,
 * shows a toast and closes. Only the one-argument constructor inflates the layout and wires the
 * button.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.project.visitor.R;

public class CopyDialog extends Dialog {

    private TextView devicenumber;

    public CopyDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    public CopyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CopyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private void initView(){
        setContentView(R.layout.dialog_copy);
        devicenumber = findViewById(R.id.devicenumber);
        findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when clicked, so the value copied is whatever setDevicenumber
                // last set, trimmed.
                String number = devicenumber.getText().toString().trim();
                ClipboardManager clipboardManager= (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Replaces the clipboard's current contents with the number as plain text.
                clipboardManager.setText(number);
                Toast.makeText(getContext(),getContext().getResources().getString(R.string.copt_toast),Toast.LENGTH_SHORT).show();
                // Dismisses right after copying, so each copy closes the dialog.
                CopyDialog.this.dismiss();
            }
        });
    }

    /**
     * Has no effect when the layout was not inflated, because devicenumber is then null.
     */
    public void setDevicenumber(String serialNumber){
        if (devicenumber!=null){
            devicenumber.setText(serialNumber);
        }
    }
}
