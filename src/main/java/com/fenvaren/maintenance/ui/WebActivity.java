/*
 * Shows a fixed external search page in a WebView. Before loading, it turns on JavaScript, DOM
 * storage, app cache, file access and wide-viewport layout.
 */
package com.fenvaren.maintenance.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.project.visitor.R;

/**
 * 测试Web界面
 */
public class WebActivity extends Activity {

    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        web = findViewById(R.id.wb);

        // The settings are applied before loadUrl, so the first page load already uses them.
        initWebSettings();
        String url = "https://search.bilibili.com/all?vt=41910529&keyword=3D%E6%89%93%E5%8D%B0%20%E5%9F%B9%E8%AE%AD&from_source=webtop_search&spm_id_from=333.1007&search_source=5";
        web.loadUrl(url);
    }


    private void initWebSettings() {
        WebSettings webSettings = web.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置webview缓存
        webSettings.setAppCacheEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //满屏加载
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        // Both checks pass only on Lollipop or later. On those versions mixed content is allowed,
        // the view switches to a software layer and a 设置 toast is shown; older versions do none of
        // these.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //允许https页面加载http资源
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                //禁用掉硬件加速
                web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                display("设置");
            }
        }
    }

    private void display(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
