/*
 * Main screen with two tabs: a pager holds VisitorFragment at index 0 and MeFragment at index 1,
 * and the bottom buttons switch pages and recolor their icons and labels. On creation it fetches
 * the user's configuration over the network and stores the head picture, nickname and phone in
 * UserDb. It also subscribes to RxBus under "MainActivity", and a reLogin message clears the
 * stored user, closes every tracked activity and opens LoginActivity. The back key must be pressed
 * twice within two seconds to finish. onDestroy ends the RxBus subscription and disconnects the
 * MQTT helper if one was created.
 */
package com.fenvaren.maintenance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaren.maintenance.adapter.ViewPagerAdapter;
import com.fenvaren.maintenance.application.MaintenanceApplocation;
import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.dialog.UserPrivacyDialog;
import com.fenvaren.maintenance.mqtt.MqttHelper;
import com.fenvaren.maintenance.ui.setting.ProtocolWebActivity;
import com.fenvaren.maintenance.ui.visitor.MeFragment;
import com.fenvaren.maintenance.ui.visitor.VisitorFragment;
import com.fenvaren.maintenance.utils.StatusBarUtil;
import com.fenvaren.maintenance.widget.NoScrollViewPager;
import com.project.visitor.R;

import java.util.ArrayList;
import java.util.List;

