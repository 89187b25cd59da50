/*
 * An input dialog with an EditText, a cancel button and a confirm button. Its views are found in
 * the constructor, so the setters take effect right after construction. Cancel dismisses the
 * dialog, while confirm runs only the listener the caller supplies.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.project.visitor.R;

public class BasiDialog extends Dialog implements View.OnClickListener {
    private Button btnSure;
    private Button btnCancel;
    private EditText text;
    public BasiDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }
    private void initView(){
        setContentView(R.layout.basi_dialog_item);
        btnSure = findViewById(R.id.btnsure);
        btnCancel = findViewById(R.id.btncancel);
        text = findViewById(R.id.text);
        btnCancel.setOnClickListener(this);
    }

    /**
     * The confirm button does not dismiss the dialog on its own, so the supplied listener must
     * call dismiss() if the dialog should close.
     */
    public void setBtnSureListener(View.OnClickListener onClickListener){
        if (btnSure != null) {
            btnSure.setOnClickListener(onClickListener);
        }
    }

    /**
     * Leading and trailing spaces are stripped, e.g. "  ab " gives "ab", while getLenght counts
     * the untrimmed text.
     */
    public String getText(){
        return text.getText().toString().trim();
    }

    public void setHint(String hint){
        if (text != null) {
            text.setHint(hint);
        }
    }
    public void setText(String str){
        if (text != null) {
            text.setText(str);
        }
    }

    /**
     * The index must lie within the current text: after setText("abc") valid values are 0 to 3,
     * and EditText throws outside that range.
     */
    public void setLocation(int location){
        if (text != null) {
           text.setSelection(location);
        }
    }

    public int getLenght(){
        return text.getText().length();
    }

    /**
     * Replaces every filter already on the field with this single length filter.
     */
    public void setMaxlength(int maxLength){
        if (text != null) {
            text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Only the cancel button is wired to this handler; confirm uses the caller's listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btncancel:
                this.dismiss();
                break;
        }
    }
}
