/*
 * Shows a titled notice with a cancel button and a sure button. Cancel dismisses the dialog by
 * default, and callers supply the text and button handlers through the setters.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.project.visitor.R;

/**
 * 信息查询dialog
 * 
 */
public class InfoSearchDialog extends Dialog implements View.OnClickListener {

	private TextView title;
	private TextView text;
	private Button btncancel;
	private Button btnsure;
	
	public InfoSearchDialog(Context context) {
		super(context, R.style.CustomDialog);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_infosearch);
		title = findViewById(R.id.title);
		text = findViewById(R.id.text);
		btncancel = findViewById(R.id.btncancel);
		btnsure = findViewById(R.id.btnsure);
		// Only cancel gets a default handler. The sure button does nothing until
		// setonSureClickListener is called.
		btncancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btncancel:
			InfoSearchDialog.this.dismiss();
			break;
		}
	}

	/**
     * 设置要显示的文本
     */
    public void setContentText(String strText) {
		// Null or empty text leaves both the title and the body unchanged.
		if (text == null || strText == null || strText.isEmpty())
			return;
		
		// The title is set only here, together with non-empty body text.
		title.setText("请注意");
		text.setText(strText);
    }
    
    public String getContentText(){
    	if (text != null) {
			return text.getText().toString().trim();
		}        
        return "";
    }
    
    /**
     * Replaces the default dismiss handler on cancel.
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