import org.hy.android.http.ApiService;
import org.hy.android.http.NetHelper;
import org.hy.android.http.RxBus;
import org.hy.android.http.UserDb;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.response.UserConfigResponse;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class HomeTabActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The RxBus message that forces a return to the login screen; it is compared with equals, so
     * the text must match exactly.
     */
    public static final String RELOGIN = "reLogin";

    private LinearLayout layoutHome;
    private LinearLayout layoutMine;


    private ImageView imgHome;

    private ImageView imgMine;


    private TextView textHome;

    private TextView textMine;

    private NoScrollViewPager viewPager;
    private ViewPagerAdapter adapter;
    private VisitorFragment visitorFragment;
    private MeFragment meFragment;
    /**
     * List order is the page index: 0 is the visitor tab and 1 is the mine tab, matching onClick
     * and refreshBtn.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Starts at 0, so the first back press always shows the hint, because the current time minus 0
     * is far above 2000 ms.
     */
    private long mExitTime;

    private Observable<String> observable;
    private Subscription subscription;

    private MqttHelper mqttHelper;

    private UserPrivacyDialog userPrivacyDialog;
    private UserPrivacyDialog userPrivacyDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_home_tab);
        initViews();
    }

    private void initViews() {
        layoutHome = findViewById(R.id.layoutHome);
        layoutHome.setOnClickListener(this);

        layoutMine = findViewById(R.id.layoutMine);
        layoutMine.setOnClickListener(this);

        imgHome = findViewById(R.id.imgHome);
        imgMine = findViewById(R.id.imgMine);

        textHome = findViewById(R.id.textHome);
        textMine = findViewById(R.id.textMine);

        viewPager = findViewById(R.id.viewPager);
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        visitorFragment = new VisitorFragment();
        meFragment = new MeFragment();
        fragments.add(visitorFragment);
        fragments.add(meFragment);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
        initData();

    }

    /**
     * 初始化MQTT并发送测试消息
     */
    private void initMQTT() {
        // Connects, subscribes to the test topic and then publishes a test message to it, all at
        // QoS 1 (at-least-once delivery).
        mqttHelper = new MqttHelper(this);
        mqttHelper.connect();
        mqttHelper.subscribe("test/topic", 1);
        mqttHelper.publish("test/topic", "Hello MQTT", 1);
    }

    private void handlePush() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscription is assigned in initData during onCreate, so it is non-null here whenever
        // onCreate has completed.
        subscription.unsubscribe();
        if (mqttHelper != null) {
            mqttHelper.disconnect();
        }
    }

    private void initUserInfo() {
        // The request is enqueued asynchronously, and its result arrives in onSucc or onFail.
        new NetHelper().getService(ApiService.class).userConfig().enqueue(new AbstractResultCallback<UserConfigResponse>() {
            @Override
            public void onSucc(UserConfigResponse response) {
                String headPicUrl = response.getHeadPicUrl();
                String nickname = response.getNickName();
                String mobilePhone = response.getMobilePhone();

                // Saved to UserDb so other screens can read the profile without making the request
                // again.
                UserDb.setNickname(HomeTabActivity.this, nickname);
                UserDb.setMobilePhone(HomeTabActivity.this, mobilePhone);
                UserDb.setHeadPicUrl(HomeTabActivity.this, headPicUrl);
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }

            // Left empty because this screen shows no loading dialog for the request.
            @Override
            public void disLoading() {

            }
        });
    }

    private void initData() {
        initUserInfo();

        //监听用户登录事件

        observable = RxBus.get().register("MainActivity", String.class);
        subscription = observable.subscribe(new Action1<String>() {
            @Override
            public void call(String message) {
                // Order matters: the stored user is cleared first, then this and every other
                // tracked activity are closed, and the login screen is started from this
                // still-valid context.
                if (RELOGIN.equals(message)) {
                    showLongToast("您的登录已过期，请重新登录");
                    UserDb.clear(HomeTabActivity.this);
                    finish();
                    MaintenanceApplocation.getInstance().finishAllActivity();
                    startActivity(new Intent(HomeTabActivity.this, LoginActivity.class));
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutHome:
                refreshBtn(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.layoutMine:
                refreshBtn(1);
                viewPager.setCurrentItem(1);
                break;
            default:

                break;
        }

    }

    /**
     * Any index other than 0 selects the mine tab; for example, 1 highlights the mine icon and
     * label and greys the home ones.
     */
    private void refreshBtn(int index) {
        //0--首页 其他--我的
        if (index == 0) {
            imgHome.setImageResource(R.drawable.ic_main_bottom_home_sel);
            textHome.setTextColor(getResources().getColor(R.color.pro_color));
            imgMine.setImageResource(R.drawable.ic_main_bottom_mine_unsel);
            textMine.setTextColor(getResources().getColor(R.color.nvi_default));
        } else {
            imgHome.setImageResource(R.drawable.ic_main_bottom_home_unsel);
            textHome.setTextColor(getResources().getColor(R.color.nvi_default));
            imgMine.setImageResource(R.drawable.ic_main_bottom_mine_sel);
            textMine.setTextColor(getResources().getColor(R.color.pro_color));

        }
    }

    /***
     * 用户隐私弹窗显示
     */
    private void showUserPrivacy() {
        // The first dialog's onNotAgree shows the second one, which is built further down; this
        // works because no click can arrive before this method returns.
        userPrivacyDialog = new UserPrivacyDialog().setUserPrivacyOnClickListener(new UserPrivacyDialog.UserPrivacyOnClickListener() {
            @Override
            public void onService() {
                startActivity(new Intent(HomeTabActivity.this, ProtocolWebActivity.class));
            }

            @Override
            public void onPrivacy() {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(new Intent(HomeTabActivity.this, ProtocolWebActivity.class).putExtras(bundle));
            }

            @Override
            public void onAgree() {
                SPConfig.saveIsFirst(HomeTabActivity.this, false);
            }

            @Override
            public void onNotAgree() {
                userPrivacyDialog2.show(getSupportFragmentManager(), "ReminderDialog1", 2);
            }
        });
        // The two dialogs are shown with different third arguments (1 and 2) and under different
        // fragment tags, so both can exist at once.
        userPrivacyDialog.show(getSupportFragmentManager(), "ReminderDialog", 1);

        userPrivacyDialog2 = new UserPrivacyDialog().setUserPrivacyOnClickListener(new UserPrivacyDialog.UserPrivacyOnClickListener() {
            @Override
            public void onService() {
                startActivity(new Intent(HomeTabActivity.this, ProtocolWebActivity.class));
            }

            @Override
            public void onPrivacy() {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(new Intent(HomeTabActivity.this, ProtocolWebActivity.class).putExtras(bundle));
            }

            @Override
            public void onAgree() {
                SPConfig.saveIsFirst(HomeTabActivity.this, false);
            }

            @Override
            public void onNotAgree() {
                // Refusing the second prompt as well closes this screen, whereas agreeing in
                // either dialog stores that the first-run prompt is done.
                finish();
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(HomeTabActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    private void showLongToast(String msg) {
        Toast.makeText(HomeTabActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 连续按两次返回键退出
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is counted, so each press registers once and not again on key release.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: with mExitTime at 10000, a press at 11500 gives 1500, which is not above
            // 2000, so the activity finishes; a press at 12500 gives 2500, so the hint shows again
            // and the timer restarts.
            if ((System.currentTimeMillis() - mExitTime) > 2 * 1000) {
                showToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
