/*
 * Shows one of two agreement web pages in a WebView. The page is picked by the int extra "type": 0
 * or absent gives the software licence and service agreement, and any other value gives the
 * privacy agreement. The same test sets both the title and the page loaded, so the two always
 * match.
 */
package com.fenvaren.maintenance.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvaren.maintenance.ui.BaseActivity;
import com.project.visitor.R;

/**
 * 服务协议
 */

public class ProtocolWebActivity extends BaseActivity {

   private WebView webView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContextViews(R.layout.activity_protocol_web);

        Bundle bundle=getIntent().getExtras();
        // Stays 0 when the intent has no extras, and Bundle.getInt also gives 0 when the key is
        // missing.
        int type=0;
        if(bundle!=null){
           type= bundle.getInt("type");
        }

        titleBar.setTitle(type==0?"软件许可及服务协议":"隐私协议");
        titleBar.setLeftShow(true);

        webView=findViewById(R.id.webView);

        initWebSettings();

        webView.loadUrl(type==0?"https://agreement.example/agreement/service.html":"https://privacy.example/resource/PrivacyProtocol/agreement.html");
    }


    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置自适应屏幕，两者合用
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持通过JS打开新窗口
        settings.setJavaScriptEnabled(true);
        //支持JS
        settings.setAppCacheEnabled(true);
        //设置是否允许应用程序使用其APP缓存
        settings.setAllowFileAccess(true);
        //设置可以访问文件
        settings.setUseWideViewPort(true);
        //设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);
        //和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setDomStorageEnabled(true);
        //使用localStorage则必须打开

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Built-in zoom is turned on in both branches; only this branch also shows the
            // on-screen zoom buttons.
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(true);
        }else {
            settings.setBuiltInZoomControls(true);
        }

        // Lollipop and above also allow mixed http/https content. Lollipop and KitKat both get a
        // hardware layer, and only versions below KitKat get a software layer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //开启硬件加速
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //关闭硬件加速
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

}
