/*
 * Lets a logged-in user change the password through three masked fields, each with a show/hide
 * toggle and spaces stripped as they are typed. The submit button validates the input locally, in
 * a fixed order, and stops at the first failing rule with its own toast. Only input that passes
 * every rule is sent to the update-password service. On success the saved password is cleared, the
 * login screen is started and the app exit routine runs; on failure the server message is shown as
 * a toast.
 */
package com.fenvaren.maintenance.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvaren.maintenance.api.MessageID;
import com.fenvaren.maintenance.application.MaintenanceApplocation;
import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.ui.BaseActivity;
import com.fenvaren.maintenance.ui.LoginActivity;
import com.project.visitor.R;

import java.util.regex.Pattern;

import org.hy.android.http.ApiService;
import org.hy.android.http.NetHelper;
import org.hy.android.http.UserDb;
import org.hy.android.http.callback.AbstractNotValueCallback;
import org.hy.android.http.request.UpdatePwdParam;

public class ModifyPSWActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The whole string must be 6 to 20 characters from letters, digits and non-word characters, so
     * underscore is rejected. Each negative lookahead rules out a string lacking one kind: a
     * non-word character, an uppercase letter, a digit, or a lowercase letter in that order. So
     * 'Abc12!' passes while 'abc12!' fails, having no uppercase.
     */
    private final static String PW_PATTERN =
            "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{6,20}$";
    private EditText et_currentpassword;
    private EditText et_newpassword;
    private EditText et_confirmpassword;
    private ImageView iv_show_currentpassword;
    private ImageView iv_show_newpassword;
    private ImageView iv_show_confirmpassword;
    private LinearLayout ll_show_currentpassword;
    private LinearLayout ll_show_newpassword;
    private LinearLayout ll_show_confirmpassword;
    /**
     * Each flag is true while its field shows plain text; onClick flips it right after switching
     * the field's transformation method.
     */
    private boolean isshowcurrentpwd = false;
    private boolean isshownewpwd = false;
    private boolean isshowcofirmpwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContextViews(R.layout.activity_modifypsw);
        initView();
    }


    private void initView() {

        titleBar.setTitle(getResources().getString(R.string.modifypsw));

        titleBar.setLeftShow(true);

        et_currentpassword = findViewById(R.id.et_currentpassword);
        et_newpassword = findViewById(R.id.et_newpassword);
        et_confirmpassword = findViewById(R.id.et_confirmpassword);

        iv_show_currentpassword = findViewById(R.id.iv_show_currentpassword);
        iv_show_newpassword = findViewById(R.id.iv_show_newpassword);
        iv_show_confirmpassword = findViewById(R.id.iv_show_confirmpassword);

        ll_show_currentpassword = findViewById(R.id.ll_show_currentpassword);
        ll_show_newpassword = findViewById(R.id.ll_show_newpassword);
        ll_show_confirmpassword = findViewById(R.id.ll_show_confirmpassword);

        ll_show_currentpassword.setOnClickListener(this);
        ll_show_newpassword.setOnClickListener(this);
        ll_show_confirmpassword.setOnClickListener(this);

        findViewById(R.id.btn_determine_btn).setOnClickListener(this);

        textWatcher();
    }

    /**
     * 输入框的过滤空格的方法
     */
    private void textWatcher() {

        // When the text holds a space, splitting on ' ' and joining the parts removes every space;
        // the setText call fires this listener again, but the text then has no space, so it stops
        // there.
        et_currentpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < parts.length; i++) {
                        sb.append(parts[i]);
                    }
                    et_currentpassword.setText(sb.toString());
                    // Puts the cursor at the start of the edit. Typing a space at position 3 of
                    // 'abc' gives 'abc' with the cursor back at 3.
                    et_currentpassword.setSelection((start));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same space stripping as the current-password field, applied to the new password.
        et_newpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < parts.length; i++) {
                        sb.append(parts[i]);
                    }
                    et_newpassword.setText(sb.toString());
                    et_newpassword.setSelection((start));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same space stripping again, for the confirmation field.
        et_confirmpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < parts.length; i++) {
                        sb.append(parts[i]);
                    }
                    et_confirmpassword.setText(sb.toString());
                    et_confirmpassword.setSelection((start));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.ll_show_currentpassword:
                if (!isshowcurrentpwd) {
                    // HideReturnsTransformationMethod shows the text plainly and
                    // PasswordTransformationMethod masks it. The icon's selected state is set to
                    // match, so its drawable follows the toggle.
                    et_currentpassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    iv_show_currentpassword.setSelected(true);
                } else {
                    et_currentpassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    iv_show_currentpassword.setSelected(false);
                }
                isshowcurrentpwd = !isshowcurrentpwd;
                et_currentpassword.postInvalidate();
                //切换后将EditText光标置于末尾
                et_currentpassword.setSelection(et_currentpassword.getText().toString().trim().length());
                break;
            case R.id.ll_show_newpassword:
                if (!isshownewpwd) {
                    et_newpassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    iv_show_newpassword.setSelected(true);
                } else {
                    et_newpassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    iv_show_newpassword.setSelected(false);
                }
                isshownewpwd = !isshownewpwd;
                et_newpassword.postInvalidate();
                //切换后将EditText光标置于末尾
                et_newpassword.setSelection(et_newpassword.getText().toString().trim().length());
                break;
            case R.id.ll_show_confirmpassword:
                if (!isshowcofirmpwd) {
                    et_confirmpassword.setTransformationMethod
                            (HideReturnsTransformationMethod.getInstance());
                    iv_show_confirmpassword.setSelected(true);
                } else {
                    et_confirmpassword.setTransformationMethod
                            (PasswordTransformationMethod.getInstance());
                    iv_show_confirmpassword.setSelected(false);
                }
                isshowcofirmpwd = !isshowcofirmpwd;
                et_confirmpassword.postInvalidate();
                //切换后将EditText光标置于末尾
                et_confirmpassword.setSelection(et_confirmpassword.getText().toString().trim().length());
                break;
            case R.id.btn_determine_btn:

                // Every value is trimmed before any check and before it is sent, so leading or
                // trailing whitespace never reaches the service.
                String current = et_currentpassword.getText().toString().trim();
                String newpwd = et_newpassword.getText().toString().trim();
                String confirmpwd = et_confirmpassword.getText().toString().trim();

                if (TextUtils.isEmpty(current) || current.equals("")
                        ) {
                    showToast("请输入当前密码");
                } else if (TextUtils.isEmpty(newpwd) || newpwd.equals("")) {
                    showToast("请输入新密码");
                } else if (!(newpwd.length() >= 6 && newpwd.length() <= 20)) {
                    showToast("密码长度6-20位数");

                } else if (TextUtils.isEmpty(confirmpwd) || confirmpwd.equals("")) {
                    showToast("请再次输入密码");
                } else if (!confirmpwd.equals(newpwd)) {

                    showToast("两次密码不一样");

                } else if (newpwd.equals(current)) {
                    showToast("新密码与旧密码一样请重新输入新密码");
                } else if (!Pattern.matches(PW_PATTERN, newpwd)) {
                    showToast("新密码需要包含大小写英文，数字，特殊字符");
                } else {

                    // The loading shown here is dismissed in the callback's disLoading.
                    showLoading();
                    UpdatePwdParam param = new UpdatePwdParam();

                    param.setNewPassword(newpwd);
                    param.setOldPasswd(current);
                    // The username comes from the stored login name, not from any field on this
                    // screen.
                    param.setUsername(UserDb.getLoginName(this));

                    new NetHelper().getService(ApiService.class).updatepwd(param).enqueue(
                            new AbstractNotValueCallback() {
                                @Override
                                public void onSucc() {
                                    showToast("修改成功");
                                    // The stored password is cleared, then the login screen is
                                    // started before exitApp is called.
                                    UserDb.clearPWD(ModifyPSWActivity.this);
                                    startActivity(new Intent(ModifyPSWActivity.this, LoginActivity.class));
                                    MaintenanceApplocation.getInstance().exitApp();
                                }

                                @Override
                                public void onFail(String message) {
                                    showToast(message);
                                }

                                @Override public void disLoading() {
                                    dismissLoading();
                                }
                            });
                }

                break;
        }

    }

    /**
     * Handles a result message: MessageID.S_SUCC runs the same success steps as onSucc, but clears
     * the password through SPConfig; any other what value shows msg.obj. Loading is dismissed in
     * both cases.
     */
    private Handler callBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MessageID.S_SUCC) {
                showToast("修改成功");
                SPConfig.clearPWD(ModifyPSWActivity.this);
                startActivity(new Intent(ModifyPSWActivity.this, LoginActivity.class));
                //全局退出APP
                MaintenanceApplocation.getInstance().exitApp();
            } else {
                // msg.obj is cast to String, so a failure message must carry its text there.
                showToast((String) msg.obj);
            }
            dismissLoading();
        }
    };
}
