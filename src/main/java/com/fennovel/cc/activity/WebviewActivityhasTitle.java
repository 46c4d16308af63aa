/*
 * Shows a web page from the url extra in a WebView with JavaScript on, exposing a JsBridge to page
 * scripts under the name qycc. onCreate reads the url, title2 and canzoom extras, sets up the
 * settings and clients, and loads the url last. Any click handled here closes the activity.
 */
package com.fennovel.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fennovel.resources.R;

import util.Logger;

public class WebviewActivityhasTitle extends BaseActivity implements
        View.OnClickListener {
    // 加载网页的WebView
    WebView webView;
    ProgressBar progressBar;
    /**url，和标题**/
    String url;
    String title;
    public JsBridge test;
    private boolean canZoom = true;

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.webView = (WebView) findViewById(R.id.webView1);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Zoom defaults to on when the canzoom extra is absent.
        canZoom = this.getIntent().getBooleanExtra("canzoom", true);
        this.url = getIntent().getStringExtra("url");
        // The title shown comes from the title2 extra, not from the page.
        title = this.getIntent().getStringExtra("title2");
        Logger.log(this, this.title);
        this.setTitle(title);
        test = new JsBridge(this);
        // 获得焦点
        this.webView.requestFocusFromTouch();
        // 设置WebViewClient
        webView.setWebViewClient(new WebLinkClient(this));
        Logger.log(this, this.url);
        // 设置支持JavaScript语句
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        Logger.log(this, canZoom + "");
        if (canZoom) {
            // 设置支持缩放
            set.setSupportZoom(true);
            // 设置出现缩放工具
            set.setBuiltInZoomControls(true);
        }
        // 设置webView的视图
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // A wide viewport with overview mode makes the page start zoomed out to fit the screen
        // width.
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);
        // 滚动条覆盖在内容内侧
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page scripts reach the JsBridge object through window.qycc.
        webView.addJavascriptInterface(test, "qycc");
        // 设置WebChromeClient
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setDownloadListener(new WebDownloadListener(this));
        // 加载Url
        webView.loadUrl(url);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.webviewlayout);
    }

}
