/*
 * Displays a web page in a WebView, taking its address from the "weburl" intent extra, with a
 * progress bar tracking the load. JavaScript, a wide viewport and built-in zoom are enabled before
 * loading. The title-bar back button finishes with RESULT_OK.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pelsanix.weiwei.R;

/**
 * <p>
 * Description: 微微活动Activity
 * </p>
 */
public class ActivityCampaign extends Activity {
    private String weburl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_electron);
        // Read once here; the page is loaded only at the end of onCreate, after every setting has
        // been applied.
        weburl = getIntent().getStringExtra("weburl");

        final ProgressBar bar = (ProgressBar) findViewById(R.id.myProgressBar);
        WebView webview = (WebView) findViewById(R.id.webview);
        // 用进度条显示网页加载进度
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value makes it visible again if hidden and
                // sets its progress, so a later load shows the bar again.
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // 启用支持JavaScript
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        // 设置可以缩放
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // 设置默认放大比率
        settings.setDefaultZoom(ZoomDensity.FAR);
        // 载入网页
        webview.loadUrl(weburl);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_bt:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

}
