/*
 * Shows a plain loading message. The constructor inflates the layout, so setText can change the
 * message before or while the dialog is shown.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.project.visitor.R;

/**
 * 加载的dialog （单纯的文字加载信息）
 * 
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.CustomDialog);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_loading_layout);
	}

	public void setText(String str) {
		TextView textView = findViewById(R.id.text);
		textView.setText(str);
	}

}
