/*
 * Asks the user to confirm a deletion. Cancel dismisses the dialog by default, while the sure
 * button acts only once a listener is given through setonSureClickListener.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.project.visitor.R;

/**
 * 带确认和取消按钮的删除提示dialog
 * 
 */
public class LayoutDialog extends Dialog implements View.OnClickListener {

	private TextView text;
	private Button btncancel;
	private Button btnsure;

	public LayoutDialog(Context context) {
		super(context, R.style.CustomDialog);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_deleteh);
		text = findViewById(R.id.text);
		btncancel = findViewById(R.id.btncancel);
		btnsure = findViewById(R.id.btnsure);
		btncancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btncancel:
			LayoutDialog.this.dismiss();
			break;
		}
	}

	/**
	 * 设置要显示的文本
	 */
	public void setContentText(String strText) {
		// Null or empty text keeps the text already in the layout.
		if (text == null || strText == null || strText.isEmpty())
			return;
		text.setText(strText);
	}

	/**
	 * Returns the shown text trimmed, or an empty string when the text view was not found.
	 */
	public String getContentText() {
		if (text != null) {
			return text.getText().toString().trim();
		}
		return "";
	}

	/**
	 * The new listener replaces the built-in dismiss, so it must close the dialog itself.
	 */
	public void setonCancelClickListener(View.OnClickListener listener) {
		if (btncancel != null) {
			btncancel.setOnClickListener(listener);
		}
	}

	public void setonSureClickListener(View.OnClickListener listener) {
		if (btnsure != null) {
			btnsure.setOnClickListener(listener);
		}
	}

}
