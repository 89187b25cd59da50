/*
 * Asks the user to confirm logging out. Cancel dismisses the dialog by default, and the sure
 * button acts only after setonSureClickListener supplies a handler.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.project.visitor.R;

/**
 * 退出登录dialog 
 * 
 */
public class LogoutDialog extends Dialog implements View.OnClickListener {

	private TextView text;
	private Button btncancel;
	private Button btnsure;
	
	public LogoutDialog(Context context) {
		super(context, R.style.CustomDialog);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_logout);
		text = findViewById(R.id.text);
		btncancel = findViewById(R.id.btncancel);
		btnsure = findViewById(R.id.btnsure);
		btncancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btncancel:
			LogoutDialog.this.dismiss();
			break;
		}
	}

	/**
     * 设置要显示的文本
     */
    public void setContentText(String strText) {
		// Null or empty text leaves the layout's own message in place.
		if (text == null || strText == null || strText.isEmpty())
			return;
		text.setText(strText);
    }
    
    /**
     * Returns the shown message trimmed, or an empty string if the text view is missing.
     */
    public String getContentText(){
    	if (text != null) {
			return text.getText().toString().trim();
		}        
        return "";
    }
    
    /**
     * Overrides the built-in dismiss on cancel. The caller's listener must dismiss the dialog if
     * it should close.
     */
    public void setonCancelClickListener(View.OnClickListener listener) {
		if(btncancel!=null){
			btncancel.setOnClickListener(listener);
		}
	}
    public void setonSureClickListener(View.OnClickListener listener) {
		if(btnsure!=null){
			btnsure.setOnClickListener(listener);
		}
	}
   

}
