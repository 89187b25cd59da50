/*
 * Signs a visitor in with a phone number and an SMS verification code. initView restores the last
 * saved name and code, wires the agreement toggle, the policy links, the code area and the login
 * button to onClick, and makes both fields drop spaces as they are typed. Tapping the code area
 * checks the number and calls getPhoneCode; when that succeeds it starts the 60-second fTimeCount
 * and clears isClickGetCode, which keeps the button blocked until the countdown ends. Tapping
 * login checks both fields and the agreement flag, then sends an SMS-code grant. loginCallback
 * handles the reply: it stores the tokens and credentials through UserDb and opens
 * HomeTabActivity.
 */
package com.fenvaren.maintenance.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.dialog.LoadingDialog;
import com.fenvaren.maintenance.modle.User;
import com.fenvaren.maintenance.ui.visitor.ServiceAgreementActivity;
import com.fenvaren.maintenance.view.DoubleClickListener;
import com.project.visitor.R;

import org.hy.android.http.ApiService;
import org.hy.android.http.BaseApplication;
import org.hy.android.http.LogUtil;
import org.hy.android.http.LoginNetHelper;
import org.hy.android.http.NetHelper;
import org.hy.android.http.UserDb;
import org.hy.android.http.callback.AbstractLoginResultCallback;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.request.GetCodeParam;
import org.hy.android.http.request.LoginParam;
import org.hy.android.http.response.LoginResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * et_uname holds the phone number, which is sent as device_id. et_pwd holds the verification
     * code, which is sent as valid_code and may be refilled from the stored login password.
     */
    private EditText et_uname, et_pwd;
    private LoadingDialog loading;
    private LinearLayout ll_code;
    private TextView tv_code;
    private CheckBox cbSavePwd;
    private boolean isShowPwd = false;
    private String smsCode;//验证码
    /**
     * Cleared when a code request succeeds and the countdown starts, and set back by
     * fTimeCount.onFinish, so no second countdown can start while one is running.
     */
    private boolean isClickGetCode = true;//是否可以点击获取验证码
    /**
     * Built once in initView with 60000 ms in total and a tick every 1000 ms, so the label updates
     * once a second for one minute.
     */
    private fTimeCount time;//计时器

    /**
     * Must be true before a login request is sent. Only agreeProcol changes it, and it starts
     * false each time this screen is created.
     */
    private boolean isAgree = false;
    private TextView tvProtocol, tvPrivacy, tvAgree;//协议，隐私政策
    private ImageView imgAgreement;//阅读并同意软件许可及服务协议和隐私政策的选择框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
    }

    private void initView() {
        imgAgreement = findViewById(R.id.imgAgreement);
        tvAgree = findViewById(R.id.tvAgree);
        tvProtocol = findViewById(R.id.tvProtocol);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        imgAgreement.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        et_uname = findViewById(R.id.et_uname);
        et_pwd = findViewById(R.id.et_pwd);

        Button btn_login = findViewById(R.id.btn_login_btn);
        // Clicks on the login button and on the code area reach onClick through a
        // DoubleClickListener that is given this activity.
        btn_login.setOnClickListener(new DoubleClickListener(this));

        loading = new LoadingDialog(this);

        ll_code = findViewById(R.id.ll_code);
        tv_code = findViewById(R.id.tv_code);
        ll_code.setOnClickListener(new DoubleClickListener(this));

        cbSavePwd = findViewById(R.id.cbSavePwd);
        // A successful login stores an empty password when the save box was unticked. A non-empty
        // stored value is therefore taken to mean the box was ticked: the box is checked again and
        // the field refilled.
        boolean isSavePwd = !TextUtils.isEmpty(UserDb.getLoginPwd(this));
        String userName = SPConfig.getLoginName(LoginActivity.this);
        et_uname.setText(userName);
        if (isSavePwd) {
            //记住密码
            cbSavePwd.setChecked(isSavePwd);
            String pwd = UserDb.getLoginPwd(this);
            et_pwd.setText(pwd);
        }
        // The watchers are attached after the prefill above, so that text is not filtered. The
        // UserDb name set below does pass through the space-stripping watcher.
        et_uname.addTextChangedListener(textUnameChanged);
        et_pwd.addTextChangedListener(textPwdChanged);
        //读取上次的用户名和密码
        String userName_local = UserDb.getLoginName(this);
        String userPwd_local = UserDb.getLoginPwd(this);
        if (!TextUtils.isEmpty(userName_local)) {
            et_uname.setText(userName_local);
        }
        time = new fTimeCount(60000, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_btn:
                // Both inputs are trimmed, and the watchers have already removed inner spaces, so
                // an entry of only spaces counts as empty.
                String loginName = et_uname.getText().toString().trim();
                String loginPwd = et_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(loginName)) {
                    display("请先输入账号");
                    return;
                }
                if (TextUtils.isEmpty(loginPwd)) {
                    display("请先输入验证码");
                    return;
                }
                // The checks run in order: name, then code, then agreement. The first one that
                // fails shows its toast and returns, and no request is sent.
                if (!isAgree) {
                    //未同意协议
                    display("请阅读并接受《软件许可及服务协议》和《隐私政策》");
                    return;
                }
                // The dialog stays up until loginCallback.disLoading dismisses it.
                if (loading != null && !loading.isShowing()) {
                    loading.show();
                }

                LoginParam loginParam = new LoginParam();
                // The phone number goes in device_id and the typed code in valid_code. This grant
                // type selects SMS-code login, whereas StartActivity sends a username/password
                // grant.
                loginParam.setDevice_id(loginName);
                loginParam.setValid_code(loginPwd);
                loginParam.setScope("app");
                loginParam.setGrant_type("app_visitor_sms_code");//来访登录
                new LoginNetHelper().getService(ApiService.class).login(loginParam).enqueue(loginCallback);
                break;

            case R.id.imgAgreement:
            case R.id.tvAgree://同意协议
                agreeProcol();
                break;

            case R.id.tvProtocol://服务协议
                Intent intent = new Intent(this, ServiceAgreementActivity.class);
                intent.putExtra("title", "软件许可及服务协议");
                startActivity(intent);
                break;

            case R.id.tvPrivacy://隐私政策
                Intent intent2 = new Intent(this, ServiceAgreementActivity.class);
                intent2.putExtra("title", "隐私政策");
                startActivity(intent2);
                break;

            case R.id.ll_code:
                // Ignored while a countdown is running, so repeated taps send no new requests.
                if (!isClickGetCode) {
                    return;
                } else {
                    String phoneStr = et_uname.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneStr)) {
                        showToast("手机号不为空");
                        return;
                    }
                    if (!isMobileNo(phoneStr)) {
                        showToast("手机号格式有误");
                        return;
                    }
                    getPhoneCode(phoneStr);
                }
                break;
        }
    }

    /**
     * Each tap on the box or on its text flips isAgree and copies the new value to the box's
     * selected state, so two taps return to not agreed.
     */
    private void agreeProcol() {
        isAgree = !isAgree;
        if (isAgree) {
            imgAgreement.setSelected(true);
        } else {
            imgAgreement.setSelected(false);
        }
    }

    //发送验证码
    private void getPhoneCode(String phoneStr) {
        GetCodeParam param = new GetCodeParam();
        param.setMobile(phoneStr);
        param.setModel("APP_VISITOR_LOGIN");
        // isClickGetCode is checked again on success. If two requests were in flight before the
        // first reply came back, only the first success starts the countdown.
        new LoginNetHelper().getService(ApiService.class).getCode(param).enqueue(new AbstractResultCallback<String>() {
            @Override
            public void onSucc(String bean) {
                showToast("短信已发送");
                smsCode = bean;
                if (time != null) {
                    if (isClickGetCode) {
                        time.start();
                        isClickGetCode = false;
                    }
                }
            }

            @Override
            public void onFail(String errorMessage) {
                // On failure the guard stays true, so the user can request a code again at once.
                showToast(errorMessage);
            }

            @Override
            public void disLoading() {

            }
        });
    }

    //判断手机号合法性
    private boolean isMobileNo(String mobiles) {
        // Matches the whole string: a 1 followed by exactly ten digits. "12345678901" passes; ten
        // digits, a +86 prefix or an inner space fail. Empty or null input returns false before
        // the pattern is compiled.
        if (!TextUtils.isEmpty(mobiles)) {
            Pattern p = Pattern.compile("[1]\\d{10}");
            Matcher m = p.matcher(mobiles);
            return m.matches();
        }
        return false;
    }

    private void showToast(String mess) {
        Toast.makeText(this, mess, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops further ticks. Calling onFinish afterwards resets the label and sets the
        // guard back to true.
        if (time != null) {
            time.cancel();
            time.onFinish();
        }
    }

    private TextWatcher textUnameChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Splitting on spaces and joining the parts removes every space. For example, typing a
            // space after "138" gives "138 " with start 3; the text becomes "138" and the cursor
            // goes back to 3.
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < parts.length; i++) {
                    stringBuffer.append(parts[i]);
                }
                // setText runs this watcher again, but the new text has no spaces, so it stops
                // after one extra pass.
                et_uname.setText(stringBuffer.toString());
                et_uname.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher textPwdChanged = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Applies the same space stripping to the code field, so a pasted code such as "12 34"
            // becomes "1234".
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < parts.length; i++) {
                    stringBuffer.append(parts[i]);
                }
                et_pwd.setText(stringBuffer.toString());
                et_pwd.setSelection(start);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Handles the SMS-code login reply. On success it saves the session and leaves this screen. On
     * failure it shows the server message and keeps the inputs so the user can retry.
     */
    private AbstractLoginResultCallback loginCallback = new AbstractLoginResultCallback<LoginResponse>() {
        @Override
        public void onSucc(LoginResponse data) {
            if (data != null) {
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                //获取输入的用户名和密码
                String currLoginName = et_uname.getText().toString().trim();
                String currLoginPwd = et_pwd.getText().toString().trim();
                //把接口返回的token 解析存储起来：
                String tokenValue = data.getToken_type() + " " + data.getAccess_token();
                UserDb.setUserToken(BaseApplication.getContext(), tokenValue);
                //获取刷新token
                String refreshToken = data.getRefresh_token();
                UserDb.setUserRefreshToken(BaseApplication.getContext(), refreshToken);

                //用户名密码存储到本地
                UserDb.setLoginName(BaseApplication.getContext(), currLoginName);
                // The typed code is stored only when the save box is ticked. Otherwise an empty
                // string is stored, and initView then leaves the box unticked next time.
                UserDb.setLoginPwd(BaseApplication.getContext(), cbSavePwd.isChecked() ? currLoginPwd : "");

                data.setRequestUrl("https://auth.example:9002/api-auth/oauth/token");
                new NetHelper().clear();

                LoginActivity.this.startActivity(new Intent(LoginActivity.this, HomeTabActivity.class));
                LoginActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                // Finishing removes login from the back stack, so pressing back on the home screen
                // does not return here.
                LoginActivity.this.finish();
            }
        }

        @Override
        public void onFail(String errorMessage) {
            // The loading dialog is not closed here; disLoading does that.
            Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            new NetHelper().clear();
        }

        @Override
        public void disLoading() {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    };

    /**
     * 向UI发送消息，what=1 时记录日志，其他情况提示消息内容
     */
    private Handler callBack = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LogUtil.i("main-login", msg.obj.toString());
            } else {
                display((String) msg.obj);
            }
            if (loading != null) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }
    };

    /**
     * 存用户信息
     */
    private class SaveUserTask extends AsyncTask<Void, Void, Void> {

        User user = null;

        public SaveUserTask(User pUser) {
            user = pUser;
            //先保存一次
            SPConfig.setUserDb(LoginActivity.this, user);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            SPConfig.setUserDb(LoginActivity.this, user);
            return null;
        }

    }

    /**
     * 验证码倒计时
     */
    class fTimeCount extends CountDownTimer {
        public fTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }


        @Override
        public void onFinish() {
            //计时结束调用
            tv_code.setTextColor(Color.parseColor("#2E8BFF"));
            tv_code.setText("重新验证");
            isClickGetCode = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程调用
            tv_code.setTextColor(Color.parseColor("#999999"));
            // Integer division truncates: with 45600 ms remaining the label shows "45s重新获取".
            tv_code.setText(millisUntilFinished / 1000 + "s重新获取");
        }
    }

    /**
     * 气泡式提示
     *
     * @param text 提示内容
     */
    private void display(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public String removeAllSpace(String str) {
        return str.replace(" ", "");
    }
}
