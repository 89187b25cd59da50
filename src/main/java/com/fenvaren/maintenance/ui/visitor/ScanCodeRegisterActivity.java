/*
 * Shows one visitor application's state and, once it is approved, its access password as spaced
 * characters and as a QR code. The visitor id comes from the CreateVisitorResponse extra. A
 * single-thread scheduler then requests the application right away and every five seconds after
 * that, and showUI fills in the details and switches among the waiting, rejected and approved
 * panels. Status 1 or 2 shuts the scheduler down, and so does onDestroy. The refresh text or icon
 * requests a new password, which goes through the same showAgreeUI path that writes the code and
 * draws the QR image.
 */
package com.fenvaren.maintenance.ui.visitor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaren.maintenance.bean.QRPwdBean;
import com.fenvaren.maintenance.ui.BaseActivity;
import com.fenvaren.maintenance.utils.ZxingUtil;
import com.project.visitor.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.hy.android.http.ApiService;
import org.hy.android.http.LogUtil;
import org.hy.android.http.NetHelper;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.response.CreateVisitorResponse;
import org.hy.android.http.response.GetApplyInfoResponse;
import org.hy.android.http.response.RefreshPwdResponse;

public class ScanCodeRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * After a status of 0, 1 or 2, exactly one of these three panels is visible; any other status
     * leaves them as they were.
     */
    private LinearLayout ll_wait_audit;
    private LinearLayout ll_reject;
    private LinearLayout ll_has_permission;

    private View v_green;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_identity;
    private TextView tv_com_name;
    private TextView tv_addr;
    private TextView tv_mome;

    private ImageView iv_qrcode;
    private TextView tv_code;
    private TextView tv_time;
    private TextView tv_refresh;
    private ImageView iv_refresh_code;

    private Bitmap logo;
    /**
     * Holds the latest QR bitmap made by createQRofKey; each new password replaces it.
     */
    private Bitmap src;
    private Bitmap result;

    private RotateAnimation rotateAnimation;
    /**
     * Created in initView and shut down on a final status or in onDestroy; shutdown stops future
     * runs but lets a run already in progress finish.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Stays empty when the extra is missing. Polling still sends the empty id, but refresh clicks
     * then do nothing.
     */
    private String visitorId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContextViews(R.layout.activity_scan_code_register);
        initView();
    }

    private void initView() {
        titleBar.setTitle("扫码登记");
        titleBar.setLeftShow(true);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_identity = findViewById(R.id.tv_identity);
        v_green = findViewById(R.id.v_green);
        tv_com_name = findViewById(R.id.tv_com_name);
        tv_addr = findViewById(R.id.tv_addr);
        tv_mome = findViewById(R.id.tv_mome);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        tv_code = findViewById(R.id.tv_code);
        tv_time = findViewById(R.id.tv_time);
        tv_refresh = findViewById(R.id.tv_refresh);
        iv_refresh_code = findViewById(R.id.iv_refresh_code);
        ll_wait_audit = findViewById(R.id.ll_wait_audit);
        ll_reject = findViewById(R.id.ll_reject);
        ll_has_permission = findViewById(R.id.ll_has_permission);

        tv_refresh.setOnClickListener(this);
        iv_refresh_code.setOnClickListener(this);

        // One full turn about the icon's centre over one second; fillAfter keeps the end angle,
        // which matches the start, so the icon comes to rest upright.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            CreateVisitorResponse createVisitorResponse = (CreateVisitorResponse) bundle.getSerializable("createVisitorResponse");
            if (createVisitorResponse != null) {
                visitorId = createVisitorResponse.getId();
                LogUtil.i("内容：", JSON.toJSONString(createVisitorResponse));
            }
        }

        // Runs on the scheduler's own thread, not the main thread, with no initial delay and a
        // five-second period. If a run throws, ScheduledExecutorService suppresses every later
        // run.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                reqVisitorDetial(visitorId);
            }
        }, 0, 5, TimeUnit.SECONDS);  //0秒后开始，每5秒执行一次

        // Window brightness runs from 0 to 1 and applies to this window only, so other screens
        // keep their own level.
        setScreenBrightness(0.9f);
    }

    /**
     * 访客审理状态(0:待审批,1:已审批,2:不通过)
     */
    private void reqVisitorDetial(String visitorId) {
        // A null response is reported with the same toast text used by the password refresh;
        // disLoading hides the loading indicator after each reply.
        new NetHelper().getService(ApiService.class).getApplyInfo(visitorId).enqueue(new AbstractResultCallback<GetApplyInfoResponse>() {
            @Override
            public void onSucc(GetApplyInfoResponse getApplyInfoResponse) {
                if (getApplyInfoResponse != null) {
                    showUI(getApplyInfoResponse);
                } else {
                    showToast("刷新访客密码失败");
                }
            }

            @Override
            public void onFail(String message) {
                showToast(message);
            }

            @Override
            public void disLoading() {
                dismissLoading();
            }
        });
    }

    /**
     * Empty text fields show "无", except the phone, which shows as empty. Identity 1 shows the
     * courier label and every other value shows the visitor label.
     */
    private void showUI(GetApplyInfoResponse getApplyInfoResponse) {
        String name = getApplyInfoResponse.getName();
        if (TextUtils.isEmpty(name)) {
            tv_name.setText("无");
        } else {
            tv_name.setText(name);
        }
        tv_phone.setText(!TextUtils.isEmpty(getApplyInfoResponse.getMobilePhone()) ? getApplyInfoResponse.getMobilePhone() : "");
        tv_identity.setText(getApplyInfoResponse.getIdentity() == 1 ? "外卖/快递员" : "拜访者");   //0拜访者,1外卖/快递员
        tv_com_name.setText(!TextUtils.isEmpty(getApplyInfoResponse.getCommunity()) ? getApplyInfoResponse.getCommunity() : "无");
        tv_addr.setText(!TextUtils.isEmpty(getApplyInfoResponse.getLocation()) ? getApplyInfoResponse.getLocation() : "无");
        tv_mome.setText(!TextUtils.isEmpty(getApplyInfoResponse.getContent()) ? getApplyInfoResponse.getContent() : "无");

        switch (getApplyInfoResponse.getStatus()) {   //0待审理,1允许,2不允许
            case 0:
                ll_wait_audit.setVisibility(View.VISIBLE);
                ll_reject.setVisibility(View.GONE);
                ll_has_permission.setVisibility(View.GONE);
                break;
            case 1:
                ll_wait_audit.setVisibility(View.GONE);
                ll_reject.setVisibility(View.GONE);
                ll_has_permission.setVisibility(View.VISIBLE);
                // The approved reply already carries a password and expiry time, so the code and
                // QR appear without a separate refresh.
                showAgreeUI(getApplyInfoResponse.getPassword(), getApplyInfoResponse.getExpireTime());
                // Polling stops here, so from now on the password changes only through the refresh
                // button.
                if (scheduler != null) {
                    scheduler.shutdown();     //关闭计时器
                }
                break;
            case 2:
                ll_wait_audit.setVisibility(View.GONE);
                ll_reject.setVisibility(View.VISIBLE);
                ll_has_permission.setVisibility(View.GONE);
                if (scheduler != null) {
                    scheduler.shutdown();     //关闭计时器
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both refresh controls share this handler, and nothing is sent until a visitor id is
        // known.
        if (v.getId() == R.id.tv_refresh || v.getId() == R.id.iv_refresh_code) {
            if (!TextUtils.isEmpty(visitorId)) {
                reqVisitorPwd();
            }
        }
    }

    private void reqVisitorPwd() {
        // The spin starts before the request and plays its one second whatever the outcome.
        iv_refresh_code.startAnimation(rotateAnimation);
        new NetHelper().getService(ApiService.class).refreshPwd(visitorId).enqueue(new AbstractResultCallback<RefreshPwdResponse>() {
            @Override
            public void onSucc(RefreshPwdResponse refreshPwdResponse) {
                if (refreshPwdResponse != null) {
                    LogUtil.d("", "刷新访客密码成功");
                    String password = refreshPwdResponse.getPassword();
                    String expireTime = refreshPwdResponse.getExpireTime();
                    showAgreeUI(password, expireTime);
                } else {
                    showToast("刷新访客密码失败");
                }
            }

            @Override
            public void onFail(String message) {
                showToast(message);
            }

            @Override
            public void disLoading() {
                dismissLoading();
            }
        });
    }

    /**
     * A missing expiry clears the time text. With a missing password the old code and QR stay on
     * screen, because nothing below runs.
     */
    private void showAgreeUI(String password, String expireTime) {
        if (expireTime != null && !expireTime.isEmpty()) {
            tv_time.setText(expireTime);
        } else {
            tv_time.setText("");
        }
        if (password != null && !password.isEmpty()) {
            String code = "";
            // Each piece from the split is joined with one space between neighbours, so a split
            // into "1","2","3","4" gives "1 2 3 4" with no trailing space.
            String[] split = password.split("");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    if (i == split.length - 1) {
                        code = code + split[i];
                    } else {
                        code = code + split[i] + " ";
                    }
                }
                tv_code.setText(code);
            }
            createQRofKey(password);
        }
    }


    /**
     * Resizes the QR view to the qrcode_de dimension and centres it, then encodes the JSON of a
     * QRPwdBean with type 1 and the password. Any exception is only printed, which leaves the
     * previous image in place.
     */
    public void createQRofKey(String password) {//生成二维码
        try {
            int  qrcode_de = (int) getResources().getDimension(R.dimen.qrcode_de);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(qrcode_de, qrcode_de);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_qrcode.setLayoutParams(layoutParams);

            QRPwdBean qrPwdBean = new QRPwdBean();
            qrPwdBean.setType(1);
            qrPwdBean.setPwd(password);
            src = ZxingUtil.createQRImage(JSON.toJSONString(qrPwdBean));
            iv_qrcode.setImageBitmap(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //调节屏幕亮度
    private void setScreenBrightness(float screenBrightness) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = screenBrightness;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        // Shutting the scheduler down stops polling once the screen is gone; a request already
        // sent can still deliver its callback.
        super.onDestroy();
        if (scheduler != null) {
            scheduler.shutdown();     //关闭计时器
        }
    }
}
