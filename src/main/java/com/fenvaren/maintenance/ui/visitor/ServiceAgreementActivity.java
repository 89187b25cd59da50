/*
 * Shows an agreement page in a WebView under a title bar with a back button. onCreate inflates the
 * layout and calls initView, which reads an optional "title" extra. That extra replaces the
 * default heading and also picks the page to load. initWebView then builds a WebView, sets caching
 * from the network state, loads the page and adds the view to the frame. onDestroy tears the
 * WebView down.
 */
package com.fenvaren.maintenance.ui.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaren.maintenance.ui.BaseActivity;
import com.fenvaren.maintenance.utils.NetworUtil;
import com.project.visitor.R;

public class ServiceAgreementActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ServiceAgreementActivity.class.getName();
    private FrameLayout frameLayout;
    private WebView web;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_web);
        initView();
    }

    /**
     * A non-empty "title" extra overrides the fixed heading. The title field keeps that value, or
     * null, for the URL choice in initWebView, so initWebView must run after it is read.
     */
    public void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("软件许可及服务协议");
        ImageView iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        frameLayout = findViewById(R.id.FrameLayout);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            }
        }
        initWebView();
    }
    /**
     * A new WebView is created on each call and appended to the frame.
     */
    public void initWebView() {
        web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        // With no network, cached pages are used even if stale so the agreement can still open
        // offline; otherwise normal cache rules apply.
        if (!NetworUtil.isNetworkAvailable(this)) {
            web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        String url = "https://agreement.example/agreement/license.html";
        // Two exact title strings select other pages on the same host; any other title, including
        // none, loads the license page.
        if ("隐私政策".equals(title)) {
            url = "https://agreement.example/agreement/privacy.html";
        } else if("很多卡增值服务协议".equals(title)){
            url = "https://agreement.example/agreement/value_added.html";
        }
        web.loadUrl(url);
        // Returning true after loading the link in the same view keeps navigation inside this
        // screen instead of handing it to another app.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        frameLayout.addView(web);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (web != null) {
            web.removeAllViews();
            web.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        } else if (v.getId() == R.id.my_view) {
            if (NetworUtil.isNetworkAvailable(this)) {
                initWebView();
            } else {
                Toast.makeText(this, "暂无网络", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
