/*
 * Lists two agreement rows, each opening ProtocolWebActivity. The service row passes no extras, so
 * the page shows type 0, and the privacy row passes type 1.
 */
package com.fenvaren.maintenance.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvaren.maintenance.ui.BaseActivity;
import com.project.visitor.R;

public class UserAgreeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContextViews(R.layout.activity_user_agree);
        initView();
    }

    private void initView() {

        titleBar.setTitle("服务协议");
        titleBar.setLeftShow(true);


        findViewById(R.id.layoutService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no extras, ProtocolWebActivity falls back to type 0, the service agreement.
                startActivity(new Intent(UserAgreeActivity.this, ProtocolWebActivity.class));
            }
        });

        findViewById(R.id.layoutPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Bundle bundle=new Bundle();
                // Any type other than 0 makes ProtocolWebActivity show the privacy agreement.
                bundle.putInt("type",1);
                startActivity(new Intent(UserAgreeActivity.this, ProtocolWebActivity.class).putExtras(bundle));
            }
        });

    }
}
