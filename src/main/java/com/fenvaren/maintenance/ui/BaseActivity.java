/*
 * Base screen for activities that places each subclass's views into a shared layout, below a title
 * bar and inside a content frame. initView runs inside onCreate and sets titleBar, content and
 * both dialogs, so subclasses must call super.onCreate before setContextViews or setTitleBarView.
 * The title bar's left button either finishes the screen or, while isShowDialog is true, asks for
 * confirmation through BluetoothDialog, whose sure button then finishes it. The class also
 * registers with EventBus and with the application's activity list. It offers helpers for
 * slide-animated activity launches, toasts and a loading dialog that can be called from any
 * thread. Font scale is held at 1 by resetting the resources configuration.
 */
package com.fenvaren.maintenance.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenvaren.maintenance.application.MaintenanceApplocation;
import com.fenvaren.maintenance.dialog.BluetoothDialog;
import com.fenvaren.maintenance.dialog.LoadingDialog;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.view.TitleBar;
import com.project.visitor.R;

import de.greenrobot.event.EventBus;

public class BaseActivity extends FragmentActivity {
    //是否出现弹出框
    protected boolean isShowDialog=false;
    //基础的头部
    protected TitleBar titleBar;
    //内容的区域
    protected FrameLayout content;
    //第一个弹出框
    protected BluetoothDialog dialog;
    /**
     * Built in initView and rebuilt on demand by showLoading if it is null; shared by the show and
     * dismiss helpers.
     */
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Must follow setContentView, because initView looks up the title bar and content frame in
        // that layout.
        initView();
    }

    private void initView() {
        // Paired with unregister in onDestroy; the empty onEventMainThread below gives this class
        // a handler method for the registration.
        EventBus.getDefault().register(this);
        MaintenanceApplocation.getInstance().getBluetoothSpp();
        titleBar = findViewById(R.id.title);
        content = findViewById(R.id.content);
        dialog = new BluetoothDialog(BaseActivity.this);

        // The dialog's sure listener is set further down but before any click can arrive, so the
        // confirm path is wired by the time it can run.
        titleBar.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowDialog) {
                    dialog.setContentText("是否退出当前操作");
                    dialog.show();
                } else {
                    finish();
                }

            }
        });


        loading = new LoadingDialog(BaseActivity.this);
        loading.setCanceledOnTouchOutside(false);

        MaintenanceApplocation.getInstance().addActivity(this);

        // Confirming closes the activity first and then dismisses the dialog, which keeps the
        // dialog from outliving its window.
        dialog.setonSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });

    }

    /**
     * Inflated with a null parent, so the layout's root layout_ attributes are dropped and
     * FrameLayout's default match_parent params apply; each call adds another child on top of the
     * earlier ones.
     */
    protected void setContextViews(int liayout) {
        View view = View.inflate(this, liayout, null);
        content.addView(view);
    }
    /**
     * GONE rather than INVISIBLE, so the hidden title bar takes no layout space.
     */
    protected void setTitleBarView(boolean isVisible){
        if(isVisible){
            titleBar.setVisibility(View.VISIBLE);
        }else{
            titleBar.setVisibility(View.GONE);
        }
    }
    protected void setContextViews(View view) {
        content.addView(view);
    }
    /**
     * overridePendingTransition has to come straight after startActivity to replace the default
     * transition with the right-to-left slide; the other launch helpers follow the same order.
     */
    protected void jumbActivity(Class<?> cls){
        startActivity(new Intent(this,cls));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    protected void jumbActivity(Class<?> cls,Bundle bundle){
        Intent intent=new Intent(this,cls);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    protected void jumbActivityResult(Class<?> cls, int requestCode, Bundle bundle){
        Intent intent=new Intent(this,cls);
        intent.putExtras(bundle);
        startActivityForResult(intent,requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    protected void jumbActivityResult(Class<?> cls, int requestCode){
        Intent intent=new Intent(this,cls);
        startActivityForResult(intent,requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    /**
     * Posted to the UI thread so it can be called from background callbacks; if the dialog is
     * already showing, the call does nothing and its text stays as it was.
     */
    protected void showLoading() {

       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if (loading == null) {
                   loading = new LoadingDialog(BaseActivity.this);
               }

               //考滤awit 锁时，loading == null 的情况
               if (loading != null && !loading.isShowing()) {
                   loading.setText("");
                   loading.show();
               }
           }
       });

    }


    /**
     * Same as showLoading(), but with a caption; a dialog that is already showing keeps its old
     * caption instead of taking text.
     */
    protected void showLoading(final String text) {
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if (loading == null) {
                   loading = new LoadingDialog(BaseActivity.this);
               }

               //考滤awit 锁时，loading == null 的情况
               if (loading != null && !loading.isShowing()) {
                   loading.setText(text);
                   loading.show();
               }
           }
       });

    }

    protected void dismissLoading() {
        // Skipped once the activity is finishing, so no dismiss is posted against a window that is
        // going away.
        if (loading != null&&!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.dismiss();
                }
            });

        }
    }

    protected void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Unlike the one-argument form, this is not posted to the UI thread, so call it only from the
     * main thread. duration is the Toast duration, LENGTH_SHORT or LENGTH_LONG.
     */
    protected void showToast(final String msg,final int duration) {

        Toast.makeText(this,msg,duration).show();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty on purpose; subclasses override it to react to AuthTokenEvent, which EventBus delivers
     * on the main thread.
     */
    public void onEventMainThread(AuthTokenEvent event){

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }


    /**
     * 重写getResources()方法，让Fragment的Text大小不会根据系统的“字体大小”而改变
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // When the system font scale differs from 1.0, for example 1.3, the configuration is
        // replaced by defaults (all fields, not just fontScale) and pushed into these resources,
        // so text is laid out at scale 1.0.
        if (resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration configuration = new android.content.res.Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 该方法确保系统字体不影响app的默认字体大小
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // Called only for its side effect of resetting the font scale before the framework
            // handles the new configuration.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }
}
