/*
 * Splash screen that decides where each launch goes. On first run a UserPrivacyDialog asks for
 * consent. If the user declines, a second dialog is shown; if that is declined too, this screen
 * closes. Agreeing in either dialog clears the first-run flag. After consent, or directly on later
 * runs, initView waits one second through handler, then opens HomeTabActivity when both an access
 * token and a refresh token are stored, and LoginActivity otherwise. Messages sent to handler
 * instead start a password login from the stored credentials, and loginCallback either saves the
 * new tokens and opens home or falls back to login.
 */
package com.fenvaren.maintenance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.dialog.UserPrivacyDialog;
import com.fenvaren.maintenance.modle.User;
import com.fenvaren.maintenance.ui.visitor.ServiceAgreementActivity;
import com.fenvaren.maintenance.utils.StatusBarUtil;
import com.project.visitor.R;

import org.hy.android.http.ApiService;
import org.hy.android.http.BaseApplication;
import org.hy.android.http.LoginNetHelper;
import org.hy.android.http.NetHelper;
import org.hy.android.http.UserDb;
import org.hy.android.http.callback.AbstractLoginResultCallback;
import org.hy.android.http.request.LoginParam;
import org.hy.android.http.response.LoginResponse;

/**
 * 启动页
 */
public class StartActivity extends AppCompatActivity {
    /**
     * The first dialog is shown at once. The second is shown only from the first dialog's decline
     * handler.
     */
    private UserPrivacyDialog userPrivacyDialog, userPrivacyDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全沉侵
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_start);
        //判断是否第一次进入
        if (SPConfig.getIsFirst(this)) {
            //是第一次进入：
            showUserPrivacy();
        } else {
            //进入下一界面
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash within its second drops the pending jump to login or home.
        handler.removeCallbacksAndMessages(null);
    }

    private void showUserPrivacy() {
        //用户协议弹框1
        userPrivacyDialog = new UserPrivacyDialog().setUserPrivacyOnClickListener(new UserPrivacyDialog.UserPrivacyOnClickListener() {
            @Override
            public void onService() {
                //阅读服务协议
                Intent intent = new Intent(StartActivity.this, ServiceAgreementActivity.class);
                intent.putExtra("title", "软件许可及服务协议");
                startActivity(intent);
            }

            @Override
            public void onPrivacy() {
                //隐私政策
                Intent intent = new Intent(StartActivity.this, ServiceAgreementActivity.class);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }

            @Override
            public void onAgree() {
                //同意隐私协议：
                SPConfig.saveIsFirst(StartActivity.this, false);
                //进入下一界面;
                initView();
            }

            @Override
            public void onNotAgree() {
                // userPrivacyDialog2 is assigned right after the first dialog is shown, before any
                // button can be tapped, so it is set when this runs. The third show argument is 2
                // here and 1 for the first dialog.
                userPrivacyDialog2.show(getSupportFragmentManager(), "ReminderDialog1", 2);
            }
        });
        userPrivacyDialog.show(getSupportFragmentManager(), "ReminderDialog", 1);
        //弹窗2：
        userPrivacyDialog2 = new UserPrivacyDialog().setUserPrivacyOnClickListener(new UserPrivacyDialog.UserPrivacyOnClickListener() {
            @Override
            public void onService() {
                //阅读服务协议
                Intent intent = new Intent(StartActivity.this, ServiceAgreementActivity.class);
                intent.putExtra("title", "软件许可及服务协议");
                startActivity(intent);
            }

            @Override
            public void onPrivacy() {
                //隐私政策
                Intent intent = new Intent(StartActivity.this, ServiceAgreementActivity.class);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }

            @Override
            public void onAgree() {
                //同意隐私协议：
                SPConfig.saveIsFirst(StartActivity.this, false);
                //进入下一界面;
                initView();
            }

            @Override
            public void onNotAgree() {
                //关闭APP
                finish();
            }
        });
    }

    /**
     * 有token时进入主页，否则进入登录界面;
     */
    private void initView() {
        // postDelayed runs this Runnable directly, not through handleMessage, so this path never
        // starts the password login below.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String tokenValue = UserDb.getUserToken(StartActivity.this);
                String refreshTokenValue = UserDb.getUserRefreshToken(StartActivity.this);

                // Both values must be non-empty: a stored token without a refresh token still
                // leads to login. SPConfig.clearPWD runs only on this branch, before LoginActivity
                // starts.
                if (tokenValue == null || TextUtils.isEmpty(tokenValue) || refreshTokenValue == null || TextUtils.isEmpty(refreshTokenValue)) {
                    //还没登录过,进入登陆界面
                    Intent mIntent = new Intent();
                    mIntent.setClass(getApplicationContext(), LoginActivity.class);
                    SPConfig.clearPWD(StartActivity.this);
                    StartActivity.this.startActivity(mIntent);
                    StartActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    StartActivity.this.finish();
                } else {
                    Intent homeIntent = new Intent(StartActivity.this, HomeTabActivity.class);
                    StartActivity.this.startActivity(homeIntent);
                    StartActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    StartActivity.this.finish();
                }
            }
        }, 1000);//1秒后关闭启动页;
    }

    class MyThread implements Runnable {//主动登录
        public void run() {
            try {
                Message mMessage = new Message();
                mMessage.what = 1;
                handler.sendMessage(mMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message whatever its what. If either stored value is empty, it clears
            // the saved password and opens login. Otherwise it sends a username/password grant
            // whose reply goes to loginCallback.
            String loginName = UserDb.getLoginName(StartActivity.this);
            String loginPwd = UserDb.getLoginPwd(StartActivity.this);
            //请求登录
            if (loginName == null || TextUtils.isEmpty(loginName) || loginPwd == null || TextUtils.isEmpty(loginPwd)) {
                Intent mIntent = new Intent();
                mIntent.setClass(getApplicationContext(), LoginActivity.class);
                SPConfig.clearPWD(StartActivity.this);
                StartActivity.this.startActivity(mIntent);
                StartActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                StartActivity.this.finish();
            } else {
                LoginParam loginParam = new LoginParam();
                loginParam.setUsername(loginName);
                loginParam.setPassword(loginPwd);
                loginParam.setScope("app");
                loginParam.setGrant_type("app_visitor_password");//来访登录
                new LoginNetHelper().getService(ApiService.class).login(loginParam).enqueue(loginCallback);
            }

        }
    };

    /**
     * Unlike LoginActivity's callback, this one stores only the tokens, not the name or password.
     * No loading dialog is shown on this screen, so disLoading does nothing.
     */
    private AbstractLoginResultCallback loginCallback = new AbstractLoginResultCallback<LoginResponse>() {
        @Override
        public void onSucc(LoginResponse data) {
            if (data != null) {
                //把接口返回的token 解析存储起来：
                String tokenValue = data.getToken_type() + " " + data.getAccess_token();
                UserDb.setUserToken(BaseApplication.getContext(), tokenValue);
                //获取刷新token
                String refreshToken = data.getRefresh_token();
                UserDb.setUserRefreshToken(BaseApplication.getContext(), refreshToken);
                data.setRequestUrl("https://auth.example:9002/api-auth/oauth/token");

                new NetHelper().clear();
                //主动登录成功
                StartActivity.this.startActivity(new Intent(StartActivity.this, HomeTabActivity.class));
                StartActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                StartActivity.this.finish();
            }
        }

        @Override
        public void onFail(String errorMessage) {
            //登录失败，进入登录界面
            new NetHelper().clear();

            Toast.makeText(StartActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(StartActivity.this, LoginActivity.class);
            StartActivity.this.startActivity(intent);
            StartActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            StartActivity.this.finish();
        }

        @Override
        public void disLoading() {

        }
    };

    private Handler callBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                User mUser = (User) msg.obj;
                String privString = mUser.getUser().getPrivStrs();
                if (privString != null && !privString.isEmpty()) {
                    SPConfig.setUserDb(StartActivity.this, mUser);//登录成功后保存用户信息
                    StartActivity.this.startActivity(new Intent(StartActivity.this, HomeTabActivity.class));
                    StartActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    Toast.makeText(StartActivity.this, "您的账号当前无维保权限，请先配置权限", Toast.LENGTH_SHORT).show();
                    StartActivity.this.startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    return;
                }
            } else {
                Toast.makeText(StartActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                Intent mIntent = new Intent(StartActivity.this, LoginActivity.class);
                SPConfig.clearPWD(StartActivity.this);
                StartActivity.this.startActivity(mIntent);
                StartActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
            StartActivity.this.finish();
        }
    };
}
