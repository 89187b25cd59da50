/*
 * Asks for a WiFi name and password in a dialog. The two-argument constructor inflates the layout,
 * wires the eye toggle and both buttons to onClick, and hides the input rows when flag is 1. The
 * name appears either as fixed text or as an editable field, switched by setwifinameshow. The
 * password is shown or masked by the eye button or by setTransformationMethod, and both keep
 * isShowPwd in step with the icon.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.visitor.R;

/**
 * 输入WiFi名称与密码的dialog
 */
public class GMDialog extends Dialog implements View.OnClickListener {

	private TextView wifiname;
	private EditText inwifiname;
	private EditText wifipwd;
	private Button cancel;
	private Button determine;
	private ImageButton iv_show_pwd;
	/**
	 * True while the password is shown as plain text. Each toggle flips it afterwards.
	 */
	private boolean isShowPwd = false;
	private boolean isShowWifiname = false;
	private RelativeLayout rlayout=null;
	private int flag=0;//flag=1 时隐藏rlayout、名称输入框和密码框
	public GMDialog(Context context,int flag) {
		super(context, R.style.CustomDialog);
		this.flag=flag;
		initView();
	}

	/**
	 * This constructor and the next one do not call initView. Every view field therefore stays
	 * null, and the null-checked setters do nothing.
	 */
	public GMDialog(Context context, int theme, int unused) {
		super(context, theme);
	}


	public GMDialog(Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener, int unused) {
		super(context, cancelable, cancelListener);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		setContentView(R.layout.item_selectwifi_layout);
		wifiname = findViewById(R.id.wifiname);
		inwifiname = findViewById(R.id.inwifiname);
		wifipwd = findViewById(R.id.wifipwd);
		determine = findViewById(R.id.determine);
		cancel = findViewById(R.id.cancel);
		iv_show_pwd = findViewById(R.id.iv_show_pwd);
		rlayout = findViewById(R.id.rlayout);
		
		iv_show_pwd.setOnClickListener(this);
		cancel.setOnClickListener(this);
		determine.setOnClickListener(this);
		// This runs only once, here. A later call to setwifinameshow(false) makes the name input
		// visible again.
		if(flag==1){
			rlayout.setVisibility(View.GONE);
			inwifiname.setVisibility(View.GONE);
			wifipwd.setVisibility(View.GONE);
		}

	}

	public String getWifiname() {
		if(wifiname!=null){
			return wifiname.getText().toString();
		}
		return null;
	}

	public void rewifipwd() {
		if(wifipwd!=null){
			wifipwd.setText("");
		}
		
	}

	public void setWifiName(String boxnames) {
		if (wifiname != null) {
			wifiname.setText(boxnames);
		}
	}

	public void setWifiNameTextColor(int color) {
		if (wifiname != null) {
			wifiname.setTextColor(ColorStateList.valueOf(color));
		}
	}
	public String getinwifiname() {
		if(inwifiname!=null){
			return inwifiname.getText().toString();
		}
		return null;
	}
	/**
	 * Trims the password, unlike getinwifiname, so leading and trailing spaces are dropped.
	 */
	public String getwifipwd() {
		return wifipwd.getText().toString().trim();
	}
	public void setwifinameshow(boolean isShowWifiname)
	{
		this.isShowWifiname=isShowWifiname;
		if(this.isShowWifiname)
		{
			wifiname.setVisibility(View.VISIBLE);
			inwifiname.setVisibility(View.GONE);
		}
		else
		{
			wifiname.setVisibility(View.GONE);
			inwifiname.setVisibility(View.VISIBLE);
		}
	}
	public boolean isShowWifiname() {
		return isShowWifiname;
	}
	/**
	 * Replaces the default dismiss handler set in initView. The new listener must dismiss the
	 * dialog itself if it should close.
	 */
	public void setdeterminelistener(View.OnClickListener listener) {
		if(determine!=null){
			determine.setOnClickListener(listener);
		}
	}
	/**
	 * The argument is an input-type bit set, passed unchanged to EditText.setInputType.
	 */
	public void setwifipwd(int flag) {
		if(wifipwd!=null){
			wifipwd.setInputType(flag);
		}
	}
	public void setWifipwdHint(CharSequence hint) {
		if (wifipwd != null) {
			wifipwd.setHint(hint);
		}
	}

	/**
	 * The meaning is inverted: false reveals the password and selects the eye icon, while true
	 * masks it. isShowPwd is then set to the opposite of the argument, so the next eye click
	 * toggles from the right state.
	 */
	public void setTransformationMethod(boolean isshow) {
		if (!isshow) {
			wifipwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			iv_show_pwd.setSelected(true);
		} else {
			wifipwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			iv_show_pwd.setSelected(false);
		}
		Editable etable = wifipwd.getText();
		String s = etable + "";
		// Places the cursor after the last character once the new transformation is applied.
		wifipwd.setSelection(s.length());

		isShowPwd = !isshow;
		wifipwd.postInvalidate();
	}

	/**
	 * Like setdeterminelistener, this drops the built-in dismiss on cancel.
	 */
	public void setCancellistener(View.OnClickListener listener) {
		if(cancel!=null){
			cancel.setOnClickListener(listener);
		}
	}
	public void setdetermineName(String detName) {
		if(determine!=null){
			determine.setText(detName);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_show_pwd:
			// Example: with isShowPwd false, a click reveals the text, selects the icon and leaves
			// isShowPwd true. The next click masks the text again.
			if (!isShowPwd) {
				wifipwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				iv_show_pwd.setSelected(true);
			} else {
				wifipwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				iv_show_pwd.setSelected(false);
			}
			Editable etable = wifipwd.getText();
			String s = etable + "";
			wifipwd.setSelection(s.length());
			isShowPwd = !isShowPwd;
			wifipwd.postInvalidate();
			break;
		case R.id.cancel:
			GMDialog.this.dismiss();
			break;
		case R.id.determine:
			GMDialog.this.dismiss();
			break;
		default:
			break;
		}

	}


}
